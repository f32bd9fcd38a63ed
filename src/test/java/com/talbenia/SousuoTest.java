/*
 * Exercises keyword search from the home search page and from the second-hand list's search page,
 * and how the search history is saved and cleared. Typing goes through shuru, which targets the
 * topmost search box and presses done. The type chosen on the search page is stored and must be
 * read back when the app restarts.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** 关键字搜索：首页的搜索页（新房/二手房/租房）和列表页的搜索页，搜索记录的保存和清除 */
public class SousuoTest extends Yemianjichu {

	/** 在最上层的搜索框里输入，按完成 */
	private void shuru(String wenben) {
		EditText k = null;
		// Of the views that zhaowenben returns, the last one with the search box id is used, so a
		// search page stacked on top wins.
		for (TextView t : zhaowenben("")) {
			if (t.getId() == R.id.sousuoshurukuang) {
				k = (EditText) t;
			}
		}
		k.setText(wenben);
		// Pressing done is what starts the search; setText alone does not.
		k.onEditorAction(EditorInfo.IME_ACTION_DONE);
		dengdai(2500);
	}

	/** 共用选中状态背景现在的颜色 */
	static int yanse(View v) {
		// The background's current drawable depends on the selected state, so its colour shows
		// which tab looks selected.
		return ((GradientDrawable) v.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void sousuo() {
		dianji("搜索楼盘、小区");
		View xinfang = zhaowenben("新房").get(0), ershoufang = zhaowenben("二手房").get(0);
		assertTrue(xinfang.isSelected());
		dianji("二手房");
		assertTrue(ershoufang.isSelected() && !xinfang.isSelected());
		// The selected tab must show 0xFFFF6D00 and the other 0xFFBDBDBD.
		assertEquals(0xFFFF6D00, yanse(ershoufang));
		assertEquals(0xFFBDBDBD, yanse(xinfang));
		// 空的关键字照样搜索（全部二手房），但不记下
		shuru("");
		assertTrue(kanjian("海珠半岛 1室1厅 近地铁") && kanjian("凯旋华庭 2室1厅"));
		fanhui();
		dianji("搜索楼盘、小区");
		// The empty search above must not have created a history entry.
		assertFalse(kanjian("清除历史记录"));
		shuru("凯旋");
		// 列表行的户型面积（首页推荐在下层，写法带空格）
		assertTrue(kanjian("2室1厅1卫78㎡"));
		// This size appears only in the 北京路 row, so its absence shows the list was filtered.
		assertFalse(kanjian("3室2厅1卫112㎡"));
		// 列表页的搜索页：关键字交回列表页
		dianji(huodong.findViewById(R.id.ershoufangsousuoanniu));
		// Opened from the list page, the search page must show the earlier keyword exactly once in
		// its history.
		assertTrue(quanwen("凯旋") == 1 && kanjian("清除历史记录"));
		shuru("北京路");
		assertTrue(kanjian("3室2厅1卫112㎡"));
		assertFalse(kanjian("2室1厅1卫78㎡"));
		fanhui();
		dianji("搜索楼盘、小区");
		// Both keywords appear once each, so repeated searches do not add duplicates.
		assertTrue(quanwen("北京路") == 1 && quanwen("凯旋") == 1);
		dianji("清除历史记录");
		assertEquals(0, quanwen("凯旋"));
		// Clearing empties the stored history as well as the screen.
		assertTrue(app.getSharedPreferences("sousuolishi", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/** 选的类型存在 App 启动时读的键下，重启后搜索页照它选中 */
	@Test
	public void leixingchongqi() {
		dianji("搜索楼盘、小区");
		dianji("租房");
		// Picking the rental tab stores 3 under sousuoleixing at once, before leaving the page.
		assertEquals(3, app.getSharedPreferences("qidong", Context.MODE_PRIVATE).getInt("sousuoleixing", 0));
		fanhui();
		// The field is set to 1 before onCreate, so reading 3 afterwards can only come from the
		// stored value.
		app.sousuoleixing = 1;
		app.onCreate();
		assertEquals(3, app.sousuoleixing);
		dianji("搜索楼盘、小区");
		assertTrue(zhaowenben("租房").get(0).isSelected());
		shuru("海珠");
		assertTrue(kanjian("海珠半岛 1室1厅 近地铁 出租"));
	}
}
