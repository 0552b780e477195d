package com.oblarel.NewCloudApp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.ZCButton;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.siOne, "field 'siOne'");
    target.siOne = finder.castView(view, R.id.siOne, "field 'siOne'");
    view = finder.findRequiredView(source, R.id.siTh, "field 'siTh'");
    target.siTh = finder.castView(view, R.id.siTh, "field 'siTh'");
    view = finder.findRequiredView(source, R.id.siTw, "field 'siTw'");
    target.siTw = finder.castView(view, R.id.siTw, "field 'siTw'");
    view = finder.findRequiredView(source, R.id.is_login, "field 'is_login'");
    target.is_login = finder.castView(view, R.id.is_login, "field 'is_login'");
    view = finder.findRequiredView(source, R.id.no_login, "field 'no_login'");
    target.no_login = finder.castView(view, R.id.no_login, "field 'no_login'");
    view = finder.findRequiredView(source, R.id.zc_login, "field 'zc_login'");
    target.zc_login = finder.castView(view, R.id.zc_login, "field 'zc_login'");
    view = finder.findRequiredView(source, R.id.sign_unlogin, "field 'sign_unlogin'");
    target.sign_unlogin = finder.castView(view, R.id.sign_unlogin, "field 'sign_unlogin'");
    view = finder.findRequiredView(source, R.id.phone_login, "field 'phone_login'");
    target.phone_login = finder.castView(view, R.id.phone_login, "field 'phone_login'");
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'wechat_login'");
    target.wechat_login = finder.castView(view, R.id.wechat_login, "field 'wechat_login'");
    view = finder.findRequiredView(source, R.id.qq_login, "field 'qq_login'");
    target.qq_login = finder.castView(view, R.id.qq_login, "field 'qq_login'");
    view = finder.findRequiredView(source, R.id.ll_redHistory, "field 'llRedHistory'");
    target.llRedHistory = finder.castView(view, R.id.ll_redHistory, "field 'llRedHistory'");
  }

  @Override public void unbind(T target) {
    target.edit = null;
    target.siOne = null;
    target.siTh = null;
    target.siTw = null;
    target.is_login = null;
    target.no_login = null;
    target.zc_login = null;
    target.sign_unlogin = null;
    target.phone_login = null;
    target.wechat_login = null;
    target.qq_login = null;
    target.llRedHistory = null;
  }
}
