/*
 * Shows a single-product order confirmation screen, collects contact, invoice and payment choices,
 * and submits the order for WeChat Pay, Alipay or a full red-packet payment. onCreate parses the
 * product JSON passed in the intent extra "commandArgs". It fills contact fields from a
 * SharedPreferences file and, for shipped goods, requests the freight charge. A freight reply and
 * every onResume call redpacketbalance, which recomputes payPrice, rpmoney and rpType from price
 * plus freightprice. The pay button builds an OrderPay body, posts it to one of three server URLs
 * chosen by payTyle and rpType, and hands the reply to wxPay or aliPay. Those two paths end in
 * paySucceed, or in payFailed, which sends a DELETE for the trade number and then refreshes the
 * balance.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.meng.d.ka.lo.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.alipay.OrderInfoUtil;
import com.oblarel.NewCloudApp.alipay.PayResult;
import com.oblarel.NewCloudApp.beans.AliPaySign;
import com.oblarel.NewCloudApp.beans.OrderPay;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.wxapi.WXPayManager;
import com.oblarel.NewCloudApp.jiuwei117478.wxapi.WXPayManager.WXPayStateListener;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.ClearEditText;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.NUtils.CallBitmap;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SweetAlertDialog;
import com.oblarel.NewCloudApp.tools.SwitchView;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks write freightprice, rpmoney, payPrice and rpType, and the pay button reads
 * them later, so the amounts sent depend on which replies have already arrived.
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener{

	private String TAG = "OrderDetailActivity";
	private ImageView iv_order;
	private TextView tv_title;//套餐标题
	private TextView tv_price;//套餐价格
	private TextView tv_totalprice;//总计
	private TextView tv_name2,tv_phone2,tv_address;
	private TextView tv_invoice_type;
	private RelativeLayout rl_contact0,rl_contact2,rl_invoice,rl_wechatpay,rl_alipay,rl_invoice_type;
	private RelativeLayout rl_freightcharge;//运费
	private TextView tv_freightcharge;//运费
	private TextView tv_freight_notice;//运费说明
	private LinearLayout ll_contact1;
	private ClearEditText cet_name1,cet_phone1;
	private TextView tv_payprice;
	private Button btn_pay;
	private ImageButton ibtn_back;
	private ImageView iv_wechatpay,iv_alipay;//微信支付、支付宝支付 
	private SwitchView sw_invoice;
	private boolean isNeedInvoice = false;//是否需要开发票
	/**
	 * Set only by the two payment rows in onClick; together with rpType it picks the server URL
	 * and decides whether Alipay order parameters are built.
	 */
	private int payTyle = 0;//支付类型：0微信支付 1支付宝支付
	
	private String title;//套餐标题
	private String imageUrl;	//套餐图片
	private String originalPrice;	//原价
	private String price;//套餐价格
	private String prodId;//套餐id
	private String isNeedAddress;//是否需要地址
	private String name2,phone2,address;//收件人2联系方式
	private String name1,phone1;//收件人联系方式
	private SharedPreferences shared;
	private SweetAlertDialog waitingDialog;//等待框
	/**
	 * Amount left to pay after the red-packet deduction, set only in redpacketbalance; it is 0.00
	 * when the balance covers all of price plus freight.
	 */
	private double payPrice;//实际支付
	/**
	 * Balance from the server, lowered to the order total when it exceeds that total, so it equals
	 * the deduction sent as the order's red-packet amount.
	 */
	private double rpmoney;
	private DecimalFormat df;//价格格式
	/**
	 * Regenerated on every pay tap and appended to the failure URLs, so a failure report refers to
	 * the most recent submission.
	 */
	private String outTradeNo;//商户网站唯一订单号
	private ScrollView scl_content;
	/**
	 * Kept between the pay tap and aliPay: it is built into the request body with false as the
	 * second argument, then rebuilt with true and joined to the server's signature.
	 */
	private Map<String, String> orderParams ;
	private RelativeLayout rl_redpacket;
	private TextView tv_redpacket;
	private SwitchView sw_redpacket;
	/**
	 * Stays -1 until redpacketbalance gets a positive balance; only the value 2 routes to RpPayUrl
	 * and skips third-party payment.
	 */
	private int rpType = -1;//-1无红包余额，0勾号关闭，1部分抵扣，2全额抵扣
	private double freightprice = 0;
	/**
	 * While true, the pay button refuses to submit and calls showFreightCharge again instead.
	 */
	private boolean freighterror = false;//运费接口error为true
	private String provienceId,cityId,areaId;
	private final int ALIPAY_FLAG = 1;
	/**
	 * Receives the Alipay result from the worker thread started in aliPay; the handler belongs to
	 * the thread that builds the activity, so paySucceed and the toast run there and not on the
	 * worker.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case ALIPAY_FLAG:
				
				// msg.obj is the result map returned by PayTask.payV2.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                Logger.e("==========payResult", resultInfo);
                if (TextUtils.equals(resultInfo, "9000")) {
                	paySucceed();
                } else {
                    Toast.makeText(OrderDetailActivity.this, "支付失败",
                            Toast.LENGTH_SHORT).show();
                    // On any other status the trade number is sent to the failure URL, and
                    // payFailed then reloads the red-packet balance.
                    payFailed(Config.AliPayFailedUrl+outTradeNo);
                }
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * Attached to both contact fields; every edit re-reads the name field and stores it under
	 * contactname1, which onCreate reads back to prefill the name.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			name1 = cet_name1.getText().toString().trim();
			Editor edit = shared.edit();
			// An empty name is not written, so clearing the field keeps the last non-empty name
			// stored; commit still runs and writes synchronously.
			if(name1.length() > 0){
				edit.putString("contactname1", name1);
			}
			edit.commit();
		}
	};
	
	/**
	 * End point of the red-packet, WeChat and Alipay success paths: opens PaymentActivity, reports
	 * RESULT_OK to the caller and closes this screen.
	 */
	private void paySucceed(){
		
		Intent intent = new Intent(OrderDetailActivity.this, PaymentActivity.class);
    	startActivity(intent);
    	setResult(RESULT_OK);
    	finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		iv_order = (ImageView)findViewById(R.id.iv_order_detail);
		tv_title = (TextView)findViewById(R.id.tv_order_detail_title);
		tv_price = (TextView)findViewById(R.id.tv_order_detail_price);
		tv_totalprice = (TextView)findViewById(R.id.tv_order_detail_totalprice);
		rl_contact0 = (RelativeLayout)findViewById(R.id.rl_order_detail_contact0);
		rl_invoice = (RelativeLayout)findViewById(R.id.rl_order_detail_invoice);
		rl_wechatpay = (RelativeLayout)findViewById(R.id.rl_order_detail_wechatpay);
		rl_alipay = (RelativeLayout)findViewById(R.id.rl_order_detail_alipay);
		iv_wechatpay = (ImageView)findViewById(R.id.iv_order_detail_wechatpay);
		iv_alipay = (ImageView)findViewById(R.id.iv_order_detail_alipay);
		rl_contact2 = (RelativeLayout)findViewById(R.id.rl_order_detail_contact2);
		ll_contact1 = (LinearLayout)findViewById(R.id.ll_order_detail_contact1);
		tv_name2 = (TextView)findViewById(R.id.tv_order_detail_name2);
		tv_phone2 = (TextView)findViewById(R.id.tv_order_detail_phone2);
		tv_address = (TextView)findViewById(R.id.tv_order_detail_address);
		cet_name1 = (ClearEditText)findViewById(R.id.cet_order_detail_name1);
		cet_phone1 = (ClearEditText)findViewById(R.id.cet_order_detail_phone1);
		tv_payprice = (TextView)findViewById(R.id.tv_order_detail_payprice);
		btn_pay = (Button)findViewById(R.id.btn_order_detail_pay);
		ibtn_back = (ImageButton)findViewById(R.id.ibtn_order_detail_back);
		tv_invoice_type = (TextView)findViewById(R.id.tv_order_detail_invoice_type);
		rl_invoice_type = (RelativeLayout)findViewById(R.id.rl_order_detail_invoice_type);
		rl_freightcharge = (RelativeLayout)findViewById(R.id.rl_order_detail_freightcharge);
		tv_freightcharge = (TextView)findViewById(R.id.tv_order_detail_freightcharge);
		tv_freight_notice = (TextView)findViewById(R.id.tv_freight_notice);
		scl_content = (ScrollView)findViewById(R.id.scl_content);
		
		// Two fixed decimals with thousands grouping, for example 1234.5 formats as 1,234.50 and 0
		// as 0.00.
		df = new DecimalFormat("###,###,###,###,##0.00");
		
		// Touching or dragging the scroll area drops focus from both edit fields and hides the
		// keyboard; returning false lets the ScrollView still handle the gesture.
		scl_content.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					Logger.i(TAG, "scl_content#onTouch:"+event);
					cet_name1.clearFocus();
					cet_phone1.clearFocus();
					CommonUtils.closeSoftInput(OrderDetailActivity.this, cet_name1);
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		sw_invoice = (SwitchView)findViewById(R.id.sw_order_detail_invoice);
		sw_invoice.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean isCheck) {
				// The isNeedInvoice guard keeps repeated callbacks with the same state from
				// reopening the invoice screen; request code 2 lets onActivityResult set the
				// switch back if that screen is not confirmed.
				if(isCheck && !isNeedInvoice){
					isNeedInvoice = true;
					Intent intent = new Intent(OrderDetailActivity.this, OrderNeedInvoiceActivity.class);
			    	startActivityForResult(intent, 2);
				}else if(!isCheck && isNeedInvoice){
					isNeedInvoice = false;
					rl_invoice_type.setVisibility(View.GONE);
				}
			}
		});
		
		Intent intent = getIntent();
		// The extra is expected to be a JSON object string; missing keys become empty strings
		// through optString, and a malformed string leaves all six fields null.
		String json = intent.getStringExtra("commandArgs");
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			
			title = jsonObject.optString("title");
			imageUrl = jsonObject.optString("imageUrl");
			originalPrice = jsonObject.optString("originalPrice");
			price = jsonObject.optString("price");
			prodId = jsonObject.optString("prodId");
			isNeedAddress = jsonObject.optString("isNeedAddress");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// The same preferences file holds the saved contact, the region ids and the invoice
		// details that the pay button reads later.
		shared = getSharedPreferences("lemonacc", Activity.MODE_PRIVATE);
		Logger.e("lemonuserSn", shared.getString("usersn", "---"));
		// Mode 1 asks for a typed name and phone, and mode 2 uses the saved delivery contact and
		// charges freight. Any other value shows neither block and sends a null contact name and
		// phone.
		if("1".equals(isNeedAddress)){
			
			ll_contact1.setVisibility(View.VISIBLE);
			name1 = shared.getString("contactname1", null);
			cet_name1.setText(name1);
			phone1 = shared.getString("mobile", null);
			cet_phone1.setText(phone1);
		}else if("2".equals(isNeedAddress)){
			
			//有默认联系人时显示联系人2，否则显示联系人0
			rl_freightcharge.setVisibility(View.VISIBLE);
			name2 = shared.getString("contactname", null);
			phone2 = shared.getString("contactphone", null);
			// The address counts as present only when both parts are stored; the two strings are
			// joined with no separator.
			address = shared.contains("contactPart") && shared.contains("contactAddress") ? shared.getString("contactPart", null) + shared.getString("contactAddress", null) : null;
			if(name2 == null || phone2 == null || address == null){
				rl_contact0.setVisibility(View.VISIBLE);
			}else{
				rl_contact2.setVisibility(View.VISIBLE);
				tv_name2.setText("收货人："+name2);
				tv_phone2.setText(phone2);
				tv_address.setText(address);
			}
			// Region ids default to "0", which showFreightCharge treats as no city, so no freight
			// request is made and freightprice stays 0.
			provienceId = shared.getString("contactProId", "0");
			cityId = shared.getString("contactCityId", "0");
			areaId = shared.getString("contactAreaId", "0");
			showFreightCharge();
		}
		tv_title.setText(title);//套餐名字
		tv_price.setText("¥"+price);//套餐价格
		// freightprice is still 0 here because the freight request is asynchronous; the totals are
		// redrawn when redpacketbalance runs after the freight reply.
		double dprice = Double.parseDouble(price)+freightprice;
		tv_totalprice.setText("¥"+df.format(dprice));//总计
		tv_payprice.setText("¥"+df.format(dprice));//总价
		
		//优先从本地加载图片
		Bitmap bitmap = SDCardHelper.loadImgFromSDCard(1, imageUrl);
		if(bitmap != null){
			iv_order.setImageBitmap(bitmap);
		}else{
			// On a cache miss the image is fetched, then written to the SD card under its URL so
			// later openings find it locally.
			NUtils.get(1, imageUrl, new CallBitmap() {
				
				@Override
				public void responseBitmap(int id ,String picUrl, Bitmap b) {

					iv_order.setImageBitmap(b);
					SDCardHelper.saveFileToSDCard(b, picUrl);
				}
			});
		}
		
		//使用红包余额支付
		rl_redpacket = (RelativeLayout)findViewById(R.id.rl_order_detail_redpacket);
		tv_redpacket = (TextView)findViewById(R.id.tv_order_detail_redpacket);
		sw_redpacket = (SwitchView)findViewById(R.id.sw_order_detail_redpacket);
		// Checking the switch shows payPrice, and rpType becomes 2 when payPrice is 0 because the
		// whole total is covered. Unchecking restores price plus freight and sets rpType 0, which
		// sends a red-packet amount of 0.
		sw_redpacket.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean isCheck) {
				if(isCheck){
					if(payPrice > 0 )
						rpType = 1;
					else 
						rpType = 2;
					tv_totalprice.setText("¥"+df.format(payPrice));
					tv_payprice.setText("¥"+df.format(payPrice));
				}else{
					rpType = 0;
					double dprice = Double.parseDouble(price)+freightprice;
					tv_totalprice.setText("¥"+df.format(dprice));
					tv_payprice.setText("¥"+df.format(dprice));
				}
			}
		});
		sw_redpacket.isCheck();
		
		rl_contact0.setOnClickListener(this);
		rl_contact2.setOnClickListener(this);
		rl_invoice.setOnClickListener(this);
		rl_invoice_type.setOnClickListener(this);
		rl_wechatpay.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		cet_name1.addTextChangedListener(textWatcher);
		cet_phone1.addTextChangedListener(textWatcher);
		
		ibtn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		btn_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Contact checks run before the freight error check, so a missing delivery contact
				// opens the contact screen before any freight retry.
				Logger.e("nmmmpay", "rpType:"+rpType);
				String name = null;
				String phone = null;
				if("1".equals(isNeedAddress)){//输入收件人信息
					// name1 is kept current by the text watcher, while the phone is read straight
					// from the field.
					name = name1;
					phone = cet_phone1.getText().toString().trim();
					
					if(name == null || name.length() == 0){
						CommonUtils.singleDialog(OrderDetailActivity.this, "请填写姓名");
						return;
					}
					if(phone == null || phone.length() == 0){
						CommonUtils.singleDialog(OrderDetailActivity.this, "请填写手机号");
						return;
					}
					if(!PhoneNoUtil.isPhone(phone)){
						CommonUtils.singleDialog(OrderDetailActivity.this, "手机号码格式不正确");
						return;
					}
				}else if("2".equals(isNeedAddress)){//收货地址
					name = name2;
					phone = phone2;
					// Only the name is checked; request code 1 returns to onActivityResult, which
					// reloads the contact and fetches freight again.
					if(name2 == null || name2.length() == 0){//如果未填写联系地址，则跳转到填写页面
						Intent intent = new Intent(OrderDetailActivity.this, OrderContactActivity.class);
						startActivityForResult(intent, 1);
						return;
					}
				}
				
				if(freighterror){
					ToastUtils.makeText(OrderDetailActivity.this, R.drawable.toast_service_busy);
					showFreightCharge();
					return;
				}
				
				OrderPay pay = new OrderPay();
				pay.setOrderTitle(title);
				List<OrderPay.ProductsEntity> products = new ArrayList<OrderPay.ProductsEntity>();
				OrderPay.ProductsEntity productsEntity = new OrderPay.ProductsEntity();
				productsEntity.setProdId(prodId);
				// The order always carries exactly one product with count 1.0.
				productsEntity.setCount(1.0);
				products.add(productsEntity);
				pay.setProducts(products);
				
				
				if(isNeedInvoice){
					Logger.e("=============", "===========");
					OrderPay.OrderInvoiceEntity invoiceEntity = new OrderPay.OrderInvoiceEntity();
					// Invoice details come from the preferences file; a tax id is sent only when
					// invoicetype is 1, otherwise an empty string.
					invoiceEntity.setHeader(shared.getString("invoicetitle", ""));
					String taxID = "";
					if(shared.getInt("invoicetype", 0) == 1){
						taxID = shared.getString("invoicecode", "");
					}
					invoiceEntity.setTaxID(taxID);
					invoiceEntity.setEmail(shared.getString("invoiceemail", ""));
					pay.setOrderInvoice(invoiceEntity);
				}
				
				OrderPay.ContactEntity contactEntity = new OrderPay.ContactEntity();
				contactEntity.setName(name);
				contactEntity.setPhone(phone);
				// Address and region ids are attached only when an address exists; the ids are
				// parsed from strings that default to "0".
				if(address != null){
					contactEntity.setAddress(address);
					contactEntity.setProvience(Integer.parseInt(provienceId));
					contactEntity.setCity(Integer.parseInt(cityId));
					contactEntity.setArea(Integer.parseInt(areaId));
				}
				pay.setContact(contactEntity);
				
				outTradeNo = OrderInfoUtil.getOutTradeNo();
				// Alipay needs an order string only when some amount is left for Alipay to
				// collect; with rpType 2 there is no third-party payment. Example: price 99.00,
				// freight 10 and a balance of 30 give rpType 1 and an Alipay amount of 79.00.
				if(payTyle == 1 && rpType < 2){//如果是支付宝支付,则生成需要签名的订单参数
					String payStr;
					if(rpType == 1)//红包抵扣尾款，使用尾款。否则全部使用支付宝
						payStr = df.format(payPrice);
					else
						payStr = df.format(Double.parseDouble(price)+freightprice);
					orderParams = OrderInfoUtil.getOrderParams(outTradeNo,payStr );
					String aliParam = OrderInfoUtil.buildOrderParam(orderParams, false);
					pay.setOrderInfo(aliParam);
				}
				pay.setTradeNo(outTradeNo);
				// Any rpType other than 0 sends rpmoney, which is 0 or below when a balance reply
				// has set rpType to -1.
				if(rpType !=0){//如果使用了红包抵扣，则传入红包抵扣金额
					pay.setRedPacket(rpmoney);
				}else{
					pay.setRedPacket(0);
				}
				pay.setFreight(freightprice);
				
				String param = JsonUtils.toString(pay);
				String token = Methods.getToken(OrderDetailActivity.this);
				
				// WeChat is the default, Alipay is used when payTyle is 1, and RpPayUrl overrides
				// both when the red packet covers everything.
				String url;
				if(payTyle==0) 
					url = Config.WxPayUrl;
				else
					url = Config.AliPayUrl;
				Logger.e("nmmmpay", "rpType:"+rpType);
				if(rpType == 2 ){
					url = Config.RpPayUrl;
				}
				StringRequest request = new StringRequest(url,RequestMethod.POST);
				request.addHeader("Authorization", token);
				Logger.e("nmmmpay", "json: "+param+"   url:"+url);
				request.setDefineRequestBodyForJson(param);
				// onStart and onFinish wrap the request in a non-cancelable dialog, so pay cannot
				// be tapped again while it runs.
				CallServer.getInstance().request(0, request,new SimpleResponseListener<String>() {
					
					@Override
					public void onStart(int what) {
						super.onStart(what);
						waitingDialog = new SweetAlertDialog(mContext, 5);
						waitingDialog.setTitleText("支付中...");
						waitingDialog.setCancelable(false);
						waitingDialog.show();
					}
					
					@Override
					public void onFinish(int what) {
						super.onFinish(what);
						waitingDialog.dismiss();
					}
					
					@Override
					public void onSucceed(int what, Response<String> response) {
						super.onSucceed(what, response);
						Logger.e("nmmmpay", "onSucceed: "+response.get());
							
						String json = response.get();
						int code = 0;
						try {
							// A reply that is not JSON leaves code at 0, which the red-packet
							// branch treats as failure.
							code = new JSONObject(json).optInt("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The reply is routed by the same rpType and payTyle that chose the URL;
						// wxPay and aliPay check the code themselves.
						if(rpType == 2){
							if( code != 1000)
								showShortToast("支付失败");
							else
								paySucceed();
						}else if(payTyle==0){//微信支付
							wxPay(json);
						}else{//支付宝
							aliPay(json);
						}
							
					}
					
					@Override
					public void onFailed(int what, Response<String> response) {
						super.onFailed(what, response);
						showShortToast("网络超时，请重试！");
					}
				});
			}
		});
	}
	
	/**
	 * 支付宝支付
	 * @param json
	 */
	private void aliPay(String json){
		
		// Only the signature is taken from the reply; the order string is rebuilt locally from the
		// orderParams saved at pay time, the same parameters sent in the request body.
		AliPaySign aliPaySign = JsonUtils.toBean(json, AliPaySign.class);
		if(aliPaySign.code == 1000 && aliPaySign.data != null){
			String orderInfo = OrderInfoUtil.buildOrderParam(orderParams, true);
            String sign = aliPaySign.data.sign;
            
            // The signed string is the local order string, then &sign=, then the server's sign
            // value.
            final String orderInfo2 = orderInfo + "&" + "sign=" + sign;

            // The result map is posted to mHandler under ALIPAY_FLAG, so the outcome is handled
            // back on the handler's thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(OrderDetailActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String,String> result =  alipay.payV2(orderInfo2,true);

                    Message msg = new Message();
                    msg.what = ALIPAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
		}else{
			showShortToast("支付失败");
		}
	}
	
	/**
	 * 微信支付
	 * @param json
	 */
	private void wxPay(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.optInt("code") != 1000){
				
				showShortToast("支付失败");
			}else{
				
				// Backslashes are stripped from the data string before it is parsed again, so data
				// may arrive as an escaped JSON string.
				String jsonstr = jsonObject.optString("data").replaceAll("\\\\", "");
				JSONObject json2 = new JSONObject(jsonstr);
				String appid = json2.optString("appid");
				// The app id from the server is used to create and register the API instance and
				// also as the request's appId.
				IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
				api.registerApp(appid);
				PayReq req = new PayReq();
				req.appId = appid;
				// getString throws JSONException when any field is missing, which the catch below
				// swallows, and no request is sent.
				req.partnerId = json2.getString("partnerid");
				req.prepayId = json2.getString("prepayid");
				req.nonceStr = json2.getString("noncestr");
				req.timeStamp = json2.getString("timestamp");
				req.packageValue = json2.getString("package");
				req.sign = json2.getString("sign");
				api.sendReq(req);
				// The outcome arrives through this listener on the shared WXPayManager, not as a
				// return value of sendReq.
				WXPayManager.getInstance().setWXPayStateListener(new WXPayStateListener() {
					
					@Override
					public void onSucceed() {
						paySucceed();
					}
					
					@Override
					public void onFailed() {
						Logger.e("===========", "---------------");
				    	Toast.makeText(OrderDetailActivity.this, "支付失败",
	                            Toast.LENGTH_SHORT).show();
				    	payFailed(Config.WxPayFailedUrl+outTradeNo);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, so the balance and totals are refreshed after returning from the
		// contact, invoice or payment screens.
		redpacketbalance();
	}
	
	/**
	 * 查询红包余额
	 */
	private void redpacketbalance(){
		// Example: a total of 109 with a balance of 30 gives payPrice 79 and rpType 1. With a
		// balance of 150, rpmoney is lowered to 109, payPrice is 0.00 and rpType is 2. If the
		// switch is off (rpType 0), the full total stays on screen.
		final String token = Methods
				.getToken(OrderDetailActivity.this);
		StringRequest request = new StringRequest(Config.RedPacketBalanceURL);
		request.addHeader("Authorization", token);
		CallServer.getInstance().request(4, request, new SimpleResponseListener<String>() {
			
			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);
				Logger.e("zhifufanhui", response.get());
				try {
					JSONObject object = new JSONObject(response.get());
					// A reply with another code, or one that is not JSON, changes nothing and
					// leaves earlier values in place.
					if(object.optInt("code") == 1000){
						rpmoney = object.optDouble("data");
						
						double d = Double.parseDouble(price)+freightprice;
						
						if(rpmoney<=0){//余额为0时，不显示此控件
							rl_redpacket.setVisibility(View.GONE);
							rpType = -1;
							tv_totalprice.setText("¥"+df.format(d));
							tv_payprice.setText("¥"+df.format(d));
						}else{
							rl_redpacket.setVisibility(View.VISIBLE);
							//比较支付金额和帐户余额
							Logger.e("lemonpay", "d:"+d);
							if(d > rpmoney){
								payPrice = d - rpmoney;
							}else{
								rpmoney = d;
								payPrice = 0.00;
							}
							tv_redpacket.setText("使用红包余额抵扣 "+rpmoney);
							// Any rpType other than 0, including the initial -1, is moved to 1 or
							// 2 here, so a positive balance is applied unless the user has
							// switched it off.
							if(rpType == 0){
								tv_totalprice.setText("¥"+df.format(d));
								tv_payprice.setText("¥"+df.format(d));
							}else{
								tv_totalprice.setText("¥"+df.format(payPrice));
								tv_payprice.setText("¥"+df.format(payPrice));
								if(d > rpmoney){
									rpType = 1;
								}else{
									rpType = 2;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The caller has already appended the trade number to the URL; the balance and totals are
	 * reloaded only when this DELETE succeeds.
	 */
	private void payFailed(String url){
		StringRequest request = new StringRequest(url,RequestMethod.DELETE);
		request.addHeader("Authorization", Methods.getToken(this));
		CallServer.getInstance().request(4, request, new SimpleResponseListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);
				redpacketbalance();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		Intent intent0;
		
		// Both contact rows open the same editor under request code 1.
		switch (v.getId()) {
		case R.id.rl_order_detail_contact0:
		case R.id.rl_order_detail_contact2:
			
			intent0 = new Intent(OrderDetailActivity.this, OrderContactActivity.class);
	    	startActivityForResult(intent0, 1);
			break;
		case R.id.rl_order_detail_invoice:
			// The row flips isNeedInvoice itself. Turning it on opens the invoice screen under
			// code 2, and turning it off hides the type row.
			isNeedInvoice = !isNeedInvoice;
			if(isNeedInvoice){
				intent0 = new Intent(OrderDetailActivity.this, OrderNeedInvoiceActivity.class);
		    	startActivityForResult(intent0, 2);
			}else{
				sw_invoice.isCheck();
				rl_invoice_type.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_order_detail_invoice_type:
			// Request code 3 edits an existing invoice; the switch is not synced for this code in
			// onActivityResult.
			intent0 = new Intent(OrderDetailActivity.this, OrderNeedInvoiceActivity.class);
	    	startActivityForResult(intent0, 3);
			break;
		case R.id.rl_order_detail_wechatpay:
			// Only the icons and payTyle change; nothing is sent until the pay button is tapped.
			iv_wechatpay.setImageResource(R.drawable.order_detail_pay_select);
			iv_alipay.setImageResource(R.drawable.order_detail_pay_unselect);
			payTyle = 0;
			break;
		case R.id.rl_order_detail_alipay:
			iv_wechatpay.setImageResource(R.drawable.order_detail_pay_unselect);
			iv_alipay.setImageResource(R.drawable.order_detail_pay_select);
			payTyle = 1;
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 2){//当有发票信息时，sw_invoice保持打开状态，否则关闭。
			if((resultCode == RESULT_OK && !sw_invoice.isChecked()) ||
					(resultCode != RESULT_OK && sw_invoice.isChecked()))
				sw_invoice.isCheck();
		}
		
		// Only RESULT_OK results are applied; a cancelled contact or invoice screen leaves the
		// current values.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				rl_contact0.setVisibility(View.GONE);
				rl_contact2.setVisibility(View.VISIBLE);
				name2 = shared.getString("contactname", null);
				phone2 = shared.getString("contactphone", null);
				// Reloads the contact the editor saved, then fetches freight again; that reply
				// recomputes the totals through redpacketbalance.
				address =  shared.getString("contactPart", null) + shared.getString("contactAddress", null);
				tv_name2.setText("收货人："+name2);
				tv_phone2.setText(phone2);
				tv_address.setText(address);
				provienceId = shared.getString("contactProId", "0");
				cityId = shared.getString("contactCityId", "0");
				areaId = shared.getString("contactAreaId", "0");
				showFreightCharge();
				break;
			case 2:
				// Case 2 falls through to case 3, so a new invoice also shows the type row, and
				// both cases set the label from invoicetype.
				rl_invoice_type.setVisibility(View.VISIBLE);
			case 3:
				if(shared.getInt("invoicetype", 0) == 1)
					tv_invoice_type.setText("企业");
				else
					tv_invoice_type.setText("个人");
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 为当前支付流程显示邮费
	 */
	private void showFreightCharge(){
		//获取邮费
		tv_freight_notice.setVisibility(View.GONE);
		// No request is made without a real city id; freightprice and freighterror then keep their
		// previous values.
		if(cityId != null && !"0".equals(cityId)){
			Logger.e("freght", "cityId"+cityId);
			StringRequest requestFreight = new StringRequest(Config.FreightUrl+cityId);
			CallServer.getInstance().request(0, requestFreight, new SimpleResponseListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) {
					super.onSucceed(what, response);
					Logger.e("freght", response.get());
					try {
						
						JSONObject object = new JSONObject(response.get());
						if(object.optInt("code") == 1000){
							freighterror = false;
							JSONObject freightData = object.optJSONObject("data");
							// The freight is read with optInt, so only a whole-number value is
							// used.
							freightprice = freightData.optInt("freight");
							String notice = freightData.optString("notice");
							if(!TextUtils.isEmpty(notice)){
								tv_freight_notice.setText(notice);
								tv_freight_notice.setVisibility(View.VISIBLE);
							}
						}else{
							// A code other than 1000 keeps the previous freightprice but sets
							// freighterror, which blocks paying until a retry succeeds.
							freighterror = true;
						}
					} catch (JSONException e) {
						Logger.e(TAG, "", e);
					}
					// The label update and the red-packet recalculation run even after an error
					// code or a JSON failure, using whatever freightprice is current.
					tv_freightcharge.setText(freightprice==0 ? "免邮":"¥"+df.format(freightprice));
					
					redpacketbalance();
				}
				@Override
				public void onFailed(int what, Response<String> response) {
					super.onFailed(what, response);
					// A network failure only sets the flag; the label and totals are left as they
					// were.
					freighterror = true;
				}
			});
		}
	}
	
}
