/*
 * Drives a new-house search screen made of a paged result list, fed by a remote query, and a
 * filter bar whose region/metro, price, room and extra-condition panels edit that query. Filter
 * choices collect in canshu, fangxingcanshu and cs1. gengxin queues an idle task that calls
 * pingjiewangzhi to turn them, plus any keyword, into a page-1 URL and passes it to
 * Gongju1.xiazai; chuli then handles each Gongju1.Jieguo result. chuli drops results whose URL is
 * not the latest one, then has zhuyejsonjiexi fill sousuoquyushuzu for the list adapter or
 * ditiejsonjiexi load the filter options. Switching panels runs through the end callback of the
 * hide animation, steered by meijiazaiquyu and yincang, and yijiazaiwan gates both paging and
 * reloads.
 */
package com.talbenia;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listviewdemo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Xinfangpianduan extends Fragment implements Sousuohuidiaojiekou {
	/**
	 * Load state shared by chuli, the scroll listener and gengxin: 0 means more pages may follow,
	 * 1 the last page was reached, 2 a request is in flight, 3 the last request failed. It starts
	 * at 0.
	 */
	private int yijiazaiwan;
	private TextView ershoufangquyu;
	private TextView ershoufangditie;
	View gen;
	private View ershoufanggengduobuju;
	private LinearLayout gengduofubuju;
	private View ershoufangjiagebuju;
	private View ershoufanggengduoanniu;
	private View ershoufangjiageanniu;
	private View ershoufangfangxinganniu;
	private View ershoufangquyuanniu;
	private View ershoufangquyubuju;
	private JSONArray localjson;
	private JSONArray metrojson;
	private JSONObject price;
	private JSONArray room;
	private View fangxingquedinganniu;
	private View ershoufangjiazaizhongbuju;
	private ListView quyuliebiao;
	private Animation quyufuxianshidonghua;
	private Animation quyufuyincangdonghua;
	private Animation quyuxianshidonghua;
	private Animation quyuyincangdonghua;
	private View ershoufangquyubujufu;
	private View ershoufangquyubuju1;
	private View ershoufangquyubuju2;
	/**
	 * Which filter panel is open or was last opened: 1 region/metro list, 3 price, 4 room, 5 more.
	 * It is 0 until a panel first opens, and then quxiaoxuanzhong unselects nothing. Quyushipeiqi
	 * reads it on every bind to choose how rows look and act.
	 */
	private int meijiazaiquyu = 0;
	/**
	 * JIAZAIQUYU1 and JIAZAIQUDITIE both hold 1, so in Quyushipeiqi the region-panel case and the
	 * areas tab under it match the same value.
	 */
	private final int JIAZAIQUYU1 = 1;

	private TextView ershoufangjiazaizhongwenben;
	/**
	 * Active tab of the region panel, 1 for areas and 2 for metro lines. It is kept when the panel
	 * closes, so the panel reopens on the same tab.
	 */
	private int quyu = 1;

	private final int JIAZAIQUDITIE = 1;
	private final int JIAZAIJIAGE = 3;
	private final int JIAZAIFANGXING = 4;
	private final int JIAZAIGENGDUO = 5;
	/**
	 * Read when the panel hide animation ends. True means just close the overlay. False means
	 * another panel was picked, so the listener opens the panel for meijiazaiquyu and sets this
	 * back to true.
	 */
	protected boolean yincang = true;
	private final int JIAZAIDITIE1 = 2;
	/**
	 * Room category ids toggled in the room panel. They reach the query only when pingjiewangzhi
	 * joins them into canshu's "room" value.
	 */
	ArrayList<String> fangxingcanshu = new ArrayList<String>();
	/**
	 * The area, metro and room row lists are each built once from the condition data. The
	 * shixuanzhong flags in their Quyushuju items keep the highlighted row between openings.
	 */
	ArrayList<Quyushuju> quyushuz = new ArrayList<Quyushuju>();
	ArrayList<Quyushuju> ditieshuzu = new ArrayList<Quyushuju>();
	ArrayList<Quyushuju> fangxingshuzu = new ArrayList<Quyushuju>();
	ArrayList<Quyushuju> quyushuzu2 = new ArrayList<Quyushuju>();
	/**
	 * A single adapter serves every list panel; shezhiquyushipeiqi swaps in the rows of the panel
	 * being shown.
	 */
	private Quyushipeiqi quyushipeiqi;
	private JSONObject condition;
	/**
	 * Pixel size of the dp66 dimension. It is both the top offset at which list item 2 is placed
	 * and the threshold for showing xinfangfenleibuju.
	 */
	private int dp66;
	private XListView sousuoliebiao;
	private Xinfang2shipeiqi sousuoshipeiqi;
	/**
	 * One listener for every button on the screen, dispatched on view id.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xinfangsousuofanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.xinfangsousuoshurukuang:
				huodong.qiehuan(Xinfangpianduan.this, Sousuopianduan.class,
						R.id.fragment_content3, null);
				break;
			case R.id.xinfangdingweianniu:
				huodong.qiehuan(Xinfangpianduan.this, Xinfangditupianduan.class,
						R.id.fragment_content3, null);
				break;
			// gundong first brings the list to its filter position, then jiazaiquyu opens,
			// switches or closes the region panel.
			case R.id.ershoufangquyuanniu:
				gundong();
				jiazaiquyu();
				break;
			// Three outcomes: if the price panel is already open it closes; if another panel is
			// open, that button is unselected, meijiazaiquyu becomes price and yincang false, so
			// the hide animation's end reopens with price; if nothing is open, the price panel
			// opens at once.
			case R.id.ershoufangjiageanniu:
				gundong();
				if (ershoufangquyubujufu.getVisibility() == View.VISIBLE) {
					if (meijiazaiquyu == JIAZAIJIAGE) {
						yincang = true;
						if (meijiazaiquyu == JIAZAIGENGDUO) {
							ershoufanggengduobuju
									.startAnimation(quyuyincangdonghua);
						} else {
							ershoufangquyubuju
									.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					} else {
						quxiaoxuanzhong();
						yincang = false;
						if (meijiazaiquyu == JIAZAIGENGDUO) {
							meijiazaiquyu = JIAZAIJIAGE;
							ershoufanggengduobuju
									.startAnimation(quyuyincangdonghua);

						} else {
							meijiazaiquyu = JIAZAIJIAGE;
							ershoufangquyubuju
									.startAnimation(quyuyincangdonghua);

						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				} else {
					// meijiazaiquyu is set before jiazaijiageshuju so the shared adapter binds
					// price rows. The price inputs are shown and the room confirm button is
					// hidden.
					quxiaoxuanzhong();
					ershoufangjiageanniu.setSelected(true);
					meijiazaiquyu = JIAZAIJIAGE;
					ershoufangquyubuju2.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju1.setVisibility(View.GONE);
					ershoufangjiagebuju.setVisibility(View.VISIBLE);
					fangxingquedinganniu.setVisibility(View.GONE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaijiageshuju();
				}

				break;
			// Same three-way toggle as price, but opening shows the room confirm button and hides
			// the price inputs.
			case R.id.ershoufangfangxinganniu:
				gundong();
				if (ershoufangquyubujufu.getVisibility() == View.VISIBLE) {
					if (meijiazaiquyu == JIAZAIFANGXING) {
						yincang = true;
						if (meijiazaiquyu == JIAZAIGENGDUO) {
							ershoufanggengduobuju
									.startAnimation(quyuyincangdonghua);
						} else {
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					} else {
						quxiaoxuanzhong();
						yincang = false;

						if (meijiazaiquyu == JIAZAIGENGDUO) {
							meijiazaiquyu = JIAZAIFANGXING;
							ershoufanggengduobuju
									.startAnimation(quyuyincangdonghua);
						} else {
							meijiazaiquyu = JIAZAIFANGXING;
							ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						}
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				} else {
					quxiaoxuanzhong();
					ershoufangfangxinganniu.setSelected(true);
					meijiazaiquyu = JIAZAIFANGXING;
					ershoufangquyubuju2.setVisibility(View.VISIBLE);
					ershoufangjiagebuju.setVisibility(View.GONE);
					fangxingquedinganniu.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufangquyubuju.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.setVisibility(View.GONE);
					ershoufangquyubuju1.setVisibility(View.GONE);
					ershoufangquyubuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaifangxingshuju();
				}
				break;
			// When another list panel is open, only ershoufangquyubuju is hidden here; the end
			// listener then shows the more panel because meijiazaiquyu is already 5.
			case R.id.ershoufanggengduoanniu:
				gundong();
				if (ershoufangquyubujufu.getVisibility() == View.VISIBLE) {
					if (JIAZAIGENGDUO == meijiazaiquyu) {
						yincang = true;
						ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					} else {
						quxiaoxuanzhong();
						meijiazaiquyu = JIAZAIGENGDUO;
						yincang = false;
						ershoufangquyubuju.startAnimation(quyuyincangdonghua);
						ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
					}
				} else {
					quxiaoxuanzhong();
					ershoufanggengduoanniu.setSelected(true);
					meijiazaiquyu = JIAZAIGENGDUO;
					ershoufangquyubuju.setVisibility(View.GONE);
					ershoufanggengduobuju.setVisibility(View.VISIBLE);
					ershoufangquyubujufu.setVisibility(View.VISIBLE);
					ershoufanggengduobuju.startAnimation(quyuxianshidonghua);
					ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
					jiazaigengduoshuju();
				}
				break;
			// cs1 is rebuilt from scratch from each group adapter in hh, in the order added. For
			// example, a single-choice group with id "3" picked gives "&sell_status=3", and a
			// group with nothing picked adds "".
			case R.id.gengduoquedinganniu:
				cs1 = "";
				for (int i = 0; i < hh.size(); i++) {
					Gengduoshipeiqi spq = hh.get(i);
					cs1 += spq.dedaocanshu();
				}
				gengxin();
				yincang = true;
				ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// Tapping the dim overlay closes the open panel without touching the query. With fewer
			// than 6 results it clears the keshi flag that gundong set.
			case R.id.ershoufangquyubujufu:
				if (sousuoquyushuzu.size() < 6) {
					sousuoshipeiqi.keshi = false;
					sousuoshipeiqi.notifyDataSetChanged();
				}
				if (meijiazaiquyu == JIAZAIGENGDUO) {
					ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				} else {
					ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				}
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// Recolours the two tab labels. Rows are rebuilt only when the tab really changes, and
			// the query changes only once a row is picked.
			case R.id.ershoufangquyu:
				ershoufangquyu.setTextColor(res
						.getColor(R.color.denglubeijingyanse));
				ershoufangditie.setTextColor(res.getColor(R.color.heise));
				if (quyu != JIAZAIQUYU1) {
					quyu = JIAZAIQUYU1;
					jiazaiquyushuju();
				}
				break;
			case R.id.ershoufangditie:
				ershoufangquyu.setTextColor(res.getColor(R.color.heise));
				ershoufangditie.setTextColor(res
						.getColor(R.color.denglubeijingyanse));
				if (quyu != JIAZAIDITIE1) {
					quyu = JIAZAIDITIE1;
					jiazaiditieshuju();
				}
				break;
			// Room rows only toggle fangxingcanshu; this confirm is what reloads, and
			// pingjiewangzhi then turns the list into "room".
			case R.id.fangxingquedinganniu:
				gengxin();
				yincang = true;
				ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// The typed minimum and maximum become range "min-max", so 100 and 300 send
			// range=100-300. The preset price key is removed because price and range are never
			// sent together.
			case R.id.jiagequedinganniu:
				String zuida = ((EditText) gen
						.findViewById(R.id.zuidashurukuang)).getText()
						.toString();
				String zuixiao = ((EditText) gen
						.findViewById(R.id.zuixiaoshurukuang)).getText()
						.toString();
				canshu.remove("price");
				canshu.put("range", zuixiao + "-" + zuida);
				gengxin();
				yincang = true;
				ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
				break;
			// The loading/failed layout doubles as a retry button, but it reloads only while
			// NetReceiver reports a connection.
			case R.id.ershoufangjiazaizhongbuju:
				if (NetReceiver.yilianwang()) {
					gengxin();
				}
				break;
			}
		}

		// Scrolls so list item 2 sits dp66 from the top before a panel opens. It acts when row 0
		// is first visible, or when row 1 is first and its bottom is still at or below dp66. With
		// fewer than 6 results it first sets the adapter's keshi flag and refreshes the adapter.
		private void gundong() {
			if (sousuoliebiao.getFirstVisiblePosition() == 1) {
				View view = sousuoliebiao.getChildAt(0);
				if (view != null) {
					if (view.getBottom() >= dp66) {
						System.out.println("sousuoquyushuzu.size()"
								+ sousuoquyushuzu.size());
						if (sousuoquyushuzu.size() < 6) {
							sousuoshipeiqi.keshi = true;
							sousuoshipeiqi.notifyDataSetChanged();
							sousuoliebiao.smoothScrollToPositionFromTop(2, dp66);
						} else {
							sousuoliebiao.smoothScrollToPositionFromTop(2, dp66);
						}
					}
				}
			} else if (sousuoliebiao.getFirstVisiblePosition() == 0) {
				System.out.println("2sousuoquyushuzu.size()"
						+ sousuoquyushuzu.size());
				if (sousuoquyushuzu.size() < 6) {
					sousuoshipeiqi.keshi = true;
					sousuoshipeiqi.notifyDataSetChanged();
					sousuoliebiao.smoothScrollToPositionFromTop(2, dp66);
				} else {
					sousuoliebiao.smoothScrollToPositionFromTop(2, dp66);
				}
			}
		}
	};
	private Resources res;

	/**
	 * Grid adapter for one group of the more panel. Cell 0 is a "不限" cell and cell n shows
	 * child[n-1]. Selected cells carry a Boolean tag of true, and the group's choice is kept in
	 * the String field canshu.
	 */
	class Gengduoshipeiqi extends BaseAdapter {
		final JSONArray child;
		final int group_multiple;
		final String group_title;
		final String group_field;
		final int group_id1;
		/**
		 * Query key this group sends its choice under.
		 */
		String zhi = null;
		/**
		 * Chosen id text for this group. Inside this class it hides the fragment's canshu map.
		 */
		String canshu = "";

		public Gengduoshipeiqi(JSONArray child2, int group_multiple2,
				String group_title2, String group_field2, int group_id12) {
			child = child2;
			group_multiple = group_multiple2;
			group_title = group_title2;
			group_field = group_field2;
			group_id1 = group_id12;
			// With no field, the key is "f" plus the group id, so id 7 gives "f7". Otherwise it is
			// the text before the first "||", so "a||b" gives "a" and "sell_status" stays as it
			// is.
			if (group_field == null || "".equals(group_field)) {
				zhi = "f" + group_id1;
			} else {
				zhi = group_field.split("\\|\\|")[0];
			}
		}

		/**
		 * In multi mode each id is stored as "id-", so "3-5-" becomes "&f7=3-5" when zhi is "f7".
		 * The cut is made on a copy, so confirming again sends the same ids. Returns "" when
		 * nothing is chosen.
		 */
		private String dedaocanshu() {
			String s = "";
			if ("".equals(canshu)) {
				s = "";

			} else {
				// 把最后一个去掉
				if (group_multiple == 1) {
					return "&" + zhi + "=" + canshu.substring(0, canshu.length() - 1);
				}
				s = "&" + zhi + "=" + canshu;
			}
			return s;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(huodong).inflate(
						R.layout.ershoufanggengduoxiangmu4, parent, false);
			}
			// Cell 0 is always drawn highlighted when bound. Tapping it marks only that cell
			// selected and clears this group's choice to "".
			if (position == 0) {
				((TextView) convertView).setText("不限");
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.wenzibeijing_xuanze));
				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						GridView gridView = (GridView) v.getParent();
						for (int j = 0; j < gridView.getChildCount(); j++) {
							View asd = gridView.getChildAt(j);
							if (asd == v) {
								canshu = "";
								asd.setTag(true);
								asd.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.wenzibeijing_xuanze));
							} else {
								asd.setTag(false);
								asd.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.wenzibeijing));
							}
						}
					}
				});
			} else {

				// Ids and titles are read at position-1 because cell 0 is the "不限" cell.
				final String group_id = child.optJSONObject(position - 1).optString(
						"group_id");
				String local_name = child.optJSONObject(position - 1).optString(
						"group_title");
				((TextView) convertView).setText(local_name);

				convertView.setOnClickListener(new PositionClickListener(
						position - 1) {

					public void onClick(View v) {
						GridView gridView = (GridView) v.getParent();
						// In mode 0 the tapped cell becomes the only selected cell and its id
						// replaces the choice. In mode 1 the "不限" cell loses its highlight, the
						// tapped cell's tag flips, and the choice is rebuilt from the tags.
						switch (group_multiple) {
						case 0:
							for (int j = 0; j < gridView.getChildCount(); j++) {
								View asd = gridView.getChildAt(j);
								if (asd == v) {
									canshu = group_id;
									asd.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.wenzibeijing_xuanze));
									asd.setTag(true);
								} else {
									asd.setTag(false);
									asd.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.wenzibeijing));
								}
							}
							break;
						case 1:
							View asd = gridView.getChildAt(0);
							asd.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.wenzibeijing));
							canshu = "";
							if (v.getTag() != null) {
								boolean hehe = (Boolean) v.getTag();
								if (hehe) {
									v.setTag(false);
									v.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.wenzibeijing));
								} else {
									v.setTag(true);
									v.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.wenzibeijing_xuanze));
								}
							} else {
								v.setTag(true);
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.wenzibeijing_xuanze));

							}
							// Grid child j maps to child[j-1]. If cells 2 and 4 are selected,
							// canshu becomes child[1]'s id, then "-", then child[3]'s id, then
							// "-". The trailing "-" is cut off in dedaocanshu.
							for (int j = 1; j < gridView.getChildCount(); j++) {
								View asd2 = gridView.getChildAt(j);
								if (asd2.getTag() != null) {
									boolean hehe = (Boolean) asd2.getTag();
									if (hehe) {
										String group_id = child.optJSONObject(
												j - 1).optString("group_id");
										canshu += group_id + "-";
									}
								}
							}
							break;
						}
					}
				});
			}
			return convertView;
		}

		public long getItemId(int position) {
			return 0;
		}

		public Object getItem(int position) {
			String local_name = child.optJSONObject(position - 1).optString(
					"group_title");
			return local_name;
		}

		/**
		 * One more than the JSON array, for the "不限" cell.
		 */
		public int getCount() {
			return child.length() + 1;
		}
	}

	/**
	 * List adapter shared by the area, metro, price and room panels. getView takes the row text,
	 * colour and click action from meijiazaiquyu and, on the region panel, quyu. Row 0 of every
	 * list is a "不限" entry.
	 */
	class Quyushipeiqi extends BaseAdapter {
		ArrayList<Quyushuju> quyushuzu;

		public Quyushipeiqi(ArrayList<Quyushuju> quyushuz) {
			quyushuzu = quyushuz;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(huodong).inflate(
						R.layout.quyuxiangmu, parent, false);
			}
			switch (meijiazaiquyu) {
			case JIAZAIQUYU1:
				switch (quyu) {
				case JIAZAIQUDITIE:
					TextView nameView = (TextView) ((LinearLayout) convertView)
							.getChildAt(0);
					Quyushuju sj = quyushuzu.get(position);
					String local_name = sj.local_name;
					((ImageView) (((LinearLayout) convertView).getChildAt(1)))
							.setImageResource(R.color.wanquantouming);
					nameView.setText(local_name);
					if (sj.shixuanzhong) {
						nameView.setTextColor(res
								.getColor(R.color.denglubeijingyanse));
					} else {
						nameView.setTextColor(res.getColor(R.color.heise));
					}
					// "不限" removes both local and metro. Any other row sets local and removes
					// metro, so only one of the two is ever sent. Each pick leaves only the tapped
					// row flagged, queues the reload and closes the panel.
					if (position == 0) {

						convertView
								.setOnClickListener(new PositionClickListener(
										position) {
									public void onClick(View v) {
										for (int j = 0; j < quyushuzu.size(); j++) {
											Quyushuju sj = quyushuzu.get(j);
											if (j == position) {
												canshu.remove("metro");
												canshu.remove("local");
												gengxin();
												sj.shixuanzhong = true;
											} else {
												sj.shixuanzhong = false;
											}
										}
										yincang = true;
										ershoufangquyubuju
												.startAnimation(quyuyincangdonghua);
										ershoufangquyubujufu
												.startAnimation(quyufuyincangdonghua);
										quyushipeiqi.notifyDataSetChanged();
									}
								});
					} else {
						convertView
								.setOnClickListener(new PositionClickListener(
										position) {

									public void onClick(View v) {
										for (int j = 0; j < quyushuzu.size(); j++) {
											Quyushuju sj = quyushuzu.get(j);
											if (j == position) {
												canshu.remove("metro");
												canshu.put("local", sj.local_id
														+ "");
												gengxin();
												sj.shixuanzhong = true;
											} else {
												sj.shixuanzhong = false;
											}
										}
										yincang = true;
										ershoufangquyubuju
												.startAnimation(quyuyincangdonghua);
										ershoufangquyubujufu
												.startAnimation(quyufuyincangdonghua);
										quyushipeiqi.notifyDataSetChanged();
									}

								});
					}
					break;
				case JIAZAIDITIE1:
					TextView metroView = (TextView) ((LinearLayout) convertView)
							.getChildAt(0);
					Quyushuju sj2 = quyushuzu.get(position);
					String metro_name = sj2.metro_name;
					((ImageView) (((LinearLayout) convertView).getChildAt(1)))
							.setImageResource(R.color.wanquantouming);
					metroView.setText(metro_name);
					if (sj2.shixuanzhong) {
						metroView.setTextColor(res
								.getColor(R.color.denglubeijingyanse));
					} else {
						metroView.setTextColor(res.getColor(R.color.heise));
					}
					// Mirror of the area rows: "不限" removes both keys, and a line row sets metro
					// and removes local.
					if (position == 0) {
						convertView
								.setOnClickListener(new PositionClickListener(
										position) {
									public void onClick(View v) {

										for (int j = 0; j < quyushuzu.size(); j++) {
											Quyushuju sj = quyushuzu.get(j);
											if (j == position) {
												canshu.remove("metro");
												canshu.remove("local");
												gengxin();

												sj.shixuanzhong = true;
											} else {
												sj.shixuanzhong = false;
											}
										}
										quyushipeiqi.notifyDataSetChanged();
										yincang = true;
										ershoufangquyubuju
												.startAnimation(quyuyincangdonghua);
										ershoufangquyubujufu
												.startAnimation(quyufuyincangdonghua);
									}
								});
					} else {
						convertView
								.setOnClickListener(new PositionClickListener(
										position) {
									public void onClick(View v) {
										for (int j = 0; j < quyushuzu.size(); j++) {
											Quyushuju sj = quyushuzu.get(j);
											if (j == position) {
												canshu.remove("local");
												canshu.put("metro", sj.metro_id
														+ "");
												gengxin();
												sj.shixuanzhong = true;
											} else {
												sj.shixuanzhong = false;
											}
										}
										quyushipeiqi.notifyDataSetChanged();
										yincang = true;
										ershoufangquyubuju
												.startAnimation(quyuyincangdonghua);
										ershoufangquyubujufu
												.startAnimation(quyufuyincangdonghua);
									}
								});
					}
					break;
				}
				break;
			case JIAZAIJIAGE:
				TextView priceView = (TextView) ((LinearLayout) convertView)
						.getChildAt(0);
				Quyushuju sj3 = quyushuzu.get(position);
				String group_title = quyushuzu.get(position).group_title;
				((ImageView) (((LinearLayout) convertView).getChildAt(1)))
						.setImageResource(R.color.wanquantouming);
				priceView.setText(group_title);
				if (sj3.shixuanzhong) {
					priceView.setTextColor(res
							.getColor(R.color.denglubeijingyanse));
				} else {
					priceView.setTextColor(res.getColor(R.color.heise));
				}
				// "不限" removes both the preset price and any typed range. A preset row sets price
				// to its id and removes range.
				if (position == 0) {

					convertView
							.setOnClickListener(new PositionClickListener(
									position) {
								public void onClick(View v) {
									for (int j = 0; j < quyushuzu.size(); j++) {
										Quyushuju sj = quyushuzu.get(j);
										if (j == position) {
											canshu.remove("price");
											canshu.remove("range");
											gengxin();
											sj.shixuanzhong = true;
										} else {
											sj.shixuanzhong = false;
										}
									}
									quyushipeiqi.notifyDataSetChanged();
									yincang = true;
									ershoufangquyubuju
											.startAnimation(quyuyincangdonghua);
									ershoufangquyubujufu
											.startAnimation(quyufuyincangdonghua);
								}
							});
				} else {
					convertView
							.setOnClickListener(new PositionClickListener(
									position) {
								public void onClick(View v) {
									for (int j = 0; j < quyushuzu.size(); j++) {
										Quyushuju sj = quyushuzu.get(j);
										if (j == position) {
											canshu.remove("range");
											canshu.put("price",
													sj.group_id + "");
											gengxin();
											sj.shixuanzhong = true;
										} else {
											sj.shixuanzhong = false;
										}
									}
									quyushipeiqi.notifyDataSetChanged();
									yincang = true;
									ershoufangquyubuju
											.startAnimation(quyuyincangdonghua);
									ershoufangquyubujufu
											.startAnimation(quyufuyincangdonghua);
								}
							});
				}
				break;
			// Room rows are multi-select. Only "不限" reloads at once; other rows wait for the room
			// confirm button.
			case JIAZAIFANGXING:
				TextView roomView = (TextView) ((LinearLayout) convertView)
						.getChildAt(0);
				Quyushuju sj4 = quyushuzu.get(position);
				if (sj4.shixuanzhong) {
					roomView.setTextColor(res
							.getColor(R.color.denglubeijingyanse));
				} else {
					roomView.setTextColor(res.getColor(R.color.heise));
				}
				String group_title2 = quyushuzu.get(position).group_title;
				roomView.setText(group_title2);
				// Row 0 shows no check image. Tapping it clears every chosen room, removes "room"
				// and reloads.
				if (position == 0) {
					if (sj4.shixuanzhong) {
						roomView.setTextColor(res
								.getColor(R.color.denglubeijingyanse));
					} else {
						roomView.setTextColor(res.getColor(R.color.heise));
					}
					((ImageView) (((LinearLayout) convertView).getChildAt(1)))
							.setImageResource(R.color.wanquantouming);
					convertView
							.setOnClickListener(new PositionClickListener(
									position) {

								public void onClick(View v) {
									fangxingcanshu.clear();
									for (int j = 0; j < quyushuzu.size(); j++) {
										Quyushuju sj = quyushuzu.get(j);
										if (j == position) {
											canshu.remove("room");
											gengxin();
											sj.shixuanzhong = true;
										} else {
											sj.shixuanzhong = false;
										}
									}
									quyushipeiqi.notifyDataSetChanged();
									yincang = true;
									ershoufangquyubuju
											.startAnimation(quyuyincangdonghua);
									ershoufangquyubujufu
											.startAnimation(quyufuyincangdonghua);
								}
							});
				} else {
					// Other rows show a checked or unchecked image from their flag.
					if (sj4.shixuanzhong) {
						((ImageView) (((LinearLayout) convertView)
								.getChildAt(1)))
								.setImageResource(R.drawable.xuanze_xuanzhong);
					} else {
						((ImageView) (((LinearLayout) convertView)
								.getChildAt(1)))
								.setImageResource(R.drawable.xuanze_moren);
					}
					convertView
							.setOnClickListener(new PositionClickListener(
									position) {
								// Unflags the "不限" row, then either drops this id from
								// fangxingcanshu and unflags the row, or appends the id and flags
								// it. Picking ids 2 then 3 leaves ["2","3"], which is sent as
								// room=2-3 after confirm.
								public void onClick(View v) {
									Quyushuju sj = quyushuzu.get(0);
									sj.shixuanzhong = false;
									Quyushuju sj2 = quyushuzu.get(position);
									if (sj2.shixuanzhong) {
										sj2.shixuanzhong = false;
										Iterator<String> iterator = fangxingcanshu
												.iterator();
										String cs;
										while (iterator.hasNext()) {
											cs = iterator.next();
											// Drops the first stored entry that equals this id's
											// text, then stops.
											if (cs.equals(sj2.group_id + "")) {
												fangxingcanshu.remove(cs);
												break;
											}
										}
										quyushipeiqi.notifyDataSetChanged();
										return;
									}
									fangxingcanshu.add(sj2.group_id + "");
									sj2.shixuanzhong = true;
									quyushipeiqi.notifyDataSetChanged();
								}
							});
				}
				break;
			}

			return convertView;
		}

		public long getItemId(int position) {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public int getCount() {
			return quyushuzu.size();
		}

		/**
		 * Only swaps the backing list; the caller must call notifyDataSetChanged.
		 */
		public void shezhishuzu(ArrayList<Quyushuju> quyushuzu2) {
			quyushuzu = quyushuzu2;
		}
	}

	Zhuhuodong huodong;

	private View xinfangfenleibuju;
	protected int page = 1;
	/**
	 * Query parameters that pingjiewangzhi merges into the URL: local or metro, price or range,
	 * and room.
	 */
	HashMap<String, String> canshu = new HashMap<String, String>();
	/**
	 * Ready-made "&keywords=..." suffix with the keyword already passed through Uri.encode. It is
	 * null until a keyword is given.
	 */
	private String sousuoguanjianzi;

	/**
	 * Condition URL; chuli routes results by comparing their URL with this field and with wangzhi.
	 */
	protected String ditieyunxingwangzhi;
	/**
	 * Latest list URL. Results for any other URL are dropped, so a reply to an older query cannot
	 * overwrite a newer one.
	 */
	private String wangzhi;

	private Handler chuli = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// daima 0 marks a received body. It is passed through DES3.decode before parsing,
				// while the undecoded body is what gets stored through Gongju1.baocungetjson.
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {
				case 0:
					String jieguo = DES3.decode(result.jieguo);
					if (result.wangzhi.equals(wangzhi)) {
						boolean a = zhuyejsonjiexi(jieguo);
						if (a) {
							// Only page 1 of the list is stored, so it is the only page that can
							// be read back from disk at start-up.
							if (page == 1) {
								Gongju1.baocungetjson(result.wangzhi, result.jieguo, huodong);
							}
						} else {
							// On a later page, page is stepped back so the next scroll asks for
							// the same page again. On page 1 the retry layout is shown instead.
							if (page != 1) {
								yijiazaiwan = 3;
								page--;
								sousuoliebiao.yijiazaiwan("加载失败");
							} else {
								System.out.println("加载失败" + wangzhi);
								ershoufangjiazaizhongwenben.setText("加载失败");
								ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
								ershoufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
								yijiazaiwan = 3;
							}
						}
					} else if (result.wangzhi.equals(ditieyunxingwangzhi)) {
						boolean a = ditiejsonjiexi(jieguo);
						if (a) {
							Gongju1.baocungetjson(result.wangzhi, result.jieguo, huodong);
						}
					}
					break;
				// Any other code is treated like a parse failure, but only for the current list
				// URL. On page 1 the message tells a missing connection apart from other failures.
				default:
					if (!result.wangzhi.equals(wangzhi)) {
						break;
					}
					if (page != 1) {
						page--;
						yijiazaiwan = 3;
						sousuoliebiao.yijiazaiwan("加载失败");
					} else {
						if (!NetReceiver.yilianwang()) {
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("没有网络");
							ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							ershoufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
						} else {
							yijiazaiwan = 3;
							ershoufangjiazaizhongwenben.setText("加载失败");
							ershoufangjiazaizhongbuju.setVisibility(View.VISIBLE);
							ershoufangjiazaizhongbuju.setOnClickListener(anniujiantingqi);
						}
					}
					break;
				}
				break;
			}
			return true;
		}
	});
	/**
	 * Rows behind the result adapter; a page-1 result replaces them and later pages append.
	 */
	ArrayList<Quyushuju> sousuoquyushuzu = new ArrayList<Quyushuju>();
	ArrayList<Quyushuju> jiageshuzu = new ArrayList<Quyushuju>();
	/**
	 * One adapter per more-panel group, in the order added; the more confirm button reads them
	 * all.
	 */
	ArrayList<Gengduoshipeiqi> hh = new ArrayList<Gengduoshipeiqi>();
	/**
	 * Keeps the more panel's groups from being added twice.
	 */
	boolean yijiazaigengduo;
	/**
	 * Joined "&key=value" parts from the more groups. It is appended after canshu in every list
	 * URL.
	 */
	String cs1 = "";

	/**
	 * Same three-way toggle as the price button, for the region panel. When it opens from closed,
	 * quyu decides whether area or metro rows are loaded.
	 */
	protected void jiazaiquyu() {

		if (ershoufangquyubujufu.getVisibility() == View.VISIBLE) {
			if (meijiazaiquyu == JIAZAIQUYU1) {
				yincang = true;
				if (meijiazaiquyu == JIAZAIGENGDUO) {
					ershoufanggengduobuju.startAnimation(quyuyincangdonghua);
				} else {
					ershoufangquyubuju.startAnimation(quyuyincangdonghua);
				}
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
			} else {
				quxiaoxuanzhong();
				yincang = false;
				if (meijiazaiquyu == JIAZAIGENGDUO) {
					meijiazaiquyu = JIAZAIQUYU1;
					ershoufanggengduobuju.startAnimation(quyuyincangdonghua);

				} else {
					meijiazaiquyu = JIAZAIQUYU1;
					ershoufangquyubuju.startAnimation(quyuyincangdonghua);

				}
				ershoufangquyubujufu.startAnimation(quyufuyincangdonghua);
			}
		} else {
			quxiaoxuanzhong();
			ershoufangquyuanniu.setSelected(true);
			ershoufangquyubuju1.setVisibility(View.VISIBLE);
			ershoufangquyubuju2.setVisibility(View.GONE);
			ershoufangquyubuju.setVisibility(View.VISIBLE);
			ershoufanggengduobuju.setVisibility(View.GONE);
			ershoufangquyubujufu.setVisibility(View.VISIBLE);
			ershoufangquyubuju.startAnimation(quyuxianshidonghua);
			ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
			meijiazaiquyu = JIAZAIQUYU1;
			switch (quyu) {
			case JIAZAIQUDITIE:
				jiazaiquyushuju();
				break;
			case JIAZAIDITIE1:
				jiazaiditieshuju();
				break;
			}
		}
	}

	/**
	 * Builds the room rows once, with a pre-selected "不限" first, from room's category_id and
	 * category_name. Later openings reuse them with their flags. Nothing happens until
	 * ditiejsonjiexi has set room.
	 */
	protected void jiazaifangxingshuju() {
		if (room != null) {
			if (fangxingshuzu.size() == 0) {
				fangxingshuzu.clear();
				int group_id;
				String group_title;
				Quyushuju sj2 = new Quyushuju();
				sj2.group_id = 0;
				sj2.group_title = "不限";
				sj2.shixuanzhong = true;
				fangxingshuzu.add(sj2);
				for (int p = 0; p < room.length(); p++) {
					Quyushuju sj = new Quyushuju();
					group_id = room.optJSONObject(p).optInt("category_id");
					sj.group_id = group_id;
					group_title = room.optJSONObject(p)
							.optString("category_name");
					sj.group_title = group_title;
					fangxingshuzu.add(sj);
				}
			}
			shezhiquyushipeiqi(fangxingshuzu);
		}
	}

	/**
	 * Builds the price rows once from price's id-to-title pairs, after a pre-selected "不限". Each
	 * key is parsed as an int, so a key that is not an integer throws NumberFormatException here.
	 */
	protected void jiazaijiageshuju() {
		if (price != null) {
			if (jiageshuzu.size() == 0) {
				Quyushuju sj2 = new Quyushuju();
				sj2.group_id = 0;
				sj2.group_title = "不限";
				sj2.shixuanzhong = true;
				jiageshuzu.add(sj2);
				Iterator<?> it = price.keys();
				String key, value;
				while (it.hasNext()) {

					Quyushuju sj = new Quyushuju();
					key = (String) it.next();
					value = price.optString(key);
					sj.group_id = Integer.valueOf(key);
					sj.group_title = value;
					jiageshuzu.add(sj);
				}
			}
			shezhiquyushipeiqi(jiageshuzu);
		}
	}

	/**
	 * The first call creates the adapter and attaches it to quyuliebiao; later calls reuse it with
	 * the new list.
	 */
	protected void shezhiquyushipeiqi(ArrayList<Quyushuju> quyushuzu) {
		if (quyushipeiqi == null) {
			quyushipeiqi = new Quyushipeiqi(quyushuzu);
			quyuliebiao.setAdapter(quyushipeiqi);
		} else {
			quyushipeiqi.shezhishuzu(quyushuzu);
			quyushipeiqi.notifyDataSetChanged();
		}
	}

	/**
	 * Besides returning the URL, this writes wangzhi and brings canshu's "room" in line with
	 * fangxingcanshu, so it must run before the download it is built for.
	 */
	protected String pingjiewangzhi() {

		wangzhi = "http://api.house-search.example/index.php/newhouse/index.html?cityID="
				+ huodong.app.chengshiid + "&pageSize=10&page=" + page;

		String hehe = "";
		// Room choices are joined with "-", so ["2","3"] becomes room=2-3. An empty list removes
		// any earlier room value from canshu.
		if (fangxingcanshu.size() > 0) {
			for (int i = 0; i < fangxingcanshu.size(); i++) {
				hehe += fangxingcanshu.get(i);
				if (i != fangxingcanshu.size() - 1) {
					hehe += "-";
				}
			}
			canshu.put("room", hehe);
		} else {
			canshu.remove("room");
		}
		// Each canshu entry is added as key=value joined by "&". For example, {local=5, price=2}
		// with an empty cs1 adds "&local=5&price=2", in HashMap iteration order, which is not
		// fixed.
		StringBuffer params = new StringBuffer();

		Map.Entry<String, String> element;
		for (Iterator<Map.Entry<String, String>> iter = canshu.entrySet()
				.iterator(); iter.hasNext();) {
			// 获取key
			element = iter.next();
			params.append(element.getKey());

			params.append("=");
			params.append(element.getValue());
			params.append("&");
		}
		// 重新设置StringBuffer长度，即将最后一个&截掉
		if (params.length() > 0) {
			params = params.deleteCharAt(params.length() - 1);
		}
		// A keyword from sousuo goes into every URL built after it.
		if (sousuoguanjianzi != null) {
			wangzhi += "&" + params.toString() + cs1 + sousuoguanjianzi;
		} else {
			wangzhi += "&" + params.toString() + cs1;
		}
		return wangzhi;
	}

	/**
	 * Only queues an idle task (queueIdle returns false once it has run), so every canshu change
	 * made in the same click is in place before the URL is built. While a request is in flight (2)
	 * the task stays queued and waits. After a failure (3) it runs only when NetReceiver reports a
	 * connection. Every
	 * real run restarts at page 1.
	 */
	private void gengxin() {
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

			public boolean queueIdle() {
				if (yijiazaiwan == 2) {
					return true;
				}
				if (yijiazaiwan != 2) {
					if (yijiazaiwan == 3) {
						if (NetReceiver.yilianwang()) {
							yijiazaiwan = 2;
							page = 1;
							wangzhi = pingjiewangzhi();
							Gongju1.xiazai(wangzhi, chuli);
						}
					} else {
						yijiazaiwan = 2;
						page = 1;
						wangzhi = pingjiewangzhi();
						Gongju1.xiazai(wangzhi, chuli);
					}
				}
				// Returning false removes the task. A task that finds state 3 while offline is
				// therefore dropped, not retried.
				return false;
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree and all state are built only once, so later calls reuse the same views,
		// filters and results.
		if (gen == null) {
			huodong = (Zhuhuodong) getActivity();
			res = getResources();
			gen = inflater.inflate(R.layout.xinfangsousuobuju, container, false);

			quyufuxianshidonghua = AnimationUtils.loadAnimation(huodong,
					R.anim.quyufuxianshidonghua);
			quyufuyincangdonghua = AnimationUtils.loadAnimation(huodong,
					R.anim.quyufuyincangdonghua);
			quyuxianshidonghua = AnimationUtils.loadAnimation(huodong,
					R.anim.quyuxianshidonghua);
			quyuyincangdonghua = AnimationUtils.loadAnimation(huodong,
					R.anim.quyuyincangdonghua);
			// Only the panel hide animation has a listener, so every close and every panel switch
			// ends here.
			quyuyincangdonghua.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// Closing unselects the current button and hides the overlay. A switch opens the
				// panel for meijiazaiquyu exactly as the matching button does when nothing is
				// open.
				public void onAnimationEnd(Animation animation) {
					if (yincang) {
						quxiaoxuanzhong();
						ershoufangquyubujufu.setVisibility(View.INVISIBLE);
					} else {
						yincang = true;
						switch (meijiazaiquyu) {
						case JIAZAIQUYU1:
							ershoufangquyuanniu.setSelected(true);
							ershoufangquyubuju1.setVisibility(View.VISIBLE);
							ershoufanggengduobuju.setVisibility(View.GONE);
							ershoufangquyubuju.setVisibility(View.VISIBLE);
							ershoufangquyubuju2.setVisibility(View.GONE);
							ershoufangquyubujufu.setVisibility(View.VISIBLE);
							ershoufangquyubuju.startAnimation(quyuxianshidonghua);
							ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
							switch (quyu) {
							case JIAZAIQUDITIE:
								jiazaiquyushuju();
								break;
							case JIAZAIDITIE1:
								jiazaiditieshuju();
								break;
							}
							break;
						case JIAZAIJIAGE:
							ershoufangjiageanniu.setSelected(true);
							ershoufangquyubuju2.setVisibility(View.VISIBLE);
							ershoufanggengduobuju.setVisibility(View.GONE);
							ershoufangjiagebuju.setVisibility(View.VISIBLE);
							fangxingquedinganniu.setVisibility(View.GONE);
							ershoufangquyubuju.setVisibility(View.VISIBLE);
							ershoufangquyubujufu.setVisibility(View.VISIBLE);
							ershoufangquyubuju1.setVisibility(View.GONE);
							ershoufangquyubuju.startAnimation(quyuxianshidonghua);
							ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
							jiazaijiageshuju();
							break;
						case JIAZAIFANGXING:
							ershoufangfangxinganniu.setSelected(true);
							ershoufanggengduobuju.setVisibility(View.GONE);
							ershoufangquyubuju.setVisibility(View.VISIBLE);
							ershoufangjiagebuju.setVisibility(View.GONE);
							fangxingquedinganniu.setVisibility(View.VISIBLE);
							ershoufangquyubuju2.setVisibility(View.VISIBLE);
							ershoufangquyubujufu.setVisibility(View.VISIBLE);
							ershoufangquyubuju1.setVisibility(View.GONE);
							ershoufangquyubuju.startAnimation(quyuxianshidonghua);
							ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
							jiazaifangxingshuju();

							break;
						case JIAZAIGENGDUO:
							ershoufanggengduoanniu.setSelected(true);
							ershoufanggengduobuju.setVisibility(View.VISIBLE);
							ershoufangquyubuju.setVisibility(View.GONE);
							ershoufangquyubujufu.setVisibility(View.VISIBLE);
							ershoufanggengduobuju
									.startAnimation(quyuxianshidonghua);
							ershoufangquyubujufu.startAnimation(quyufuxianshidonghua);
							jiazaigengduoshuju();
							break;
						}
					}

				}
			});

			quyuliebiao = (ListView) gen.findViewById(R.id.quyuliebiao);
			ershoufangjiagebuju = gen.findViewById(R.id.ershoufangjiagebuju);
			fangxingquedinganniu = gen.findViewById(R.id.fangxingquedinganniu);
			fangxingquedinganniu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.jiagequedinganniu).setOnClickListener(anniujiantingqi);
			ershoufangquyubujufu = gen.findViewById(R.id.ershoufangquyubujufu);
			ershoufangquyubuju1 = gen.findViewById(R.id.ershoufangquyubuju1);
			ershoufangquyubuju2 = gen.findViewById(R.id.ershoufangquyubuju2);
			ershoufangquyubujufu.setOnClickListener(anniujiantingqi);
			ershoufangquyubuju = gen.findViewById(R.id.ershoufangquyubuju);
			ershoufangquyu = (TextView) gen.findViewById(R.id.ershoufangquyu);
			ershoufangquyu.setOnClickListener(anniujiantingqi);
			ershoufangditie = (TextView) gen.findViewById(R.id.ershoufangditie);
			ershoufangditie.setOnClickListener(anniujiantingqi);
			ershoufanggengduobuju = gen
					.findViewById(R.id.ershoufanggengduobuju);
			gengduofubuju = (LinearLayout) gen.findViewById(R.id.gengduofubuju);
			ershoufangquyuanniu = gen.findViewById(R.id.ershoufangquyuanniu);
			ershoufangquyuanniu.setOnClickListener(anniujiantingqi);
			ershoufangjiageanniu = gen.findViewById(R.id.ershoufangjiageanniu);
			ershoufangjiageanniu.setOnClickListener(anniujiantingqi);
			ershoufangfangxinganniu = gen
					.findViewById(R.id.ershoufangfangxinganniu);
			ershoufangfangxinganniu.setOnClickListener(anniujiantingqi);
			ershoufanggengduoanniu = gen
					.findViewById(R.id.ershoufanggengduoanniu);
			ershoufanggengduoanniu.setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.gengduoquedinganniu).setOnClickListener(
					anniujiantingqi);
			ershoufangjiazaizhongbuju = gen
					.findViewById(R.id.ershoufangjiazaizhongbuju);
			ershoufangjiazaizhongwenben = (TextView) gen
					.findViewById(R.id.ershoufangjiazaizhongwenben);
			gen.findViewById(R.id.xinfangdingweianniu).setOnClickListener(
					anniujiantingqi);
			res.getDimension(R.dimen.xinfangliebiaogaodu);
			dp66 = (int)res.getDimension(R.dimen.dp66);
			sousuoliebiao = (XListView) gen
					.findViewById(R.id.xinfangsousuoliebiao);
			// Loads the next page when scrolling stops near the end: with 22 items, first visible
			// 15 and 7 visible, lastItemIndex 22 is above 19, so page 2 is requested. States 1 and
			// 2 block this, and state 3 waits for a connection.
			sousuoliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastItemIndex;

				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (sousuoshipeiqi != null && lastItemIndex > (sousuoshipeiqi.getCount() - 3)) {
							if (yijiazaiwan != 1
									&& yijiazaiwan != 2) {
								if (yijiazaiwan == 3) {
									if (NetReceiver.yilianwang()) {
										// Clears the footer text left by an earlier failure before
										// retrying.
										sousuoliebiao.yijiazaiwan("");
										yijiazaiwan = 2;
										page++;
										wangzhi = pingjiewangzhi();
										Gongju1.xiazai(wangzhi, chuli);
									}
								} else {
									yijiazaiwan = 2;
									page++;
									wangzhi = pingjiewangzhi();
									Gongju1.xiazai(wangzhi, chuli);
								}
							}
						}
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItemIndex = firstVisibleItem + visibleItemCount;
					// When row 1 is first and its bottom has risen to dp66 or above,
					// xinfangfenleibuju is shown. At row 0 it is hidden; other positions leave it
					// as it is.
					if (firstVisibleItem == 1) {
						View view2 = sousuoliebiao.getChildAt(0);
						if (view2 != null) {
							if (view2.getBottom() <= dp66) {
								xinfangfenleibuju.setVisibility(View.VISIBLE);
							} else {
								xinfangfenleibuju.setVisibility(View.GONE);
							}
						}
					} else if (firstVisibleItem == 0) {
						xinfangfenleibuju.setVisibility(View.GONE);
					}
				}
			});

			xinfangfenleibuju = gen.findViewById(R.id.xinfangfenleibuju);
			gen.findViewById(R.id.xinfangsousuofanhuianniu).setOnClickListener(
					anniujiantingqi);
			gen.findViewById(R.id.xinfangsousuoshurukuang).setOnClickListener(
					anniujiantingqi);

			// The first loads run on idle, after the view is set up. Condition data, then the
			// first list page, are taken from disk when they parse. A fresh copy is then requested
			// with huodong as target instead of chuli, or with chuli when there is no usable copy.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

				public boolean queueIdle() {
					ditieyunxingwangzhi = "http://api.house-search.example/index.php/newhouse/getSearchCondition.html?cityID="
							+ huodong.app.chengshiid;
					String aa = Gongju1.dedaogetjsoncongcipan(
							ditieyunxingwangzhi, huodong);
					if (aa != null) {
						boolean asd2 = ditiejsonjiexi(aa);
						if (!asd2) {
							Gongju1.xiazai(ditieyunxingwangzhi, chuli);
						} else {
							Gongju1.xiazai(ditieyunxingwangzhi, huodong);
						}
					} else {
						Gongju1.xiazai(ditieyunxingwangzhi, chuli);
					}

					// Opening with arguments starts a keyword search: the "sousuo" string becomes
					// the keyword suffix, and page 1 is downloaded directly without the disk copy.
					Bundle b = getArguments();
					if (b != null) {
						String sousuo = b.getString("sousuo");
						sousuoguanjianzi = "&keywords=" + Uri.encode(sousuo);
						wangzhi = "http://api.house-search.example/index.php/newhouse/index.html?cityID="
								+ huodong.app.chengshiid
								+ "&pageSize=10&page=1" + sousuoguanjianzi;
						Gongju1.xiazai(wangzhi, chuli);
					} else {
						wangzhi = "http://api.house-search.example/index.php/newhouse/index.html?cityID="
								+ huodong.app.chengshiid
								+ "&pageSize=10&page=1";
						String aa2 = Gongju1.dedaogetjsoncongcipan(wangzhi,
								huodong);
						if (aa2 != null) {
							boolean asd2 = zhuyejsonjiexi(aa2);
							if (!asd2) {
								Gongju1.xiazai(wangzhi, chuli);
							} else {
								Gongju1.xiazai(wangzhi, huodong);
							}
						} else {
							Gongju1.xiazai(wangzhi, chuli);
						}
					}

					return false;
				}
			});
		}
		// A view can have only one parent, so the reused tree is detached from its old container
		// before it is returned.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;

	}

	/**
	 * 添加更多项目，group_multiple 表示是否多选
	 */
	private void jiazaigengduo(JSONArray child, int group_multiple,
			String group_title, String group_field, int group_id1) {

		// Each group adds three views to gengduofubuju in order: a title TextView, an ImageView
		// and a grid bound to a new Gengduoshipeiqi.
		TextView convertView = (TextView) LayoutInflater.from(huodong).inflate(
				R.layout.ershoufanggengduoxiangmu1, gengduofubuju, false);
		gengduofubuju.addView(convertView);
		convertView.setText(new StringBuilder(String.valueOf(group_title)).toString());

		ImageView convertView2 = (ImageView) LayoutInflater.from(huodong)
				.inflate(R.layout.ershoufanggengduoxiangmu2, gengduofubuju,
						false);
		gengduofubuju.addView(convertView2);

		MyGridView convertView3 = (MyGridView) LayoutInflater.from(huodong)
				.inflate(R.layout.ershoufanggengduoxiangmu3, gengduofubuju,
						false);
		gengduofubuju.addView(convertView3);

		Gengduoshipeiqi spq = new Gengduoshipeiqi(child, group_multiple,
				group_title, group_field, group_id1);
		convertView3.setAdapter(spq);
		hh.add(spq);
	}

	/**
	 * Does nothing until ditiejsonjiexi has set condition, and builds the panel at most once.
	 */
	protected void jiazaigengduoshuju() {
		if (condition != null) {
			if (!yijiazaigengduo) {
				yijiazaigengduo = true;

				// sell_status maps id to name: one single-choice group, sent as &sell_status=id.
				JSONArray child = new JSONArray();
				Iterator<?> it = condition.keys();
				String key;
				while (it.hasNext()) {
					key = (String) it.next();
					JSONObject xiang = new JSONObject();
					try {
						xiang.put("group_id", key).put("group_title", condition.optString(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					child.put(xiang);
				}
				jiazaigengduo(child, 0, "销售状态", "sell_status", 0);
			}
		}
	}

	/**
	 * Builds the metro rows once. Unlike the other lists, its "不限" row starts unflagged.
	 */
	protected void jiazaiditieshuju() {
		if (metrojson != null) {
			if (ditieshuzu.size() == 0) {
				ditieshuzu.clear();
				int metro_id;
				String metro_name;
				Quyushuju sj2 = new Quyushuju();
				sj2.metro_id = 0;
				sj2.metro_name = "不限";
				sj2.shixuanzhong = false;
				ditieshuzu.add(sj2);
				for (int p = 0; p < metrojson.length(); p++) {
					Quyushuju sj = new Quyushuju();
					metro_id = metrojson.optJSONObject(p).optInt("metro_id");
					sj.metro_id = metro_id;
					metro_name = metrojson.optJSONObject(p).optString("metro_name");
					sj.metro_name = metro_name;
					ditieshuzu.add(sj);
				}
			}
			shezhiquyushipeiqi(ditieshuzu);
		}
	}

	/**
	 * Builds the area rows once, with a pre-selected "不限" first, from local_id and local_name.
	 * Later calls only rebind the cached list.
	 */
	protected void jiazaiquyushuju() {
		if (localjson != null) {
			if (quyushuz.size() == 0) {
				quyushuz.clear();
				int local_id;
				String local_name;
				Quyushuju sj2 = new Quyushuju();
				sj2.group_id = 0;
				sj2.shixuanzhong = true;
				sj2.local_name = "不限";
				quyushuz.add(sj2);
				for (int p = 0; p < localjson.length(); p++) {
					Quyushuju sj = new Quyushuju();
					local_id = localjson.optJSONObject(p).optInt("local_id");
					sj.local_id = local_id;
					local_name = localjson.optJSONObject(p).optString("local_name");
					sj.local_name = local_name;
					quyushuz.add(sj);
				}
				shezhiquyushipeiqi(quyushuz);
			} else {
				shezhiquyushipeiqi(quyushuz);
			}

		}
	}

	/**
	 * Unselects the button for the current meijiazaiquyu, so it must run before meijiazaiquyu is
	 * changed.
	 */
	protected void quxiaoxuanzhong() {
		switch (meijiazaiquyu) {
		case JIAZAIQUYU1:
			ershoufangquyuanniu.setSelected(false);

			break;
		case JIAZAIJIAGE:
			ershoufangjiageanniu.setSelected(false);
			break;
		case JIAZAIFANGXING:
			ershoufangfangxinganniu.setSelected(false);
			break;
		case JIAZAIGENGDUO:
			ershoufanggengduoanniu.setSelected(false);
			break;
		}
	}

	/**
	 * Carries a row position into the anonymous click handlers that override onClick; its own
	 * onClick does nothing.
	 */
	class PositionClickListener implements View.OnClickListener {
		int position;

		public PositionClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
		}

	}

	/**
	 * Returns false only when the reply has no "data" object or is not JSON. Any list that is
	 * missing is left null, and the panel loaders skip it.
	 */
	public boolean ditiejsonjiexi(String strDecode) {
		try {
			JSONObject shuzuzifuchuan;
			shuzuzifuchuan = new JSONObject(strDecode).optJSONObject("data");
			if (shuzuzifuchuan == null) {
				return false;
			}
			localjson = shuzuzifuchuan.optJSONArray("local");
			metrojson = shuzuzifuchuan.optJSONArray("metro");
			price = shuzuzifuchuan.optJSONObject("price");
			room = shuzuzifuchuan.optJSONArray("proper");
			condition = shuzuzifuchuan.optJSONObject("sell_status");
		} catch (JSONException e) {
			System.out.println("JSONException:" + strDecode);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean zhuyejsonjiexi(String strDecode) {
		try {
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject shuzuzifuchuan;
			shuzuzifuchuan = jsObject.optJSONObject("data");
			if (shuzuzifuchuan == null) {
				System.out.println("JSONArray为空");
				return false;
			} else {
				JSONArray jsonshuzu = shuzuzifuchuan.optJSONArray("data");
				// The page size is 10, so a later page with fewer rows ends paging: 7 rows sets
				// state 1 and shows the end text. An empty later page returns early and adds
				// nothing.
				if (page != 1) {
					if (jsonshuzu == null || jsonshuzu.length() == 0) {
						yijiazaiwan = 1;
						sousuoliebiao.yijiazaiwan("已没有更多数据");
						return true;
					} else {
						if (jsonshuzu.length() < 10) {
							yijiazaiwan = 1;
							sousuoliebiao.yijiazaiwan("已没有更多数据");
						} else {
							yijiazaiwan = 0;
						}
					}
				} else {
					// Page 1 hides the loading layout and clears the old rows after setting the
					// state. An empty result also clears the adapter's keshi flag.
					ershoufangjiazaizhongbuju.setVisibility(View.GONE);
					if (jsonshuzu == null || jsonshuzu.length() == 0) {
						yijiazaiwan = 1;

						sousuoquyushuzu.clear();
						if (sousuoshipeiqi != null) {
							sousuoshipeiqi.keshi = false;
							sousuoshipeiqi.notifyDataSetChanged();
						}
					} else {
						if (jsonshuzu.length() < 10) {
							sousuoliebiao.yijiazaiwan("已没有更多数据");
							yijiazaiwan = 1;
						} else {
							yijiazaiwan = 0;
						}
					}
					sousuoquyushuzu.clear();
				}
				if (jsonshuzu != null) {
					for (int i = 0; i < jsonshuzu.length(); i++) {
						Quyushuju sj = new Quyushuju();
						int building_id;
						String building_name;
						String building_address;
						String building_pic;
						String building_tag;
						String building_room_area;
						int building_price;
						building_id = jsonshuzu.optJSONObject(i)
								.optInt("building_id");
						sj.building_id = building_id;
						building_name = jsonshuzu.optJSONObject(i)
								.optString("building_name");
						sj.building_name = building_name;
						building_address = jsonshuzu.optJSONObject(i)
								.optString("building_address");
						sj.building_address = building_address;
						building_pic = jsonshuzu.optJSONObject(i).optString(
								"building_pic");
						sj.building_pic = building_pic;
						building_tag = jsonshuzu.optJSONObject(i).optString(
								"building_tag");
						sj.building_tag = building_tag;
						building_room_area = jsonshuzu.optJSONObject(i)
								.optString("building_room_area");
						sj.building_room_area = building_room_area;
						building_price = jsonshuzu.optJSONObject(i).optInt(
								"building_price");
						sj.building_price = building_price;
						sousuoquyushuzu.add(sj);
					}
				}
				// The "position" and "adv1" data are used only when the adapter is first created.
				// Any exception while reading, such as a missing "adv1", returns false, which
				// chuli treats as a failed load.
				JSONArray jsongundong = shuzuzifuchuan
						.optJSONArray("position");
				JSONObject jsondingbu1 = shuzuzifuchuan.optJSONObject("adv1");
				JSONArray jsondingbu = jsondingbu1.optJSONArray("flash");
				if (sousuoshipeiqi == null) {
					sousuoshipeiqi = new Xinfang2shipeiqi(huodong, this,
							R.id.fragment_content3, sousuoquyushuzu,
							jsongundong, jsondingbu);
					sousuoliebiao.setAdapter(sousuoshipeiqi);
				} else {
					sousuoshipeiqi.keshi = false;
					sousuoshipeiqi.notifyDataSetChanged();
					// After a page-1 reload, the list jumps so item 2 sits dp66 from the top.
					if (page == 1) {
						sousuoliebiao.setSelectionFromTop(2, dp66);
					}
				}
				return true;
			}

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The keyword applies to every URL built after this call. gengxin also restarts at page 1.
	 */
	public void sousuo(String wenben) {
		sousuoguanjianzi = "&keywords=" + Uri.encode(wenben);
		gengxin();
	}

}
