package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory and API. No WeChat here: sendReq asks the Context's
 * PackageManager whether WeChat (com.tencent.mm) is installed; if not it sends nothing and returns
 * false (the real SDK does the same). If it is, the request is kept in {@link #yifasong} and the
 * handler last given to handleIntent gets, posted on the main looper, the answer WeChat gives after
 * a completed share (SendMessageToWX.Resp, errCode ERR_OK).
 */
public final class WXAPIFactory {
	/** Every request sent to WeChat, oldest first (tests read it). */
	public static final List<BaseReq> yifasong = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Weixin(context);
	}

	private static class Weixin implements IWXAPI {
		private final Context shangxiawen;
		private IWXAPIEventHandler chuliqi;

		Weixin(Context context) {
			shangxiawen = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// 启动意图里没有微信的消息；只记下回调
			chuliqi = handler;
			return false;
		}

		@Override
		public boolean sendReq(final BaseReq req) {
			try {
				shangxiawen.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			yifasong.add(req);
			final IWXAPIEventHandler h = chuliqi;
			if (h != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
						resp.errCode = BaseResp.ErrCode.ERR_OK;
						resp.transaction = req.transaction;
						h.onResp(resp);
					}
				});
			}
			return true;
		}
	}
}
