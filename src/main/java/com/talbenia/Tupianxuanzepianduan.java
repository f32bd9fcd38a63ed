package com.talbenia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.logic.FileTraversal;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ui.Gongju;

/**
 * 选图片：列出手机里的图片（Zhuhuodong.dedaotupian 扫出来的），勾选后点完成，
 * 加到父片段（卖房/出租表单，实现 Tupianjiekou）的已选图片里，再让父片段更新。
 */
public class Tupianxuanzepianduan extends Fragment {
	View gen;
	Zhuhuodong huodong;
	Tupianjiekou fu;
	GridView tupianwangge;
	TextView wanchenganniu;
	TextView tishi;
	/** 手机里的全部图片路径 */
	ArrayList<String> tupianshuzu = new ArrayList<String>();
	/** 已勾选的图片路径 */
	ArrayList<String> yixuanshuzu = new ArrayList<String>();
	Tupianshipeiqi shipeiqi;

	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.tupianxuanzefanhui:
				huodong.onBackPressed();
				break;
			case R.id.tupianxuanzewancheng:
				wancheng();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.tupianxuanzebuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			fu = (Tupianjiekou) getParentFragment();
			gen.findViewById(R.id.tupianxuanzefanhui).setOnClickListener(anniujiantingqi);
			wanchenganniu = (TextView) gen.findViewById(R.id.tupianxuanzewancheng);
			wanchenganniu.setOnClickListener(anniujiantingqi);
			tishi = (TextView) gen.findViewById(R.id.tupianxuanzetishi);
			tupianwangge = (GridView) gen.findViewById(R.id.tupianxuanzewangge);
			shipeiqi = new Tupianshipeiqi();
			tupianwangge.setAdapter(shipeiqi);
			tupianwangge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					xuanze(position);
				}
			});
			// 空闲时扫描图片，扫完后 Zhuhuodong 发消息 55
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					huodong.dedaotupian(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							jiazaitupian();
							return false;
						}
					}));
					return false;
				}
			});
		}
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * 按相册把全部图片路径放进 tupianshuzu（读 wenjianshuzu：消息 55 发出前它已扫完）
	 */
	void jiazaitupian() {
		tupianshuzu.clear();
		for (FileTraversal xiangce : huodong.wenjianshuzu.values()) {
			tupianshuzu.addAll(xiangce.filecontent);
		}
		shipeiqi.notifyDataSetChanged();
		if (tupianshuzu.size() == 0) {
			tishi.setText("暂无图片");
			tishi.setVisibility(View.VISIBLE);
		} else {
			tishi.setVisibility(View.GONE);
		}
	}

	/**
	 * 勾选或取消第 position 张图
	 */
	public void xuanze(int position) {
		String lujing = tupianshuzu.get(position);
		if (yixuanshuzu.contains(lujing)) {
			yixuanshuzu.remove(lujing);
		} else {
			yixuanshuzu.add(lujing);
		}
		wanchenganniu.setText("完成(" + yixuanshuzu.size() + ")");
		shipeiqi.notifyDataSetChanged();
	}

	/**
	 * 把勾选的图片加到父片段的已选列表（本地地址，状态 0 未上传），父片段更新后返回
	 */
	public void wancheng() {
		if (yixuanshuzu.size() == 0) {
			Gongju.Tishia(huodong, "请选择图片");
			return;
		}
		ArrayList<Shangchuan> filelist = fu.dedaoyixuantupian();
		for (String lujing : yixuanshuzu) {
			boolean yiyou = false;
			for (Shangchuan s : filelist) {
				if (lujing.equals(s.bendidizhi)) {
					yiyou = true;
					break;
				}
			}
			// 已经加过的图片不再加
			if (!yiyou) {
				Shangchuan shangchuan = new Shangchuan();
				shangchuan.bendidizhi = lujing;
				shangchuan.zhuangtai = 0;
				filelist.add(shangchuan);
			}
		}
		fu.gengxin();
		huodong.onBackPressed();
	}

	class Tupianshipeiqi extends BaseAdapter {
		@Override
		public int getCount() {
			return tupianshuzu.size();
		}

		@Override
		public Object getItem(int position) {
			return tupianshuzu.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(huodong).inflate(R.layout.tupianxuanzexiangmu, parent, false);
			}
			ImageView tupian = (ImageView) convertView.findViewById(R.id.tupianxuanzetupian);
			View gou = convertView.findViewById(R.id.tupianxuanzegou);
			String lujing = tupianshuzu.get(position);
			ImageLoader.getInstance().displayImage("file://" + lujing, tupian, huodong.app.options);
			gou.setVisibility(yixuanshuzu.contains(lujing) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
