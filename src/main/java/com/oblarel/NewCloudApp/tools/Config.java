/*
 * Builds the endpoint URLs the app calls, deriving most of them from six host strings that are
 * chosen once when the class is initialized. A static block picks the test hosts only when
 * CommonUtils.isDebug() and the stored "api_istest" flag (read with default true) are both true,
 * and the production hosts otherwise. The fields below it join those hosts to fixed paths, so
 * their values rely on Java running static blocks and field initializers from top to bottom. The
 * methods add call-time parameters and read the host fields on every call, while the concatenated
 * fields keep the value they got at initialization. A second static block near the end fills
 * fields that are declared after it.
 */
package com.oblarel.NewCloudApp.tools;

import android.net.Uri;

/**
 * Every member is static, so callers reach these values through the class name and never need an
 * instance.
 */
public class Config {
	/**
	 * The six host fields have no initializer and are written only by the static block that
	 * follows, so they stay null until it runs; every field built from them has to be declared
	 * below that block. Because they are public and not final, reassigning one later changes what
	 * the methods return, but not the fields already built from it.
	 */
	public static String ApimTestUrl;
    public static String HomeHeaderUrl;
    /**
     * These absolute links skip the test/production switch and point at the same hosts in every
     * build; as final literals they are compile-time constants.
     */
    public static final String share_taxQuery_thumbUrl="http://pic.vendor.example/PicLibrary/App/Tools/Icon/tool-icon-taxrate.png";
    public static final String share_tax_pre_thumburl="http://pic.vendor.example/PicLibrary/App/Tools/Icon/tool-icon-favourable.png";
    /**
     * Ends with an open query parameter, so callers append the code value directly; the next
     * constant uses the same page with a different parameter.
     */
    public static final String share_tax_pre_url="https://app.vendor.example/tool/TaxPre.html?daleicode=";
    public static final String share_tax_pre_child_url="https://app.vendor.example/tool/TaxPre.html?xiaoleicode=";
    public static String AppTestUrl;
    public static String AuthTestUrl;
    public static String J1TestTestUrl;
    public static String BaseUrl;

    static {
		/**is debug=true 测试环境 else 生产环境**/
        if (CommonUtils.isDebug()&&SpUtils.getBoolen("api_istest",true)) {
          //api
			ApimTestUrl= "http://apimtest.vendor.example/api";
            //lemon
			HomeHeaderUrl = "http://jmtest.vendor.example";
            //appurl
			AppTestUrl = "http://apptest.vendor.example";
            //authapi
			AuthTestUrl = "http://authtest.vendor.example";
            //j1api
			J1TestTestUrl = "http://j1test.vendor.example";
            //apibase
			BaseUrl = "http://apimtest.vendor.example";

        } else {
          //api
			ApimTestUrl= "https://apim.vendor.example/api";
            //lemon
			HomeHeaderUrl = "https://jm.vendor.example";
            //appurl
			AppTestUrl = "https://app1.vendor.example";
            //authapi
			AuthTestUrl = "https://auth.vendor.example";
            //j1api
			J1TestTestUrl = "https://j.vendor.example";
            //apibase
			BaseUrl = "https://apim.vendor.example";
        }
    }

    /**
     * LemonUrl and FileCenterUrl are literals and do not follow the environment switch;
     * FileCenterUrl ends with "access_token=" so a token value can be appended.
     */
    public static final String LemonUrl = "https://www.vendor.example";
    public static final String FileCenterUrl = "https://diskm.vendor.example/account/login?access_token=";
    public static final String LoginUrl = AuthTestUrl + "/oauth/token";//登录
    public static final String ApiLoginUrl =AuthTestUrl+"/api/oauth";
    /**
     * Registration and SMS endpoints are split across two hosts: the .ashx paths go to
     * J1TestTestUrl and the newer api paths go to AuthTestUrl.
     */
    public static final String SendSMSForRegisterUrl = J1TestTestUrl + "/Api/SendSMSForRegister.ashx";
    public static final String SendSMSForPwdUrl =AuthTestUrl + "/Api/Pwd";
    public static final String RegisterUrl = J1TestTestUrl + "/api/Register.ashx";
    public static final String RegisterNewUrl =AuthTestUrl+ "/api/Register";
    public static final String ChangePwdUrl = J1TestTestUrl + "/api/ChangePwd.ashx";
    public static final String MainBannerUrl = ApimTestUrl + "/Advertisement/HomeBanner";
    public static final String CONFIRM_CODE = HomeHeaderUrl + "/Me/CheckMobileUnAuth";
    //我的账套
    public static final String AccountSetUrl = HomeHeaderUrl + "/odata/AccountSet";
    public static final String ASNewUrl = HomeHeaderUrl + "/AccountSet/AccountSetNew";
    /**
     * This path already has its own query "?to=/AccountSet", so any extra parameter must be joined
     * with "&", not "?".
     */
    public static final String AccountSet = HomeHeaderUrl + "/Start?to=/AccountSet";
    public static final String ASChangeUrl = HomeHeaderUrl + "/AccountSet/AccountSetChange";
	public static final String HomeModuleUrl = ApimTestUrl+ "/Resource/Module";
	public static final String MenuUrl = ApimTestUrl+ "/Resource/SliderMenu";
    public static final String ToolUrl = ApimTestUrl + "/Resource/Tool";
    /**
     * The OData query already fixes the selected columns, so callers add more parameters with "&".
     */
    public static final String HomeFinancilUrl = HomeHeaderUrl + "/odata/FinancilIndexSheet?$select=ASID,LineID,LineName,LineNumber,Amount,InitalAmount&%22%22";
    public static final String InfoTopNewsUrl = ApimTestUrl + "/News/TopNews";
    public static final String InfoAccountingUrl = ApimTestUrl + "/News/Accounting";
    public static final String InfoTaxManageUrl = ApimTestUrl + "/News/TaxManage";
    /**
     * InfoNewsUrl and InfoNewsListUrl end in "type=" and wait for the caller to append the type;
     * NewsTopUrl further down builds the same string as InfoNewsUrl.
     */
    public static final String InfoNewsUrl = ApimTestUrl + "/news/AppNews?type=";
    public static final String InfoNewsListUrl = ApimTestUrl + "/news/AppNewsList?type=";
    public static final String ColumnManageUrl = ApimTestUrl + "/News/ColumnManage";
    public static final String NewsHtmlUrl = AppTestUrl + "/news/newsDetail.html";
    public static final String NewsDataUrl = ApimTestUrl + "/News/NewsDetail";
    /**
     * NewsDetailUrl is the page on AppTestUrl and NewsDataUrl the data endpoint on ApimTestUrl;
     * ManiListDetail further down builds the same string as NewsDetailUrl.
     */
    public static final String NewsDetailUrl = AppTestUrl + "/news/newsDetail.html?ArticleID=";
    public static final String NewsSearchUrl = AppTestUrl + "/news/newsSearch.html";
    public static final String NewsAdUrl = ApimTestUrl + "/Advertisement/Ad";
    public static final String NewsAdDetailAdUrl = ApimTestUrl + "/Advertisement/Ad?adID=";
    public static final String InfoCoursesUrl = ApimTestUrl + "/Commodity/Courses";
    public static final String CourseDetailUrl = AppTestUrl + "/commodity/courseDetail.html?productId=";
    public static final String OrderCourseDetailUrl = AppTestUrl + "/myOrder/detail.html?orderSn=";
    public static final String RecordedVideoCourseUrl= ApimTestUrl+"/MyOrder/RecordedVideoCourse?orderSn=";
    public static final String PlayUrl= ApimTestUrl+"/commodity/liveCourseDetail.html";
    public static final String VideoPlayedUrl= ApimTestUrl +"/MyOrder/VideoPlayed";
    public static final String VideoProgressUrl= ApimTestUrl+"/MyOrder/VideoProgress";
    public static final String CourseBannerUrl = ApimTestUrl + "/Advertisement/ClassBanner";
    /**
     * Paging is fixed in the string to page 1 with 100 items, so a different page needs a
     * separately built query.
     */
    public static final String InfoBooksUrl = ApimTestUrl + "/Commodity/Books?PageIndex=1&PageCount=100";
    public static final String BookDetailUrl = AppTestUrl + "/commodity/booksDetail.html?productId=";
    public static final String HeaderImageUrl = HomeHeaderUrl + "/me/HeaderImage";
    public static final String UploadHeadImgUrl = HomeHeaderUrl + "/me/UploadHeadImg";
    /**
     * From here the Sp and user constants are plain literals with no host. Being static final
     * Strings with constant initializers, they are compile-time constants that Java copies into
     * calling classes, so changing one means recompiling those callers.
     */
    public static final String SpName = "lemonacc";
    public static final String SpNewsName = "lemonnews";
    public static final String SpPassword = "password";
    public static final String SpMobile = "mobile";
    public static final String SpLoginState = "loginstate";
    public static final String SpIsFirst = "isFirst";
    public static final String SpContactName = "contactname";
    public static final String SpContactName1 = "contactname1";
    public static final String SpContactPhone = "contactphone";
    public static final String SpContactAddress = "contactAddress";
    public static final String SpContactProId = "contactProId";
    public static final String SpContactCityId = "contactCityId";
    public static final String SpContactAreaId = "contactAreaId";
    public static final String SpContactPart = "contactPart";
    public static final String SpInvoiceType = "invoicetype";
    public static final String SpInvoiceTitle = "invoicetitle";
    public static final String SpInvoiceCode = "invoicecode";
    public static final String SpInvoiceEmail = "invoiceemail";
	//user
	public static final String TokenType="token_type";
    public static final String asStatus="asstatus";
    /**
     * HeaderKey holds the HTTP header name "Authorization", unlike the token field names around
     * it.
     */
    public static final String HeaderKey="Authorization";
     public static final String Access_Token="access_token";
    public static final String RefreshToken="refresh_token";
    public static final String Expires="expires";
    public static final String RefreshExpires="refresh_expires";
    public static final String UserSn="usersn";
    public static final String NickName="nickname";
    public static final String SpPhone="phone";
    public static final String Maker="maker";
    public static final String Address="address";
    public static final String HomeLine="homeline";
    public static final String AsName="asname";
    public static final String MineFeekBackUrl = ApimTestUrl+"/Common/FeedBack";
    //发票扫描接口
    public static final String InvoiceUrl = ApimTestUrl+"/Tools/Tools";
    public static final String InvoiceTextUrl = ApimTestUrl+"/Tools/Tools?text=";
    public static final String InvoiceDeleteUrl = ApimTestUrl+"/Tools/UserTool";
	 public static final String InvoiceEditUrl = ApimTestUrl+"/Tools/UserTool";
    public static final String SubmitPasswordUrl = HomeHeaderUrl+"/me/SubmitPassword";
    public static final String UserDetailUrl = HomeHeaderUrl+"/me/UserDetail";
    public static final String ChangeNickNameUrl = HomeHeaderUrl+"/me/ChangeNickName";
    public static final String MeMenuUrl = ApimTestUrl+"/Resource/MeMenu";

    /**
     * Ends with "AppUserId=", so the caller appends the user id.
     */
    public static final String MsgListUrl =ApimTestUrl+ "/Message/MsgList?AppUserId=";

    public static final String MsgReadUrl =ApimTestUrl+ "/Message/MsgItem";

    /**
     * MsgDeleteOrRead uses the list path, while MsgReadUrl and MsgDeleteUrl use the item path
     * under the same Message base.
     */
    public static final String MsgDeleteOrRead =ApimTestUrl+ "/Message/MsgList";
    /**
     * Arguments are joined as given with no encoding, so callers pass query-safe values, and a
     * null String shows up as the text "null". For example MsgDeleteUrl("u1", 5, "s9") gives
     * ApimTestUrl + "/Message/MsgItem?AppUserId=u1&AncmSn=5&UserSn=s9".
     */
    public static final String MsgDeleteUrl (String AppUserId,int AncmSn,String UserSn){
        return ApimTestUrl+ "/Message/MsgItem?AppUserId="+AppUserId+"&AncmSn="+AncmSn+"&UserSn="+UserSn;
    }
    public static final String CheckMobileUrl = HomeHeaderUrl+"/me/CheckMobile";
    public static final String ChangeMobileUrl = HomeHeaderUrl+"/me/ChangeMobile";
    /**
     * Ends with "?" so the caller appends the whole query string.
     */
    public static final String MyCollectionUrl =ApimTestUrl+ "/Comment/Collection?";
    /**
     * Page size is fixed at 400000 on page 1, which asks for the whole order list in a single
     * request.
     */
    public static final String MyOrdersUrl =ApimTestUrl+ "/MyOrder/Orders?PageIndex=1&PageCount=400000";
    public static final String ISMyOrdersUrl =ApimTestUrl+ "/MyOrder/MyOrder?productId=";
    public static final String SignRedPacket =ApimTestUrl+ "/Activities/SignInRedPacket";
    /**
     * Both red-packet open URLs fix packetId=1, while SignRedPacket and SetOneShareRedPacket are
     * the same paths without a query.
     */
    public static final String OpenRedPacket =ApimTestUrl+ "/Activities/SignInRedPacket?packetId=1";
    public static final String OpenShareRedPacket =ApimTestUrl+ "/Activities/ShareRedPacket?packetId=1";
    public static final String SetOneShareRedPacket =ApimTestUrl+ "/Activities/ShareRedPacket";
    public static final String CollectUrl =ApimTestUrl+ "/comment/collection";
    public static final String RedPacketRecords =ApimTestUrl+ "/Activities/RedPacketHistory";
    /**
     * RedPacketBalanceURL is not final and gets the same expression again in the later static
     * block, so it ends with this value either way.
     */
    public static String RedPacketBalanceURL =ApimTestUrl+ "/Activities/RedPacketBalance";
	/**
	 * Ends with "DeviceSn=" so the device value is appended by the caller.
	 */
	public static String getADMessage=ApimTestUrl+ "/Message/MsgModal?DeviceSn=";
	/**
	 * Reads ApimTestUrl on each call and appends the date string as given, so a value "d" yields
	 * ".../Activities/RedPacketHistory?date=d".
	 */
	public static final String AllRedPacketMessage(String date) {
		return ApimTestUrl+ "/Activities/RedPacketHistory?date="+date;
	};

	public static String signCoin =ApimTestUrl+ "/Activities/SignInGoldCoin";
	/**
	 * getSignCoin and signRemind are the same "/Activities/SignIn" path, and isSign adds a
	 * SignDate query to it.
	 */
	public static String getSignCoin =ApimTestUrl+ "/Activities/SignIn";

	public static final String withDraw =ApimTestUrl+ "/Activities/AlipayWithdrawCash";
	/**
	 * Returns a new string on each call, so it follows the current ApimTestUrl, unlike the
	 * concatenated fields.
	 */
	public static  final String redpackSwitch(){return ApimTestUrl+"/Activities/RedPacketSwitch";};
	/**
	 * Ends with "SignDate=" so the caller appends the date.
	 */
	public static String Sign = ApimTestUrl + "/Activities/SignInActivity?SignDate=";
	/**
	 * shareDaylyWord, shareApp and readTask share one pattern: a path on ApimTestUrl, then
	 * "?SignDate=" and the date as given.
	 */
	public static String shareDaylyWord(String date) {
		return ApimTestUrl + "/Activities/ShareQuotesGoldCoin?SignDate=" + date;
	};
	public static String shareApp(String date) {
		return ApimTestUrl + "/Activities/ShareAppGoldCoin?SignDate=" + date;
	};
	public static String readTask(String date) {
		return ApimTestUrl + "/Activities/ReadArticleGoldCoin?SignDate=" + date;
	};
	public static String signRemind=ApimTestUrl + "/Activities/SignIn";
	/**
	 * The query is built from the two int arguments in decimal; cashPrizesList(2, 20, t) yields
	 * ApimTestUrl + "/Commodity/Award?PageIndex=2&PageCount=20".
	 */
	public static String cashPrizesList(int PageIndex,int PageCount,String time) {
		return ApimTestUrl + "/Commodity/Award?PageIndex="+PageIndex+"&PageCount="+PageCount;
	}; //兑奖History
	public static String isSign(String date) {
		return ApimTestUrl + "/Activities/SignIn?SignDate="+date;
	};//判断是否签到
	/**
	 * The "#preparedBy" fragment means anything appended after it becomes part of the fragment,
	 * not the query.
	 */
	public static String PreparedByUrl = HomeHeaderUrl + "/Me/Index#preparedBy";//编制信息
	public static String ComputerUrl = HomeHeaderUrl + "/StaticTemplate/PCProfessional.html";
	public static String MainList = ApimTestUrl + "/News/HotNewsSearch";//首页列表
	public static String ManiListDetail = AppTestUrl + "/news/newsDetail.html?ArticleID=";
	//支付
	public static String WxPayUrl = ApimTestUrl + "/Commodity/WxPay";
	public static String WxPayFailedUrl = ApimTestUrl + "/Commodity/WxPayNotify?outTradeNo=";
	public static String AliPayUrl = ApimTestUrl + "/Commodity/AliPay";
    public static String AliPayNotifyUrl = ApimTestUrl + "/commodity/AliPayNotify";
	public static String AliPayFailedUrl = ApimTestUrl + "/Commodity/AliPayNotify?outTradeNo=";
	public static String FreePayUrl = ApimTestUrl + "/Commodity/FreePay";//无需支付
    public static String FreightUrl = ApimTestUrl + "/Commodity/Freight?id=";
	public static String RpPayUrl = ApimTestUrl +"/Commodity/OnlyRedpacketPay";
    public static String newPeople= ApimTestUrl +"/activities/NoviceRedPacket";
	public static String NewsTopUrl = ApimTestUrl + "/News/AppNews?type=";
	/**
	 * BSA_SHARE is not final and gets the same expression again in the later static block.
	 */
	public static String BSA_SHARE=HomeHeaderUrl + "/BalanceSheet/GetPdfORExcelORImage";
	public static String ShareLogUrl = ApimTestUrl+ "/AppLog/ShareLog";

	public static String BalanceSheet(String pid, boolean isClassification) {
		return HomeHeaderUrl + "/odata/BalanceSheet?pid=" + pid + "&isClassification=" + isClassification;
	}

	/**
	 * calmethod is appended in decimal, so CashFlowSheet("7", false, 1) yields HomeHeaderUrl +
	 * "/odata/CashFlowSheet?pid=7&isClassification=false&calmethod=1"; the quarter version differs
	 * only in the sheet name.
	 */
	public static String CashFlowSheet(String pid, boolean isClassification, int calmethod) {
		return HomeHeaderUrl + "/odata/CashFlowSheet?pid=" + pid + "&isClassification=" + isClassification + "&calmethod=" + calmethod;
	}

	public static String CashFlowQuarterSheet(String pid, boolean isClassification, int calmethod) {
		return HomeHeaderUrl + "/odata/CashFlowQuarterSheet?pid=" + pid + "&isClassification=" + isClassification + "&calmethod=" + calmethod;
	}

	/**
	 * Each sheet's share endpoint is GetPdfORExcelORImage under that sheet's own path; the
	 * income-quarter one uses the path segment "IncomeQuater".
	 */
	public static String CashFlowSheetShare() {
		return HomeHeaderUrl + "/CashFlowSheet/GetPdfORExcelORImage";
	}

	public static String CashFlowQuarterSheetShare() {
		return HomeHeaderUrl + "/CashFlowQuarterSheet/GetPdfORExcelORImage";
	}

	public static String IncomeSheet(String pid) {
		return HomeHeaderUrl + "/odata/IncomeSheet?pid=" + pid;
	}

	public static String IncomeSheetShare() {
		return HomeHeaderUrl + "/IncomeSheet/GetPdfORExcelORImage";
	}

	/**
	 * The quarterly income query always sends isFullYear=false.
	 */
	public static String IncomeQuarterSheet(String pid) {
		return HomeHeaderUrl + "/odata/IncomeQuarterSheet?pid=" + pid + "&isFullYear=false";
	}

	public static String IncomeQuarterSheetShare() {
		return HomeHeaderUrl + "/IncomeQuater/GetPdfORExcelORImage";
	}

	public static String AccCheckout() {
		// The OData query selects the period columns and carries the same trailing "&%22%22" as
		// HomeFinancilUrl.
		return HomeHeaderUrl + "/odata/Period?$select=PID,Year,SN,IsActive,Status,FAStatus&%22%22";
	}

	//固定资产状态
	///api/FixedAssertStatus
	public static String fixedAssertStatus() {
		// These no-argument methods return HomeHeaderUrl plus a fixed "/api" path; as methods they
		// read HomeHeaderUrl again on every call.
		return HomeHeaderUrl + "/api/FixedAssertStatus";
	}
	//changeout
	public static String changeOut() {
		return HomeHeaderUrl + "/api/changeout";
	}
	//lastcheck
	public static String lastcheck() {
		return HomeHeaderUrl + "/api/lastcheck";
	}
	//checkout
	public static String checkOut() {
		return HomeHeaderUrl + "/api/checkout";
	}
	//voucherApprove
	public static String voucherApprove() {
		return HomeHeaderUrl + "/api/voucherApprove";
	}
	//voucherBreakNum
	public static String voucherBreakNum() {
		return HomeHeaderUrl + "/api/voucherBreakNum";
	}
	//recheckout  resetpaeriod
	public static String recheckout() {
		return HomeHeaderUrl + "/api/recheckout";
	}
	//isAdmitAssistAccount
	public static String isAdmitAssistAccount() {
		return HomeHeaderUrl + "/api/IsAdmitAssistAccount/get";
	}
	//selectCurrency
	public static String selectCurrency () {
		return HomeHeaderUrl + "/api/Currency";
	}
	//addCurrency
	public static String addCurrency(String code, String name,String rate) {
		return HomeHeaderUrl + "/api/Currency";
	}
	//deleteCurrency
	public static String deleteCurrency(String fcId) {
		// The id is appended as given, so deleteCurrency("3") ends in
		// "/api/Currency/DeleteFcItem?FcId=3".
		return HomeHeaderUrl+ "/api/Currency/DeleteFcItem?FcId="+fcId;
	}
	//updateCurrency
	public static String updateCurrency(String fcId,String code,String name,String rate) {
		return HomeHeaderUrl + "/api/Currency";
	}

	//AAEntry
	//selectAssistingAccount
	public static String selectAssistingAccount() {
		return HomeHeaderUrl + "/api/AssistingAccounting/GetAATypes";
	}
	//getNowNum
	public static String getNowNum(int typeId) {
		// typeId is appended in decimal, e.g. getNowNum(2) ends in "/MaxNumber?type=2".
		return HomeHeaderUrl + "/api/AssistingAccounting/MaxNumber?type="+typeId;
	}
	//addAssistingAccount
	public static String addAssistingAccount(String name) {
		// Uri.encode percent-encodes the name so spaces and reserved characters stay inside the
		// parameter: "a b&c" becomes "a%20b%26c". This path has no "/api" prefix.
		return HomeHeaderUrl + "/AssistingAccounting/AddAATypes?name="+Uri.encode(name);
	}
	//selectAssistingSecond
	public static String selectAssistingSecond(int typeId) {
		// The query ends with an empty "name=" parameter after the type.
		return HomeHeaderUrl + "/api/AssistingAccounting/GetAAEntrys?type="+typeId+"&name=";
	}
	//getAssistingExit  /api/AssistingAccounting/CheckForEntry?type=&num=&name=
	public static String getAssistingExit(int type,int num,String name,String editType) {
		// Only name is percent-encoded; the ints are decimal and editType is appended as given, so
		// (1, 3, "a b", "e") gives ".../CheckForEntry?type=1&num=3&name=a%20b&editType=e".
		return HomeHeaderUrl + "/api/AssistingAccounting/CheckForEntry?type="+type+"&num="+num+"&name="+Uri.encode(name)+"&editType="+editType;
	}
	//submitAssisting
	public static String submitAssisting(int typeId,int aaeId,int num,String name,String note,String editType) {
		// name and note both go through Uri.encode, while the ids and editType are appended
		// unchanged.
		return HomeHeaderUrl + "/api/AssistingAccounting/SubmitForEntry?type="+typeId+"&aaeId="+aaeId+"&num="+num+"&name="+Uri.encode(name)+"&note="+Uri.encode(note)+"&editType="+editType;
	}
	//updateAssisting
	public static String updateAssisting(int typeId,int num,String name) {
		// Builds the same CheckForEntry path without editType and appends name unchanged, so
		// callers pass it already in query-safe form.
		return HomeHeaderUrl + "/api/AssistingAccounting/CheckForEntry?type="+typeId+"&num="+num+"&name="+name;
	}
	//getItemAssistingData  AAEntry
	public static String getItemAssistingData(int typeId,int aaeid) {
		// The query key is "aaeid" here, while the delete URL below uses "aaeId".
		return HomeHeaderUrl + "/api/AssistingAccounting/GetAAEntry?type="+typeId+"&aaeid="+aaeid;
	}
	//deleteAssistingData
	public static String deleteAssistingData(int typeId,int aaeid) {
		return HomeHeaderUrl + "/api/AssistingAccounting/DeleteForEntry?type="+typeId+"&aaeId="+aaeid;
	}
	//IsChangeAssistAccount
	public static String IsChangeAssistAccount() {
		return HomeHeaderUrl+ "/api/IsChangeAssistAccount/get";
	}

	public static String readHistory() {
		return BaseUrl + "/api/AppLog/NewsLog/?recentDays=14";
	}

	public static String deleteHistory() {
		return BaseUrl + "/api/AppLog/NewsLog";
	}

	public static String pushHistory() {
		return BaseUrl + "/api/Message/NotiLog?recentDays=14";
	}

	public static String deletePushHistory() {
		return BaseUrl + "/api/Message/NotiLog";
	}

	/**
	 * Absolute and not final, so it ignores the environment switch.
	 */
	public static String CheckVerdionCode = "http://update.vendor.example/android/UpdateService.json";

	/**
	 * The SHARE page URLs are final but built from AppTestUrl, so they are set at initialization;
	 * the thumbnail URLs are plain literals.
	 */
	public static final String SHARE_ADDEDTAX_URL = AppTestUrl + "/tool/vatcalc.html";
	public static final String SHARE_ADDEDTAX_RATE_URL = AppTestUrl + "/tool/taxburdenquery.html?code=10001";
	public static final String SHARE_INOFCOR_RATE_URL = AppTestUrl + "/tool/taxburdenquery.html?code=10002";
	public static final String SHARE_SUBCATEGORY_URL = AppTestUrl + "/tool/book.html?leibiecode=";
	public static final String SHARE_SUB_URL = AppTestUrl + "/tool/book.html?zileicode=";
	public static final String SHARE_PAYSAVING_URL = AppTestUrl + "/tool/payrolltax.html";
	public static final String SHARE_ADDEDTAX_THUMB_URL = "http://jm.vendor.example/Image/Tool/tool-icon-added-valuetax.png";
	public static final String SHARE_ADDEDTAX_RATE_THUMB_URL = "http://pic.vendor.example/PicLibrary/App/Tools/Icon/tool-icon-added-taxincidence.png";
	public static final String SHARE_INOFCOR_RATE_THUMB_URL = "http://pic.vendor.example/PicLibrary/App/Tools/Icon/tool-icon-added-taxincidence.png";
	public static final String SHARE_SUBCATEGORY_THUMB_URL = "http://pic.vendor.example/PicLibrary/App/Tools/Icon/all-in-sub-subjects.png";
	public static final String SHARE_PAYSAVING_THUMB_URL = "http://pic.vendor.example/PicLibrary/App/Tools/Icon/tool-icon-taxsaving.png";
	/**
	 * UploadImei and CheckVersion get the same expressions again in the static block that follows.
	 */
	public static String UploadImei = ApimTestUrl+"/Message/Imei?deviceToken=";
	public static String CheckVersion = ApimTestUrl+ "/Common/AndroidVersion?versionNum=";
	static {
		// This block runs after every initializer above it, so all host fields are already set
		// here. It assigns fields declared below it, which Java allows for plain assignment; those
		// declarations have no initializer, so these values stay. Adding "= value" to one of those
		// later declarations would run after this block and replace what it sets.
		UploadImei = ApimTestUrl+"/Message/Imei?deviceToken=";
		CheckVersion = ApimTestUrl+ "/Common/AndroidVersion?versionNum=";
		ABS_URL = HomeHeaderUrl + "/TrialBalance/Items";
		ABS_SLA = HomeHeaderUrl + "/SubsidiaryLedger/Items";
		ABS_DATE = HomeHeaderUrl + "/AccountBooksPartical/_PeriodSectionPicker";
		RedPacketBalanceURL =ApimTestUrl+ "/Activities/RedPacketBalance";
		ABS_VOUCHER = HomeHeaderUrl + "/voucherlist/GetVoucherList";
		ABS_SHARE = HomeHeaderUrl + "/TrialBalance/GetPdfORExcelORImage";
		BSA_SHARE = HomeHeaderUrl + "/BalanceSheet/GetPdfORExcelORImage";
		DetailAccount =HomeHeaderUrl + "/SubsidiaryLedger/AsubOptions";
		SLA_SHARE = HomeHeaderUrl + "/SubsidiaryLedger/GetPdfORExcelORImage";
		// TaxPreFtlib and Share_PerTaxCal_Thumb_Url are fixed absolute literals that skip the
		// environment switch.
		TaxPreFtlib="https://app.vendor.example/ftlib/ftMainPage.html";
		// BookCategory ends with "?" so the caller appends its query.
		InfoBookUrl = BaseUrl + "/book";
		BookCategory =BaseUrl+"/book/list?";
		Advertising =ApimTestUrl+ "/Advertisement/Asp";
		CurrPushTask =ApimTestUrl + "/message/LastMsgTask";
		CurrPushResult =ApimTestUrl+ "/Message/ViewLog";
        Share_PerTaxCal_Url =AppTestUrl+ "/tool/PersonalTaxCalc.html";
		Share_PerTaxCal_Thumb_Url = "http://pic.vendor.example/PicLibrary/App/Tools/Icon/tool-icon-calculator.png";
        // TaxLaws_Reco_Url is a fixed production address and stays the same in debug builds.
        TaxLaws_Reco_Url = "https://apim.vendor.example/api/Tools/FITLib";
		// BaseUrl plus "/api/Tools/InvoiceScanFailed" gives the same host and "/api" prefix that
		// ApimTestUrl-based URLs have.
		Invoice_Scan_Failed = BaseUrl+ "/api/Tools/InvoiceScanFailed";
	}
	/**
	 * These fields have no initializer and take their values from the static block above, which
	 * Java runs during class initialization before any other class can read them.
	 */
	public static String Invoice_Scan_Failed;
	public static String ABS_URL ;
	public static String ABS_SLA ;
	public static String ABS_DATE;
	public static String ABS_VOUCHER ;
	public static String ABS_SHARE ;
	public static String DetailAccount ;
	public static String SLA_SHARE ;

	public static String TaxPreFtlib;

	public static String InfoBookUrl;
	public static String BookCategory;

	public static String Advertising;
	public static String CurrPushTask;
	public static String  CurrPushResult;

	public static String Share_PerTaxCal_Url;
	public static String Share_PerTaxCal_Thumb_Url;

	public static String TaxLaws_Reco_Url;
	}
