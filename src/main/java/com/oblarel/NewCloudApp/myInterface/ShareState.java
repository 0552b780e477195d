package com.oblarel.NewCloudApp.myInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调：state 为 ShareDialog.SUCCESSED(1)、ERROR(2) 或 CANCEL(3)
 */
public interface ShareState {
    void getShareState(int state, SHARE_MEDIA platform);
}
