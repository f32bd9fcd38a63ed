/*
 * Lets the user pick an address one level at a time, from the top list down through three filtered
 * sublists, and hands the result to the parent fragment through Dizhixuanzejiekou. Tapping a row
 * goes through Dizhijiantingqi to shuaxin, which stores that level's id and text, updates the
 * header and posts a message to cl. The handler builds the next list and swaps it into one shared
 * adapter. The back button moves dangqianleixing up one level through the same handler. The raw
 * address data is read by jiancha on the first idle pass after the view is built.
 */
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Dizhixuanzepianduan extends Fragment {
	View gen;
	/**
	 * Values run 0 to 3: shuaxin raises it and the back listener lowers it, so both must agree on
	 * the same numbering.
	 */
	protected int dangqianleixing = 0;// 0：去了地址那个地方，1：现在去了市那个地方 2：现在去了县那个地方，3：现在去了村那个地方，
	/**
	 * Rebuilt in place by cl for each new choice, like xianshuzu2 and cunshuzu2.
	 */
	ArrayList<Dizhi> shishuzu2;//城市选择
	Zhuhuodong huodong;
	/**
	 * Each id/text pair below holds the choice made at one level; the texts are joined for the
	 * header and for the final result.
	 */
	int sheng;
	String shengwenben;
	int shi2;
	String shiwenben;
	int qu;
	String xianwenben;
	int shangquan;
	String cunwenben;
	private ListView dizhixuanzeliebiao;
	private Dizhixuanzejiekou pianduan;
	ArrayList<Dizhi> xianshuzu2;
	ArrayList<Dizhi> cunshuzu2;
	private TextView xuanzedizhi;
	private boolean zhidaoqu;
	/**
	 * At level 0 back leaves the fragment; otherwise it steps up one level, restores the header to
	 * the text of the levels above and has cl rebuild that level's list.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.dizhixuanzefanhuianniu:
				switch (dangqianleixing) {
				case 0:
					huodong.onBackPressed();
					break;
				case 1:
					xuanzedizhi.setText("城市选择");
					dangqianleixing = 0;
					cl.sendEmptyMessage(0);
					break;
				case 2:
					xuanzedizhi.setText("" + shengwenben);
					dangqianleixing = 1;
					cl.sendEmptyMessage(1);
					break;
				case 3:
					dangqianleixing = 2;
					xuanzedizhi.setText(shengwenben + shiwenben);
					cl.sendEmptyMessage(2);
					break;
				default:
					break;
				}
				break;
				default:
					break;
			}
			
		}
	};

	protected Dizhixuanzeshipeiqi mAdapter;
	Dizhi dangqiandz;
	/**
	 * Created in a field initializer, so it runs on the looper of the thread that builds the
	 * fragment. Message 0 shows huodong.shengshuzu as is; 1 to 3 rebuild a sublist of entries
	 * whose local_pid equals the id chosen one level up, led by a "不限" entry with id -1. For
	 * example, with sheng 5, only entries with local_pid 5 follow the "不限" row.
	 */
	Handler cl = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				shezhishipeiqi(huodong.shengshuzu);
				break;
			case 1:
				shishuzu2.clear();
				Dizhi dz23 = new Dizhi();
				dz23.local_id = -1;
				dz23.local_pid = -1;
				dz23.local_name = "不限";
				// The sentinel's local_type matches its level so shuaxin routes it to the right
				// case; its id -1 makes shuaxin finish early.
				dz23.local_type = 2;
				shishuzu2.add(dz23);
				for (int i = 0; i < huodong.shishuzu.size(); i++) {
					if (sheng == huodong.shishuzu.get(i).local_pid)
						shishuzu2.add(huodong.shishuzu.get(i));
				}
				shezhishipeiqi(shishuzu2);
				break;
			case 2:
				xianshuzu2.clear();
				Dizhi dz2 = new Dizhi();
				dz2.local_id = -1;
				dz2.local_pid = -1;
				dz2.local_name = "不限";
				dz2.local_type = 3;
				xianshuzu2.add(dz2);
				for (int i = 0; i < huodong.xianshuzu.size(); i++) {
					if (shi2 == huodong.xianshuzu.get(i).local_pid)
						xianshuzu2.add(huodong.xianshuzu.get(i));
				}
				shezhishipeiqi(xianshuzu2);
				break;
			case 3:
				cunshuzu2.clear();
				Dizhi dz22 = new Dizhi();
				dz22.local_id = -1;
				dz22.local_pid = -1;
				dz22.local_name = "不限";
				dz22.local_type = 4;
				cunshuzu2.add(dz22);
				for (int i = 0; i < huodong.cunshuzu.size(); i++) {
					if (qu == huodong.cunshuzu.get(i).local_pid)
						cunshuzu2.add(huodong.cunshuzu.get(i));
				}
				shezhishipeiqi(cunshuzu2);
				break;
			default:
				break;
			}
			return true;
		}

		// The first call creates and attaches the adapter; later calls scroll back to the top and
		// swap the list, so one adapter serves every level.
		private void shezhishipeiqi(ArrayList<Dizhi> shengshuzu) {
			if (mAdapter == null) {
				mAdapter = new Dizhixuanzeshipeiqi(shengshuzu);
				dizhixuanzeliebiao.setAdapter(mAdapter);
			} else {
				dizhixuanzeliebiao.setSelection(0);
				mAdapter.shezhishuzu(shengshuzu);
			}
		}
	});

	/**
	 * The lists exist from construction because cl clears them before filling.
	 */
	public Dizhixuanzepianduan() {
		super();
		shishuzu2 = new ArrayList<Dizhi>();
		xianshuzu2 = new ArrayList<Dizhi>();
		cunshuzu2 = new ArrayList<Dizhi>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and cached in gen, so a second onCreateView reuses it and skips
		// this setup.
		if (gen == null) {
			Bundle b = getArguments();
			if (b != null)
				zhidaoqu = b.getBoolean("zhidaoqu");
			gen = inflater.inflate(R.layout.dizhixuanzebuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			Fragment fu = getParentFragment();
			// Without a parent implementing the callback, shuaxin would have nowhere to send the
			// result, so the fragment closes at once and returns the bare view.
			if (fu != null && fu instanceof Dizhixuanzejiekou)
				pianduan = (Dizhixuanzejiekou) fu;
			else {
				huodong.onBackPressed();
				return gen;
			}
			// 列表
			dizhixuanzeliebiao = (ListView) gen
					.findViewById(R.id.dizhixuanzeliebiao);

			// 返回按钮
			gen.findViewById(R.id.dizhixuanzefanhuianniu).setOnClickListener(
					anniujiantingqi);

			xuanzedizhi = (TextView) gen.findViewById(R.id.xuanzedizhi);
			// Returning false removes the idle handler after one run; jiancha goes first so that
			// any data loading finishes before message 0 shows the top list.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					jiancha(huodong);
					cl.sendEmptyMessage(0);
					return false;
				}
			});
		}
		// A view can have only one parent, so the cached view is detached from any earlier
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}
		return gen;
	}

	/**
	 * 监察城市
	 */
	protected static void jiancha(Zhuhuodong huodong) {
		// 监察是否建立了城市的列表
		if (huodong.cunshuzu.size() == 0) {
			// 把目录地址进行读取。
			InputStream ips = huodong.getResources().openRawResource(
					R.raw.dizhi);
			DataInputStream dis = new DataInputStream(ips);
			String s1 = null;
			try {
				// The buffer is sized from available(), and each successful read decodes it whole
				// as UTF-8.
				byte bytes[] = new byte[dis.available()];
				while (ips.read(bytes) != -1) {
					s1 = new String(bytes, "UTF8");
				}
				// s1 stays null if the first read already hit the end, and then parsing is
				// skipped.
				if (s1 != null)
					huodong.jsonjiexi2(s1, huodong);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					dis.close();
					ips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 更新城市列表
	public void shuaxin(Dizhi dz) {
		// Routes on the tapped entry's level: level 1 always descends, levels 2 and 3 descend
		// unless "不限" (id -1) was chosen, and any other type ends the selection.
		switch (dz.local_type) {
		case 1:
			dangqianleixing = 1;
			sheng = dz.local_id;
			shengwenben = dz.local_name;
			xuanzedizhi.setText("" + shengwenben);
			cl.sendEmptyMessage(1);
			break;
		case 2:
			// 可能不限制。
			if (dz.local_id == -1) {
				// Choosing "不限" reports only the text picked so far and closes the fragment.
				pianduan.gengxinfupianduan(shengwenben, sheng, shi2, qu,
						shangquan);
				huodong.onBackPressed();
			} else {
				shi2 = dz.local_id;
				dangqianleixing = 2;
				shiwenben = dz.local_name;
				xuanzedizhi.setText(shengwenben + shiwenben);

				cl.sendEmptyMessage(2);
			}
			break;
		case 3:
			if (dz.local_id == -1) {
				pianduan.gengxinfupianduan(shengwenben + shiwenben, sheng,
						shi2, qu, shangquan);
				huodong.onBackPressed();
			} else {
				qu = dz.local_id;
				dangqianleixing = 3;
				xianwenben = dz.local_name;
				StringBuffer bf = new StringBuffer();
				bf.append(shengwenben).append(shiwenben).append(xianwenben);
				xuanzedizhi.setText(bf.toString());
				cl.sendEmptyMessage(3);
			}
			break;
		default:
			// On the last level the result is always reported; the "不限" row adds no text and
			// leaves shangquan at -1.
			if (dz.local_id == -1) {
				// 可能不限制。
				cunwenben = "";
			} else {
				cunwenben = dz.local_name;
			}
			shangquan = dz.local_id;
			StringBuffer bf2 = new StringBuffer();
			bf2.append(shengwenben).append(shiwenben).append(xianwenben)
					.append(cunwenben);
			pianduan.gengxinfupianduan(bf2.toString(), sheng, shi2, qu,
					shangquan);
			huodong.onBackPressed();
			break;
		}
	}

	/**
	 * Row view holder, stored on the row under the key R.layout.sousuoxiangmu; getView must read
	 * it back with the same key.
	 */
	class Shituchongyong {
		public Shituchongyong(View convertView) {
			convertView.setTag(R.layout.sousuoxiangmu, this);
		}

		TextView dizhiwenben;
		ImageView tupian = null;
	}

	/**
	 * 地址选择适配器
	 */
	class Dizhixuanzeshipeiqi extends BaseAdapter {

		/**
		 * The list on screen now, swapped by shezhishuzu.
		 */
		ArrayList<Dizhi> shengshuzu;

		public Dizhixuanzeshipeiqi(ArrayList<Dizhi> shengshuzu) {
			super();
			this.shengshuzu = shengshuzu;

		}

		public void shezhishuzu(ArrayList<Dizhi> shengshuzu) {
			this.shengshuzu = shengshuzu;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return shengshuzu.size();
		}

		/**
		 * Rows are resolved through per-row click listeners rather than through getItem or
		 * getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shituchongyong chong = null;
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(huodong).inflate(
						R.layout.dizhixiangmu, parent, false);
				chong = new Shituchongyong(view);
				chong.dizhiwenben = (TextView) view
						.findViewById(R.id.dizhiwenben);
			} else {
				view = convertView;
				chong = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
			}
			Dizhi dz = shengshuzu.get(position);

			int local_id = dz.local_id;

			String local_name = dz.local_name;

			chong.dizhiwenben.setText("" + local_name);
			// A fresh listener on each bind makes a recycled row report its current entry, not the
			// one it showed before.
			Dizhijiantingqi qi = new Dizhijiantingqi(dz);
			view.setOnClickListener(qi);
			return view;
		}
	}

	/**
	 * 具体地址选择的监听器
	 */
	class Dizhijiantingqi implements View.OnClickListener {
		Dizhi dz;

		public Dizhijiantingqi(Dizhi dz) {
			this.dz = dz;
		}

		@Override
		public void onClick(View v) {
			// Keeps the last tapped entry in dangqiandz before shuaxin acts on it.
			dangqiandz = dz;
			shuaxin(dangqiandz);
		}

	}
	/**
	 * Callback for the parent fragment: the joined address text plus the ids from the four levels.
	 */
	interface Dizhixuanzejiekou {
		void gengxinfupianduan(String quwenben, int shengid, int shiid,
				int quid, int shangquanid);
	}
}
