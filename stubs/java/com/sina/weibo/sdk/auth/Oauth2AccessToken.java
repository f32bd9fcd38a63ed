package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's access token: uid, token and expiry time (ms). parseAccessToken reads
 * a token bundle (uid, access_token, expires_in in seconds from now).
 */
public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setUid(bundle.getString("uid", ""));
		t.setToken(bundle.getString("access_token", ""));
		String miao = bundle.getString("expires_in");
		if (miao != null && miao.length() > 0) {
			t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(miao) * 1000L);
		}
		return t;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
