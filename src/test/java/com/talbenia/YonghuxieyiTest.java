/*
 * Checks the user agreement activity. An explicit intent to Yonghuxieyihuodong must resolve
 * through the package manager, and the activity built from that intent must show text that begins
 * with the agreement heading and contains its sixth clause. Its back button must then finish it.
 */
package com.talbenia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 用户协议：清单里声明的活动，由宿主按意图启动，显示 res/raw/yonghuxieyi，返回关上 */
public class YonghuxieyiTest extends Yemianjichu {

	@Test
	public void yonghuxieyi() {
		huodong.startActivity(new Intent(huodong, Yonghuxieyihuodong.class));
		Intent yitu = shadowOf(huodong).getNextStartedActivity();
		// resolveActivity returns null when no manifest entry matches, so the test fails here
		// before the activity is built.
		assertNotNull(huodong.getPackageManager().resolveActivity(yitu, 0));
		Yonghuxieyihuodong xieyi = Robolectric.buildActivity(Yonghuxieyihuodong.class, yitu).setup().get();
		String neirong = ((TextView) xieyi.findViewById(R.id.yonghuxieyineirong)).getText().toString();
		assertTrue(neirong.startsWith("用户协议"));
		assertTrue(neirong.contains("六、本协议的修改将在应用内公布"));
		assertTrue(kanjian("欢迎使用本房产应用"));
		xieyi.findViewById(R.id.yonghuxieyifanhuianniu).performClick();
		assertTrue(xieyi.isFinishing());
	}
}
