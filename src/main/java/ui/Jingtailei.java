/*
 * Sends a blocking HTTP GET and returns the response body as one string, with line breaks removed
 * by Gongju.ConvertStreamToString. Any IOException is printed and gives null.
 */
package ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Jingtailei {
	public static String doGet(String reqUrl) {
		HttpURLConnection url_con = null;
		String responseContent = null;
		try {
			URL url = new URL(reqUrl);
			url_con = (HttpURLConnection) url.openConnection();
			// 设置URL请求方法
			url_con.setRequestMethod("GET");
			// 设置连接超时时间和读取超时时间
			url_con.setConnectTimeout(5000);
			// Connecting and reading each wait up to 5000 ms; a timeout becomes an IOException, so
			// the method returns null.
			url_con.setReadTimeout(5000);
			// 取得输入流，并使用Reader读取
			InputStream is = url_con.getInputStream();
			responseContent = Gongju.ConvertStreamToString(is);
		} catch (IOException e) {
			System.out.println("" + e);
		} finally {
			if (url_con != null) {
				url_con.disconnect();
			}
		}
		return responseContent;
	}
}
