package com.tencent.tauth;

/** Stand-in for the QQ SDK's callback: completed, failed or cancelled. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
