/*
 * Shows a list of top-ranked housing projects for one position id, fetched from a web API on a
 * background thread. The worker thread puts the raw response, or an error label, in shared fields
 * and posts a message to chuli, which handles it on its looper thread. On success the body is
 * decoded and parsed, and if parsing works the still-encoded body is saved to an internal file
 * named after the position id. On any failure that saved file is read back, decoded and parsed
 * instead. Parsing fills or refreshes the list adapter, and a tapped row asks the activity to
 * switch to a detail fragment.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shidaloupanpianduan extends Fragment {
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated and the request started
	 * only once per fragment instance.
	 */
	View gen;
	Zhuhuodong huodong;
	private XListView liebiao;
	private int position_id;
	/**
	 * Container id handed to the activity when switching to the detail fragment; set in
	 * onCreateView.
	 */
	private int yemian;
	private Shipeiqi sousuoshipeiqi;
	/**
	 * Request URL; it is built in onCreateView just before the worker thread starts, so yunxing
	 * never sees it unset on that path.
	 */
	private String wangzhi;
	View.OnClickListener anniujiantingqi = new View.OnClickListener(){
        
        @Override
        public void onClick(View v) {
                switch (v.getId()){
                case R.id.shidaloupanfanhuianniu:
                	// The back button leaves through the activity's own back handling.
                	huodong.onBackPressed();
                	break;

                }
        }
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.shidaloupanbuju,
					container, false);
			yemian = R.id.fragment_content3;
			huodong = (Zhuhuodong) getActivity();

			gen.findViewById(R.id.shidaloupanfanhuianniu).setOnClickListener(
					anniujiantingqi);
			liebiao = (XListView) gen.findViewById(R.id.shidaloupansousuoliebiao);
			// Both gestures are stopped at once, so neither starts a new request and only the
			// first page stays shown.
			liebiao.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					liebiao.stopRefresh();
				}

				@Override
				public void onLoadMore() {
					liebiao.stopLoadMore();
				}
			});

            
			Bundle bundle = getArguments();
			// Without arguments no request is made, and the list stays empty.
			if (bundle == null) {
				System.out.println("bundle == null");
			} else {
				position_id = bundle.getInt("position_id");
				// Always asks for page 1 with five items, e.g. position_id 3 and city id 10 give
				// ...?pid=3&cityID=10&page=1&pageSize=5.
				wangzhi = "http://api.house-data.example/index.php/newhouse/topten.html?pid=" + position_id + "&cityID=" + huodong.app.chengshiid	+ "&page=1&pageSize=5";
				new Thread(yunxing).start();
			 
			} 
			}
		// gen is reused, so it may still be attached to an earlier container; detaching it first
		// avoids adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) gen.getParent();//因为该布局在缓存中可能存在，所以先移除，需要才能生成，然后再引用
         if (parent != null) {
                 parent.removeView(gen);
         }
		return gen;
	}

	/**
	 * Encoded response body written by the worker thread and read by the handler; sending the
	 * message after the write is what orders the two.
	 */
	protected String jieguo;
	public static final int CHULIXIAOXI = 1;
	/**
	 * Short error label set before each CHULIYICHANG message; the handler does not read it.
	 */
	protected String yichang;
	public static final int CHULIYICHANG = 6;
	Runnable yunxing = new Runnable() {
		@Override
		public void run() {
			DefaultHttpClient HttpClient = null;
			try {
				// 创建HttpClient对象

				HttpGet httpPost = new HttpGet(wangzhi);
				HttpParams httpParameters = new BasicHttpParams();
				// Connect and read each time out after 3 s, and waiting for a pooled connection
				// after 30 s.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
				ConnManagerParams.setTimeout(httpParameters, 30000);
				HttpConnectionParams.setSoTimeout(httpParameters, 3000);
				HttpClient = new DefaultHttpClient(
						httpParameters);

				HttpResponse response = HttpClient.execute(httpPost);
				int qingqiudaima = response.getStatusLine().getStatusCode();
				// Any status other than 200 is treated like a network failure and leads to the
				// cached copy.
				if (HttpStatus.SC_OK == qingqiudaima) {
					jieguo = EntityUtils.toString(response.getEntity()).trim();
					Message msg = chuli.obtainMessage(CHULIXIAOXI);
					chuli.sendMessage(msg);
				} else {
					yichang = "StatusCode:" + qingqiudaima;
					Message msg = chuli.obtainMessage(CHULIYICHANG);
					chuli.sendMessage(msg);
				}
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				yichang = "ClientProtocolException";
				Message msg = chuli.obtainMessage(CHULIYICHANG);
				chuli.sendMessage(msg);
			} catch (ConnectTimeoutException c) {
				c.printStackTrace();
				yichang = "ConnectTimeoutException";
				Message msg = chuli.obtainMessage(CHULIYICHANG);
				chuli.sendMessage(msg);
			} catch (NetworkOnMainThreadException nomte) {
				nomte.printStackTrace();
				yichang = "NetworkOnMainThreadException";
				Message msg = chuli.obtainMessage(CHULIYICHANG);
				chuli.sendMessage(msg);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				yichang = "SocketTimeoutException";
				Message msg = chuli.obtainMessage(CHULIYICHANG);
				chuli.sendMessage(msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

				yichang = "UnsupportedEncodingException";
				Message msg = chuli.obtainMessage(CHULIYICHANG);
				chuli.sendMessage(msg);
			} catch (IOException e3) {
				e3.printStackTrace();

				yichang = "IOException";
				Message msg = chuli.obtainMessage(CHULIYICHANG);
				chuli.sendMessage(msg);
			} finally {
				// Shutting down the connection manager releases the connection whether the request
				// succeeded or threw.
				if (HttpClient != null) {
					HttpClient.getConnectionManager().shutdown();
				}
			}
		}
	};

	/**
	 * Both message kinds are handled here, on the handler's thread, because they touch the list
	 * and its adapter.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String wancheng;
			switch (msg.what) {

			case CHULIXIAOXI:
				try {
					// Only the decoded text is parsed, but the encoded jieguo is what gets saved,
					// so the fallback path must decode again.
					wancheng = DES3.decode(jieguo);
					boolean jiexichenggong = zhuyejsonjiexi(wancheng);
					// Saving only after a successful parse keeps a bad response from overwriting a
					// good cached copy.
					if (jiexichenggong) {
						String path = huodong.getFilesDir().getAbsolutePath();// 获取包的内部存储路径
						File imgFile = new File(path + "/shidaloupan/page" + position_id);
						if (!imgFile.exists()) { //文件不存在的时候
							File dir = new File(imgFile.getParent());
							if (!dir.exists()) {//父目录不存在的时候
								dir.mkdirs();//创建所有缺失的上级目录
							}
							imgFile.createNewFile();
						}
						// Opening the stream truncates any earlier copy, so the file always holds
						// just the latest good response.
						FileOutputStream fOut = new FileOutputStream(imgFile);
						fOut.write(jieguo.getBytes());
						fOut.flush();
						fOut.close();
					}
				
				} catch (FileNotFoundException e) {
					System.out.println("无法保存文件1");
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
					System.out.println("无法保存文件");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		
			case CHULIYICHANG:
				try {
					String path = huodong.getFilesDir().getAbsolutePath();// 获取包的内部存储路径
					File imgFile = new File(path+"/shidaloupan/page"+position_id);// 路径
					// With no cached copy yet, an empty file is created and read, so nothing
					// usable reaches the list.
					if (!imgFile.exists()) { //文件不存在的时候
						File dir = new File(imgFile.getParent());
						if (!dir.exists()) {//父目录不存在的时候
							dir.mkdirs();//创建所有缺失的上级目录
						}
						imgFile.createNewFile();
					}
					FileInputStream fis = new FileInputStream(imgFile);
					 // available() is taken as the whole file length, and the file is read in one
					 // call.
					 int lenght = fis.available(); 
				      byte[] buffer = new byte[lenght]; 
				      fis.read(buffer);  
				      fis.close();  
				      String fileContent= EncodingUtils.getString(buffer, "UTF-8");  
					String strDecode = DES3.decode(fileContent);
					zhuyejsonjiexi(strDecode);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
			// Returning false lets the handler's own handleMessage run as well.
			return false;
		}
	});
	/**
	 * Expects {"data":{"data":[...]}}; returns true only when the rows were handed to the adapter
	 * without any exception. A missing inner object makes optJSONObject return null, and the
	 * resulting exception is caught and gives false.
	 */
	public boolean zhuyejsonjiexi(String strDecode) {
		boolean z = false;
		try {
			JSONObject  fabiaojson2  = new JSONObject (strDecode);
			JSONObject  fabiaojson3x = fabiaojson2.optJSONObject("data");
			JSONArray   fabiaojson3  = fabiaojson3x.optJSONArray("data");
			
			// The first successful parse creates and attaches the adapter; later ones only swap
			// its array.
			if(sousuoshipeiqi == null){
				sousuoshipeiqi  = new Shipeiqi(fabiaojson3);
				 liebiao.setAdapter(sousuoshipeiqi);
			}else{
				sousuoshipeiqi.shezhishuzu(fabiaojson3);
			}
			z = true;
		} catch (JSONException e2) {
			System.out.println("JSONException:" + strDecode);
			e2.printStackTrace();
		} catch (Exception e) {
			System.out.println("Exception:" + strDecode);
			e.printStackTrace();
		}
		return z;
	}	
	/**
	 * Builds rows straight from the JSON array by position; getItem and getItemId return fixed
	 * placeholders, so nothing here relies on them.
	 */
	class Shipeiqi extends BaseAdapter {
		JSONArray jsonshuzu;
		public Shipeiqi(JSONArray fabiaojson3) {
			jsonshuzu = fabiaojson3;
			System.out.println("jsonshuzu" + jsonshuzu.length());
			
		}

		@Override
		public int getCount() {
			return  jsonshuzu.length();
		}
		
		/**
		 * Replaces the rows and tells the list to redraw them.
		 */
		public void shezhishuzu(JSONArray fabiaojson3){
			jsonshuzu = fabiaojson3;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 1.加载布局;2.引用对象;3.建立适配器;4.点击事件
			Shituchongyong haoxiang;
			if (convertView == null) {
				// A new row gets its holder here; the holder's constructor stores itself on the
				// view for reuse.
				convertView = LayoutInflater.from(huodong).inflate(R.layout.xinfangxiangmu, parent,	false);
				haoxiang = new Shituchongyong(convertView);
				haoxiang.tupian = (ImageView) convertView.findViewById(R.id.quyusousuotupian);
				haoxiang.biaoti = (TextView)  convertView.findViewById(R.id.quyusousuobiaoti);
				haoxiang.tingshu = (TextView) convertView.findViewById(R.id.quyusousuotingshu);
				haoxiang.zongjia = (TextView) convertView.findViewById(R.id.quyusousuozongjia);
				haoxiang.suoshuloupan = (TextView) convertView.findViewById(R.id.quyusousuojuli);
			} else{
				// Recycled rows get their holder back under the same tag key that Shituchongyong
				// used to store it.
				haoxiang = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
			}
		    int building_id = jsonshuzu.optJSONObject(position).optInt("building_id");
            // The listener is rebuilt on every bind so a recycled row opens the building it now
            // shows.
            convertView.setOnClickListener(new Xinfangjiantingqi(building_id) {
                @Override
                public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("building_id", sj);
                        // The detail fragment receives the building id and the value 4 under
                        // "pianduan".
                        bundle.putInt("pianduan", 4);
                        huodong.qiehuan(Shidaloupanpianduan.this, Xinfangxinxipianduan.class, yemian,
                                        bundle);
                }
        });

			String building_name = jsonshuzu.optJSONObject(position).optString("building_name");
			haoxiang.biaoti.setText("" + building_name);
			String building_address = jsonshuzu.optJSONObject(position).optString("building_address");
			haoxiang.suoshuloupan.setText("" + building_address);
			String building_pic = jsonshuzu.optJSONObject(position).optString("building_pic");
			 // building_pic is a path on the API host, so it is appended to the host before
			 // loading.
			 ImageLoader.getInstance().displayImage("http://api.house-data.example" + building_pic, haoxiang.tupian);
			String building_tag = jsonshuzu.optJSONObject(position).optString("building_tag");
			
			String building_room_area = jsonshuzu.optJSONObject(position).optString("building_room_area");
			// "-", "null" and an empty string all show as 未知.
			if("-".equals(building_room_area)||"null".equals(building_room_area)||"".equals(building_room_area)) {
			  haoxiang.tingshu.setText("未知");
			}else{
			  haoxiang.tingshu.setText("" + building_room_area);
			}
			
			int building_price = jsonshuzu.optJSONObject(position).optInt("building_price");
			// optInt gives 0 when the price is missing or not numeric, so 0 shows 价格待定; e.g. 12000
			// shows 12000元/㎡.
			if(building_price == 0) {
				haoxiang.zongjia.setText("价格待定");
			}else{
				haoxiang.zongjia.setText(( building_price) + "元/㎡");
			}
			convertView.setVisibility(View.VISIBLE);
			return convertView;

		}

	}

	/**
	 * Holds a row's child views so they are looked up once per inflated row.
	 */
	class Shituchongyong {
		ImageView tupian = null;
		TextView biaoti = null;
		TextView tingshu = null;
		TextView zongjia = null;
		TextView  suoshuloupan = null;
		public Shituchongyong(View convertView) {
			// Must run before getView reads the tag back, which the inflate branch ensures.
			convertView.setTag(R.layout.sousuoxiangmu, this);
		}
	}
}
