/*
 * Tests the company back office. The tests log in from the company introduction page, then open
 * the decoration and loan request lists, the report record list and the broker management page,
 * and complete the company profile with an uploaded logo. Some tests change the server's tables
 * through biao and fuzhi before the screens load, so paging and caching can be checked against
 * known data.
 */
package com.talbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.listviewdemo.widget.XListView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 公司后台：公司介绍 → 移动后台登录 → 后台首页的各个列表、完善资料 */
public class HoutaiTest extends Jingjiceshi {

	@Test
	public void zhuangxiushenqing() throws Exception {
		guangxin();
		dian(R.id.gongsimingcheng);
		dengdai(2000);
		dian(R.id.yidonghoutai);
		dengdai(1000);
		// Only the account is filled in at first, so the login attempt fails with the password
		// length toast.
		shuru(R.id.jingjiren_shoujihaomashurukuang, "gongsi001");
		dian(R.id.jingjiren_querendenglu);
		assertEquals("请输入6-20位的密码", ShadowToast.getTextOfLatestToast());
		shuru(R.id.jingjiren_mimashurukuang, "123456");
		// tijiao is used instead of dian because the login result dialog only stays up 2 s on the
		// main looper's clock, and dianji's 400 ms wait could let it close unseen.
		tijiao(zai(R.id.jingjiren_querendenglu));
		assertTrue(dengdaowenben("登录成功"));
		assertTrue(dengdaowenben("退出登录"));
		dianji("装修申请");
		assertTrue(dengdaowenben("客户姓名:郑先生 - 13600000004"));
		View hang = zhaowenben("客户姓名:吴女士 - 13600000003").get(0);
		// The loop climbs from the matched text to the row view held directly by the ListView, so
		// the button inside that row can be found.
		while (!(hang.getParent() instanceof ListView)) {
			hang = (View) hang.getParent();
		}
		tijiao(hang.findViewById(R.id.wodedingzhidianhua));
		assertTrue(dengdaowenben("已标记为处理"));
		// The marked row is removed from the list, while the other customer's row stays.
		dengdai(2500);
		assertTrue(zhaowenben("吴女士").isEmpty());
		assertFalse(zhaowenben("郑先生").isEmpty());
		huodong.onBackPressed();
		dengdai(800);
		// Reopening the list fetches it again; the marked customer is still missing, so the change
		// was kept by the server.
		dianji("装修申请");
		assertTrue(dengdaowenben("郑先生"));
		assertTrue(zhaowenben("吴女士").isEmpty());
		huodong.onBackPressed();
		dengdai(800);
		dianji("贷款申请");
		assertTrue(dengdaowenben("贷款类型:首付贷;50万元;"));
		assertTrue(dengdaowenben("客户姓名:张三 - 13900000001"));
	}

	/** 报备记录的后面几页也按公司取，最后一页（不足 10 行）要显示 */
	@Test
	public void baobeijilu() throws Exception {
		int t = 1000;
		// Nine copies of the first report row are made with increasing attend_time from 1000 and
		// uid 3003; together with the existing rows they fill more than one page.
		for (JSONObject r : fuzhi("baobei", 0, 9, "attend_id", "attend_user", "测试客户")) {
			r.put("attend_time", t++).put("uid", 3003);
		}
		houtaidenglu();
		dianji("报备记录");
		dengdai(2000);
		XListView l = (XListView) zai(R.id.loushizixunliebiao);
		// After the next page is requested and the list is scrolled down, the short last page must
		// be on screen, with the end-of-data footer.
		l.jiazaigengduo();
		dengdai(1500);
		daodi(l);
		assertTrue(dengdaowenben("客户:测试客户1"));
		assertTrue(dengdaowenben("经纪人:王芳"));
		assertTrue(dengdaowenben("已没有更多数据"));
	}

	/** 经纪人管理第二次打开时先显示存盘的评价 */
	@Test
	public void jingjirenguanlihuancun() throws Exception {
		houtaidenglu();
		dianji("经纪人管理");
		assertTrue(dengdaowenben("内容:介绍房源很实在，推荐。"));
		huodong.onBackPressed();
		dengdai(800);
		// The server's comment table is emptied before the second visit, so the comment can only
		// come from what the app saved on the first visit.
		biao("jingjirenpinglun").clear();
		dianji("经纪人管理");
		dengdai(1500);
		assertFalse(zhaowenben("内容:介绍房源很实在，推荐。").isEmpty());
	}

	/** 完善资料：选图、截取、上传，保存时带上传好的标志，服务器存下 */
	@Test
	public void gongsibiaozhi() throws Exception {
		// Mounted external storage and a fake media provider let the image picker list the album
		// that tupian fills.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		tupian();
		houtaidenglu();
		dianji("完善资料");
		assertTrue(dengdaowenben("广信房产管理员"));
		dian(R.id.wanshanziliaotouxiang);
		dengdai(2500);
		View hang = zhaowenben("Camera").get(0);
		while (!(hang.getParent() instanceof ListView)) {
			hang = (View) hang.getParent();
		}
		ListView wenjianjia = (ListView) hang.getParent();
		// The folder row is clicked through performItemClick with its real position and id, as a
		// list tap would do.
		int w = wenjianjia.getPositionForView(hang);
		wenjianjia.performItemClick(hang, w, wenjianjia.getItemIdAtPosition(w));
		dengdai(500);
		// The first grid cell is the image written by tupian.
		dianji(((GridView) zai(R.id.gridView1)).getChildAt(0));
		assertTrue(dengdaowenben("截取头像"));
		dian(R.id.jiequ2);
		// The 3 s wait covers both cropping and uploading before the save button is pressed.
		dengdai(3000);
		tijiao(zai(R.id.baocunxiugai));
		assertTrue(dengdaowenben("保存成功"));
		// The check reads the company table on the server, so it passes only if the uploaded logo
		// path reached the saved record.
		String biaozhi = biao("gongsi").get(0).optString("company_logo");
		assertTrue(biaozhi, biaozhi.startsWith("/upload/head/"));
	}

	/** 相册里放一张图 */
	private void tupian() throws Exception {
		// A media record is inserted under DCIM/Camera, and the file path the provider gives back
		// is then read from its DATA column.
		ContentResolver cr = huodong.getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		Uri u = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = cr.query(u, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		File f = new File(c.getString(0));
		c.close();
		// The provider only names the path, so the directories and a 200 by 200 PNG are written
		// there to give the picker a real image.
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
}
