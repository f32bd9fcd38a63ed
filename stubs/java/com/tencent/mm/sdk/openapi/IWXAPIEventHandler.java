package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's callback: requests from and answers of WeChat. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
