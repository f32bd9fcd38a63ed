/*
 * Lists the sales consultants of one building. onCreateView reads building_id from the arguments
 * and requests page 1 of the consultant list. chuli decodes the response, and shouyejsonjiexi
 * shows the count in shuliang and appends each entry to sousuoquyushuzu. The adapter is created on
 * the first success and handed the list again afterwards. Without arguments nothing is requested.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Xiaoshouguwenpianduan extends Fragment {

	View gen;
	Zhuhuodong huodong;
	private Resources res;
	public static final int TISHIYINCANG = 5;
	public static final int CHULIDENGLU = 0;
	public static final int CHULIYICHANG = 6;
	protected Xiaoshouguwenshipeiqi ditushipeiqizufang;
	private int loupanid;
	/**
	 * Rows backing the adapter; parsing appends to this list and never clears it.
	 */
	ArrayList<Xiaoshouguwenshuju> sousuoquyushuzu = new ArrayList<Xiaoshouguwenshuju>();
	String jieguo;
	String shoujihaoma;
	String yichang;
	ListView sousuoliebiao;
	private TextView shuliang;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.xiaoshouguwenbuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			res = getResources();
			Liebiaoshitu sousuoliebiaofu = (Liebiaoshitu) gen.findViewById(R.id.xiaoshouguwenliebiao);
			sousuoliebiao = sousuoliebiaofu.getRefreshableView();
			gen.findViewById(R.id.xiaoshouguwenfanhuianniu).setOnClickListener(anniujiantingqi);
			shuliang=(TextView) gen.findViewById(R.id.xiaoshouguwenshuliang);
			Bundle bundle = getArguments();
			// With no arguments the list stays empty and loupanid stays 0.
			if (bundle == null) {
				System.out.println("bundle == null");
			} else {
				loupanid = bundle.getInt("building_id");
				// Asks for page 1 with five consultants per page; no other page is requested here.
				String shouyewangzhi = "http://api.fangchan.example/index.php/newhouse/consultant.html?id=" + loupanid + "&page=1&pageSize=5";
				Gongju1.xiazai(shouyewangzhi, chuli);
			}

		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Only CHULIDENGLU (0) with daima 0 is handled. Other codes and failed parses leave the list
	 * unchanged.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case CHULIDENGLU:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					String jieguo = DES3.decode(result.jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					if (jiexichenggong) {
						// The first success creates the adapter over sousuoquyushuzu; later ones
						// hand it the list again and scroll to the top.
						if (ditushipeiqizufang == null) {
							ditushipeiqizufang = new Xiaoshouguwenshipeiqi(huodong, sousuoquyushuzu);
							sousuoliebiao.setAdapter(ditushipeiqizufang);
						} else {
							ditushipeiqizufang.shezhishuzu(sousuoquyushuzu);
							sousuoliebiao.setSelection(0);
						}
					}
					break;
				}
				break;
			}
			return true;
		}

		// Succeeds only for a non-null body whose code is 200. A missing data object throws
		// NullPointerException, which is caught and gives false. A missing list still returns true
		// after the count is shown. Missing fields in an entry read as empty strings.
		private boolean shouyejsonjiexi(String jieguo) {
			try {
				if (jieguo != null) {
					JSONObject jsObject = new JSONObject(jieguo);
					int code = jsObject.optInt("code");
					jsObject.optString("text");
					switch (code) {
					case 200:
						JSONObject data = jsObject.optJSONObject("data");
						// count is shown exactly as sent, or empty if absent.
						String count=data.optString("count");
						shuliang.setText("销售顾问人数:"+count);
						JSONArray list = data.optJSONArray("list");
						if (list == null) {
							return true;
						}
						Xiaoshouguwenshuju sj;
						for (int i = 0; i < list.length(); i++) {
							sj = new Xiaoshouguwenshuju();
							String consultant_id = list.optJSONObject(i).optString("consultant_id");
							sj.consultant_id = consultant_id;
							String consultant_name = list.optJSONObject(i).optString("consultant_name");
							sj.consultant_name = consultant_name;
							String consultant_tel = list.optJSONObject(i).optString("consultant_tel");
							sj.consultant_tel = consultant_tel;
							String consultant_headimg = list.optJSONObject(i).optString("consultant_headimg");
							sj.consultant_headimg = consultant_headimg;
							sousuoquyushuzu.add(sj);

						}
						return true;
					}
				}
				return false;
			} catch (JSONException ex) {
				System.out.println(ex.toString());
			} catch (NullPointerException ex) {
				System.out.println(ex.toString());
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
			return false;
		}
	});

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.xiaoshouguwenfanhuianniu:
				huodong.onBackPressed();
				break;

			}
		}
	};

	/**
	 * Plain holder for one comment's fields.
	 */
	class Pinglunshuju2 {
		protected String comment_content;
		protected String comment_id;
		protected long comment_time;
		protected String user_pic;
		protected String user_username;
	}
}
