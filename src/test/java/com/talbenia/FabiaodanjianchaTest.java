/*
 * Checks the selling form's validation order. Each fabu call clicks publish and expects exactly
 * the next missing-field toast, so filling a field moves the check on one step. It also checks
 * that a picture whose file was deleted does not count, and that the city picker goes back one
 * level.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 卖房表单的检查：按顺序一项一项地拦下，上传失败的图片不算，所在城市选择器可以退回上一级 */
public class FabiaodanjianchaTest extends Fabujichu {

	/** 点发布，应当提示 tishi */
	void fabu(String tishi) {
		// Clears earlier toasts so showedCustomToast can only match the toast from this click.
		ShadowToast.reset();
		dianji("发布");
		assertTrue(tishi, ShadowToast.showedCustomToast(tishi, R.id.tvTitleToast));
	}

	@Test
	public void maifangbiaodanzhuxiangjiancha() throws Exception {
		File[] tu = xiangce("yishanchu.png", "keting.png");
		// The first picture is deleted after it is registered in the media store, so picking it
		// still leaves the form asking for a picture.
		assertTrue(tu[0].delete());
		denglu(false);
		dianji("我要卖房");
		fabu("请上传图片");
		xuantupian(tu[0]);
		fabu("请上传图片");
		xuantupian(tu[1]);
		fabu("请选择地图位置");
		xuandian(23.12, 113.33);
		fabu("请选择所在城市");

		dian(R.id.xiaoqudizhi);
		// After a province is picked, 返回 goes back to the 城市选择 root instead of closing the picker.
		dianjiquanwen("广东省");
		dianji("返回");
		kandao("城市选择");
		dianjiquanwen("广东省");
		dianjiquanwen("广州市");
		dianjiquanwen("不限");
		assertEquals("广东省广州市", wenben(R.id.xiaoqumingchengwenben, "广东省广州市"));

		fabu("请输入详细地址");
		shuru(R.id.xiangxidizhishurukuang, "天河路1号");
		fabu("请输入标题");
		shuru(R.id.qingshurubiaoti, "测试花园 三房");
		fabu("请输入建筑时间");
		shuru(R.id.jianzhuniandaishurukuang, "2010");
		fabu("请输入小区名称");
		shuru(R.id.xiaoqumingchengshurukuang, "测试花园");
		fabu("请输入房屋详情");
		shuru(R.id.fangwuxiangqingshurukuang, "采光好");
		fabu("请输入联系人的姓名");
		shuru(R.id.lianxirenshurukuang, "张三");
		fabu("请输入联系电话");
		shuru(R.id.dianhuashurukuang, "13900000001");
		fabu("请输入总价");
		shuru(R.id.zongjiashurukuang, "300");
		fabu("请输入建筑面积");
		// An area of 0 counts as missing, so the same toast appears again.
		shuru(R.id.mianjishurukuang, "0");
		fabu("请输入建筑面积");
		shuru(R.id.mianjishurukuang, "100");
		// Floor 21 against a total of 20 sets off the floor-order check once every other field is
		// valid.
		shuru(R.id.loucengshurukuang, "21");
		shuru(R.id.zongloucengshurukuang, "20");
		fabu("所在楼层不能大于楼层总数");
	}
}
