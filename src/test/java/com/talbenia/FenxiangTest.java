/*
 * Checks the share dialog on a second-hand detail page. Each channel sends its request through a
 * class whose static yifasong list records what was sent. The lists are cleared first, then the
 * test taps QQ, Weibo and the two WeChat buttons and inspects the recorded requests and the latest
 * toast.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 分享：详情页的分享按钮打开分享框，QQ、微博、微信好友、朋友圈经由各自的替身发出 */
public class FenxiangTest extends Yemianjichu {

	@Test
	public void fenxiang() {
		// The recording lists are static and outlive single tests, so they are emptied before any
		// count is checked.
		Tencent.yifasong.clear();
		WeiboShareSDK.yifasong.clear();
		WXAPIFactory.yifasong.clear();
		dianji("凯旋华庭 2室1厅 南北通透");
		assertTrue(dengdaowenben("二手房详情"));
		dengdai(1500);
		dianji(huodong.findViewById(R.id.fangfenxianganniu));
		assertTrue(kanjian("分享到"));
		dianji("QQ");
		assertEquals(1, Tencent.yifasong.size());
		// The QQ request names a local image file by its imageLocalUrl, and that file must hold
		// content.
		assertTrue(new File(Tencent.yifasong.get(0).getString("imageLocalUrl")).length() > 0);
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
		dianji("新浪微博");
		assertEquals(1, WeiboShareSDK.yifasong.size());
		assertEquals("分享", WeiboShareSDK.yifasong.get(0).multiMessage.textObject.text);
		// 没装微信：微信的两个按钮不发出任何东西
		dianji("微信好友");
		assertTrue(WXAPIFactory.yifasong.isEmpty());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Registering a package named com.tencent.mm with the shadow package manager is what makes
		// the app treat WeChat as installed.
		shadowOf(huodong.getPackageManager()).installPackage(weixin);
		// 点暗色背景关上分享框，再打开
		dianji(huodong.jianbianbuju);
		assertFalse(kanjian("分享到"));
		dianji(huodong.findViewById(R.id.fangfenxianganniu));
		dianji("微信好友");
		dianji("朋友圈");
		assertEquals(2, WXAPIFactory.yifasong.size());
		// The first request targets a chat session and the second the timeline, matching the order
		// the two buttons were tapped.
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.yifasong.get(0)).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.yifasong.get(1)).scene);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}
}
