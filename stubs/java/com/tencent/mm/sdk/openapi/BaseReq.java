package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's request base: only what the app uses (transaction, getType). */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
