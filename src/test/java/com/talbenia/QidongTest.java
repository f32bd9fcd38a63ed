/*
 * Prints all first-screen text, renders the window's decor view into a bitmap and writes it to
 * target/qidong.png. The check for the home tab text runs only after the image is written, so a
 * screenshot exists even when that check fails. Native graphics mode is needed for draw to produce
 * real pixels.
 */
package com.talbenia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** 启动：打印第一屏的文字，截图到 target/qidong.png */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QidongTest extends Jichu {

	@Test
	public void qidong() throws Exception {
		System.out.println("第一屏：" + quanbuwenben());
		View gen = huodong.getWindow().getDecorView();
		// The bitmap is sized to the laid-out decor view; a zero width or height makes
		// createBitmap throw.
		Bitmap tu = Bitmap.createBitmap(gen.getWidth(), gen.getHeight(), Bitmap.Config.ARGB_8888);
		gen.draw(new Canvas(tu));
		// The target directory must already exist under the working directory, or FileOutputStream
		// throws.
		FileOutputStream chu = new FileOutputStream("target/qidong.png");
		tu.compress(Bitmap.CompressFormat.PNG, 100, chu);
		chu.close();
		assertTrue(dengdaowenben("首页"));
	}
}
