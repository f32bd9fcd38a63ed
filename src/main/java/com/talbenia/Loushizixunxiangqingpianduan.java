/*
 * Shows one news article, chosen by the id passed in the building_id argument, and lets the user
 * step to the previous or next article. onCreateView builds the URL from that id, tries a cached
 * copy first, and requests the article from the network; the handler chuli decodes a successful
 * response and passes it to shouyejsonjiexi. Parsing fills the title, time and HTML body and
 * stores the neighbouring ids, which the click listener uses to open another instance of this
 * fragment.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Loushizixunxiangqingpianduan extends Fragment {
	Zhuhuodong huodong;

	private TextView neirong;

	private int building_id;
	private View shangyipian;
	private View xiayipian;

	/**
	 * Set from the first entry of data.prev; 0 means no previous article is known, and the click
	 * is then ignored.
	 */
	private int shangyipianid;

	/**
	 * Set from the first entry of data.next; 0 means no next article is known, and the click is
	 * then ignored.
	 */
	private int xiayipianid;

	private TextView shijian;

	private TextView zixunxiangqingbiaoti;

	public static final int CHULIYICHANG = 6;

	private String shouyewangzhi;

	View gen;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunxiangqingfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.shangyipian:
				if (shangyipianid != 0) {
				Bundle bundle = new Bundle();
				bundle.putInt("building_id", shangyipianid);
				// Opens a new detail fragment for the neighbouring article with the same
				// building_id argument key that onCreateView reads.
				huodong.qiehuan(getParentFragment(), Loushizixunxiangqingpianduan.class,
						R.id.fragment_content4, bundle);
				}
				break;
			case R.id.xiayipian:
				if (xiayipianid != 0) {
				Bundle bundle2 = new Bundle();
				bundle2.putInt("building_id", xiayipianid);
				huodong.qiehuan(getParentFragment(), Loushizixunxiangqingpianduan.class,
						R.id.fragment_content4, bundle2);
				}
				break;
			default:
				break;
			}
		}

	};
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				// Only a successful download (daima 0) is handled; a failed one leaves the views
				// as they are.
				switch (result.daima) {
				case 0:
					String jieguo = DES3.decode(result.jieguo);
					if (jieguo != null) {
						boolean jiexichenggong = shouyejsonjiexi(jieguo);
						if (jiexichenggong) {
							// The encoded body is cached only after it parses, so a later open can
							// show it before the network answers.
							Gongju1.baocungetjson(shouyewangzhi, result.jieguo,
									huodong);
						}
					}
					break;
				}
				break;
			case CHULIYICHANG:
				break;
			}
			return true;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the article loaded only on the first call; later calls return the
		// kept view.
		if (gen == null) {
			gen = inflater.inflate(R.layout.loushizixunxiangqingbuju,
					container, false);
			huodong = (Zhuhuodong) getActivity();
			View fanhui = gen
					.findViewById(R.id.loushizixunxiangqingfanhuianniu);
			fanhui.setOnClickListener(anniujiantingqi);
			shangyipian = gen.findViewById(R.id.shangyipian);
			shangyipian.setOnClickListener(anniujiantingqi);
			xiayipian = gen.findViewById(R.id.xiayipian);
			xiayipian.setOnClickListener(anniujiantingqi);
			zixunxiangqingbiaoti = (TextView) gen
					.findViewById(R.id.zixunxiangqingbiaoti);
			neirong = (TextView) gen
					.findViewById(R.id.zixunxiangqingneirong);
			shijian  = (TextView) gen
					.findViewById(R.id.zixunxiangqingshijian);
			
			
			
			Bundle bundle = getArguments();
			// Without arguments, no URL is built and nothing is loaded.
			if (bundle == null) {
				System.out.println("bundle == null");
			} else {
				building_id = bundle.getInt("building_id");
				shouyewangzhi =  "http://api.housing.example/index.php/news/article.html?aid="+building_id;
				// A cached copy that parses is shown at once; the network request is made in every
				// branch, but only the branches that pass chuli have their result parsed here.
				String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
				if (aa != null) {
					boolean asd2 = shouyejsonjiexi(aa);
					if (!asd2) {
						Gongju1.xiazai(shouyewangzhi, chuli);
					} else {
						Gongju1.xiazai(shouyewangzhi, huodong);
					}
				} else {
					Gongju1.xiazai(shouyewangzhi, chuli);
				}
			}
		}
		// A View can have only one parent, so the kept view is detached from its old container
		// before it is returned again.
		ViewGroup viewGroup = (ViewGroup) gen.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(gen);
		}
		return gen;
	}

	/**
	 * Returns false when the text isn't JSON or when data is missing, which surfaces as a
	 * NullPointerException; the caller then skips caching.
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		try {
			JSONObject json1 = new JSONObject(strDecode);
			JSONObject fabiaojson3 = json1.optJSONObject("data");
			JSONObject fabiaojson1 = fabiaojson3.optJSONObject("info");
			JSONArray fabiaojson2 = fabiaojson3.optJSONArray("prev");
			JSONArray fabiaojson4 = fabiaojson3.optJSONArray("next");

			if (fabiaojson1 != null) {
				long article_show_time = fabiaojson1.optLong("article_show_time");
				// article_show_time is in seconds and is converted to milliseconds for the date
				// formatter.
				shijian.setText(App.zhuanhuanriqigeshi(article_show_time*1000));
				String article_title = fabiaojson1.optString("article_title");
				zixunxiangqingbiaoti.setText(article_title);
				String article_content = fabiaojson1.optString("article_content");
				if (article_content.length() == 0) {
					neirong.setText("暂无内容");
				} else {
					// The body is HTML and is rendered with Html.fromHtml; an empty body shows a
					// no-content placeholder instead.
					neirong.setText(Html.fromHtml(article_content));
				}
				String article_map_content = fabiaojson1.optString("article_map_content");
				String cat_name = fabiaojson1.optString("cat_name");
			}
			// Only the first entry of next is used; when the array is absent, the button's
			// visibility is left unchanged.
			if (fabiaojson4 != null) {
				fabiaojson1 = fabiaojson4.optJSONObject(0);
				if (fabiaojson1 != null) {
					xiayipianid = fabiaojson1.optInt("article_id");
					String nexet = fabiaojson1.optString("article_title");
				
					xiayipian.setVisibility(View.VISIBLE);
				} else {
					xiayipian.setVisibility(View.GONE);
				}
			}
			if (fabiaojson2 != null) {
				fabiaojson1 = fabiaojson2.optJSONObject(0);
				if (fabiaojson1 != null) {
					shangyipianid = fabiaojson1.optInt("article_id");
					String prev = fabiaojson1.optString("article_title");
					shangyipian.setVisibility(View.VISIBLE);
				} else {
					shangyipian.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
			return false;
		} catch (NullPointerException e1) {
			System.out.println(e1.toString());
			return false;
		} catch (Exception e2) {
			System.out.println(e2.toString());
			return false;
		}
		return true;
	}

}
