/*
 * Builds a sell-house listing from a form, pictures, a region choice and a map point, then posts
 * it as a URL-encoded query string through Gongju1.xiazai, with replies arriving on the chuli
 * handler. Picker screens push their choices in through the three implemented interfaces:
 * gengxinfupianduan sets the region, gengxin starts picture uploads and redraws the thumbnails,
 * and shezhiweizhi sets the coordinates. They read state back through dedaoyixuantupian,
 * dedaojingdu and dedaoweidu. Thumbnail rows are tagged with each picture's local path, so the
 * handler can find the row an upload result belongs to. shezhi must be called first, because
 * nearly every path uses huodong.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public class AWoyaomaifangshitu implements Dizhixuanzepianduan.Dizhixuanzejiekou, Tupianjiekou,Dituxuanzejiekou{


	private EditText qingshurubiaoti;
	private EditText qingshuruxiangxidizhi;
	private TextView xiaoqumingchengwenben;


	private EditText mianjishurukuang;

	private EditText ting;
	private EditText shi;
	private EditText wei;

	private EditText lianxirenshurukuang;
	private EditText dianhuashurukuang;

	private LinearLayout woyaomaifangtupianfu;
	private View woyaomaifangtianjiatupian;

	private TextView chaoxiang;
	/**
	 * Index of the option picked in the orientation dialog, sent as house_aspect.
	 */
	private int chaoxiangid;

	private EditText zongjiashurukuang;
	private EditText fangwuxiangqingshurukuang;
	Zhuhuodong huodong;
	View gen;
	int tupianweizhi;
	// 获得焦点时隐藏提示文字，失去焦点时恢复
	View.OnFocusChangeListener hintToggleListener = new View.OnFocusChangeListener() {

		// The original hint is saved in the view tag on first focus so it can be put back on blur.
		// A field gains focus before it can lose it, so the tag is set by then.
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getTag() == null) {
					String zf = ((EditText) v).getHint()
							.toString();
					v.setTag(zf);
				}
				((EditText) v).setHint("");
			} else {
				String hint = v.getTag().toString();
				((EditText) v).setHint(hint);
			}
		}
	};
	private String mianji;

	private int loucengshu;
	private EditText loucengshurukuang;
	private int zongcengshu;
	private EditText zongloucengshurukuang;
	// 控件监听托管
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			// Dispatches on the id of the clicked view; ids not listed below do nothing.
			switch (paramView.getId()) {

			case R.id.woyaomaifangfabu:
				System.out.println("1");
				// shuruzhengque both validates and copies field text into the fields read below,
				// so it must run before the query is built.
				if (shuruzhengque()) {
					ViewGroup buju = (ViewGroup)gen.findViewById(R.id.fragment_content4);
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
					
					// An empty down payment is sent as "0".
					String shoufu = shoufushurukuang.getText().toString();
					if("".equals(shoufu)){
						shoufu="0";
					}
					
					// Empty room, hall and bathroom counts default to 1. Non-digit text makes
					// Integer.valueOf throw.
					shishu = "".equals(shi.getText().toString())?1:Integer
							.valueOf(shi.getText().toString());
					tingshu = "".equals(ting.getText().toString())?1:Integer
							.valueOf(ting.getText().toString());
					weishu = "".equals(wei.getText().toString())?1:Integer
							.valueOf(wei.getText().toString());
					// The cast drops the fraction. For example, a total of 1200000 over
					// an area of 89 gives 13483.
					int junjia = (int) (zongjia / Double.parseDouble(mianji));
					// The query starts with uid, a fixed type of 2, and the cover key, whose value
					// the loop below supplies.
					StringBuffer canshu = new StringBuffer()
							.append("uid=")
							.append(Gongju1.user_id)
							.append("&").append("type=")
							.append(2).append("&")
							.append("cover=");
					// The first uploaded picture is the cover; each further one is appended as
					// "url|||室内图,", and pictures without an address are skipped.
					boolean youfengmian=false;
					// Example: pictures a (url ua), b (no url) and c (url uc) give
					// "cover=ua&pic=uc|||室内图," before the trailing comma is trimmed.
					for(int i=0;i<filelist.size();i++)
					{
						if(filelist.get(i).wangzhi==null){
							continue;
						}
						if(!youfengmian){
							canshu.append(filelist.get(i).wangzhi).append("&").append("pic=");
							youfengmian=true;
						}else{
							canshu.append(filelist.get(i).wangzhi).append("|||室内图,");
						}
					}
					// Trims the comma left by the last interior picture. With only a cover picture
					// the string ends in "pic=", so nothing is removed.
					if(canshu.charAt(canshu.length()-1)==',')
					{
						canshu.deleteCharAt(canshu.length()-1);
					}
					// Free-text fields go through Uri.encode. Numbers and the area string are
					// appended as entered.
					canshu.append("&")
					.append("house_title=").append(Uri.encode(biaoti))
					.append("&")
					.append("province=").append(sheng)
					.append("&")
					.append("city=").append(shiqu)
					.append("&")
					.append("county=").append(qu)
					.append("&")
					.append("cicle=").append(shangquan)
					.append("&")
					.append("address=").append(Uri.encode(xiangxidizhi))
					.append("&")
					.append("longitude=").append(jingdu)
					.append("&")
					.append("latitude=").append(weidu)
					.append("&")
					.append("model=").append(shishu)
					.append("&")
					.append("model2=").append(tingshu)
					.append("&")
					.append("model3=").append(weishu)
					.append("&")
					.append("floor=").append(loucengshu)
					.append("&")
					.append("total_floor=").append(zongcengshu)
					.append("&")
					.append("house_aspect=").append(chaoxiangid)
					.append("&")
					.append("house_age=").append(Uri.encode(jianzhuniandai))
					.append("&")
					.append("content=").append(Uri.encode(jianjie))
					.append("&")
					.append("square=").append(mianji)
					.append("&")
					.append("price2=").append(shoufu)
					.append("&")
					.append("house_name=").append(Uri.encode(xiaoqumingcheng))
					.append("&")
					.append("price1=").append(junjia)
					.append("&")
					.append("price=").append(zongjia)
					.append("&")
					.append("linkman=").append(Uri.encode(lianxiren))
					.append("&")
					.append("tel=").append(Uri.encode(dianhua));
					String canshu1= canshu.toString();
					System.out.println("canshu1:"+canshu1);
					// The reply comes back on chuli as message what 0, carrying this URL so the
					// handler can match it.
					Gongju1.xiazai(tijiaowangzhi,canshu1,
							chuli);
				}





				break;



				
			case R.id.woyaomaifangfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.woyaomaifangtianjiatupian:
				tupianweizhi = 0;
				break;


			// The option's position in this list becomes chaoxiangid, so reordering it changes the
			// values sent.
			case R.id.chaoxiang: {

				ArrayList<String> sz1 = new ArrayList<String>();
				sz1.add("东");
				sz1.add("南");
				sz1.add("西");
				sz1.add("北");
				sz1.add("东南");
				sz1.add("东北");
				sz1.add("西南");
				sz1.add("西北");
				sz1.add("南北对流");
				sz1.add("东西对流");
		
				huodong.xianshiduihuakuang2(
						sz1, new Zhuhuodong.Duihuakuangjiantingqi() {

							@Override
							public void huidiao(int id,String wenben) {
								chaoxiang.setText("" + wenben);
								chaoxiangid = id;
								switch (id) {

								default:
									break;
								}

							}

						});

			}
				break;
				

			default:
				break;
			}
		}
	};
	/**
	 * These values are filled by shuruzhengque or the submit click just before the query is built.
	 */
	protected int weishu;
	protected int tingshu;
	private int shishu;
	String biaoti;
	private int qu;
	private int shiqu;
	private int sheng;
	private int shangquan;
	private String xiangxidizhi;
	private String xiaoqumingcheng;
	private EditText jianzhuniandaishurukuang;
	String jianzhuniandai;
	String jianjie;
	private String lianxiren;
	private String dianhua;
	int zongjia;
	private EditText shoufushurukuang;

	ArrayList<String> tupianwangzhi = new ArrayList<String>();
	private ArrayList<Shangchuan> filelist = new ArrayList<Shangchuan>();

	private EditText qingshuruxiaoqumingcheng;


	/**
	 * Also used by the handler to recognise submit replies.
	 */
	String tijiaowangzhi = "https://api.listing.example/index.php/house/sellHouse"; // 提交地址

	// 处理子线程的结果
	private Handler chuli = new Handler(new Handler.Callback() {

		// what 0 carries a Gongju1.Jieguo submit reply; what 5 carries one Shangchuan picture
		// upload result.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
				switch (result.daima) {

				case 0: {
					// 网络数据
					final String jieguo = DES3.decode(result.jieguo);
					// Only replies to the submit URL are acted on; any other URL falls through
					// with no dialog.
					if (result.wangzhi.equals(tijiaowangzhi)){
						try {
							// 获得返回值
							JSONObject js1 = new JSONObject(jieguo);

							int fanhuizhi = js1.optInt("code");
							js1.optString("text");
							js1.optString("data");
							switch (fanhuizhi) {

							// Only code 200 reports success and closes the form. Other codes, and
							// parse errors, report a failure.
							case 200: {
								huodong.yincangtijiao(Html.fromHtml("提交成功"), new Zhuhuodong.Duihuakuangjiantingqi() {
									
									@Override
									public void huidiao(int id, String string) {
										huodong.onBackPressed();
									}
								});
								break;
							}
							default: {
								tishitijiaoshibai();
								break;
							}
							}
						} catch (Exception e) {
							e.printStackTrace();
							tishitijiaoshibai();
						}
					}
					break;
				}
				// A non-zero daima means the request itself failed, so the decoded reply is not
				// read.
				default: {

					huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
						
						@Override
						public void huidiao(int id, String string) {
						}
					});
					return true;
				}

				}
				break;
			}

			case 5: {
				// Result of one picture upload started from gengxin.
				Shangchuan upload = (Shangchuan) msg.obj;
				switch (upload.daima) {
				case 0: {
					// 网络数据
					try {
						String jieguo = DES3.decode(upload.jieguo);

						// 获得返回值
						JSONObject js1 = new JSONObject(jieguo);

						int fanhuizhi = js1.optInt("code");
						js1.optString("text");
						String data = js1.optString("data");
						switch (fanhuizhi) {

						case 200: {

							// The returned data becomes the picture's address. shuruzhengque
							// counts these addresses, and the submit click puts them in the query.
							upload.wangzhi = data;
							upload.zhuangtai = 1;
							// Finds the row whose tag equals this picture's local path and hides
							// its second child, the status icon.
							for(int i=0;i<woyaomaifangtupianfu.getChildCount();i++){
								RelativeLayout abb = (RelativeLayout)woyaomaifangtupianfu.getChildAt(i);
								String asd = (String) abb.getTag();
								if(asd.equals(upload.bendidizhi))
								{
									abb.getChildAt(1).setVisibility(View.GONE);
									break;
								}
							}
							return false;
						}
						default: {
							break;
						}
						}
						// Any non-200 code, an exception or a non-zero daima ends up below,
						// marking the picture as failed.
						break;
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				}
				// 上传失败，标记对应图片
				upload.zhuangtai = 3;
				// Same tag lookup as on success, but the status icon shows the failure image.
				for(int i=0;i<woyaomaifangtupianfu.getChildCount();i++){
					RelativeLayout abb = (RelativeLayout)woyaomaifangtupianfu.getChildAt(i);
					String asd = (String) abb.getTag();
					if(asd.equals(upload.bendidizhi))
					{
						ImageView ii = (ImageView)abb.getChildAt(1);
						ii.setImageResource(R.drawable.shangchuanshibai);
						break;
					}
				}

			}

			}
			return true;

		}
	});

	private TextView dituweizhiwenben;

	private void tishitijiaoshibai() {
		huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {

			@Override
			public void huidiao(int id, String string) {
			}
		});
	}

	// 检查输入是否完整，并读取输入内容
	private boolean shuruzhengque() {
		// Checks run in a fixed order. The first missing value shows a prompt and returns false,
		// so later fields are not copied.
		boolean zhengque = true;
		// An empty picture list skips every check and reaches the same "upload pictures" prompt at
		// the end.
		if (filelist.size() != 0) {
			int yishangchuan = 0;
			for (int i = 0; i < filelist.size(); i++) {
				if (filelist.get(i).wangzhi != null) {
					yishangchuan++;
				}
			}
			if (yishangchuan == 0) {
				Gongju.Tishia(huodong, "请上传图片");
				return false;
			}
			// A longitude of 0.0, the field's default, is taken to mean no map point has been
			// chosen.
			if (jingdu == 0.0) {
				Gongju.Tishia(huodong, "请选择地图位置");
				return false;
			}
			// The region text is only set by gengxinfupianduan, so this checks that a region was
			// picked.
			if ("".equals(xiaoqumingchengwenben.getText().toString())) {
				Gongju.Tishia(huodong, "请选择所在城市");
				return false;
			}
			xiangxidizhi = qingshuruxiangxidizhi.getText().toString();
			if ("".equals(xiangxidizhi)) {
				Gongju.Tishia(huodong, "请输入详细地址");
				return false;
			}
			biaoti = qingshurubiaoti.getText().toString();
			if ("".equals(biaoti)) {
				Gongju.Tishia(huodong, "请输入标题");
				return false;
			}
			jianzhuniandai = jianzhuniandaishurukuang.getText().toString();
			if ("".equals(jianzhuniandai)) {
				Gongju.Tishia(huodong, "请输入建筑时间");
				return false;
			}
			xiaoqumingcheng = qingshuruxiaoqumingcheng.getText().toString();
			if ("".equals(xiaoqumingcheng)) {
				Gongju.Tishia(huodong, "请输入小区名称");
				return false;
			}
			jianjie = fangwuxiangqingshurukuang.getText().toString();
			if ("".equals(jianjie)) {
				Gongju.Tishia(huodong, "请输入房屋详情");
				return false;
			}
			lianxiren = lianxirenshurukuang.getText().toString();
			if ("".equals(lianxiren)) {
				Gongju.Tishia(huodong, "请输入联系人的姓名");
				return false;
			}
			dianhua = dianhuashurukuang.getText().toString();
			if ("".equals(dianhua)) {
				Gongju.Tishia(huodong, "请输入联系电话");
				return false;
			}
			String zongjia1 = zongjiashurukuang.getText().toString();
			if ("".equals(zongjia1)) {
				Gongju.Tishia(huodong, "请输入总价");
				return false;
			}
			// Integer.valueOf throws on non-digit text or on values beyond int range.
			zongjia = Integer.valueOf(zongjia1);
			mianji = mianjishurukuang.getText().toString();
			// The area must parse and be positive, which keeps the average-price division in the
			// submit click away from zero.
			if ("".equals(mianji) || Double.parseDouble(mianji) <= 0) {
				Gongju.Tishia(huodong, "请输入建筑面积");
				return false;
			}
			String louceng = loucengshurukuang.getText().toString();
			String zonglouceng = zongloucengshurukuang.getText().toString();
			// Empty floor fields default to 1. For example, floor 12 with a total of 6 is
			// rejected, while the other fields stay copied.
			loucengshu = "".equals(louceng) ? 1 : Integer.valueOf(louceng);
			zongcengshu = "".equals(zonglouceng) ? 1 : Integer.valueOf(zonglouceng);
			if (loucengshu > zongcengshu) {
				Gongju.Tishia(huodong, "所在楼层必须大于楼层总数");
				zhengque = false;
			}
			return zhengque;
		}
		Gongju.Tishia(huodong, "请上传图片");
		return false;
	}

	/**
	 * Keeps the activity for later calls and returns the root view.
	 */
	public View shezhi(Zhuhuodong context, ViewGroup fu) {
		huodong = context;
		return gen;
	}

	@Override
	public void gengxinfupianduan(String wenben, int shengji,
			int shiji, int quji, int xianji) {

		// Region ids are sent as province, city, county and cicle when the form is submitted.
		sheng =shengji;
		shiqu = shiji;
		qu =quji ;
		shangquan = xianji;
		xiaoqumingchengwenben.setText(wenben);
		
	}
	
	@Override
	public void gengxin() {

		// Uploads start before the rows are rebuilt; each result reaches chuli as what 5 and finds
		// its row by tag.
		if (filelist.size() != 0) {
			Gongju1.Kaishishangchuan(filelist, chuli);
		}


		// Every call rebuilds all rows from filelist, so the rows always mirror the list.
		woyaomaifangtupianfu.removeAllViews();

		for (int i = 0; i < filelist.size(); i++) {
			View jianbianbuju = LayoutInflater.from(huodong).inflate(
					R.layout.shangchuantupianxiangmu, woyaomaifangtupianfu, false);
			ImageView tupian = (ImageView) jianbianbuju.findViewById(R.id.tupian);
			ImageView zhuangtai = (ImageView)jianbianbuju.findViewById( R.id.zhuangtai);
			// The local path tag is the key the handler uses to find this row.
			jianbianbuju.setTag(filelist.get(i).bendidizhi);
			woyaomaifangtupianfu.addView(jianbianbuju);
			// Restores the row's status icon: 0 leaves it as inflated, 1 hides it, 3 shows the
			// failure image.
			switch(filelist.get(i).zhuangtai){
			case 0:
				break;
			case 1:
				zhuangtai.setVisibility(View.GONE);
				break;
			case 3:
				zhuangtai.setImageResource(R.drawable.shangchuanshibai);
				break;
			}
			jianbianbuju.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					huodong.xianshiwenti(Html.fromHtml("设为封面"), new Zhuhuodong.Duihuakuangjiantingqi() {
						
						@Override
						public void huidiao(int id, String wenben) {
						}
					});
				}
			});
			ImageLoader.getInstance().displayImage("file://"+filelist.get(i).bendidizhi, tupian,huodong.app.options);
		}
		// More than four thumbnails are aligned to the left; four or fewer are centred.
		int weizhi = woyaomaifangtupianfu.getChildCount();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) woyaomaifangtupianfu.getLayoutParams();
		if(weizhi>4)
		{
			params.gravity =  Gravity.LEFT;
		}
		else
		{
			params.gravity =  Gravity.CENTER;
		}
		
		
	}

	/**
	 * Returns null if the stream cannot be opened or decoded, because those exceptions are
	 * swallowed.
	 */
	protected Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;

		try {
			InputStream in = huodong.getContentResolver().openInputStream(
					uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return bitmap;

	}

	class PositionClickListener implements View.OnClickListener {

		int weizhi;

		public PositionClickListener(int weizhi) {
			this.weizhi = weizhi;
		}

		public void onClick(View v) {
		}
	}

	@Override
	public ArrayList<Shangchuan> dedaoyixuantupian() {
		return filelist;
	}

	@Override
	public void gengxinweizhi() {

		// Shows the current point in (longitude, latitude) order.
		dituweizhiwenben.setText("(经度,纬度):(" + jingdu + ',' + weidu + ')');
	}
	
	@Override
	public void shezhiweizhi(double jing,double wei)
	{
		// Only stores the point; gengxinweizhi is what displays it.
		jingdu = jing;
		weidu = wei;
	}


	@Override
	public double dedaojingdu() {
		
		return jingdu;
	}


	@Override
	public double dedaoweidu() {
		
		return weidu;
	}
	/**
	 * Both stay 0.0 until shezhiweizhi runs, which shuruzhengque reads as no point chosen.
	 */
	double jingdu;
	double weidu;
}
