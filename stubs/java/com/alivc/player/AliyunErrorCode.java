// Stand-in for the Aliyun player SDK's AliyunErrorCode (the SDK is not served): the error code the
// app compares onError's code with.
package com.alivc.player;

public enum AliyunErrorCode {
	ALIVC_ERR_INVALID_INPUTFILE(4003);

	private final int code;

	AliyunErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
