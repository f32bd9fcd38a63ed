/*
 * Loads the room list for one building and shows it in a pull list together with a total count.
 * onCreateView builds the view once, reads building_id from the arguments and starts a download
 * through Gongju1.xiazai, which reports back through the chuli handler. The handler decodes the
 * reply with DES3 and parses the JSON into sousuoquyushuzu. It then either creates the
 * Pinglunshipeiqi adapter or hands the existing one the list. The adapter binds each item's title,
 * description, price and picture into a reused row.
 */
package com.talbenia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.listviewdemo.widget.IXListViewListener;
import com.example.listviewdemo.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Huxingjieshaopianduan extends Fragment
{

	View gen;
	String shoujihaoma;
	String jieguo;
	public static final int CHULIDENGLU = 0;
	String yichang;
	public static final int TISHIYINCANG = 5;
	Zhuhuodong huodong;
	public static final int CHULIYICHANG = 6;
	/**
	 * Filled by the parser and shared by reference with the adapter, so items appended here appear
	 * after notifyDataSetChanged.
	 */
	ArrayList<Huxingshuju> sousuoquyushuzu = new ArrayList<Huxingjieshaopianduan.Huxingshuju>();
	private int loupanid;
	private Resources res;
	private TextView shuliang;

	XListView sousuoliebiao;
	protected Pinglunshipeiqi sousuoshipeiqi;
	protected Pinglunshipeiqi ditushipeiqizufang;
	View.OnClickListener anniujiantingqi = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.huxiejieshaofanhuianniu:
				huodong.onBackPressed();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Messages with what == CHULIDENGLU carry a Gongju1.Jieguo. Only daima 0 is processed, and
	 * every message is reported as handled.
	 */
	private Handler chuli = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{

			case CHULIDENGLU:
				Gongju1.Jieguo xiazaijieguo = (Gongju1.Jieguo) msg.obj;
				switch (xiazaijieguo.daima)
				{
				case 0:
					String jieguo = DES3.decode(xiazaijieguo.jieguo);
					System.out.println("|" + jieguo);
					boolean jiexichenggong = shouyejsonjiexi(jieguo);
					// On a failed parse the list and the adapter are left as they were. The
					// adapter is created on the first success; later successes pass the list
					// again, redraw it and scroll back to the top.
					if (jiexichenggong)
					{
						if(ditushipeiqizufang==null)
						{
							ditushipeiqizufang = new Pinglunshipeiqi(huodong, sousuoquyushuzu);
							sousuoliebiao.setAdapter(ditushipeiqizufang);
						}
						else
						{
							ditushipeiqizufang.shezhishuzu(sousuoquyushuzu);
							sousuoliebiao.setSelection(0);
						}

					}
					return true;

				}
				return true;

			}
			return true;
		}

		// Returns true only for a non-null reply whose code is 200. Other codes, null input and
		// any exception raised while reading give false after the error is printed. Items are
		// appended rather than replacing earlier ones, and items added before an exception stay in
		// the list.
		private boolean shouyejsonjiexi(String jieguo)
		{
			try
			{
				if (jieguo != null)
				{
					JSONObject dengjitu = new JSONObject(jieguo);
					int daima = dengjitu.optInt("code");
					String text = dengjitu.optString("text");
					switch (daima)
					{
					case 200:
						JSONObject shuju = dengjitu.optJSONObject("data");
						JSONArray shujuliebiao = shuju.optJSONArray("list");
						String zongshuliang = shuju.optString("count");
						// The count shown is the server's total, which can be larger than the
						// number of items in this page.
						shuliang.setText("户型数量:"+zongshuliang);
						for (int i = 0; i < shujuliebiao.length(); i++)
						{
							Huxingshuju sj = new Huxingshuju();
							
							String room_id = shujuliebiao.optJSONObject(i).optString("room_id");
							sj.room_id= room_id;
							String room_title = shujuliebiao.optJSONObject(i).optString("room_title");
							sj.room_title = room_title;
							String room_desc = shujuliebiao.optJSONObject(i).optString("room_desc");
							sj.room_desc = room_desc;
							String room_price = shujuliebiao.optJSONObject(i).optString("room_price");
							sj.room_price = room_price;
							String room_pic = shujuliebiao.optJSONObject(i).optString("room_pic");
							sj.room_pic = room_pic;

							sousuoquyushuzu.add(sj);
						}
						return true;

					}
					return false;
				}
				return false;
			}
			catch (JSONException e)
			{
				System.out.println(e.toString());
			}
			catch (NullPointerException ne)
			{
				System.out.println(ne.toString());
			}
			catch (Exception e2)
			{
				System.out.println(e2.toString());
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle zitu)
	{
		if (gen == null)
		{
			gen = inflater.inflate(R.layout.huxingjieshaobuju, container, false);
			huodong = (Zhuhuodong) getActivity();
			res = getResources();
			sousuoliebiao = (XListView) gen.findViewById(R.id.huxiejieshaoliebiao);
			sousuoliebiao.setXListViewListener(new IXListViewListener()
			{

				@Override
				public void onRefresh()
				{
					sousuoliebiao.stopRefresh();
				}

				@Override
				public void onLoadMore()
				{
					sousuoliebiao.stopLoadMore();
				}
			});
			gen.findViewById(R.id.huxiejieshaofanhuianniu).setOnClickListener(anniujiantingqi);
			shuliang = (TextView) gen.findViewById(R.id.loupanpinglunshuliang);
			Bundle bundle = getArguments();
			// Without arguments no request is made and the list stays empty.
			if (bundle == null)
			{
				System.out.println("bundle == null");
			}
			else
			{
				loupanid = bundle.getInt("building_id");
				// Only the first page of five items is requested, and the pull listeners do not
				// fetch more.
				String shouyewangzhi = "http://api.loupan.example/index.php/newhouse/room.html?id="
						+ loupanid + "&page=1&pageSize=5";
				Gongju1.xiazai(shouyewangzhi, chuli);
			}
		}
		// The cached view is detached from any earlier parent so it can be returned again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null)
		{
			parent.removeView(gen);
		}
		return gen;
	}

	class Huxingshuju
	{
		protected String room_id;
		protected String room_title;
		protected String room_desc;
		protected String room_price;
		protected String room_pic;
		
	}

	public class Pinglunshipeiqi extends BaseAdapter
	{
		Context zhuhuodong;
		ArrayList<Huxingshuju> sousuoquyushuzu;

		/**
		 * Holds the list reference it is given, so later changes to that list appear after
		 * notifyDataSetChanged.
		 */
		Pinglunshipeiqi(Context zhuhuodong, ArrayList<Huxingshuju> sousuoquyushuzu)
		{
			this.zhuhuodong = zhuhuodong;
			this.sousuoquyushuzu = sousuoquyushuzu;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public int getCount()
		{
			return sousuoquyushuzu.size();
		}

		@Override
		public View getView(int position, View recycle, ViewGroup parent)
		{

			Shituchongyong holder;
			// New rows look up their views once and keep them in a holder; recycled rows get the
			// holder back from the keyed tag set in Shituchongyong.
			if (recycle == null)
			{
				recycle = LayoutInflater.from(huodong).inflate(R.layout.huxingxiangmu, parent, false);
				holder = new Shituchongyong(recycle);
				
				holder.room_pic = (ImageView) recycle.findViewById(R.id.huxingxiangmutupian2);
				
				holder.room_title = (TextView) recycle.findViewById(R.id.huxingbiaoti2);
				holder.room_desc = (TextView) recycle.findViewById(R.id.huxingwenben2);
				holder.room_price = (TextView) recycle.findViewById(R.id.huxingzongjia2);
				((TextView) recycle.findViewById(R.id.huxingzaishou2)).setText("在售");
			}
			else
			{
				holder = (Shituchongyong) recycle.getTag(R.layout.pinglunxiangmu);
			}
			Huxingshuju qysj = sousuoquyushuzu.get(position);
			
			// room_pic is a path relative to the service host, so the host is prefixed before the
			// image loads; the display options come from the activity's app object.
			ImageLoader.getInstance().displayImage("http://api.loupan.example"+qysj.room_pic,
					holder.room_pic, huodong.app.options);
			holder.room_desc.setText(qysj.room_desc);
			holder.room_price.setText(String.valueOf(qysj.room_price));
			holder.room_title.setText(qysj.room_title);
			return recycle;
		}

		class Shituchongyong
		{
			public ImageView room_pic;
			public TextView room_title;
			public TextView room_desc;
			public TextView room_price;

			public Shituchongyong(View recycle)
			{
				// The tag is stored under a resource id key, and getView reads it back with the
				// same key.
				recycle.setTag(R.layout.pinglunxiangmu, this);
			}

		}

		class Zufangjiantingqi implements View.OnClickListener
		{

			Pinglunshuju sj;

			public Zufangjiantingqi(Pinglunshuju sj)
			{
				this.sj = sj;
			}

			@Override
			public void onClick(View view)
			{
			}

		}

		/**
		 * Swaps in a new list and redraws; the handler passes the same list the adapter already
		 * holds.
		 */
		public void shezhishuzu(ArrayList<Huxingshuju> sousuoquyushuzu2)
		{
			sousuoquyushuzu = sousuoquyushuzu2;
			notifyDataSetChanged();
		}
	}
}
