/*
 * Builds the parameters of an Alipay app-pay order and flattens them into a query string.
 * getOutTradeNo makes the order number, and getOrderParams puts it and the amount into a sorted
 * map together with the fixed method, charset, sign type and version. buildOrderParam then joins
 * any map as key=value pairs.
 */
package com.oblarel.NewCloudApp.alipay;

import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝订单参数（app支付 alipay.trade.app.pay）。签名由服务器完成。
 */
public class OrderInfoUtil {

    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";

    /** 商户订单号：时间加随机数 */
    public static String getOutTradeNo() {
        return DateUtil.getNo(6);
    }

    /** 订单参数，totalAmount 为 "0.00" 格式的金额 */
    public static Map<String, String> getOrderParams(String outTradeNo, String totalAmount) {
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", APP_ID);
        // outTradeNo and totalAmount are placed inside the JSON text as is, so neither may contain
        // a quote or a backslash.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + totalAmount + "\",\"subject\":\"订单支付\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", Config.AliPayNotifyUrl);
        params.put("sign_type", "RSA2");
        // A new SimpleDateFormat on each call, so no formatter is shared between threads.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /** 拼成 key=value&...（按key排序），encode 为 true 时 value 做URL编码 */
    public static String buildOrderParam(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // Copies into a new TreeMap so the output is in key order whatever map type is passed;
        // {b=2, a=1} becomes a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            String value = entry.getValue();
            if (encode) {
                try {
                    // Only values are encoded, never keys; a space becomes + and & becomes %26.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch only
                    // satisfies the checked exception.
                    throw new RuntimeException(e);
                }
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
