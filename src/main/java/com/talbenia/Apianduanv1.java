/*
 * Shows a list of articles under a fixed header row, filled from the JSON object `data.list`. On
 * first view creation it tries the disk copy of the index response through `Gongju1`. If that is
 * missing or will not parse, it downloads through the handler `chuli`, which decodes the reply
 * with `DES3`, parses it and saves the raw reply on success. Parsing fills the shared list
 * `shuzu`, which the adapter reads by reference. Row binding is posted to a `Handler`, and tapping
 * a row opens `Loushizixunxiangqingpianduan` with the article id.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Apianduanv1 extends Fragment {
	/**
	 * Root view, inflated only once; later `onCreateView` calls return this same instance, so the
	 * list and adapter survive view recreation.
	 */
	View gen;
	Zhuhuodong huodong;
	private ListView loushizixunliebiao;
	/**
	 * 首页url
	 */
	private String shouyewangzhi;
	/**
	 * 搜索适配器
	 */
	private Loushizixunshipeiqi sousuoshipeiqi;
	
	
	/**
	 * 按钮监听器
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.loushizixunfanhuianniu:
				huodong.onBackPressed();
				break;
			}
		}
	};

	/**
	 * 异步处理
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		// Only messages with `what == 0` are handled; `msg.obj` must be a `Gongju1.Jieguo`, and
		// `daima` 0 marks a usable reply.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					// A network reply is DES3-decoded before parsing, but the undecoded
					// `result.jieguo` is what gets saved, so the disk copy holds the reply as
					// received.
					String jieguo = DES3.decode(result.jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					if (jiexichenggong) {
						Gongju1.baocungetjson(shouyewangzhi, result.jieguo,
								huodong);
					}

					break;
				// On `daima` 1 nothing changes; the list keeps whatever it already shows.
				case 1:
					break;
				}
				break;
			}
			return true;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater
					.inflate(R.layout.loushizixunbuju, container, false);
			huodong = (Zhuhuodong) this.getActivity();

			// 按钮控件
			gen.findViewById(R.id.loushizixunfanhuianniu)
					.setOnClickListener(anniujiantingqi);
			// 列表控件
			loushizixunliebiao = (ListView) gen
					.findViewById(R.id.loushizixunliebiao);

			// 访问首页
			shouyewangzhi = "http://api.realty.example/index.php/news/index.html?cityID=77&page=1&pageSize=5";
			// The disk copy is handed to the parser as read, with no `DES3.decode` step in
			// between.
			String aa = Gongju1.dedaogetjsoncongcipan(shouyewangzhi, huodong);
			if (aa != null) {
				boolean asd2 = shouyejsonjiexi(aa);
				if (!asd2) {// 解析不成功
					// The disk copy was unusable, so the download reports back through `chuli` and
					// gets parsed there.
					Gongju1.xiazai(shouyewangzhi, chuli);
				} else {// 解析成功
					// The disk copy already filled the list; this overload receives the activity
					// instead of `chuli`, so its reply does not pass through this fragment's
					// handler.
					Gongju1.xiazai(shouyewangzhi, huodong);
				}

			} else {
				Gongju1.xiazai(shouyewangzhi, chuli);
			}

		}
		// Because `gen` is reused, it may still be attached to an earlier container; it must be
		// detached before being returned, or adding it again would fail.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * JSON数组
	 */
	ArrayList<Loushizixunshuju> shuzu = new ArrayList<Loushizixunshuju>();

	/**
	 * 解析首页的json
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		// Returns false on any exception. For example, a reply without `data` or `list` makes
		// `optJSONObject`/`optJSONArray` return null, and the following call throws a
		// `NullPointerException` that is caught here.
		boolean z = true;
		try {
			/*
			 * 获取数组
			 */
			JSONArray flash = new JSONObject(strDecode).optJSONObject("data")
					.optJSONArray("list");
			// Entries are appended to `shuzu`, which is never cleared, so each successful parse
			// adds to the rows already there. If an exception occurs mid-loop, the entries added
			// so far stay but the adapter is not refreshed.
			for (int i = 0; i < flash.length(); i++) {
				Loushizixunshuju a = new Loushizixunshuju();
				/*
				 * 唯一标示
				 */
				int sabc = flash.optJSONObject(i).optInt("article_id");
				a.article_id = sabc;

				/*
				 * 展示时间
				 */
				long article_show_time = flash.optJSONObject(i).optLong(
						"article_show_time");
				a.article_show_time = article_show_time;
				/*
				 * 标题
				 */
				String article_title = flash.optJSONObject(i).optString(
						"article_title");
				a.article_title = article_title;

				/*
				 * 描述
				 */
				String article_description = flash.optJSONObject(i).optString(
						"article_description");
				a.article_description = article_description;

				/*
				 * 图片地址
				 */
				String article_pic = flash.optJSONObject(i).optString(
						"article_pic");
				a.article_pic = article_pic;

				/*
				 * 分类名称
				 */
				String cat_name = flash.optJSONObject(i)
						.optString("cat_name");
				a.cat_name = cat_name;

				shuzu.add(a);
			}

			z = true;

			/*
			 * 刷新数据使配器适
			 */
			shezhishipeiqi();
		} catch (JSONException e) {
			System.out.println(e.toString());
			z = false;
		} catch (NullPointerException e) {
			System.out.println(e.toString());
			z = false;
		} catch (Exception e) {
			System.out.println(e.toString());
			z = false;
		}
		return z;
	}

	/**
	 * Creates and attaches the adapter on the first call. On later calls it only hands over the
	 * same list and notifies the adapter.
	 */
	private void shezhishipeiqi() {
		if (shuzu != null) {
			if (sousuoshipeiqi == null) {
				// 设置适配器
				sousuoshipeiqi = new Loushizixunshipeiqi(shuzu);
				loushizixunliebiao.setAdapter(sousuoshipeiqi);
			} else {
				sousuoshipeiqi.shezhishuzu(shuzu);
			}
		}
	}

	/**
	 * Position 0 is a header row; position p > 0 shows `jsonshuzu` entry p - 1, so three articles
	 * give a count of 4.
	 */
	public class Loushizixunshipeiqi extends BaseAdapter {
		final int TYPE_2 = 0;
		/**
		 * View type values must lie below `getViewTypeCount()`, so the value 2 used here is why
		 * that method returns 3.
		 */
		final int TYPE_3 = 2;

		Handler Handler = new Handler();

		ArrayList<Loushizixunshuju> jsonshuzu;

		Loushizixunshipeiqi(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int groupPosition) {
			if (groupPosition == 0) {
				return TYPE_2;
			} else
				return TYPE_3;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			Shituchongyong holder = null;
			int type = getItemViewType(p);
			// Only article rows get a holder. The header is inflated with no holder and is never
			// bound afterwards.
			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.loushizixunxiangmudingbu, parent, false);
					break;
				case TYPE_3:// 小区项目

					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.xinfangxiangmu, parent, false);
					// new 一个自定义的封装类
					holder = new Shituchongyong(convertView);

					holder.tupian = (ImageView) convertView
							.findViewById(R.id.quyusousuotupian);
					holder.biaoti = (TextView) convertView
							.findViewById(R.id.quyusousuobiaoti);
					holder.tingshu = (TextView) convertView
							.findViewById(R.id.quyusousuotingshu);
					holder.zongjia = (TextView) convertView
							.findViewById(R.id.quyusousuozongjia);
					holder.suoshuloupan = (TextView) convertView
							.findViewById(R.id.quyusousuojuli);

					break;
				}
			} else {
				switch (type) {
				case TYPE_3:
					// The holder was stored by the `Shituchongyong` constructor, using the layout
					// id as the tag key, when this row view was first inflated.
					holder = (Shituchongyong) convertView
							.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}

			switch (type) {// 小区项目
			case TYPE_3:
				// `Yunxing` carries `convertView`, `holder` and `p` as fields so this anonymous
				// subclass can read them inside `run()`.
				Runnable a = new Yunxing(convertView, holder, p) {
					public void run() {
						// Row p shows entry p - 1 because position 0 is the header; e.g. p = 1
						// reads the first article.
						final int building_id = jsonshuzu.get(p - 1).article_id;
						convertView
								.setOnClickListener(new Xinfangjiantingqi(
										building_id) {
									public void onClick(View v) {
										Bundle bundle = new Bundle();
										bundle.putInt("building_id", sj);
										huodong.qiehuan(Apianduanv1.this,
												Loushizixunxiangqingpianduan.class,
												R.id.fragment_content4, bundle);
									}
								});

						// 名称
						String building_name = jsonshuzu.get(p - 1).article_title;
						holder.biaoti.setText(""
								+ building_name);
						// 时间
						long building_address = jsonshuzu.get(p - 1).article_show_time;
						// `article_show_time` is multiplied by 1000 before formatting, so a value
						// of 5 becomes 5000.
						holder.suoshuloupan.setText(""
								+ App.zhuanhuanriqigeshi(building_address * 1000));

						// 图片
						String building_pic = jsonshuzu.get(p - 1).article_pic;
						// `article_pic` is appended to the API host prefix, so it is used as a
						// path on that host.
						ImageLoader.getInstance().displayImage(
								"http://api.realty.example" + building_pic,
								holder.tupian, huodong.app.options);

						// 描述
						String building_room_area = jsonshuzu.get(p - 1).article_description;
						// The text `"-"`, `"null"` or an empty string shows the "未知" placeholder;
						// any other description gets "㎡" appended.
						if (!"-".equals(building_room_area)
								&& !"null".equals(building_room_area)
								&& !"".equals(building_room_area)) {
							holder.tingshu.setText(""
									+ building_room_area + "㎡");
						} else
							holder.tingshu
									.setText("" + "未知");
						convertView.setVisibility(View.VISIBLE);
					}

				};

				// With a delay of 0 the binding still runs later, on the looper of the thread that
				// created this adapter, not inside `getView`.
				Handler.postDelayed(a, 0);
				break;
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// The extra 1 is the header row; an empty list still yields one row.
			return jsonshuzu.size() + 1;
		}

		/**
		 * Swaps the list reference and asks the list view to redraw all rows.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
			this.notifyDataSetChanged();
		}

		/**
		 * The second constructor and `xinfanggundongbuju` are not used by `getView`. The empty
		 * `run()` is overridden by the anonymous subclass there.
		 */
		class Yunxing implements Runnable {
			View convertView;

			LinearLayout xinfanggundongbuju;

			Shituchongyong holder;

			int p;

			public Yunxing(View convertView, Shituchongyong holder, int p) {
				this.convertView = convertView;
				this.holder = holder;
				this.p = p;
			}

			public Yunxing(View convertView, LinearLayout xinfanggundongbuju) {
				this.convertView = convertView;
				this.xinfanggundongbuju = xinfanggundongbuju;
			}

			@Override
			public void run() {
			};
		}

		// 视图重用
		class Shituchongyong {
			/**
			 * Registers itself on the row view under `R.layout.sousuoxiangmu`, so recycled views
			 * can return the holder via `getTag` with that key.
			 */
			public Shituchongyong(View convertView) {
				convertView.setTag(R.layout.sousuoxiangmu, this);

			}

			ImageView tupian = null;
			TextView biaoti;
			/*
			 * 城区
			 */
			TextView suoshuloupan;
			TextView zongjia;
			TextView tingshu;
		}

	}

	/**
	 * One entry of `data.list`, filled by `shouyejsonjiexi`. Missing keys become 0 or an empty
	 * string through the `opt*` getters.
	 */
	class Loushizixunshuju {
		int article_id;
		long article_show_time;
		String article_title;
		String article_description;
		String article_pic;
		String cat_name;
	}

}
