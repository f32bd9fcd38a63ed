/*
 * Shows a month-by-month repayment table for one loan, or for two loans combined, using values
 * read from the fragment arguments. onCreateView builds the view once and keeps it in gen, so
 * later calls only detach it and return it. The adapter computes each row on demand in getView
 * from the shared loan fields. Rows are grouped into years, each a header followed by twelve
 * months. A radio group switches dengebenjin between a constant-principal schedule and a
 * level-payment schedule and asks the adapter to redraw, so no table is ever stored.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;

import java.text.DecimalFormat;

public class Huankuanxiangqingpianduan extends Fragment 
{
	View gen;

	private BaseAdapter adapter;

	Zhuhuodong huodong;

	/**
	 * yueshu is the term of the benjin/yuelilv loan. zuidayueshu is the longer of the two terms
	 * and sets how many months the table lists.
	 */
	int yueshu, zuidayueshu;

	private int gongjijinyueshu;

	private double gongjijinbenjin;

	double benjin, yuelilv;

	private double gongjijinyuelilv;

	private DecimalFormat df;

	private XListView lilvbiaoliebiao;

	public static final int CHULIYICHANG = 6;

	/**
	 * True only when the arguments carry a nonzero gongjijinyueshu. It selects the branches in
	 * getView that mix in the second loan.
	 */
	private boolean shizuhe;
	
	View.OnClickListener anniujiantingqi = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.huankuanxiangqingfanhuianniu:
				huodong.onBackPressed();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle zitu)
	{
		// The inflated view is cached, so the arguments are read and the adapter is built only on
		// the first call; returning to this fragment reuses the same table.
		if (gen == null)
		{
			Bundle canshu = getArguments();
			if (canshu != null)
			{
				yueshu = canshu.getInt("yueshu");
				benjin = canshu.getDouble("benjin");
				yuelilv = canshu.getDouble("yuelilv");
				dengebenjin = canshu.getBoolean("dengebenjin");
				gongjijinyueshu = canshu.getInt("gongjijinyueshu");
				// A zero gongjijinyueshu means there is no second loan, so its amount and rate
				// stay at 0.0 and shizuhe stays false.
				if (gongjijinyueshu != 0)
				{

					gongjijinbenjin = canshu.getDouble("gongjijinbenjin");
					gongjijinyuelilv = canshu.getDouble("gongjijinyuelilv");

					shizuhe = true;
				}
				zuidayueshu = Math.max(yueshu, gongjijinyueshu);
			}
			gen = inflater.inflate(R.layout.huankuanxiangqingbuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			df = new DecimalFormat("0.00");
			gen.findViewById(R.id.huankuanxiangqingfanhuianniu).setOnClickListener(anniujiantingqi);
			lilvbiaoliebiao = (XListView) gen
					.findViewById(R.id.huankuanxiangqingliebiao);
			lilvbiaoliebiao.setPullLoadEnable(true);
			lilvbiaoliebiao.setPullRefreshEnable(true);
			// Pull gestures end at once, because the table is computed locally and there is
			// nothing to refresh or load.
			lilvbiaoliebiao.setXListViewListener(new IXListViewListener()
			{

				@Override
				public void onRefresh()
				{
					lilvbiaoliebiao.stopRefresh();

				}

				@Override
				public void onLoadMore()
				{
					lilvbiaoliebiao.stopLoadMore();
				}

			});

			// The button is checked before the listener below is attached, so the initial state
			// does not fire onCheckedChanged while adapter is still unassigned.
			if (dengebenjin)
			{
				((RadioButton) gen.findViewById(R.id.dengebenjin)).setChecked(true);

			}
			((RadioGroup) gen.findViewById(R.id.huankuanfangshi))
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId)
						{
							switch (checkedId)
							{
							case R.id.dengebenxi:
								dengebenjin = false;
								gengxinshipeiqi();
								break;

							case R.id.dengebenjin:
								dengebenjin = true;
								gengxinshipeiqi();
								break;

							default:
								break;
							}

						}

						// A redraw is enough, because getView reads dengebenjin on every call.
						private void gengxinshipeiqi()
						{
							adapter.notifyDataSetChanged();

						}

					});

			// Each year takes 13 rows: a header row followed by 12 month rows
			adapter = new BaseAdapter()
			{

				final int TYPE_1 = 0;
				final int TYPE_2 = 1;

				@Override
				public int getItemViewType(int position)
				{
					// Positions 0, 13, 26 and so on are year headers. The two view types keep
					// header rows and month rows from being recycled into each other.
					return position % 13 == 0 ? TYPE_1 : TYPE_2;
				}

				@Override
				public int getViewTypeCount()
				{
					return 2;
				}

				@Override
				public long getItemId(int position)
				{
					return 0;
				}

				@Override
				public Object getItem(int position)
				{
					return null;
				}

				@Override
				public int getCount()
				{
					// The count is the months plus one header per started year. For example, 240
					// months gives 240 + 20 = 260 rows, and 30 months gives 30 + 2 + 1 = 33 rows.
					return zuidayueshu % 12 == 0 ? zuidayueshu + zuidayueshu / 12
							: zuidayueshu + zuidayueshu / 12 + 1;
				}

				@Override
				public View getView(int position, View recycle, ViewGroup parent)
				{
					Chongyong cy;
					switch (getItemViewType(position))
					{
					case TYPE_1:
						if (recycle == null)
						{
							recycle = LayoutInflater.from(huodong).inflate(R.layout.chengshixiangmu_tou, parent, false);
							cy = new Chongyong(recycle);
							cy.gongjijinlilv = (TextView) recycle
									.findViewById(R.id.friends_list_header_text);

						}
						else
						{
							cy = (Chongyong) recycle.getTag();
						}

						// Header rows reuse the gongjijinlilv holder field for the year label;
						// position 26 shows year 3.
						cy.gongjijinlilv.setText("第" + (position / 13 + 1) + "年");
						break;

					case TYPE_2:
						if (recycle == null)
						{
							recycle = LayoutInflater.from(huodong).inflate(
									R.layout.huankuanxiangqingxiangmu, parent, false);
							cy = new Chongyong(recycle);
							cy.gongjijinlilv = (TextView) recycle
									.findViewById(R.id.gongjijinlilv);
							cy.shangyelilv = (TextView) recycle
									.findViewById(R.id.shangyelilv);
							cy.qixian = (TextView) recycle
									.findViewById(R.id.qixian);
							cy.shengyu = (TextView) recycle
									.findViewById(R.id.shengyu);
						}
						else
						{
							cy = (Chongyong) recycle.getTag();
						}
						cy.qixian.setText("第" + (position % 13) + "月");
						// This is the month index from 1, counted across all years. Position 15 is
						// year 2, row 2, so yueci = 12 + 2 = 14.
						int yueci = (position / 13) * 12 + (position % 13);
						double lixi, ze, zjbl2, zjbl3, huanbenjin;
						// zjbl2 is (1+r)^n over the whole term and zjbl3 is (1+r)^(k-1) for this
						// month; both feed the level-payment formulas below.
						zjbl2 = Math.pow(1 + yuelilv, yueshu);
						zjbl3 = Math.pow(1 + yuelilv, yueci - 1);
						if (dengebenjin)
						{
							if (!shizuhe)
							{
								// The first lixi is the interest on one principal slice and serves
								// only as the step in the next line; huanbenjin is the fixed
								// principal slice. For yueci = 1 the result is benjin * yuelilv.
								lixi = benjin / yueshu * yuelilv;
								huanbenjin = benjin / yueshu;
								lixi = benjin * (1 - (yueci - 1) / yueshu)
										* yuelilv - (yueci - 1) * lixi;
							}
							else
							{
								// In combined mode, a month past one loan's term shows only the
								// other loan; within both terms the two schedules are added.
								if (gongjijinyueshu < yueci)
								{
									lixi = benjin / yueshu * yuelilv;
									huanbenjin = benjin / yueshu;
									lixi = benjin * (1 - (yueci - 1) / yueshu)
											* yuelilv - (yueci - 1) * lixi;
								}
								else
								{

									if (yueshu < yueci)
									{
										lixi = gongjijinbenjin / gongjijinyueshu
												* gongjijinyuelilv;
										huanbenjin = gongjijinbenjin / gongjijinyueshu;
										lixi = gongjijinbenjin
												* (1 - (yueci - 1)
														/ gongjijinyueshu)
												* gongjijinyuelilv - (yueci - 1) * lixi;
									}
									else
									{
										huanbenjin = (benjin / yueshu)
												+ (gongjijinbenjin / gongjijinyueshu);
										double shangyemeiyue = benjin
												/ yueshu
												* yuelilv;
										double gongjijinmeiyue = gongjijinbenjin
												/ gongjijinyueshu
												* gongjijinyuelilv;
										lixi = benjin
												* (1 - (yueci - 1) / yueshu)
												* yuelilv
												- (yueci - 1) * shangyemeiyue
												+ gongjijinbenjin
												* (1 - (yueci - 1)
														/ gongjijinyueshu)
												* gongjijinyuelilv
												- (yueci - 1) * gongjijinmeiyue;
									}

								}
							}
							ze = lixi + huanbenjin;
						}
						else
						{
							if (!shizuhe)
							{
								// Level-payment split: interest is P*r*(A^n - A^(k-1))/(A^n - 1)
								// and principal is P*r*A^(k-1)/(A^n - 1), so their sum is the
								// constant payment P*r*A^n/(A^n - 1). At k = 1 the interest is
								// P*r.
								lixi = benjin * yuelilv * (zjbl2 - zjbl3) / (zjbl2 - 1);
								huanbenjin = benjin * yuelilv * zjbl3 / (zjbl2 - 1);
							}
							else
							{
								double zjbl4, zjbl5;
								// zjbl4 and zjbl5 are the same powers, computed with the second
								// loan's rate and term.
								zjbl4 = Math.pow(1 + gongjijinyuelilv, gongjijinyueshu);
								zjbl5 = Math.pow(1 + gongjijinyuelilv, yueci - 1);
								if (gongjijinyueshu < yueci)
								{
									lixi = benjin * yuelilv * (zjbl2 - zjbl3)
											/ (zjbl2 - 1);
									huanbenjin = benjin * yuelilv * zjbl3
											/ (zjbl2 - 1);
								}
								else
								{
									if (yueshu < yueci)
									{

										lixi = gongjijinbenjin
												* gongjijinyuelilv * (zjbl4 - zjbl5)
												/ (zjbl4 - 1);
										huanbenjin = gongjijinbenjin
												* gongjijinyuelilv * zjbl5
												/ (zjbl4 - 1);

									}
									else
									{
										lixi = benjin
												* yuelilv
												* (zjbl2 - zjbl3)
												/ (zjbl2 - 1);
										lixi += gongjijinbenjin
												* gongjijinyuelilv
												* (zjbl4 - zjbl5)
												/ (zjbl4 - 1);
										huanbenjin = benjin
												* yuelilv
												* zjbl3
												/ (zjbl2 - 1);
										huanbenjin += gongjijinbenjin
												* gongjijinyuelilv * zjbl5
												/ (zjbl4 - 1);
									}

								}

							}
							ze = huanbenjin + lixi;
						}
						// The three columns are interest, principal and their total, each shown to
						// two decimals.
						cy.gongjijinlilv.setText("" + df.format(lixi));
						cy.shangyelilv.setText("" + df.format(huanbenjin));
						cy.shengyu.setText("" + df.format(ze));
						break;
					}
					return recycle;
				}
			};
			lilvbiaoliebiao.setAdapter(adapter);
		}
		// The cached view may still belong to the previous container, so it must be detached
		// before the framework adds it again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null)
		{
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * Starts in level-payment mode until the arguments or the radio group set it.
	 */
	boolean dengebenjin = false;

	class Chongyong
	{
		protected TextView shengyu;
		protected TextView shangyelilv;
		protected TextView gongjijinlilv;
		protected TextView qixian;

		/**
		 * The holder stores itself as the view's tag so that getView can fetch it when the row is
		 * recycled.
		 */
		public Chongyong(View convertView)
		{
			convertView.setTag(this);
		}
	}

	class Huankuanxiangqingshuju
	{
		String shangyelilv;
		String gongjijinlilv;
		String qixian;
	}
}
