/*
 * Shows the book list alone, with the same layout and adapter as the book tab of InfoProdFragment
 * but with no lazy loading. When its view is created it shows any list cached under
 * Constants.BookData and requests fresh data right away; pull-to-refresh repeats the request. A
 * good reply is turned into adapter rows and cached again, and the reload text appears only when a
 * failure leaves nothing on screen.
 */
package com.oblarel.NewCloudApp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.InfoBookAdapter;
import com.oblarel.NewCloudApp.beans.BookInfo;
import com.oblarel.NewCloudApp.beans.BookItem;
import com.oblarel.NewCloudApp.tools.CacheManager;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.LemonHeaderLayout;
import com.oblarel.NewCloudApp.tools.Logger;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class StudyBookFragment extends Fragment {
	private String TAG = "StudyBookFragment";
	/**
	 * Set once rows are shown; while true, a failure keeps the current list and shows no reload
	 * text.
	 */
	private boolean hasBookData = false;
	private String url;
	private TextView tv_reload;
	private RecyclerView rlw;
	private PullToRefreshRecyclerView rlwProduct;
	private InfoBookAdapter infoBookAdatper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_product, container, false);
		{
			Logger.i(TAG, "onCreateView");
			url = Config.InfoBookUrl;
			initView(view);
			// initView must come first, since initData gives cached rows to the adapter it
			// creates.
			initData();
		}
		return (view);
	}

	private void initData() {
		ArrayList<BookItem> bookItemList = (ArrayList<BookItem>) CacheManager.readObject(Constants.BookData);
		if (bookItemList != null && bookItemList.size() != 0) {
			infoBookAdatper.setData(bookItemList);
			hasBookData = true;
		}
		// Requests even when cached rows were shown, so each new view refreshes the list.
		loadData();
	}

	private void initView(View view) {
		tv_reload = (TextView) view.findViewById(R.id.tv_prodinfo_reload);
		rlwProduct = (PullToRefreshRecyclerView) view.findViewById(R.id.rlw_product);
		rlw = rlwProduct.getRefreshableView();
		{
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
			rlw.setLayoutManager(mLayoutManager);
			infoBookAdatper = new InfoBookAdapter(getActivity());
			rlw.setAdapter(infoBookAdatper);
			rlwProduct.setHeaderLayout(new LemonHeaderLayout(getContext()));
			rlwProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
				@Override
				public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
					Logger.i(TAG, "rlwProduct:onRefresh");
					loadData();
				}
			});
		}
	}

	private void loadData() {
		Logger.i(TAG, "loadData#url:" + url);
		StringRequest request = new StringRequest(url);
		CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);
				Logger.i(TAG, "loadData:onSucceed:" + response.get());
				// A reply other than HTTP 200 changes nothing on screen; it only ends the spinner
				// below.
				if (response.responseCode() == 200) {
					String json = response.get();
					tv_reload.setVisibility(View.GONE);
					{
						try {
							BookInfo bookInfo = JsonUtils.toBean(json, BookInfo.class);
							if (bookInfo != null)
								Logger.i(TAG, "bookInfo.code:" + bookInfo.code);
							// A code other than 1000, or missing data, leaves the list as it is;
							// only an exception can show the reload text.
							if (bookInfo != null && bookInfo.code == 1000 && bookInfo.data != null)
								showBook(bookInfo.data);

						} catch (Exception e) {
							Logger.e(TAG, "解析文章列表页数据错误", e);
							if (!hasBookData)
								tv_reload.setVisibility(View.VISIBLE);
						}
					}
				}
				// Ends the spinner on every success path, also after showBook has already ended
				// it.
				rlwProduct.onRefreshComplete();
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				super.onFailed(what, response);
				Logger.e(TAG, "loadData:onFailed:" + response.get());
				{
					if (!hasBookData)
						tv_reload.setVisibility(View.VISIBLE);
				}
				rlwProduct.onRefreshComplete();
			}
		});
	}

	private void showBook(List<BookInfo.BookData> bookCategoryList) {
		Logger.i(TAG, "showBook#onRefreshComplete");
		rlwProduct.onRefreshComplete();
		ArrayList<BookItem> bookItemList = new ArrayList<>();

		for (BookInfo.BookData bookData : bookCategoryList) {
			// A 1010 category gives a type 1 header and one type 0 row with all its books. A 1020
			// category gives a header and one row per book, type 3 if selected and 2 if not.
			switch (bookData.bookDirection) {
				case 1010:
					//已选
					bookItemList.add(new BookItem(1, bookData.categoryId, bookData.categoryName));
					bookItemList.add(new BookItem(0, bookData.books));
					break;
				case 1020:
					//推荐图书
					bookItemList.add(new BookItem(1, bookData.categoryId, bookData.categoryName));
					for (int i = 0; i < bookData.books.size(); i++) {
						bookItemList.add(new BookItem(bookData.books.get(i).isSelected ? 3 : 2, bookData.books.get(i)));
					}
					break;
			}
			Logger.i(TAG, "showBook#bookItemList.sise:" + bookItemList.size());
			infoBookAdatper.setData(bookItemList);
			// InfoProdFragment uses the same cache key, so each screen starts from whatever book
			// list the other saved last.
			CacheManager.saveObject(bookItemList, Constants.BookData);
			hasBookData = bookItemList.size() != 0;
		}
	}
}
