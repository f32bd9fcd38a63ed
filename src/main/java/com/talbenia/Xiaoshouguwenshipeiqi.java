/*
 * A list adapter that renders one row per Xiaoshouguwenshuju entry in the list it is given. A new
 * row is inflated only when no recycled view is passed in, and its child views are cached in a
 * holder stored as a tag on the row. Each bind loads the head image through the shared
 * ImageLoader, using display options read from the owning activity's `app` field, and sets the
 * name text. shezhishuzu swaps in a whole new list and asks the list view to redraw.
 */
package com.talbenia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Xiaoshouguwenshipeiqi extends BaseAdapter {
	/**
	 * Inflates the rows and supplies the image display options through
	 * huodong.app.touxiangxuanxiang.
	 */
	Zhuhuodong huodong;
	/**
	 * Backs every row; getCount reads its size, so it must be non-null before the list view asks
	 * for rows.
	 */
	ArrayList<Xiaoshouguwenshuju> sousuoquyushuzu;
	
	Xiaoshouguwenshipeiqi(Zhuhuodong zhuhuodong,
			ArrayList<Xiaoshouguwenshuju> sousuoquyushuzu) {
		huodong = zhuhuodong;
		this.sousuoquyushuzu = sousuoquyushuzu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Shituchongyong shituchongyong;
		// A null convertView means there is no recycled row. The layout is inflated against parent
		// with attachToRoot false, so it gets the parent's layout params but is left for the list
		// view to attach.
		if (convertView == null) {
			convertView = LayoutInflater.from(huodong).inflate(
					R.layout.xiaoshouguwenxiangmu, parent, false);
			// The holder's constructor tags the row with itself under the layout id, which is the
			// key the else branch reads back.
			shituchongyong = new Shituchongyong(convertView);

			shituchongyong.xiaoshouguwentupian = (ImageView) convertView
					.findViewById(R.id.xiaoshouguwentupian);
			shituchongyong.guwenmingcheng = (TextView) convertView
					.findViewById(R.id.guwenmingcheng);
			shituchongyong.xiaoshouguwendengji = (LinearLayout) convertView
					.findViewById(R.id.xiaoshouguwendengji);
			shituchongyong.guwenduihua = (ImageView) convertView
					.findViewById(R.id.guwenduihua);
			shituchongyong.guwenzhidian = (ImageView) convertView
					.findViewById(R.id.guwenzhidian);
		} else {
			// The key must match the one used in Shituchongyong's constructor, or getTag returns
			// null and the later field accesses fail.
			shituchongyong = (Shituchongyong) convertView
					.getTag(R.layout.xiaoshouguwenxiangmu);
		}

		Xiaoshouguwenshuju qysj = sousuoquyushuzu.get(position);
		// A fresh listener is set on every bind, replacing the one left on a recycled row, so the
		// captured item always matches the current position.
		convertView.setOnClickListener(new Zufangjiantingqi(qysj) {
			@Override
			public void onClick(View v) {

			}

		});

		// The image URL is the fixed host prefix followed by the relative headimg path; string
		// concatenation turns a null path into the text "null".
		ImageLoader.getInstance().displayImage(
				"http://api.consultant.example" + qysj.consultant_headimg,
				shituchongyong.xiaoshouguwentupian,
				huodong.app.touxiangxuanxiang);

		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		shituchongyong.guwenmingcheng.setText(qysj.consultant_name+"");

		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class Shituchongyong {
		public ImageView xiaoshouguwentupian;
		public TextView guwenmingcheng;
		public LinearLayout xiaoshouguwendengji;
		public ImageView guwenduihua;
		public ImageView guwenzhidian;

		public Shituchongyong(View convertView) {
			convertView.setTag(R.layout.xiaoshouguwenxiangmu, this);
		}
	}

	/**
	 * Keeps the row's data item in sj, so an onClick override can reach it.
	 */
	class Zufangjiantingqi implements android.view.View.OnClickListener {
		Xiaoshouguwenshuju sj;

		public Zufangjiantingqi(Xiaoshouguwenshuju sj) {
			this.sj = sj;
		}

		@Override
		public void onClick(View v) {

		}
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
		return sousuoquyushuzu.size();
	}

	/**
	 * Stores the caller's list reference, not a copy. notifyDataSetChanged then makes the list
	 * view query getCount and getView again.
	 */
	public void shezhishuzu(ArrayList<Xiaoshouguwenshuju> sousuoquyushuzu2) {
		sousuoquyushuzu = sousuoquyushuzu2;
		notifyDataSetChanged();
	}

}
