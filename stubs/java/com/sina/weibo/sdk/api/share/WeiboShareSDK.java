package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's factory and share API. No Weibo here: sendRequest keeps the request
 * in {@link #yifasong} and answers, posted on the main looper, as Weibo does after a completed share
 * with authorisation: onComplete with a token bundle (uid, access_token, expires_in in seconds). The
 * token given is reused; without one a new one is issued.
 */
public final class WeiboShareSDK {
	/** Every share request, oldest first (tests read it). */
	public static final List<SendMultiMessageToWeiboRequest> yifasong = new ArrayList<SendMultiMessageToWeiboRequest>();

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
					AuthInfo authInfo, final String token, final WeiboAuthListener listener) {
				yifasong.add(request);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Bundle lingpai = new Bundle();
						lingpai.putString("uid", "1000001");
						lingpai.putString("access_token", token == null || token.length() == 0
								? "token" + System.currentTimeMillis() : token);
						lingpai.putString("expires_in", "86400");
						listener.onComplete(lingpai);
					}
				});
				return true;
			}
		};
	}
}
