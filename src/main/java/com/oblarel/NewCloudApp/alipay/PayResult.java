/*
 * Keeps only resultStatus from the raw result map; a null map leaves it null.
 */
package com.oblarel.NewCloudApp.alipay;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的Map），resultStatus 为 "9000" 表示成功
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
