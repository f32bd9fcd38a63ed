package com.talbenia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.logic.FileTraversal;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选头像的相册列表：第 0 行是标题行（不能点），第 1 行起每行一个相册，
 * 所以调用者用 position - 1 取相册。
 */
public class Touxiangshipeiqi1 extends BaseAdapter {
	Zhuhuodong context;
	List<FileTraversal> data;
	/** 相册是后台线程扫出来的，行数只在建立和 notifyDataSetChanged 时更新 */
	int hangshu;

	public Touxiangshipeiqi1(Zhuhuodong context, List<FileTraversal> data) {
		this.context = context;
		this.data = data;
		hangshu = data.size() + 1;
	}

	@Override
	public void notifyDataSetChanged() {
		hangshu = data.size() + 1;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hangshu;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : data.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// 标题行不能点
		return position != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xiangcexiangmu, parent, false);
		}
		ImageView tupian = (ImageView) convertView.findViewById(R.id.xiangcetupian);
		TextView mingcheng = (TextView) convertView.findViewById(R.id.xiangcemingcheng);
		if (position == 0) {
			tupian.setVisibility(View.GONE);
			mingcheng.setText("请选择相册");
		} else {
			FileTraversal xiangce = data.get(position - 1);
			tupian.setVisibility(View.VISIBLE);
			mingcheng.setText(xiangce.filename + "（" + xiangce.filecontent.size() + "）");
			// 相册封面用第一张图
			if (xiangce.filecontent.size() > 0) {
				ImageLoader.getInstance().displayImage("file://" + xiangce.filecontent.get(0), tupian,
						context.app.options);
			}
		}
		return convertView;
	}
}
