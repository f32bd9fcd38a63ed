package com.talbenia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Touxiangshipeiqi extends BaseAdapter{
	Zhuhuodong context;
	List<String> data;
	/**
	 * Replaces the list reference rather than copying its contents, then redraws with the new
	 * paths.
	 */
	public void shezhigengxin(List<String> sdasd){
		data = sdasd;
		super.notifyDataSetChanged();
	}
	public Touxiangshipeiqi(Zhuhuodong context, ArrayList<String> data, OnItemClickClass m) {
		this.context = context;
		this.data = data;
		this.onItemClickClass = m;
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	class Holder{
		ImageView imageView;
		public Holder(View view) {
			view.setTag(this);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			// Inflated with a null parent, so the layout parameters of the layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.touxiangxuanzexiangmu, null);
			holder = new Holder(convertView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		}else{
			holder = (Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("file://"+data.get(position), holder.imageView, context.app.options);
		convertView.setOnClickListener(new OnPhotoClick(position));
		return convertView;
	}
	OnItemClickClass onItemClickClass;
	class OnPhotoClick implements android.view.View.OnClickListener{
		int position;
		public OnPhotoClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A click arriving with no callback or no list does nothing.
			if(data != null && onItemClickClass != null){
				onItemClickClass.OnItemClick(v, position);
			}
		}

	}
	public interface OnItemClickClass{
		public void OnItemClick(View v,int position);
	}
}
