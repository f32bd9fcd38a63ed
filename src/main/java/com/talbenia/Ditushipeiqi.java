/*
 * A list adapter that builds each row from the Sousuoshuju at that position in its backing list,
 * inflating the sousuoxiangmu layout and keeping its child views in a holder stored on the row.
 * getView reuses a recycled row when one is passed in, then attaches a click listener bound to
 * that row's item. shezhishuzu swaps the backing list and calls notifyDataSetChanged, so the list
 * view asks again for the count and the rows.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Ditushipeiqi extends BaseAdapter {

	Zhuhuodong zhuhuodong;
	Fragment pianduan;
	/**二手房列表*/
	protected static final int ERSHOUFANG = 0;
	protected static final int ZUFANG = 1;
	protected static final int XINFANG = 2;
	ArrayList<Sousuoshuju> sousuoquyushuzu;

	@Override
	/**执行shezhishuzu()后会立即运行getcount函数,然后调用getitem 和getview*/
	public View getView(int position, View convertView, ViewGroup parent) {
		Shituchongyong chongyong=null;
		
		if(convertView == null){
			// The parent is passed only for layout params, and attachToRoot is false because the
			// list view adds the row itself.
			convertView=LayoutInflater.from(zhuhuodong).inflate(R.layout.sousuoxiangmu, parent,false);
			// The holder's constructor stores itself as the row's tag under the layout id, which
			// is how the else branch gets it back.
			chongyong = new Shituchongyong(convertView);
			chongyong.tupian=(ImageView) convertView.findViewById(R.id.quyusousuotupian);
			chongyong.biaoti=(TextView) convertView.findViewById(R.id.quyusousuobiaoti);
			chongyong.tingshu=(TextView) convertView.findViewById(R.id.quyusousuotingshu);
			chongyong.zongjia=(TextView) convertView.findViewById(R.id.quyusousuozongjia);
			chongyong.suoshuloupan=(TextView) convertView.findViewById(R.id.quyusousuojuli);
		}else{
			chongyong=(Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
		}
		Sousuoshuju qysj = sousuoquyushuzu.get(position);
		// A new listener is made on every bind so that it holds the current position's item and
		// not the item the recycled row last showed.
		convertView.setOnClickListener(new Zufangjiantingqi(qysj) {
			public void onClick(View v) {
				Bundle geyi = new Bundle();
            }
		});
		
		return convertView;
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
		// The backing list must be non-null, whether it came from the constructor or from
		// shezhishuzu.
		return sousuoquyushuzu.size();
	}

	Ditushipeiqi(Zhuhuodong zh,Fragment f, ArrayList<Sousuoshuju> sjs,int leixing) {
		pianduan = f;
		zhuhuodong = zh;
		sousuoquyushuzu=sjs;
	}
	
	public void shezhishuzu(ArrayList<Sousuoshuju> sjs) {
		sousuoquyushuzu=sjs;
		notifyDataSetChanged();
	}
	class Shituchongyong {
		ImageView tupian=null;
		TextView biaoti,tingshu,zongjia,tese,suoshuloupan;
		
		public Shituchongyong(View view){
			view.setTag(R.layout.sousuoxiangmu,this);
		}
	}
	class Zufangjiantingqi implements android.view.View.OnClickListener{
		Sousuoshuju sj;
		public Zufangjiantingqi(Sousuoshuju sj){
			this.sj=sj;
		}
		public void onClick(View v) {
			
		}
		
	}
	
}
