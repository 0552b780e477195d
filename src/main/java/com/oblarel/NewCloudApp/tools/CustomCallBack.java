/*
 * Ties a NoHttp string-response listener to a StateView: onStart shows loading, onSucceed shows
 * the empty state for a null or empty body, and onFailed shows the error state. A non-empty body
 * leaves the view unchanged, so displaying content is left to subclasses, which also implement
 * getView.
 */
package com.oblarel.NewCloudApp.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblarel.NewCloudApp.jiuwei117478.StateView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public abstract class CustomCallBack implements OnResponseListener<String> {

    private StateView stateView;

    /**
     * The StateView must not be null, because onStart calls it as soon as a request begins.
     */
    public CustomCallBack(StateView st) {
        this.stateView = st;
    }


    @Override
    public void onStart(int what) {
        stateView.showLoading();
    }

    protected abstract View getView(String response);

    @Override
    public void onSucceed(int what, Response<String> response) {
        String json = response.get();
        if (TextUtils.isEmpty(json)) {
            stateView.showEmpty();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        stateView.showError();
    }

    @Override
    public void onFinish(int what) {
    }

}
