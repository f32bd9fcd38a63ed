/*
 * Runs POST requests for queued addresses on one background thread, caches each result by address
 * and delivers results to listeners on the handler's thread. The first kaishirenwu call for an
 * address creates an empty cache holder and a pending request, then sends MESSAGE_REQUEST_LOADING.
 * The handler starts a loader thread if none is alive. That thread fills in each pending holder's
 * text and result code and marks it LOADED. On CHULI the handler calls kaishirenwu again for every
 * pending address, which passes finished results to their listeners and drops those entries.
 * Anything still pending starts loading again.
 */
package com.talbenia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.NetworkOnMainThreadException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class Xiazai {
	
	 /**
	  * Result codes stored in Hehe.xiazaichenggong. ConnectTimeoutException and
	  * ClientProtocolException share the value 5, so a listener sees the same code for both.
	  */
	 int IOException=1;
	 int UnsupportedEncodingException=2;
	int ConnectTimeoutException=5;
	int ClientProtocolException=5;
	int StatusException=6;
	/**
	 * Code 0 marks a successful download.
	 */
	int CHENGGONG=0;
	int SocketTimeoutException=3;
	int NetworkOnMainThreadException=4;
	/**
	 * NEEDED equals the default int, so a new Hehe starts in that state.
	 */
	public static final int NEEDED = 0;
	public static final int LOADING = 1;
	public static final int LOADED = 2;
	/**
	 * The three handler message codes (0, 1 and 2) are distinct, and switch dispatches on them.
	 */
	protected static final int CHULI=0;
	protected static final int CHULIYICHANG=2;
	private static final int MESSAGE_REQUEST_LOADING = 1;
	protected Thread mLoaderThread;

	/**
	 * Holds one pending request per address. It is a concurrent map because the loader thread
	 * iterates it while the handler thread removes entries.
	 */
	private final ConcurrentHashMap<String, Wangzhi> mPendingRequests = new ConcurrentHashMap<String, Wangzhi>();
	private boolean mPaused;

	/**
	 * Keeps one holder per address, and nothing here removes one, so a later call for a loaded
	 * address gets the cached result at once.
	 */
	private final ConcurrentHashMap<String, Hehe> mImageCache = new ConcurrentHashMap<String, Hehe>();

	Zhuhuodong huodong;

	public Xiazai(Zhuhuodong zhuhuodong) {
		huodong = zhuhuodong;
	}

	/**
	 * Queues a request for the given address, or hands an already loaded
	 * result to the listener.
	 *
	 * @param wangzhi
	 * @param xiazaiwanchengjiantingqi
	 * @return true if a loaded result was handed to the listener
	 */
	public boolean kaishirenwu(final String wangzhi, Xiazaiwanchengjiantingqi xiazaiwanchengjiantingqi) {

		// Look up the cached result for the given address
		Hehe holder = mImageCache.get(wangzhi);
		// Only the first call for an address records its listener. A second call before loading
		// finishes finds the holder, returns false and keeps nothing.
		if (holder == null) {
			holder = new Hehe();
			mImageCache.put(wangzhi, holder);
			
			final Wangzhi qingqiu = new Wangzhi();
			qingqiu.wangzhi = wangzhi;
			// The parameter map starts empty, so the POST body sent for these requests is empty.
			qingqiu.parameters = new ConcurrentHashMap<String, String>();
			qingqiu.xiazaiwanchengjiantingqi = xiazaiwanchengjiantingqi;
			
			// No request yet for this address, start a new one
			mPendingRequests.put(wangzhi, qingqiu);
			// Loading starts here unless mPaused is set.
			if (!mPaused) {
				chuli.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
			}
			return false;
		} else {
			// If the loading is completed, inform the listener
			if (holder.state == LOADED&&holder.jieguo!=null) {
				xiazaiwanchengjiantingqi.chuliwancheng(holder.jieguo,holder.xiazaichenggong);
				mPendingRequests.remove(wangzhi);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A Handler built with only a Callback binds to the Looper of the thread that constructs this
	 * Xiazai.
	 */
	Handler chuli = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_REQUEST_LOADING:
				
			// Only one loader thread runs at a time. Requests added while it runs may be missed by
			// its weakly consistent iteration, but they are picked up by the reload that CHULI
			// sends.
			if (mLoaderThread == null || !mLoaderThread.isAlive()) {
				mLoaderThread = new Thread(new Runnable() {

					public void run() {
						// Every pending entry is fetched, including ones already loaded but not
						// yet delivered.
						for (Wangzhi wz : mPendingRequests.values()) {
							Hehe holder = mImageCache
									.get(wz.wangzhi);
							HttpURLConnection url_con = null;
							try {
								url_con = (HttpURLConnection) new URL(wz.wangzhi)
										.openConnection();
								// Connect and read timeouts are both 5 s; HttpURLConnection
								// reports both as SocketTimeoutException.
								url_con.setConnectTimeout(5 * 1000);
								url_con.setReadTimeout(5 * 1000);
								// 准备向服务器发送post请求
								url_con.setDoOutput(true);
								// 封装请求参数
								StringBuffer params = new StringBuffer();
								// 迭代map
								for (Iterator<Map.Entry<String, String>> iter = wz.parameters
										.entrySet().iterator(); iter.hasNext();) {
									Map.Entry<String, String> element = (Map.Entry<String, String>) iter
											.next();
									// Each value is URL-encoded and each pair is followed by "&".
									// For example, {a=1, b="x y"} builds "a=1&b=x+y&" before the
									// trailing "&" is dropped.
									params.append(element.getKey().toString());
									params.append("=");
									// 将参数值进行URL编码
									params.append(URLEncoder.encode(element
											.getValue().toString(), "utf-8"));
									params.append("&");
								}
								if (params.length() > 0) {
									// 删除最后一个"&"
									params = params.deleteCharAt(params
											.length() - 1);
								}
								// 转化为字节数组
								byte[] b = params.toString().getBytes();
								url_con.getOutputStream().write(b, 0, b.length);
								url_con.getOutputStream().flush();
								url_con.getOutputStream().close();

								int qingqiudaima = url_con.getResponseCode();
								if (HttpStatus.SC_OK == qingqiudaima) {
									InputStream is = url_con.getInputStream();
									StringBuffer sb = new StringBuffer();
									
									InputStreamReader isr = new InputStreamReader(
											is, "utf-8");
									BufferedReader br = new BufferedReader(isr);
									String returnStr;
									// readLine drops line breaks, so a body of "a", newline, "b"
									// is stored as "ab".
									while ((returnStr = br.readLine()) != null) {
										sb.append(returnStr);
									}
									isr.close();
									br.close();
									is.close();
									holder.jieguo=sb.toString().trim();

									holder.xiazaichenggong=CHENGGONG;
									// LOADED is set before CHULI is sent, so the CHULI pass can
									// deliver this result.
									holder.state = LOADED;
									Message msg2 = chuli.obtainMessage(CHULI);
									chuli.sendMessage(msg2);

								} else {
									// For example, status 404 stores "StatusCode:404" with code 6.
									holder.jieguo = ("StatusCode:"
											+ qingqiudaima);
									holder.xiazaichenggong=StatusException;
									Message msg2 = chuli
											.obtainMessage(CHULIYICHANG);
									chuli.sendMessage(msg2);

								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();

								holder.jieguo = ("ClientProtocolException");
								holder.xiazaichenggong=ClientProtocolException;
								Message msg2 = chuli.obtainMessage(CHULIYICHANG);
								chuli.sendMessage(msg2);

							} catch (ConnectTimeoutException e) {
								e.printStackTrace();

								holder.jieguo = ("ConnectTimeoutException");
								holder.xiazaichenggong=ConnectTimeoutException;
								Message msg2 = chuli.obtainMessage(CHULIYICHANG);
								chuli.sendMessage(msg2);
							} catch (NetworkOnMainThreadException e) {
								e.printStackTrace();

								holder.jieguo = ("NetworkOnMainThreadException");
								holder.xiazaichenggong=NetworkOnMainThreadException;
								Message msg2 = chuli.obtainMessage(CHULIYICHANG);
								chuli.sendMessage(msg2);
							} catch (SocketTimeoutException e) {
								e.printStackTrace();

								holder.jieguo = ("SocketTimeoutException");
								holder.xiazaichenggong=SocketTimeoutException;
								Message msg2 = chuli.obtainMessage(CHULIYICHANG);
								chuli.sendMessage(msg2);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();

								holder.jieguo = ("UnsupportedEncodingException");
								holder.xiazaichenggong=UnsupportedEncodingException;
								Message msg2 = chuli.obtainMessage(CHULIYICHANG);
								chuli.sendMessage(msg2);
							} catch (IOException e) {
								e.printStackTrace();

								holder.jieguo = ("IOException");
								holder.xiazaichenggong = IOException;
								Message msg2 = chuli.obtainMessage(CHULIYICHANG);
								chuli.sendMessage(msg2);
							} finally {
								if (url_con != null) {
									url_con.disconnect();
								}
							}
							// Whatever the outcome, the holder ends in LOADED, so kaishirenwu
							// treats errors as finished results.
							holder.state = LOADED;
						}
					}
				});
				mLoaderThread.start();
			}
				
				
				break;
				
			case CHULI:
				Iterator<String> iterator = mPendingRequests.keySet()
						.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();

					final Wangzhi qingqiu = mPendingRequests.get(key);
					// kaishirenwu removes a delivered entry itself, and removing it again through
					// the iterator is harmless on a ConcurrentHashMap.
					boolean loaded = kaishirenwu(qingqiu.wangzhi,qingqiu.xiazaiwanchengjiantingqi);

					if (loaded) {
						iterator.remove();
					}
				}

				// Entries whose holder is not yet loaded stay queued and trigger another loading
				// pass.
				if (!mPendingRequests.isEmpty()) {
					chuli.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
				}
				
				break;
				
			case CHULIYICHANG:
				
				
				
				break;
			default:
				// Returning false for an unknown code lets the Handler's own handleMessage see the
				// message.
				return false;
			}
			return true;
		}
	});

	class Wangzhi{
		String wangzhi;
		public Xiazaiwanchengjiantingqi xiazaiwanchengjiantingqi;
		Map<String, String> parameters;
	}
	
	/**
	 * Written on the loader thread and read on the handler thread: the result text, the load state
	 * and the result code.
	 */
	class Hehe {
		public String jieguo;
		public int state;
		int xiazaichenggong;
	}
	
	/**
	 * Receives the result text and its code, where 0 means success.
	 */
	interface Xiazaiwanchengjiantingqi
	{
		void chuliwancheng(String jieguo,int xiazaichenggong);
	}

	/**
	 * 释放占用的资源
	 */
	public void guanbi(){
		// Quits the looper the handler was bound to, which belongs to the thread that constructed
		// this Xiazai, unless that is the main looper.
		if (chuli.getLooper() != Looper.getMainLooper()) {
			chuli.getLooper().quit();
		}
		
	}
}
