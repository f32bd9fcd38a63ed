package com.talbenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;

/** J8 新消息轮询：App 注册的 Xiaoxijieshouqi 把存下的用户 id 发到推送地址，按回答记下有没有新消息 */
public class XiaoxiTest extends Jichu {

	@Test
	public void lunxun() {
		// 设备上存着用户 3002（种子里有他一条未读消息）；App 重启时注册接收者并发出广播
		app.getSharedPreferences("yonghuxinxi", Context.MODE_PRIVATE).edit().putInt("yonghuid", 3002).commit();
		app.onCreate();
		dengdai(1500);
		assertTrue(Xiaoxijieshouqi.youxinxiaoxi);
		// 再问一次：那条消息已经取过，回答“无”
		app.sendBroadcast(new Intent("left.yishu.xinxiaoxi"));
		dengdai(1500);
		assertFalse(Xiaoxijieshouqi.youxinxiaoxi);
	}
}
