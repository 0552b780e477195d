// Stand-in for UMeng socialize's SHARE_MEDIA (the library is not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE
}
