/*
 * A two-page screen switches between a review list and a report list using a ViewPager, two tab
 * buttons and a Lansexianduanzhishiqi indicator. Tab clicks set the pager page. The pager listener
 * moves the indicator while scrolling and flips the tabs' selected state on each page change, so
 * tab state follows the pager. Both pages come from the same layout and differ only in their
 * empty-list text, and their pull-to-refresh callbacks finish at once without loading items.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import ui.Lansexianduanzhishiqi;

public class Pingjiajubaopianduan extends Fragment
{
	View gen;
	Zhuhuodong huodong;
	private View pingjiaanniu;
	private View jubaoanniu;
	private ViewPager pingjiajubaoyemian;

	/**
	 * Indexes 0 and 1 match the order of mImageViews built in onCreateView.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener()
	{

		@Override
		public void onClick(View paramView)
		{
			switch (paramView.getId())
			{
			// 离开此界面
			case R.id.pingjiajubaofanhuianniu:
				huodong.onBackPressed();
				break;
			// 点击评价按钮
			case R.id.pingjiaanniu:
				pingjiajubaoyemian.setCurrentItem(0);
				break;
			// 点击举报按钮
			case R.id.jubaoanniu:
				pingjiajubaoyemian.setCurrentItem(1);
				break;
			}
		}
	};
	// 定义常数
	public static final int CHULIYICHANG = 6;

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle)
	{
		if (gen == null)
		{
			gen = paramLayoutInflater.inflate(R.layout.pingjiajubaobuju,
					paramViewGroup, false);
			// 获取宿主Activity

			huodong = (Zhuhuodong) getActivity();
			gen.findViewById(R.id.pingjiajubaofanhuianniu)
					.setOnClickListener(anniujiantingqi);
			pingjiaanniu = gen.findViewById(R.id.pingjiaanniu);
			// The review tab starts selected because the pager opens at page 0; onPageSelected
			// keeps the tabs in step after that.
			pingjiaanniu.setSelected(true);
			pingjiaanniu.setOnClickListener(anniujiantingqi);
			jubaoanniu = gen.findViewById(R.id.jubaoanniu);
			jubaoanniu.setOnClickListener(anniujiantingqi);
			final Lansexianduanzhishiqi xianduan = (Lansexianduanzhishiqi) gen
					.findViewById(R.id.pingjiajubaoxianduan);
			// 直接给线段设置数目
			xianduan.shezhixianduanshu(2);
			// 设置颜色
			xianduan.shezhiyanse(R.color.denglubeijingyanse);
			pingjiajubaoyemian = (ViewPager) gen
					.findViewById(R.id.pingjiajubaoyemian);
			pingjiajubaoyemian
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
					{

						@Override
						public void onPageScrollStateChanged(int arg0)
						{

						}

						// arg0 is the left visible page and arg1 the fraction scrolled toward the
						// next one. Halfway from page 0 to page 1 gives 0 and 0.5, which the
						// indicator uses to place its segment between the tabs before invalidate
						// redraws it.
						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2)
						{
							// 在这里更新View被选中的范围
							// 设置当前移动距离
							xianduan.setmPositionOffset(arg1);
							// 设置当前页数
							xianduan.setDangqianVyemianID(arg0);
							// 下面会使得界面重画
							xianduan.invalidate();
						}

						@Override
						public void onPageSelected(int arg0)
						{
							switch (arg0)
							{
							// 评价页
							case 0:
								pingjiaanniu.setSelected(true);
								jubaoanniu.setSelected(false);
								break;
							// 举报页
							case 1:
								pingjiaanniu.setSelected(false);
								jubaoanniu.setSelected(true);
								break;
							}
						}

					});
			// Array order sets page order: index 0 is the review list and index 1 the report list.
			final View[] mImageViews = new View[2];
			// 将填充的View的集合放置到mImageViews
			View convertView = LayoutInflater.from(huodong).inflate(
					R.layout.pingjiabuju, pingjiajubaoyemian, false);
			// Declared final so the load-more callback can call loadmoreFinish on it. Both
			// callbacks finish straight away with 0, so a pull adds no items.
			final PullToRefreshLayout ptrl = (PullToRefreshLayout) convertView
					.findViewById(R.id.refresh_view);
			// 设置刷新触发器
			ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh(
						PullToRefreshLayout pullToRefreshLayout)
				{
					pullToRefreshLayout.refreshFinish(0);
				}

				@Override
				public void onLoadMore(
						PullToRefreshLayout pullToRefreshLayout)
				{
					ptrl.loadmoreFinish(0);
				}
			});
			PullableListView sousuoliebiao = (PullableListView) convertView
					.findViewById(R.id.pingjiabujuliebiao);
			TextView kong = (TextView) convertView.findViewById(R.id.kong);
			kong.setText("暂无相关楼盘点评！");
			// A ListView shows its empty view while it has no adapter or the adapter is empty, so
			// this text appears here.
			sousuoliebiao.setEmptyView(kong);
			sousuoliebiao.setEmptyView(kong);
			mImageViews[0] = convertView;
			// 布局映射生成View集合
			convertView = LayoutInflater.from(huodong).inflate(
					R.layout.pingjiabuju, pingjiajubaoyemian, false);
			// The second page repeats the same setup with the report empty text.
			final PullToRefreshLayout qingxuanzehuxing1 = (PullToRefreshLayout) convertView
					.findViewById(R.id.refresh_view);
			// 设置刷新触发器
			qingxuanzehuxing1
					.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
					{
						@Override
						public void onRefresh(
								PullToRefreshLayout pullToRefreshLayout)
						{
							pullToRefreshLayout.refreshFinish(0);
						}

						@Override
						public void onLoadMore(
								PullToRefreshLayout pullToRefreshLayout)
						{
							qingxuanzehuxing1.loadmoreFinish(0);
						}
					});
			sousuoliebiao = (PullableListView) convertView
					.findViewById(R.id.pingjiabujuliebiao);
			kong = (TextView) convertView.findViewById(R.id.kong);
			kong.setText("暂无举报记录！");
			sousuoliebiao.setEmptyView(kong);
			mImageViews[1] = convertView;

			// The adapter gets the two views only after both pages are fully built.
			pingjiajubaoyemian.setAdapter(new Yemianshipeiqi_putong(mImageViews));
		}
		// As in the first call, a reused root is detached from any old parent before it is
		// returned.
		ViewGroup generenzhongxin = (ViewGroup) gen.getParent();
		if (generenzhongxin != null)
		{
			generenzhongxin.removeView(gen);
		}
		return gen;
	}

}
