package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response base: the result code and the codes the app tests for. */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
