/*
 * Passes one payment result from the SDK callback to whichever listener was last registered on the
 * shared instance. An error code of ERR_OK counts as success and any other code as failure.
 */
package com.oblarel.NewCloudApp.jiuwei117478.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果分发：支付界面登记监听，微信回调界面（WXPayEntryActivity.onResp）调用 onResp 转交结果。
 */
public class WXPayManager {

    private static final WXPayManager instance = new WXPayManager();
    private WXPayStateListener listener;

    public static WXPayManager getInstance() {
        return instance;
    }

    public void setWXPayStateListener(WXPayStateListener l) {
        listener = l;
    }

    /** errCode 为 0 表示支付成功 */
    public void onResp(BaseResp resp) {
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSucceed();
        } else {
            listener.onFailed();
        }
        // The listener is cleared after one result, so a later result arriving without a new
        // registration is dropped.
        listener = null;
    }

    public interface WXPayStateListener {
        void onSucceed();

        void onFailed();
    }
}
