/*
 * Backs a broker's profile-editing screen: it fills a form from a profile request, lets the user
 * pick an avatar and an address, and submits the edits. The first onCreateView builds the view
 * once and defers all lookups and loading to a one-shot idle task. All network and upload results
 * come back through the handler chuli. That handler tells a profile-load reply from a save reply
 * by comparing the result's URL with xinxiwangzhi or wangzhi. The picker callbacks store the
 * chosen address ids and avatar path in fields that the save request (message 11) reads later.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

public class Wanshanziliaopianduan_jingjiren extends Fragment implements
		Dizhixuanzepianduan.Dizhixuanzejiekou, Touxiangjiekou {
	/**
	 * Cached root view: the form, its listeners and the idle task are created only on the first
	 * onCreateView, and later calls reuse this view.
	 */
	View gen;

	/**
	 * Host activity, assigned inside the idle task, so it is null until the first idle pass after
	 * the view is created; clicks and handler messages rely on it.
	 */
	Zhuhuodong huodong;

	private CircleImageView wodezhanghutouxiang;
	private EditText nichengshurukuang;
	private EditText zhenshixingmingshurukuang;
	private TextView xiaoqumingchengwenben;
	private EditText qqshurukuang;
	private EditText youxiangshurukuang;
	private View querenxiugaianniu;
	private ImageView touxiangzhuangtai;

	/**
	 * Static, so it is shared by every instance in the process: only the first fragment to load
	 * forces a network fetch, and later ones try the disk cache first.
	 */
	private static boolean xuyaogengxin = true;

	/**
	 * Profile-load URL, built from the user id; compared against each download result's URL in
	 * chuli.
	 */
	private String xinxiwangzhi;
	protected String wangzhi;

	/* 将所有的点击监听放到一起 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			/* 返回按钮 */
			case R.id.wanshanziliaofanhuianniu:
				huodong.onBackPressed();
				break;

			/* 选择头像 */
			case R.id.wanshanziliaotouxiang:

				// The avatar chooser opens in the fragment_content4 container; the chosen picture
				// comes back through dedaoyixuantupian and gengxin.
				huodong.qiehuan(huodong.dangqianpianduan,
						Touxiangxuanzepianduan.class, R.id.fragment_content4,
						null);

				break;
			/* 选择地址 */
			case R.id.xiaoqudizhi:

				huodong.qiehuan(huodong.dangqianpianduan,
						Dizhixuanzepianduan.class, R.id.fragment_content4, null);

				break;
			/* 确认修改按钮 */
			case R.id.baocunxiugai:
				// Keeps the layout from resizing and hides the keyboard before submitting; chuli
				// restores ADJUST_RESIZE when the save reply arrives.
				huodong.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
				if (dangqianjujiaoshitu2 != null)
					huodong.app.imm.hideSoftInputFromWindow(
							dangqianjujiaoshitu2.getWindowToken(), 0);

				// The save is built and sent by chuli's case 11, which reads the form fields at
				// that moment.
				chuli.sendEmptyMessage(11);

				break;
			}
		}

	};

	/**
	 * Zero province means no address is known, and the save request then leaves out all three
	 * address fields.
	 */
	protected int broker_province;
	protected int broker_city;
	protected int broker_county;
	/**
	 * Server path of the uploaded avatar, set only when an upload reply has code 200; it is sent
	 * with the save only if set.
	 */
	protected String broker_pic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (gen == null) {
			gen = inflater.inflate(R.layout.wanshanziliaobuju_jingjiren,
					container, false);
			// Returning false below unregisters this task, so it runs once, when the main queue
			// next goes idle after the view is returned.
			MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					wodezhanghutouxiang = (CircleImageView) gen
							.findViewById(R.id.wanshanziliaotouxiang);
					touxiangzhuangtai = (ImageView) gen
							.findViewById(R.id.touxiangzhuangtai);
					// 加载头像图片
					if ("".equals(Gongju1.user_pic)) {
						wodezhanghutouxiang
								.setImageResource(R.drawable.morentouxiang);
					} else {
						ImageLoader.getInstance().displayImage(
								"http://api.broker-service.example" + Gongju1.user_pic,
								wodezhanghutouxiang);
					}

					wodezhanghutouxiang.setOnClickListener(anniujiantingqi);

					huodong = (Zhuhuodong) getActivity();

					gen.findViewById(R.id.wanshanziliaofanhuianniu)
							.setOnClickListener(anniujiantingqi);

					querenxiugaianniu = gen.findViewById(R.id.baocunxiugai);
					querenxiugaianniu.setOnClickListener(anniujiantingqi);

					EditText yonghumingshurukuang = (EditText) gen
							.findViewById(R.id.yonghumingshurukuang);
					yonghumingshurukuang.setText(Gongju1.user_name);

					EditText shoujihaomashurukuang = (EditText) gen
							.findViewById(R.id.shoujihaomashurukuang);
					shoujihaomashurukuang.setText(Gongju1.user_tel);

					nichengshurukuang = (EditText) gen
							.findViewById(R.id.nichengshurukuang);

					zhenshixingmingshurukuang = (EditText) gen
							.findViewById(R.id.zhenshixingmingshurukuang);

					// 选择小区地址
					gen.findViewById(R.id.xiaoqudizhi).setOnClickListener(
							anniujiantingqi);

					xiaoqumingchengwenben = (TextView) gen
							.findViewById(R.id.xiaoqumingchengwenben);

					qqshurukuang = (EditText) gen.findViewById(R.id.qqshurukuang);

					youxiangshurukuang = (EditText) gen
							.findViewById(R.id.youxiangshurukuang);

					xinxiwangzhi = "http://api.broker-service.example/index.php/broker/info.html?uid="
							+ Gongju1.user_id;
					// 网络数据
					// 先看看需不需要更新
					if (!xuyaogengxin) {
						/* 从磁盘获取json信息 */
						String dedaofabugonggaojsoncongcipan = Gongju1
								.dedaogetjsoncongcipan(xinxiwangzhi, huodong);

						boolean asd2;
						/* 解析 */
						if (dedaofabugonggaojsoncongcipan != null) {
							asd2 = jsonjiexi(dedaofabugonggaojsoncongcipan);
							if (!asd2) {
								Gongju1.xiazai(xinxiwangzhi, chuli);
							} else {
								Gongju1.xiazai(xinxiwangzhi, huodong);
							}
						} else {
							Gongju1.xiazai(xinxiwangzhi, chuli);
						}

					} else {
						Gongju1.xiazai(xinxiwangzhi, chuli);
						
						// Cleared only on the network path, so later instances use the cache.
						xuyaogengxin = false;
					}

					return false;
				}

			};
			Looper.myQueue().addIdleHandler(idleHandler);
		}

		// A reused view may still be attached to a previous container, and adding it to a new one
		// while it has a parent would throw.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null) {
			parent.removeView(gen);
		}

		return gen;
	}

	/**
	 * Returns true only for code 200 with a data object. Any other code, invalid JSON or a missing
	 * data object (which throws and is caught) returns false and leaves the fields unchanged.
	 */
	private boolean jsonjiexi(String dedaofabugonggaojsoncongcipan) {
		boolean asd = true;
		try {
			JSONObject jsonObject = new JSONObject(
					dedaofabugonggaojsoncongcipan);
			int code = jsonObject.optInt("code");
			String text = jsonObject.optString("text");

			switch (code) {
			case 200:// 成功
				JSONObject fabiaojson3 = jsonObject.optJSONObject("data");

				String broker_emil = fabiaojson3.optString("broker_emil");
				youxiangshurukuang.setText(broker_emil);

				String broker_qq = fabiaojson3.optString("broker_qq");
				qqshurukuang.setText(broker_qq);

				broker_province = fabiaojson3.optInt("broker_province");
				broker_city = fabiaojson3.optInt("broker_city");
				broker_county = fabiaojson3.optInt("broker_county");
				// 检查地址
				Dizhixuanzepianduan.jiancha(huodong);

				dizhi = huodong.huoqusheng(broker_province)
						+ huodong.huoqushi(broker_city)
						+ huodong.huoquxian(broker_county);

				xiaoqumingchengwenben.setText(dizhi);

				String broker_realname = fabiaojson3.optString("broker_realname");
				zhenshixingmingshurukuang.setText(broker_realname);

				break;
			default:
				asd = false;
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
			asd = false;
		}

		return asd;

	}

	private void huoqusheng() {
		// 获取resource中的文件
		InputStream ips = getResources().openRawResource(R.raw.dizhi);
		// 建立datainputstream对象
		DataInputStream dis = new DataInputStream(ips);

		String yonghuxieyizifu = null;

		try {
			// 定义byte数组，用于容纳读到的字节
			byte[] bytes = null;
			try {
				bytes = new byte[dis.available()];
			} catch (IOException e) {

				e.printStackTrace();
				return;
			}
			try {
				while (ips.read(bytes) != -1) {
					// 将字节数组转换为字符串
					yonghuxieyizifu = new String(bytes, "UTF8");

				}
			} catch (IOException e) {

				e.printStackTrace();
				return;
			}
		} finally {
			try {
				dis.close();
				ips.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (yonghuxieyizifu != null) {
			dizhijsonjiexi(yonghuxieyizifu);
		}

	}

	private boolean dizhijsonjiexi(String yonghuxieyizifu) {
		boolean asd = true;
		try {
			JSONObject jsonObject = new JSONObject(yonghuxieyizifu);

			JSONArray sz = jsonObject.optJSONArray("RECORDS");
			for (int i = 0; i < sz.length(); i++) {
				int local_type = sz.optJSONObject(i).optInt("local_type");

				if (local_type != 0) {
					int local_id = sz.optJSONObject(i).optInt("local_id");
					String local_name = null;

					switch (local_type) {
					case 1:// 省
						if (local_id == broker_province) {
							local_name = sz.optJSONObject(i).optString(
									"local_name");
							dizhi += local_name;
						}

						break;

					case 2:// 市
						if (local_id == broker_city) {
							local_name = sz.optJSONObject(i).optString(
									"local_name");
							dizhi += local_name;
						}

						break;
					case 3:// 区县
						if (local_id == broker_county) {
							local_name = sz.optJSONObject(i).optString(
									"local_name");
							dizhi += local_name;
						}

						break;
					default:
						break;
					}

				}
			}
		} catch (JSONException e) {
			System.out.println("JSONException:" + yonghuxieyizifu);
			e.printStackTrace();
			asd = false;
		}
		return asd;
	}

	/**
	 * Address picker callback: the shown text and the three ids change together, so the next save
	 * sends what is displayed.
	 */
	@Override
	public void gengxinfupianduan(String mingallewaiV, int provinceId,
			int cityId, int areaId, int allewaiid) {

		xiaoqumingchengwenben.setText(mingallewaiV);
		this.broker_province = provinceId;
		this.broker_city=cityId;
		this.broker_county = areaId;

	}

	private Shangchuan filelist;

	/**
	 * A fresh upload descriptor for each pick, kept in filelist so gengxin uploads the same object
	 * the picker filled.
	 */
	@Override
	public Shangchuan dedaoyixuantupian() {

		filelist = new Shangchuan();

		return filelist;
	}

	/**
	 * Returning true marks a message as handled; every early return false also ends handling, and
	 * the Handler's own handleMessage is then called, as the Handler callback contract defines.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gongju1.Jieguo yigongfhuidejieguo = (Gongju1.Jieguo) msg.obj;
				switch (yigongfhuidejieguo.daima) {
				case 0:// 下载成功
					// Replies are decrypted before parsing; the still-encrypted jieguo is what
					// gets cached.
					String Decode = DES3.decode(yigongfhuidejieguo.jieguo);

					// 处理返回的信息
					if (yigongfhuidejieguo.wangzhi.equals(wangzhi)) {
						huodong.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
										| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

						querenxiugaianniu.setEnabled(true);

						Spanned asd2;

						try {

							JSONObject jsonObject = new JSONObject(Decode);
							int code = jsonObject.optInt("code");
							String text = jsonObject.optString("text");
							String data = jsonObject.optString("data");

							switch (code) {
							case 200:// 成功

								asd2 = Html.fromHtml(text);

								huodong.yincangtijiao(asd2,
										new Zhuhuodong.Duihuakuangjiantingqi() {

											@Override
											public void huidiao(int id,
													String string) {

												huodong.houtui(
														huodong.dangqianpianduan,
														false);

											}
										});

								return false;

							default:
								asd2 = Html.fromHtml(text);

								huodong.yincangtijiao(asd2,
										new Zhuhuodong.Duihuakuangjiantingqi() {

											@Override
											public void huidiao(int id,
													String string) {
											}
										});

								return false;

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (yigongfhuidejieguo.wangzhi
							.equals(xinxiwangzhi)) {

						// 解析成功就储存
						if(jsonjiexi(Decode)){
							Gongju1.baocungetjson(
									xinxiwangzhi,
									yigongfhuidejieguo.jieguo,
									huodong);
							
							return false;
						}
					}

					break;
				}

				// 失败
				if (yigongfhuidejieguo.wangzhi.equals(wangzhi)) {
					querenxiugaianniu.setEnabled(true);

					huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {

						@Override
						public void huidiao(int id, String string) {

						}
					});
				} else if (yigongfhuidejieguo.wangzhi
						.equals(xinxiwangzhi)) {
				}

				break;
			// Avatar upload reply: on code 200 the server path in data goes into broker_pic, the
			// descriptor is marked 1 and the status icon is hidden. Any other outcome marks it 3
			// and shows the failure icon.
			case 5:
				Shangchuan haishenglishedawangzhi = (Shangchuan) msg.obj;

				switch (haishenglishedawangzhi.daima) {
				case 0:// 上传成功
					String Decode = null;
					try {
						Decode = DES3.decode(haishenglishedawangzhi.jieguo);

						JSONObject jsonObject = new JSONObject(Decode);
						int code = jsonObject.optInt("code");
						String text = jsonObject.optString("text");
						String data = jsonObject.optString("data");

						switch (code) {
						case 200:// 成功
							haishenglishedawangzhi.wangzhi = data;
							broker_pic = data;
							haishenglishedawangzhi.zhuangtai = 1;
							// 图像上传完成

							touxiangzhuangtai.setVisibility(View.GONE);

							return false;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				default:

					break;
				}
				// 排错
				haishenglishedawangzhi.zhuangtai = 3;

				touxiangzhuangtai.setImageResource(R.drawable.shangchuanshibai);

				break;
			case 11:
				huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));

				// Disabled until the save reply arrives (success or failure both re-enable it), so
				// the save cannot be sent twice while one is pending.
				querenxiugaianniu.setEnabled(false);

				StringBuffer canshu1 = new StringBuffer().append("uid").append(
						"=").append(Gongju1.user_id);

				if (broker_pic != null) {
					canshu1.append("&").append("broker_pic").append("=")
							.append(broker_pic);
				}

				String broker_qq = qqshurukuang.getText().toString();
				if (broker_qq != null) {
					canshu1.append("&").append("broker_qq").append("=")
							.append(Uri.encode(broker_qq));
				}

				String broker_emil = youxiangshurukuang.getText().toString();
				if (broker_emil != null) {
					canshu1.append("&").append("broker_emil").append("=")
							.append(Uri.encode(broker_emil));
				}

				// 地址
				if (broker_province != 0) {
					canshu1.append("&").append("broker_province").append("=")
							.append(broker_province).append("&")
							.append("broker_city").append("=")
							.append(broker_city).append("&")
							.append("broker_county").append("=")
							.append(broker_county);

				}

				// The real name and nickname fields are not sent in this body.
				String canshu = canshu1.toString();

				// 下载网址
				if (Gongju1.dengluleixing == 0) {
					wangzhi = "http://api.broker-service.example/index.php/broker/info.html";
				} else {
					wangzhi = "http://api.broker-service.example/index.php/broker/info.html";
				}

				// wangzhi is set before the request so case 0 can tell this reply from a profile
				// load.
				Gongju1.xiazai(wangzhi, canshu, chuli);

				break;

			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Address text shown in xiaoqumingchengwenben, built by jsonjiexi.
	 */
	String dizhi;

	/**
	 * Returns null when the file cannot be opened or decoded.
	 */
	protected Bitmap loadBitmap(Uri intent) {
		Bitmap mBitmap = null;
		try {
			InputStream in = huodong.getContentResolver().openInputStream(
					intent);
			mBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return mBitmap;
	}

	/**
	 * Called once a picture is chosen: it previews the local file, shows the progress icon and
	 * uploads filelist. The reply reaches chuli and is read in case 5.
	 */
	@Override
	public void gengxin() {
		String bendidizhi = filelist.bendidizhi;

		wodezhanghutouxiang.setImageBitmap(loadBitmap(Uri.parse("file://"
				+ bendidizhi)));
		touxiangzhuangtai.setVisibility(View.VISIBLE);
		touxiangzhuangtai.setImageResource(R.drawable.jindudonghua);
		// 开始上传
		Gongju1.Kaishishangchuan(filelist, chuli);

	}

}
