/*
 * A broadcast receiver that polls a push endpoint for new messages when it gets the
 * "left.yishu.xinxiaoxi" action. onReceive clears the static youxinxiaoxi flag, creates MyHandler
 * once and starts a worker thread. The worker POSTs the user id, then stores the reply body in
 * jieguo or an error text in yichang before messaging the handler. The handler sets the flag on a
 * "有" reply; otherwise it schedules a retry 30 seconds later. Each retry polls again only while
 * NetReceiver reports a connection, and any other action just shows a toast.
 */
package com.talbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Xiaoxijieshouqi extends BroadcastReceiver{
	Context context;
	/**
	 * Static, so one flag is shared by all instances. Each trigger clears it, and only the handler
	 * sets it, on a "有" reply.
	 */
	static boolean youxinxiaoxi;
	/**
	 * Handler message codes; 0, used directly below, marks a failed poll.
	 */
	protected static final int CHULIXIAOXI=1;
	protected static final int CHONGXINJIAZAI=2;
	
	/**
	 * Sent as the form field yonghuid. A value of 0 stops kaishixiancheng from starting any poll,
	 * and then no retry is scheduled either.
	 */
	int yonghuid;
	
	 public Xiaoxijieshouqi(int yonghuid) {
	this.yonghuid = yonghuid;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// Calling equals on the literal keeps a null action from throwing.
		if ("left.yishu.xinxiaoxi".equals(action)) {
			youxinxiaoxi=false;
			// Saved for the worker's IOException branch, which uses it to check connectivity.
			this.context=context;
			// The no-argument Handler constructor binds to the calling thread's Looper, so this
			// must run on a thread that has one, as onReceive normally does.
			if (handler==null) {
				handler = new MyHandler(this);
			}
			kaishixiancheng();
		}else{
			Toast.makeText(context, "Action", Toast.LENGTH_SHORT).show();
		}
		
	}

	private void kaishixiancheng() {
		
		if (yonghuid!=0) {
			// 开启获取
			Thread xiaoxixiancheng = new Thread(xiaoxiyunxing);
			xiaoxixiancheng.start();
		}
		
	}
	
	private MyHandler handler;
	/**
	 * Written on the worker thread before each sendMessage and read by the handler after the
	 * message arrives.
	 */
	protected String jieguo;
	protected String yichang;
	
	Runnable xiaoxiyunxing = new Runnable() {

		@Override
		public void run() {
			try {
					// The address comes from the system property "tuisong.dizhi" when it is set,
					// otherwise from the built-in default.
					HttpPost httpPost = new HttpPost(
							System.getProperty("tuisong.dizhi", "http://203.0.113.10:8080/yishu/tuisong"));

					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					// The id goes out as decimal text; for example, 42 gives the body yonghuid=42.
					nvps.add(new BasicNameValuePair("yonghuid", ""
							+ yonghuid));
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpParams httpParameters = new BasicHttpParams();
					// The 3 s connect timeout and the 3 s read timeout surface as
					// ConnectTimeoutException and SocketTimeoutException.
					int timeoutConnection = 3000;
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					int timeoutSocket = 3000;
					HttpConnectionParams
							.setSoTimeout(httpParameters, timeoutSocket);
					DefaultHttpClient httpClient = new DefaultHttpClient(
							httpParameters);
					// The finally block shuts the client's connection manager down after success,
					// a bad status, or any exception, because each poll builds its own client.
					try {
					HttpResponse response = httpClient.execute(httpPost);
					int qingqiudaima = response.getStatusLine().getStatusCode();
					// Only status 200 counts as a reply. The body is trimmed so surrounding
					// whitespace does not spoil the "有" match.
					if (HttpStatus.SC_OK == qingqiudaima) {
						jieguo = EntityUtils.toString(response.getEntity())
								.trim();
						Message msg = handler.obtainMessage(CHULIXIAOXI);
						handler.sendMessage(msg);
					} else {
						
						// Any other status becomes a failure message; for example, 500 gives
						// "获取数据失败,错误代码:500".
						yichang = "获取数据失败,错误代码:" + qingqiudaima;
						Message msg = handler.obtainMessage(0);
						handler.sendMessage(msg);
						
					}
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				yichang = "ClientProtocolException";
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				yichang = "请求超时";
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			} catch (NetworkOnMainThreadException e) {
				e.printStackTrace();
				yichang = "NetworkOnMainThreadException";
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				yichang = "响应超时";
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				yichang = "编码异常";
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				if (NetUtils.yilianwang(context)) {
					yichang = "未知异常";
				} else {
					yichang = "未联网";
				}
				Message msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * The class is static and holds the receiver only through a WeakReference, so pending delayed
	 * messages do not keep the receiver reachable.
	 */
	static class MyHandler extends Handler {
		WeakReference<Xiaoxijieshouqi> denglujiemian;

		MyHandler(Xiaoxijieshouqi denglujiemian) {
			this.denglujiemian = new WeakReference<Xiaoxijieshouqi>(
					denglujiemian);
		}

		@Override
		public void handleMessage(Message msg) {
			Xiaoxijieshouqi asd = denglujiemian.get();
			// Once the receiver is collected, the message is dropped and the polling chain ends.
			if (asd == null) {
				System.out.println("Duihuahuodong为空");
			} else {
				switch (msg.what) {
				// Failure (0) shares the success branch but never sets the flag, since jieguo may
				// still hold the body of the last successful poll.
				case 0:
				case CHULIXIAOXI:
					// Only a successful poll whose body is exactly "有" sets the flag and ends the
					// cycle; every other outcome waits 30 s (30*1000 = 30000 ms) and polls again.
					if (msg.what == CHULIXIAOXI && "有".equals(asd.jieguo)) {
						youxinxiaoxi=true;
						break;
					}
					Message ms2 = obtainMessage(CHONGXINJIAZAI);
					sendMessageDelayed(ms2, 30*1000);
					break;
				case CHONGXINJIAZAI:
					// While offline, no request is made and the 30 s wait is scheduled again, so
					// the loop keeps going until a connection is reported.
					if (NetReceiver.yilianwang()) {
						if (asd!=null) {
							// 开启获取
							new Thread(asd.xiaoxiyunxing).start();;
						}
					}else{
						Message ms = obtainMessage(CHONGXINJIAZAI);
						sendMessageDelayed(ms, 30*1000);
					}
					break;
				}
			}
		}
	}
}
