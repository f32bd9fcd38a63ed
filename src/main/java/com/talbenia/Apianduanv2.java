/*
 * Shows comment records fetched by POST with the current `Gongju1.user_id` as `uid`, under a
 * header showing three averaged scores. Like the article list, it first parses a disk copy of the
 * same request and falls back to downloading through the handler `chuli`. That handler decodes the
 * reply with `DES3`, parses it and saves the raw reply on success. A `Jiazaibuju` overlay shows
 * loading, empty, offline or failure states. Parsing fills the shared list `shuzu` plus the score
 * fields that the header row reads when it is inflated.
 */
package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

public class Apianduanv2 extends Fragment {
	View gen;
	Zhuhuodong huodong;
	private XListView loushizixunliebiao;
	/**
	 * 首页url
	 */
	private String shouyewangzhi;
	/**
	 * 搜索适配器
	 */
	private Loushizixunshipeiqi sousuoshipeiqi;
	// 满意度
	private int manyidu;
	/**
	 * Not read or written by any code in this class.
	 */
	private int yijiazaiwan;
	// 真实度
	private int zhenshidu;
	// 专业度
	private int zhuanyedu;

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
		// Only `what == 0` is handled. A parse failure on `daima` 0 skips the `break` and drops
		// into the `daima` 1 branch, so undecodable data is shown the same way as a failed load.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					// The DES3-decoded text is parsed, but `result.jieguo` as received is what
					// `baocungetjson` stores for the next start.
					String jieguo = DES3.decode(result.jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					if (jiexichenggong) {
						Gongju1.baocungetjson(shouyewangzhi, result.jieguo,
								huodong);
						break;
					}
					// 解析失败，按加载失败处理
				case 1:
					// `NetReceiver.yilianwang()` decides which message the overlay shows: not
					// connected when it returns false, and load failed otherwise.
					if (!NetReceiver.yilianwang()) {
						if (jiazaibuju != null)
							jiazaibuju.weilianwang();
					} else {
						if (jiazaibuju != null)
							jiazaibuju.jiazaishibai();
					}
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
					.inflate(R.layout.pingjiawodebuju, container, false);
			huodong = (Zhuhuodong) this.getActivity();

			// 按钮控件
			gen.findViewById(R.id.loushizixunfanhuianniu)
					.setOnClickListener(anniujiantingqi);
			// 列表控件
			loushizixunliebiao = (XListView) gen
					.findViewById(R.id.loushizixunliebiao);
			// 添加一个刷新加载监听器
			loushizixunliebiao.setXListViewListener(new IXListViewListener() {

				@Override
				public void onRefresh() {
					// Both pull-to-refresh and load-more only end the list's indicator; no new
					// request is made and `shuzu` is not changed.
					loushizixunliebiao.stopRefresh();
				}

				@Override
				public void onLoadMore() {
					loushizixunliebiao.stopLoadMore();
				}
			});

			loushizixunliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				private int lastItemIndex;

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItemIndex = firstVisibleItem + visibleItemCount;
				}

			});

			// 访问首页
			shouyewangzhi = "http://api.realty.example/index.php/broker/comment.html";
			// The parameter string is part of the request as well as the URL; the same pair is
			// passed to the disk lookup and to every download below.
			String canshu = "uid=" + Gongju1.user_id;
			ViewGroup zhubuju1 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
			// The overlay is inflated and added to `zhubuju1` before any parsing, because the
			// parser shows or hides it through `jiazaibuju`.
			jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(
					R.layout.jiazaibujuv1, zhubuju1, false);
			zhubuju1.addView(jiazaibuju);
			String aa = Gongju1.dedaopostjsoncongcipan(shouyewangzhi, canshu,
					huodong);
			if (aa != null) {
				boolean asd2 = shouyejsonjiexi(aa);
				if (!asd2) {// 解析不成功
					// The disk copy was missing or did not parse, so the reply goes through
					// `chuli` to be decoded, parsed and saved.
					Gongju1.xiazai(shouyewangzhi, canshu, chuli);
				} else {// 解析成功
					// The list is already filled from disk; this overload receives the activity
					// rather than `chuli`, so the fragment's handler does not see its reply.
					Gongju1.xiazai(shouyewangzhi, canshu, huodong);
				}

			} else {
				Gongju1.xiazai(shouyewangzhi, canshu, chuli);
			}
		}
		// `gen` is reused across view recreation, so it is detached from any earlier parent before
		// being returned.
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
	private Jiazaibuju jiazaibuju;

	/**
	 * 解析首页的json
	 */
	public boolean shouyejsonjiexi(String strDecode) {
		// Missing or empty `data` counts as success: the overlay shows the "暂无数据" empty message
		// and true is returned. Only a thrown exception, such as text that is not a JSON object,
		// returns false.
		try {
			/*
			 * 获取JSON对象
			 */
			JSONObject jsObject = new JSONObject(strDecode);

			/*
			 * 获取数组
			 */
			JSONArray fabiaojson3 = jsObject.optJSONArray("data");
			if (fabiaojson3 != null && fabiaojson3.length() != 0) {
				// 专业度总数
				int comment_hzong = 0;
				// 真实度总数
				int comment_bzong = 0;
				// 满意度总数
				int comment_szong = 0;

				// Scores are summed while the entries are appended; `shuzu` is never cleared, so
				// repeated parses add rows again.
				for (int i = 0; i < fabiaojson3.length(); i++) {
					JSONObject jsObject2 = fabiaojson3.optJSONObject(i);
					Loushizixunshuju sj = new Loushizixunshuju();
					
					/**
					 * 内容id
					 */
					int comment_id = jsObject2.optInt("comment_id");
					sj.comment_id = comment_id;
					String comment_genre = jsObject2.optString("comment_genre");
					sj.comment_genre = comment_genre;
					
					/*
					 * 会员id
					 */
					String comment_user = jsObject2.optString("comment_user");
					sj.comment_user = comment_user;
					/*
					 * 经济人id
					 */
					String comment_broker = jsObject2
							.optString("comment_broker");
					sj.comment_broker = comment_broker;
					/*
					 * 专业度
					 */
					int comment_h = jsObject2.optInt("comment_h");
					// Scores feed only the running totals; they are not copied into the entry.
					comment_hzong += comment_h;
					/*
					 * 真实度
					 */
					int comment_b = jsObject2.optInt("comment_b");
					comment_bzong += comment_b;
					/*
					 * 满意度
					 */
					int comment_s = jsObject2.optInt("comment_s");
					comment_szong += comment_s;
					

					/*
					 * 标签
					 */
					String comment_eva = jsObject2.optString("comment_eva");
					sj.comment_eva = comment_eva;
					/*
					 * 评价内容
					 */
					String comment_content = jsObject2
							.optString("comment_content");
					sj.comment_content = comment_content;
					/*
					 * 时间
					 */
					String comment_time = jsObject2.optString("comment_time");
					sj.comment_time = comment_time;
					/*
					 * 用户名称
					 */
					String user_name = jsObject2.optString("user_name");
					sj.user_name = user_name;
					/*
					 * 经济人名
					 */
					String broker_name = jsObject2.optString("broker_name");
					sj.broker_name = broker_name;
					shuzu.add(sj);
				}

				// Integer division truncates. Two comments with `comment_h` 5 and 4 give 9 / 2 =
				// 4, and with `comment_b` 3 and 4 give 7 / 2 = 3. The length was checked as
				// non-zero above, so this cannot divide by zero.
				zhuanyedu = comment_hzong / fabiaojson3.length();

				zhenshidu = comment_bzong / fabiaojson3.length();

				manyidu = comment_szong / fabiaojson3.length();
				
				// The overlay is hidden only when at least one comment was parsed.
				if (jiazaibuju != null)
					jiazaibuju.yincangjiazai();
			} else {
				if (jiazaibuju != null)
					jiazaibuju.shuliangweiling("暂无数据");
			}

			/*
			 * 刷新数据使配器适
			 */
			shezhishipeiqi();

			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
			return false;
		}
	}

	/**
	 * Creates and attaches the adapter on the first call, then on later calls only re-sends the
	 * same list and notifies.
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

	public class Loushizixunshipeiqi extends BaseAdapter {
		final int TYPE_2 = 0;
		/**
		 * The value 2 needs a view type count above 2, which is why `getViewTypeCount()` returns
		 * 3.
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
			if (convertView == null) {
				switch (type) {
				case TYPE_2:
					// The score text is written only when the header is first inflated. A recycled
					// header keeps the averages it showed then until the view is inflated anew.
					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.pingjiawodedingbubuju, parent, false);

					((TextView) convertView.findViewById(R.id.manyidu))
							.setText("满意度:" + manyidu + " 分");

					((TextView) convertView.findViewById(R.id.zhenshidu))
							.setText("真实度:" + zhenshidu + " 分");

					((TextView) convertView.findViewById(R.id.zhuanyedu))
							.setText("专业度:" + zhuanyedu + " 分");

					((TextView) convertView.findViewById(R.id.chaping))
							.setText("差评");

					break;
				case TYPE_3:// 小区项目

					convertView = LayoutInflater.from(huodong).inflate(
							R.layout.pingjiawodexiangmu, parent, false);
					// new 一个自定义的封装类
					holder = new Shituchongyong(convertView, p);
					holder.biaoti = (TextView) convertView
							.findViewById(R.id.wodedingzhibiaoti);
					holder.shijian = (TextView) convertView
							.findViewById(R.id.wodedingzhishijian);
					holder.neirong = (TextView) convertView
							.findViewById(R.id.wodedingzhineirong);

					break;
				}
			} else {
				switch (type) {
				case TYPE_3:
					holder = (Shituchongyong) convertView
							.getTag(R.layout.sousuoxiangmu);
					break;
				}
			}

			switch (type) {// 小区项目
			case TYPE_3:
				// Position p shows entry p - 1 because position 0 is the header row.
				Loushizixunshuju sj = jsonshuzu.get(p - 1);

				int building_id = sj.comment_id;
				// `holder.p` remembers the `comment_id` this view last showed, so fields are
				// rewritten only when a recycled view moves to a different comment.
				if (holder.p != building_id) {
					holder.p = building_id;
					// 标题
					holder.biaoti.setText("会员:" + sj.user_name);
					// 内容
					holder.neirong.setText("内容:" + sj.comment_content);
					// 时间
					holder.shijian.setText(App.zhuanhuanriqigeshi(Long
							.valueOf(sj.comment_time) * 1000));

				}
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
			// One extra row for the header; with no comments the list still shows the header
			// alone.
			return jsonshuzu.size() + 1;
		}

		/**
		 * Replaces the list reference and triggers a redraw of every row.
		 */
		public void shezhishuzu(ArrayList<Loushizixunshuju> jsonshuzu) {
			this.jsonshuzu = jsonshuzu;
			this.notifyDataSetChanged();
		}

		/**
		 * Not used by this adapter's `getView`; rows here are bound directly rather than through a
		 * posted `Runnable`.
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
			int p;

			/**
			 * Stores itself as the row view's tag under `R.layout.sousuoxiangmu`, the same key
			 * `getView` passes to `getTag`.
			 */
			public Shituchongyong(View convertView, int p) {
				convertView.setTag(R.layout.sousuoxiangmu, this);

			}

			public TextView neirong;

			TextView biaoti;
			TextView shijian;
		}

	}

	/**
	 * One element of the `data` array. `comment_h`, `comment_b` and `comment_s` are declared as
	 * strings but are not filled by the parser, which only adds those scores to its totals.
	 */
	class Loushizixunshuju {

		/**
		 * 内容id
		 */
		int comment_id;
		String comment_genre;
		/*
		 * 会员id
		 */
		String comment_user;
		/*
		 * 经济人id
		 */
		String comment_broker;
		/*
		 * 专业度
		 */
		String comment_h;
		/*
		 * 真实度
		 */
		String comment_b;
		/*
		 * 满意度
		 */
		String comment_s;

		/*
		 * 标签
		 */
		String comment_eva;
		/*
		 * 评价内容
		 */
		String comment_content;
		/*
		 * 时间
		 */
		String comment_time;
		/*
		 * 用户名称
		 */
		String user_name;
		/*
		 * 经济人名
		 */
		String broker_name;

	}

	}
