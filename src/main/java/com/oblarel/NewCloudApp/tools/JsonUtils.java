/*
 * Turns server JSON strings into bean lists using a shared Gson instance, with org.json used to
 * reach the nested array first. Most parsers wrap that array by key, re-serialize it and map it
 * through a TypeToken. The others read fields one by one with optInt and optString (defaulting to
 * 0 and "") and take an icon URL from a fixed index of an "icons" array. Most parsers catch only
 * JSONException, print it and return whatever list they hold: an empty or partly filled list, or
 * null for parseAccountSet and parseFinancil. Gson's own exceptions are not JSONException and
 * reach the caller.
 */
package com.oblarel.NewCloudApp.tools;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblarel.NewCloudApp.beans.AccountSet;
import com.oblarel.NewCloudApp.beans.AdWeight;
import com.oblarel.NewCloudApp.beans.CheckRedPacket;
import com.oblarel.NewCloudApp.beans.Collects;
import com.oblarel.NewCloudApp.beans.Column;
import com.oblarel.NewCloudApp.beans.HomeFinancil;
import com.oblarel.NewCloudApp.beans.HomeModule;
import com.oblarel.NewCloudApp.beans.HomeModules;
import com.oblarel.NewCloudApp.beans.InfoNews;
import com.oblarel.NewCloudApp.beans.Invoice;
import com.oblarel.NewCloudApp.beans.MsgNotifications;
import com.oblarel.NewCloudApp.beans.NewsDetail;
import com.oblarel.NewCloudApp.beans.NewsId;
import com.oblarel.NewCloudApp.beans.Orders;
import com.oblarel.NewCloudApp.beans.Product;
import com.oblarel.NewCloudApp.beans.ProductType;
import com.oblarel.NewCloudApp.beans.SliderMenu;
import com.oblarel.NewCloudApp.beans.Tools;
import com.oblarel.NewCloudApp.beans.TopNews;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	private static String TAG = "JsonUtils";
	
	/**
	 * Public and shared by every parser here.
	 */
	public static Gson gson = new Gson();
	
	/**
	 * 把json字符串转换成具体对象
	 */
	public static <T> T toBean(String json, Class<T> clazz){
		// Nothing is caught, so malformed JSON throws to the caller.
		T t = gson.fromJson(json, clazz);
		return t;
	} 
	
	public static String toString(Object object){
		return gson.toJson(object);
	}
	/**
	 * 把json字符串转换成指定类型的Arraylist
	 * @param json json字符串
	 * @return Arraylist
	 */
	public static <T>ArrayList<T> jsonToArrayList(String json, Class<T> clazz){
		
		ArrayList<T> tList = null;
		try {
			// The array is first read as raw JsonObjects and then each one is mapped to clazz. A
			// failure while reading the array returns null, and a failure partway through mapping
			// returns the items mapped so far.
			Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
			ArrayList<JsonObject> jsonObjs_2 = new Gson().fromJson(json, type);
	
			tList = new ArrayList<T>();
			for(JsonObject jsonObj : jsonObjs_2){
				tList.add(gson.fromJson(jsonObj, clazz));
			}
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
		
		return tList;
	}
	
	/**
	 * 解析大V集合
	 */
	public static List<AccountSet> parseAccountSet(String json) {
		List<AccountSet> mSetlist = null;
		try {
			
			JSONObject objects = new JSONObject(json);
			// The list starts as null, so a missing "value" key makes the method return null.
			JSONArray array = objects.getJSONArray("value");
			Type type = new TypeToken<List<AccountSet>>() {
			}.getType();
			mSetlist = gson.fromJson(array.toString(), type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSetlist;
	}
	/**
	 * 解析金融界
	 * @param json
	 * @return
	 */
	public static  List<HomeFinancil> parseFinancil(String json){
		List<HomeFinancil> mHomeFinancils = null;
		try {
			JSONObject objects = new JSONObject(json);
			JSONArray array = objects.getJSONArray("value");
			Type type = new TypeToken<List<HomeFinancil>>() {
			}.getType();
			mHomeFinancils = gson.fromJson(array.toString(), type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mHomeFinancils;
		
	}
	/**
	 * 解析主页面菜单栏
	 */
	public static List<SliderMenu> parseSlideMenu(String json) {
		List<SliderMenu> list = new ArrayList<SliderMenu>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject object = jsonArray.getJSONObject(i);
				// Missing numeric fields become 0 and missing text fields become "".
				int parent = object.optInt("parent");
				int id = object.optInt("id");
				String title = object.optString("title");
				String imageBaseUrl = object.optString("imageBaseUrl");
				String targetUrl = object.optString("targetUrl");
				JSONArray jsonIcons = object.getJSONArray("icons");
				// The second icon (index 1) is used. An entry with fewer than two icons throws,
				// which ends the loop and returns the menus built so far.
				JSONObject obj = jsonIcons.getJSONObject(1);
				String iconsUrl = obj.optString("url");
				SliderMenu menu = new SliderMenu();
				menu.setParent(parent);
				menu.setId(id);
				menu.setTitle(title);
				menu.setImageBaseUrl(imageBaseUrl);
				menu.setTargetUrl(targetUrl);
				menu.setUrl(iconsUrl);

				list.add(menu);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * 解析首页模块
	 * @param json
	 */
	public static List<HomeModules> parseHomeModules(String json){
		List<HomeModules> listHomeModule = new ArrayList<HomeModules>();
		try {
			JSONArray array = new JSONArray(json);
			for(int i = 0; i < array.length(); ++i){
				JSONObject object = array.getJSONObject(i);
				String title = object.optString("title");
				List<HomeModule> list = new ArrayList<HomeModule>();
				// Each object's "modules" array is mapped by parseHomeModule, and a missing key
				// gives that module group an empty list.
				list = parseHomeModule(object);
				HomeModules modules = new HomeModules();
				modules.setTitle(title);
				modules.setModules(list);
				listHomeModule.add(modules);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listHomeModule;
	}
	
	/**
	 * 解析首页模块
	 * @param mObject
	 * @return
	 */
	public static List<HomeModule> parseHomeModule(JSONObject mObject){
		List<HomeModule> list = new ArrayList<HomeModule>();
		try {
			 // Reads only the "modules" key of the given object and ignores its other keys.
			 JSONArray array = mObject.getJSONArray("modules");
			Type type = new TypeToken<List<HomeModule>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 解析工具箱
	 */
	public static List<Tools> parseTools(String json){
		List<Tools> list = new ArrayList<Tools>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i = 0; i < jsonArray.length(); ++i){
				JSONObject object = jsonArray.getJSONObject(i);
				int id = object.optInt("id");
				String title = object.optString("title");
				String imageBaseUrl = object.optString("imageBaseUrl");
				String targetUrl = object.optString("targetUrl");
				JSONArray array = object.getJSONArray("icons");
				// Unlike parseSlideMenu, the third icon (index 2) is used here, so every entry
				// needs at least three icons.
				JSONObject obj = array.getJSONObject(2);
				String iconsUrl = obj.optString("url");
				Tools tools = new Tools();
				tools.setId(id);
				tools.setTitle(title);
				tools.setImageBaseUrl(imageBaseUrl);
				tools.setTargetUrl(targetUrl);
				tools.setIconsUrl(iconsUrl);
				list.add(tools);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	/**
	 * 解析头条新闻
	 */
	public static List<TopNews> parseTopNews(String json){
		List<TopNews> list = new ArrayList<TopNews>();
		try {
			
			// The string is parsed with org.json only to confirm it is an array before Gson maps
			// it.
			JSONArray array = new JSONArray(json);
			Type type = new TypeToken<List<TopNews>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	/**
	 * 解析头条新闻
	 */
	public static List<NewsDetail> parseTopNews(JSONArray array){
		List<NewsDetail> list = new ArrayList<NewsDetail>();
		
			// This overload has no try block, so Gson errors reach the caller. Each element
			// becomes a NewsDetail with type 0 and its articleID copied from the entity.
			Type type = new TypeToken<List<NewsDetail.NewsEntity>>() {
			}.getType();
			List<NewsDetail.NewsEntity> mList = gson.fromJson(array.toString(), type);
			for(int i = 0; i < mList.size(); i++){
				NewsDetail mNewsDetail = new NewsDetail();
				mNewsDetail.setArticleID(mList.get(i).getArticleID());
				mNewsDetail.setType(0);
				mNewsDetail.setNews(mList.get(i));
				list.add(mNewsDetail);
			}
		
		
		return list;
	}
	/**
	 * 解析新闻集合
	 * @param object
	 * @return
	 */
	public static List<NewsId> parseNewsId(JSONObject object) {
		List<NewsId> list = new ArrayList<NewsId>();
		try {
			// A missing "newsList" key returns the empty list.
			JSONArray array = object.getJSONArray("newsList");
			Type type = new TypeToken<List<NewsId>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析新闻主体
	 */
	public static List<InfoNews> parseNewsBody(JSONObject object) {
		List<InfoNews> list = new ArrayList<InfoNews>();
		try {
			JSONArray array = object.getJSONArray("newsBodyList");
			for (int i = 0; i < array.length(); i++) {
				InfoNews mItemNews = new InfoNews();
				Type type = new TypeToken<InfoNews>() {
				}.getType();
				// Each element is mapped to InfoNews, and its raw JSON text is stored as the body
				// of its NewsDetail. If getNewsDetail() returns null, setBody throws a
				// NullPointerException, which the JSONException handler does not catch.
				mItemNews = gson.fromJson(array.optString(i), type);
				NewsDetail mNewsDetail = mItemNews.getNewsDetail();
				mNewsDetail.setBody(array.optString(i));
				mItemNews.setNewsDetail(mNewsDetail);
				list.add(mItemNews);
				// Both the parsed detail and the raw element are logged at error level for every
				// item.
				Logger.e("================", mItemNews.getNewsDetail().toString());
				Logger.e("================", array.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	/**
	 * 解析编辑新闻主体
	 * @param object
	 * @return
	 */
	public static List<InfoNews> parseEditNewsBody(JSONObject object) {
		List<InfoNews> list = new ArrayList<InfoNews>();
		try {
			// Same steps as parseNewsBody, but reads the "editNewsBodyList" key.
			JSONArray array = object.getJSONArray("editNewsBodyList");
			for (int i = 0; i < array.length(); i++) {
				InfoNews mItemNews = new InfoNews();
				Type type = new TypeToken<InfoNews>() {
				}.getType();
				mItemNews = gson.fromJson(array.optString(i), type);
				NewsDetail mNewsDetail = mItemNews.getNewsDetail();
				mNewsDetail.setBody(array.optString(i));
				mItemNews.setNewsDetail(mNewsDetail);
				list.add(mItemNews);
				Logger.e("================", mItemNews.getNewsDetail().toString());
				Logger.e("================", array.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 解析需要删除的新闻
	 */
	public static List<Integer> parseDeleteNews(JSONObject object){
		List<Integer> list = new ArrayList<Integer>();
		try {
			// Expects a flat array of integer ids under "deleteList".
			JSONArray array = object.getJSONArray("deleteList");
			Type type = new TypeToken<List<Integer>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * 解析课程信息
	 */
	public static List<ProductType> parseCourses(String json) {
		List<ProductType> list = new ArrayList<ProductType>();
		try {
			
			JSONObject obj = new JSONObject(json);
			// The path is data.productTypeList; missing either level returns the empty list.
			JSONObject object = obj.getJSONObject("data");
			JSONArray array = object.getJSONArray("productTypeList");

			Type type = new TypeToken<List<ProductType>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return  list;
	}
	
	/**
	 * 解析书籍课程
	 * @param json
	 * @return
	 */
	public static List<Product> parseBooks(String json){
		List<Product> list = new ArrayList<Product>();
		try {
			
			JSONObject obj = new JSONObject(json);
			JSONObject object = obj.getJSONObject("data");
			// Books sit under a nested data.data path.
			JSONArray array = object.getJSONArray("data");

			Type type = new TypeToken<List<Product>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	/**
	 * 解析广告数据
	 */
	public static List<AdWeight> parseAds(String json) {
		List<AdWeight> list = new ArrayList<AdWeight>();
		try {
			
			JSONArray array = new JSONArray(json);
			Type type = new TypeToken<List<AdWeight>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析个人中心菜单栏
	 */
	public static List<MeMenus> parseMeMenus(String json){
		List<MeMenus> list = new ArrayList<MeMenus>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			// Only the first two groups are read. With fewer groups, the JSONException keeps the
			// menus already added from the first group.
			for (int i=0; i<2; ++i) {
				JSONArray array = jsonArray.getJSONObject(i).getJSONArray(
						"menus");
				for (int j = 0; j < array.length(); ++j) {
					JSONObject object = array.getJSONObject(j);
					MeMenus menus = new MeMenus();
					menus.setId(object.optInt("id"));
					menus.setTitle(object.optString("title"));
					// For example, imageBaseUrl "img/" and a second icon url "a.png" give
					// "img/a.png".
					String url = object.optString("imageBaseUrl")
							+ object.getJSONArray("icons").getJSONObject(1)
									.optString("url");
					menus.setIconsUrl(url);
					list.add(menus);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 解析信息提示集合
	 */
	public static List<MsgNotifications> parseMsgNotification(String json){
		List<MsgNotifications> list = new ArrayList<MsgNotifications>();
		try {
	
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("data");
			Type type = new TypeToken<List<MsgNotifications>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	public static List<Collects> parseCollects(String json){
		List<Collects> list = new ArrayList<Collects>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); ++i){
				JSONObject object = jsonArray.getJSONObject(i);
				Collects collects = new Collects();
				int colType = object.optInt("colType");
				collects.setColType(colType);
				String title = object.optString("title");
				collects.setTitle(title);
				//收藏第几个
				int itemId = object.optInt("itemId");
				collects.setItemId(itemId);
				//解析body中内容
				JSONObject obj = object.getJSONObject("body");
				// Type 1001 fills prodId and picOne. Types 1002 and 1004 fill prodType, prodId,
				// smallPic and price. Any other type keeps only colType, title and itemId.
				if(colType == 1001){
				//课程
					int prodId = obj.optInt("prodId");
					collects.setProdId(prodId);
					String pic = obj.optString("picOne");
					collects.setPic(pic);
				}else if(colType == 1002 || colType == 1004){
				//直播 || VIP直播
					int prodType = obj.optInt("prodType");
					collects.setProdType(prodType);
					int prodId = obj.optInt("prodId");
					collects.setProdId(prodId);
					String pic = obj.optString("smallPic");
					collects.setPic(pic);
					String price = obj.optString("price");
					collects.setPrice(price);
				}
				
				list.add(collects);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;	
	}
	
	public static List<Orders> parseOrders(String json){
		List<Orders> list = new ArrayList<Orders>();
		try {
			JSONObject object = new JSONObject(json);
			JSONObject object2 = object.getJSONObject("data");
			// Orders sit under a nested data.data path, like parseBooks.
			JSONArray array = object2.getJSONArray("data");
			
			Type type = new TypeToken<List<Orders>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	public static List<Invoice> parseInvoices(String json){
		List<Invoice> list = new ArrayList<Invoice>();
		try {
			JSONObject object = new JSONObject(json);
			// Invoices are read from the "msg" key, not "data".
			JSONArray array = object.getJSONArray("msg");
			
			Type type = new TypeToken<List<Invoice>>() {
			}.getType();
			list = gson.fromJson(array.toString(), type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	public static List<CheckRedPacket> checkRedPackets(String json){
		List<CheckRedPacket> mCheckRedPackets = new ArrayList<CheckRedPacket>();
		
		try {
			JSONObject object = new JSONObject(json);
			// A missing "data" key returns the empty list.
			JSONArray array = object.getJSONArray("data");
			
			Type type = new TypeToken<List<CheckRedPacket>>() {
			}.getType();
			mCheckRedPackets = gson.fromJson(array.toString(), type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mCheckRedPackets;
		
	}
	
	public static List<Column> parseColumn(String jsonarray) {
		List<Column> columns = new ArrayList<Column>();
		JSONArray array = null;
		try {
			array = new JSONArray(jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 解析失败时返回空列表
		if (array != null) {
			Type type = new TypeToken<List<Column>>() {
			}.getType();
			// The array that was already parsed is re-serialized for Gson, so elements that don't
			// match Column still throw from Gson.
			columns = gson.fromJson(array.toString(), type);
		}
		return columns;
	}
}
