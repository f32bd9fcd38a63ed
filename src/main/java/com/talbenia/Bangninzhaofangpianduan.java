/*
 * Hosts three request pages in a ViewPager with a row of tab labels and a three-segment indicator.
 * The starting page comes from the yemian argument; tab clicks move the pager, and page changes
 * move the highlight, so yemian names the page whose tab is highlighted. Scroll callbacks feed
 * position and offset to the indicator so it follows a swipe. Area choices arrive through
 * gengxinfupianduan and are forwarded to the fragment of the current page.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.XianduanVzhishiqi;

public class Bangninzhaofangpianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou {
    private TextView maixinfang;
    private TextView maiershoufang;
    private TextView qiuzu;
    private ViewPager bangninzhaofangyemian;
    private BiaoqianVshipeiqi spq;
    /**
     * Current page index, 0 to 2; guanbibiaoji relies on it still naming the old page when a new
     * one is selected.
     */
    protected int yemian = 0;
    View rootView;
    Zhuhuodong huodong;
    protected TextView dangqianquyuwenben;
    int rent_type;

    View.OnClickListener anniujiantingqi = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bangninzhaofangfanhuianniu:
                    huodong.onBackPressed();
                    break;
                case R.id.maixinfang:
                    // Nothing happens when the tab's page is already shown; otherwise
                    // onPageSelected updates the highlight and yemian.
                    if (yemian != 0)
                        bangninzhaofangyemian.setCurrentItem(0);
                    break;
                case R.id.maiershoufang:
                    if (yemian != 1)
                        bangninzhaofangyemian.setCurrentItem(1);
                    break;
                case R.id.qiuzu:
                    if (yemian != 2)
                        bangninzhaofangyemian.setCurrentItem(2);
                    break;
            }
        }

    };

    /**
     * Clears the highlight of the tab for yemian; any value outside 0 to 2 leaves all tabs
     * unchanged.
     */
    private void guanbibiaoji() {
        switch (yemian) {
            case 0:
                maixinfang.setSelected(false);
                break;
            case 1:
                maiershoufang.setSelected(false);
                break;
            case 2:
                qiuzu.setSelected(false);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化主界面布局
        if (rootView == null) {
            huodong = (Zhuhuodong) getActivity();
            rootView = inflater.inflate(R.layout.bangninzhaofangbuju, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // getInt returns 0 for a missing key, so without the argument the first page
                // opens.
                yemian = bundle.getInt("yemian");
                bundle.getInt("House_id");
                bundle.getString("Circle");
                bundle.getString("Country");
                bundle.getString("House_content");
                bundle.getString("House_model");
                bundle.getString("House_rent_type");
                bundle.getLong("House_create_time");
                bundle.getInt("House_type");
            }
            maixinfang = (TextView) rootView.findViewById(R.id.maixinfang);
            maixinfang.setSelected(yemian == 0);
            maixinfang.setOnClickListener(anniujiantingqi);
            maiershoufang = (TextView) rootView.findViewById(R.id.maiershoufang);
            maiershoufang.setSelected(yemian == 1);
            maiershoufang.setOnClickListener(anniujiantingqi);
            qiuzu = (TextView) rootView.findViewById(R.id.qiuzu);
            qiuzu.setSelected(yemian == 2);
            qiuzu.setOnClickListener(anniujiantingqi);
            bangninzhaofangyemian = (ViewPager) rootView.findViewById(R.id.bangninzhaofangyemian);
            final XianduanVzhishiqi xianduan = (XianduanVzhishiqi) rootView.findViewById(R.id.xianduan);
            // Three segments, one per tab added to the adapter below.
            xianduan.shezhixianduanshu(3);
            spq = new BiaoqianVshipeiqi(getChildFragmentManager());
            // Pages 0 and 1 both use Bangninzhaofangmaixinfangpianduan with null arguments and
            // page 2 uses Bangninzhaofangqiuzupianduan; gengxinfupianduan casts by these indexes,
            // so the order must match.
            spq.addTab(Bangninzhaofangmaixinfangpianduan.class, null);
            spq.addTab(Bangninzhaofangmaixinfangpianduan.class, null);
            spq.addTab(Bangninzhaofangqiuzupianduan.class, null);
            bangninzhaofangyemian.setAdapter(spq);
            // false jumps without animation, so opening on page 2 does not scroll past the others.
            bangninzhaofangyemian.setCurrentItem(yemian, false);
            bangninzhaofangyemian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                int zhuangtai;

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:// 空闲
                            zhuangtai = 0;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:// 正在被拖动
                            zhuangtai = 1;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:// 拖动后的释放
                            zhuangtai = 2;
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // positionOffset is the fraction toward the next page, e.g. halfway from page
                    // 0 to 1 gives position 0 and offset 0.5; invalidate then redraws the
                    // indicator.
                    xianduan.setmPositionOffset(positionOffset);
                    switch (zhuangtai) {
                        case 0:
                            xianduan.setDangqianVyemianID(position);
                            break;
                        case 1:
                            xianduan.setDangqianVyemianID(position);
                            break;
                        case 2:
                            xianduan.setDangqianVyemianID(position);
                            break;

                    }

                    xianduan.invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            // guanbibiaoji reads the old yemian, so it must run before yemian is
                            // set to position below.
                            guanbibiaoji();
                            maixinfang.setSelected(true);

                            break;
                        case 1:
                            guanbibiaoji();
                            maiershoufang.setSelected(true);
                            break;
                        case 2:
                            guanbibiaoji();
                            qiuzu.setSelected(true);
                            break;

                        default:
                            break;
                    }
                    yemian = position;
                }
            });
            rootView.findViewById(R.id.bangninzhaofangfanhuianniu).setOnClickListener(anniujiantingqi);

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public void gengxinfupianduan(String wenben, int sheng, int shi, int qu, int shangquan) {
        // Takes the adapter item at the current index and casts it by that index; a page order in
        // onCreateView that disagrees with these cases throws ClassCastException.
        Fragment item = spq.getItem(bangninzhaofangyemian.getCurrentItem());
        switch (bangninzhaofangyemian.getCurrentItem()) {
            case 0:
                Bangninzhaofangmaixinfangpianduan neirong1 = (Bangninzhaofangmaixinfangpianduan) item;
                neirong1.gengxin(wenben, sheng, shi, qu, shangquan);
                break;

            case 1:
                Bangninzhaofangmaixinfangpianduan neirong2 = (Bangninzhaofangmaixinfangpianduan) item;
                neirong2.gengxin(wenben, sheng, shi, qu, shangquan);
                break;
            case 2:
                Bangninzhaofangqiuzupianduan neirong3 = (Bangninzhaofangqiuzupianduan) item;
                neirong3.gengxin(wenben, sheng, shi, qu, shangquan);
                break;
        }
    }

}
