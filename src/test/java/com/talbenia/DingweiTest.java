/*
 * Tests first-launch location. qidongapp sets the device position before startup, using a Shenzhen
 * coordinate for the shenzhen test and 0,0 otherwise. The shenzhen test then checks the home city
 * and the stored city keys, and the failure test checks the prompt that leads to manual city
 * choice.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/** 第一次启动的定位：位置 → 逆地理 → res/raw/chengshi 里的城市 id；定位失败时问要不要手动选城市 */
public class DingweiTest extends Yemianjichu {
	@Rule
	public TestName mingzi = new TestName();

	@Override
	public void qidongapp() throws Exception {
		// 设备的位置在启动之前就定了
		System.setProperty("amap.weizhi", mingzi.getMethodName().equals("shenzhen") ? "22.54,114.06" : "0,0");
		super.qidongapp();
	}

	@After
	public void huanyuan() {
		System.clearProperty("amap.weizhi");
	}

	@Test
	public void shenzhen() {
		assertTrue(dengdaowenben("福田名苑"));
		assertEquals("深圳", ((android.widget.TextView) huodong.findViewById(R.id.chengshi)).getText().toString());
		SharedPreferences qidong = app.getSharedPreferences("qidong", Context.MODE_PRIVATE);
		assertEquals(78, qidong.getInt("chengshiid", 0));
		assertEquals(78, qidong.getInt("dingweichengshiid", 0));
		assertEquals("深圳市", qidong.getString("dingweichengshi", null));
	}

	@Test
	public void shibai() {
		assertTrue(dengdaowenben("无法连接网络定位失败"));
		dianji("确定");
		assertTrue(dengdaowenben("选择城市"));
		// After a failed location the city id is 77 even though no city was chosen.
		assertEquals(77, app.chengshiid);
	}
}
