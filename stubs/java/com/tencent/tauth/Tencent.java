package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ SDK's entry point. No QQ here: shareToQQ keeps the share parameters in
 * {@link #yifasong} and answers, posted on the main looper, as QQ does after the share: onComplete,
 * or onError when the local image named by "imageLocalUrl" cannot be read.
 */
public class Tencent {
	/** Every share's parameters, oldest first (tests read it). */
	public static final List<Bundle> yifasong = new ArrayList<Bundle>();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
		yifasong.add(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String tupian = params.getString("imageLocalUrl");
				if (tupian != null && !new File(tupian).canRead()) {
					listener.onError(new UiError(-6, "图片无法读取", tupian));
				} else {
					listener.onComplete(new JSONObject());
				}
			}
		});
	}
}
