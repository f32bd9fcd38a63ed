/*
 * Supplies a sectioned city list to a list view with a pinned header. Each row shows its header
 * only when it is the first row of its section. Sections are found by binary search over the
 * section start positions. Scroll events pass the first visible row to PinnedHeaderListView, which
 * calls getPinnedHeaderState and configurePinnedHeader to place and label the floating header.
 * Tapping a city stores its choice in preferences and app fields, then goes back and refreshes
 * recommendations.
 */
package com.talbenia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Chengshishipeiqi extends BaseAdapter implements
		SectionIndexer,PinnedHeaderListView.PinnedHeaderAdapter,AbsListView.OnScrollListener {

	Zhuhuodong hostActivity;
	Chengshixuanzepianduan chengshixuanzepianduan;

	private LayoutInflater inflater;

	/** 数据 */
	private ArrayList<Chengshixuanzepianduan.Chengshi> mDatas;
	/**
	 * Parallel to mFriendsPositions: section i is named here and starts at row
	 * mFriendsPositions.get(i).
	 */
	private List<String> mFriendsSections;
	/**
	 * Must be sorted ascending, because getSectionForPosition binary-searches it.
	 */
	private List<Integer> mFriendsPositions;
	
	int firstVisibleItem;
	int visibleItemCount;

	/**
	 * When this equals the queried position, getPinnedHeaderState returns 0; any other query
	 * resets it to -1.
	 */
	private int mLocationPosition = -1;// 当前第一个可见的item位置

	private static final int JIAZAITUPIAN = 0;
	private static final int CHULIYICHANG = 1;
	private static final int CHONGXINJIAZAI = 2;
	
	public Chengshishipeiqi(Zhuhuodong context,
			Chengshixuanzepianduan chengshixuanzepianduan,
			ArrayList<Chengshixuanzepianduan.Chengshi> datas, List<String> friendsSections,
			List<Integer> friendsPositions) {
		this.hostActivity = context;
		this.chengshixuanzepianduan = chengshixuanzepianduan;
		this.inflater = LayoutInflater.from(context);
		mDatas = datas;
		this.mFriendsSections = friendsSections;
		this.mFriendsPositions = friendsPositions;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null || mDatas.size() == 0 ? null : mDatas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Zuozheyouhua mHolder;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			mHolder = new Zuozheyouhua();
			// 根据自定义的Item布局加载布局
			convertView = inflater
					.inflate(R.layout.chengshixiangmu, null);
			
			mHolder.biaotibuju = (LinearLayout) convertView
					.findViewById(R.id.friends_item_header_parent);
			mHolder.biaotiwenben = (TextView) convertView
					.findViewById(R.id.friends_item_header_text);
			mHolder.zuozhe = (TextView) convertView
					.findViewById(R.id.friends_item);

			// Keyed by the layout id, so the holder is read back with the same key below.
			convertView.setTag(R.layout.chengshixiangmu, mHolder);
		} else {
			// 获取holder
			mHolder = (Zuozheyouhua) convertView
					.getTag(R.layout.chengshixiangmu);
		}

		// 设置数据
		if (mDatas != null && mDatas.size() > 0) {

			// With positions [0,3,7], row 5 is in section 1, which starts at 3, so its header is
			// hidden; row 3 shows it.
			int section = getSectionForPosition(position);
			int tempPosition = getPositionForSection(section);
			if (tempPosition == position) {
				mHolder.biaotibuju.setVisibility(View.VISIBLE);
				if (mFriendsSections != null && mFriendsSections.size() > 0) {
					mHolder.biaotiwenben.setText(mFriendsSections.get(section));	
				}
			} else {
				mHolder.biaotibuju.setVisibility(View.GONE);
			}

			mHolder.zuozhe.setText(mDatas.get(position).local_name);
			mHolder.zuozhe.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	            	// The locating and location-failed placeholder rows are not selectable.
	            	if(!"定位中...".equals(mDatas.get(position).local_name)&&!"定位失败".equals(mDatas.get(position).local_name)){
	            		hostActivity.app.shouciqidongbianjiqi.putString("chengshi", mDatas.get(position).local_name);
	            		// Keeps the text before the first "市", e.g. "北京市" gives "北京"; a name
	            		// without it is kept whole.
	            		String[] chengshiqianzhui = mDatas.get(position).local_name.split("市"); 
	            		String shi = chengshiqianzhui[0];
	            		int local_id = mDatas.get(position).local_id;
	            		hostActivity.app.shouciqidongbianjiqi.putInt("chengshiid", local_id);
	            		hostActivity.app.chengshiid = local_id;
	            		hostActivity.app.shouciqidongbianjiqi.putString("shi", shi);	            		
	            		hostActivity.app.shi = shi;
	            		hostActivity.app.chengshi = mDatas.get(position).local_name;
	            		// Commits the batched edits before navigating away, so the chosen city
	            		// persists.
	            		hostActivity.app.shouciqidongbianjiqi.commit();
	                    hostActivity.houtui(hostActivity.dangqianpianduan, false);
	                    hostActivity.gengxintuijian();
	            	}
	            	
	            }
	        });
		}

		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// 实现该方法，这里的firstVisibleItem为第一个可见的元素
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		
		// Only a PinnedHeaderListView can reposition its header.
		if(view instanceof PinnedHeaderListView){
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	public int getPinnedHeaderState(int position) {
		
		if (position < 0) {
	        return 0;
	    }
		
		if (mLocationPosition!=-1 && mLocationPosition == position) {
        	return 0;
        }
		mLocationPosition = -1;
		int realPosition = position;
    	int section = getSectionForPosition(realPosition);
    	// Returns -1 for the last section, so state 2 never occurs there.
    	int nextSectionPosition = getPositionForSection(section + 1);
    	// With positions [0,3,7], row 6 is the last row before section 2, so the header state is
    	// 2; row 5 gives 1.
    	if (nextSectionPosition != -1 && 
    	        realPosition == nextSectionPosition - 1) {
    	    return 2;
    	}
        return 1;
	}
	
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // Assumes sections are non-empty, since getSections returns null otherwise.
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
	}

	public Object[] getSections() {
		return mFriendsSections == null||mFriendsSections.size()<=0 ? null : mFriendsSections.toArray();
	}

	public int getPositionForSection(int section) {
		// Returns -1 for an index outside the sections, which getPinnedHeaderState uses to detect
		// the last section.
		if (section < 0 || section >= mFriendsSections.size()) {
			return -1;
		}
		return mFriendsSections == null||mFriendsSections.size()<=0 ? 0 : mFriendsPositions.get(section);
	}

	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		if (mFriendsSections == null||mFriendsSections.size()<=0) {
			return 0;
		}
		// Row numbers that are a section start give that section's index directly.
		int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
		// On a miss, binarySearch returns -(insertion point)-1, so -index-2 is the section just
		// before the insertion point. For example, row 5 in [0,3,7] inserts at 2, giving -3 and
		// then section 1.
		return index >= 0 ? index : -index - 2;
	}
	
	/**
	 * Replaces data, names and start positions together, since they must stay aligned.
	 */
	public void shezhishuzu(ArrayList<Chengshixuanzepianduan.Chengshi> zuozheshuzu, List<String> mSections,
			List<Integer> mPositions) {
		
		mDatas = zuozheshuzu;
		mFriendsSections = mSections;
		mFriendsPositions = mPositions;		
		
		// Makes the list redraw its rows and headers from the new lists.
		notifyDataSetChanged();
	}
}
