/*
 * Supplies a ViewPager with fragments held in yemianVliebiao, created by class in addTab and
 * removed by index in yichuyemian. A second list keeps one id per page and is always changed at
 * the same index as the fragment list. getItemId and getItemPosition then let notifyDataSetChanged
 * match existing pages to their new positions after removals.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

//自定义类继承FragmentPagerAdapter，作用是为viewpager提供视图
public class BiaoqianVshipeiqi extends FragmentPagerAdapter {
    private final ArrayList<Fragment> yemianVliebiao = new ArrayList<>();
    /**
     * The item id of each page, kept with it when an earlier page is removed; the first pages get
     * 0, 1, 2, ... as their positions.
     */
    private final ArrayList<Long> yemianidliebiao = new ArrayList<>();
    /**
     * Next id to hand out; it only increases, so a removed page's id is never reused.
     */
    private long xiayigeid;

   public BiaoqianVshipeiqi(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addTab(Class<?> yemian, Bundle yinzi) {
        try {
            // Needs a public no-argument constructor; on failure the exception is printed and no
            // page is added.
            Fragment xing = (Fragment)yemian.newInstance();
            //bundle是用来传递的，不能为空，不然在onCreateView中把bundle取出来的时候就会报空指针的错
                //也可以在这里给Bundle属性赋值
            if (yinzi == null) {
            	yinzi = new Bundle();
            	// The new page's index, e.g. 2 when two pages already exist; a Bundle given by the
            	// caller is used unchanged.
            	yinzi.putInt("yemianid", yemianVliebiao.size());
            }
            xing.setArguments(yinzi);
            yemianVliebiao.add(xing);
            yemianidliebiao.add(xiayigeid++);
            //更新视图的
            notifyDataSetChanged();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return yemianVliebiao.size();
    }
    
	public  void yichuyemian(int i){
    	if(i>=0&&i<yemianVliebiao.size()){
    		yemianVliebiao.remove(i);
    		yemianidliebiao.remove(i);
    		//更新视图
    		notifyDataSetChanged();
    	}
    }
    //得到item
    @Override
    public Fragment getItem(int i) {
        return yemianVliebiao.get(i);
    }

    @Override
    public long getItemId(int i) {
        return yemianidliebiao.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        int weizhi = yemianVliebiao.indexOf(object);
        // Unknown fragments return POSITION_NONE, so the pager drops them on notifyDataSetChanged.
        return weizhi >= 0 ? weizhi : POSITION_NONE;
    }
}
