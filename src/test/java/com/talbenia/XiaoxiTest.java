/*
 * Checks the new-message poll: with no user id stored, the static youxinxiaoxi flag stays false.
 * After an id is stored and committed, the app's onCreate causes a poll that sets the flag. A
 * second broadcast on the same action polls again and clears it once the message has been fetched.
 */
package com.talbenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import ui.Gongju1;

/** 新消息轮询：App 注册的 Xiaoxijieshouqi 把登录的用户 id 发到推送地址，按回答记下有没有新消息 */
public class XiaoxiTest extends Jichu {

	@Test
	public void lunxun() {
		// 没登录：不问服务器
		assertFalse(Xiaoxijieshouqi.youxinxiaoxi);
		// 登录过的用户 3002（种子里有他一条未读消息），账号像登录时一样存下；App 重启时注册接收者并发出广播
		Gongju1.shezhiid("3002");
		// The id must be committed before onCreate, so the restarted app reads it when it polls.
		Gongju1.shouciqidongbianjiqi.commit();
		app.onCreate();
		dengdai(1500);
		assertTrue(Xiaoxijieshouqi.youxinxiaoxi);
		// 再问一次：那条消息已经取过，回答“无”
		app.sendBroadcast(new Intent("left.yishu.xinxiaoxi"));
		dengdai(1500);
		assertFalse(Xiaoxijieshouqi.youxinxiaoxi);
	}
}
