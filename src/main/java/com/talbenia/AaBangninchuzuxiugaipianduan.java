/*
 * Loads an existing property listing by id, fills an editable sale form with it, and posts the
 * edited listing back as a form-encoded request. onCreateView builds and caches the form, then
 * queues the detail request once the main queue is idle. The chuli handler receives every network
 * result and routes it by request URL or message type: the listing detail goes to zhuyejsonjiexi,
 * and the submit reply opens a result dialog. Single-picture upload results mark rows as uploaded.
 * The address, picture and map picker fragments talk back through the three implemented interfaces
 * and share filelist, jingdu and weidu with this form. Submitting runs shuruzhengque first,
 * because it both checks the input and copies the field text into the members used to build the
 * request.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju;
import ui.Gongju1;

/**
 * Hosts three picker fragments: the address picker reports region ids through gengxinfupianduan,
 * the picture interface exposes filelist and redraws rows through gengxin, and the map interface
 * reads and writes jingdu and weidu.
 */
public class AaBangninchuzuxiugaipianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou,
		Tupianjiekou,Dituxuanzejiekou
{
	String biaoti;
	/**
	 * Listing id taken from the "ershoufangid" argument; it is used only to build the detail
	 * request URL.
	 */
	private int building_id;
	private TextView chaoxiang;
	/**
	 * Orientation code sent as house_aspect; it is set from the dialog's list index or from the
	 * server's house_aspect value.
	 */
	private int chaoxiangid;
	private String dianhua;
	private EditText dianhuashurukuang;
	private TextView dituweizhiwenben;
	private EditText fangwuxiangqingshurukuang;
	View	gen;
	Zhuhuodong huodong;
	String jianjie;
	String jianzhuniandai;
	private EditText jianzhuniandaishurukuang;
	/**
	 * Longitude; shuruzhengque treats 0 as "no map position chosen", so a position of exactly 0 is
	 * rejected.
	 */
	double jingdu;
	private String lianxiren;
	private EditText lianxirenshurukuang;
	private int loucengshu;
	private EditText loucengshurukuang;
	private String	mianji;
	private EditText mianjishurukuang;
	private EditText qingshurubiaoti;
	private EditText qingshuruxiangxidizhi;
	private EditText qingshuruxiaoqumingcheng;
	private int qu;
	private int shangquan;
	private int sheng;
	private EditText shi;
	private int shiqu;
	private int shishu;
	private EditText ting;
	protected int tingshu;
	int tupianweizhi;
	/**
	 * Detail request URL; chuli compares each response's URL with it to recognise the listing
	 * detail.
	 */
	protected String wangzhi;
	private EditText wei;
	double weidu;
	protected int weishu;
	private View	woyaomaifangtianjiatupian;
	private LinearLayout woyaomaifangtupianfu;
	private String xiangxidizhi;
	private String xiaoqumingcheng;
	private TextView xiaoqumingchengwenben;
	private int zongcengshu;
	int zongjia;
	private EditText zongjiashurukuang;
	private EditText zongloucengshurukuang;
	/**
	 * Clears an EditText's hint while it has focus and puts it back when focus leaves.
	 */
	View.OnFocusChangeListener hintFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v,boolean hasFocus)
		{
			if (hasFocus)
			{
				// The hint is saved in the view tag only on the first focus, so the original hint
				// survives later focus changes.
				if (v.getTag() == null)
				{
					String zf = ((EditText) v).getHint().toString();
					v.setTag(zf);
				}

				((EditText) v).setHint("");
			}
			else
			{
				// The tag is always set here, because a view can only lose focus after it has
				// gained it.
				String hint = v.getTag().toString();
				((EditText) v).setHint(hint);

			}
		}
	};
	/**
	 * One listener for every button on the form; it dispatches on the view id.
	 */
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View paramView)
		{
			switch (paramView.getId())
			{
			case R.id.woyaomaifangfanhuianniu:
				huodong.onBackPressed();
				break;
			case R.id.woyaomaifangtianjiatupian:
				// Opens the picture picker in the fragment_content4 container, with this fragment
				// as its host.
				huodong.qiehuan(AaBangninchuzuxiugaipianduan.this, Tupianxuanzepianduan.class, R.id.fragment_content4, null);
				tupianweizhi=0;
				break;
			case R.id.xiaoqudizhi:
				huodong.qiehuan(AaBangninchuzuxiugaipianduan.this, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.dituweizhi:
				huodong.qiehuan(AaBangninchuzuxiugaipianduan.this, Dituxuanzepianduan.class, R.id.fragment_content4, null);
				break;
			case R.id.chaoxiang:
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
				// The ten labels are shown in this order; the callback passes the chosen position
				// (0 to 9) and its text.
				huodong.xianshiduihuakuang2(sz1,new Zhuhuodong.Duihuakuangjiantingqi() {
					@Override
					public void huidiao(int id,String wenben)
					{
						chaoxiang.setText("" + wenben);
						chaoxiangid = id;
						switch (id)
						{
						case 0:
							break;
						default:
							break;
						}
					}
				});
				break;

			case R.id.woyaomaifangfabu:
				System.out.println("1");
				// shuruzhengque must run first: it fills biaoti, mianji, zongjia, loucengshu and
				// the other members that are read below.
				if (shuruzhengque())
				{
					ViewGroup group = (ViewGroup) gen.findViewById(R.id.fragment_content4);
					huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));

					// A blank room count becomes 1, so an empty shi field sends model=1.
					shishu = "".equals(shi.getText().toString()) ? 1 : Integer.valueOf(shi.getText().toString());
					tingshu = "".equals(ting.getText().toString()) ? 1 : Integer.valueOf(ting.getText().toString());
					weishu = "".equals(wei.getText().toString()) ? 1 : Integer.valueOf(wei.getText().toString());
					// Average price, e.g. zongjia 1200000 with mianji "80" gives 15000; validation
					// guarantees mianji is above 0, and the cast drops any fraction.
					int junjia=(int) (zongjia/Double.valueOf(mianji));
					int fengmian = 0;
					// Validation guarantees at least one entry has a server path, so this scan
					// stops inside the list; the first uploaded picture becomes the cover.
					while (filelist.get(fengmian).wangzhi == null)
					{
						fengmian++;
					}
					StringBuffer canshu = new StringBuffer().append("uid=").append(bianma(ui.Gongju1.user_id)).append("&type=")
							.append(3).append("&cover=").append(bianma(filelist.get(fengmian).wangzhi)).append("&pic=");
					StringBuffer tupian = new StringBuffer();
					// Every later uploaded picture is added as its path, "|||", a fixed label and
					// a comma; e.g. paths /a and /b give "/a|||label,/b|||label,".
					for (int i = fengmian + 1; i < filelist.size(); i++)
					{
						if (filelist.get(i).wangzhi != null)
						{
							tupian.append(filelist.get(i).wangzhi).append("|||室内图,");
						}
					}
					if (tupian.length() > 0)
					{
						// Removes the trailing comma left by the loop.
						tupian.deleteCharAt(tupian.length() - 1);
					}
					// The whole picture list is encoded as one value, so its separators are
					// percent-encoded as well.
					canshu.append(bianma(tupian));
					// Region ids come from gengxinfupianduan and stay 0 if the address picker was
					// never used.
					canshu.append("&house_title=").append(bianma(biaoti)).append("&province=").append(sheng).append("&city=")
							.append(shiqu).append("&county=").append(qu).append("&cicle=").append(shangquan)
							.append("&address=").append(bianma(xiangxidizhi)).append("&longitude=").append(jingdu)
							.append("&latitude=").append(weidu).append("&model=").append(shishu).append("&model2=")
							.append(tingshu).append("&model3=").append(weishu).append("&floor=").append(loucengshu)
							.append("&total_floor=").append(zongcengshu).append("&house_aspect=").append(chaoxiangid)
							.append("&house_age=").append(bianma(jianzhuniandai)).append("&content=").append(bianma(jianjie))
							.append("&square=").append(bianma(mianji)).append("&house_name=").append(bianma(xiaoqumingcheng))
							.append("&price1=").append(junjia).append("&price=").append(zongjia)
							.append("&linkman=").append(bianma(lianxiren)).append("&tel=").append(bianma(dianhua));
					String canshu1 = canshu.toString();
					System.out.println("canshu1:" + canshu1);
					// Asynchronous post; the reply reaches chuli with wangzhi equal to
					// tijiaowangzhi.
					Gongju1.xiazai(tijiaowangzhi, canshu1, chuli);
				}
				break;
		
			}
		}
	};
	/**
	 * Submit endpoint; chuli also uses it to recognise the submit reply.
	 */
	String tijiaowangzhi="http://api.listing.example/index.php/house/sellHouse";
	/**
	 * String.valueOf turns null into the text "null" before encoding; Java always supports UTF-8,
	 * so the catch is not expected to run.
	 */
	private static String bianma(Object zhi)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(zhi), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
	/**
	 * Handler callback that receives all results. what 0 carries a download or post result, and
	 * what 5 carries one picture upload.
	 */
	private Handler chuli = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:// 下载daima,jieguo,wangzhi
				Gongju1.Jieguo result2 = (Gongju1.Jieguo) msg.obj;
				ViewGroup group = (ViewGroup) gen.findViewById(R.id.fragment_content4);
				// daima 0 means the request succeeded; its body is decrypted with DES3.decode
				// before JSON parsing.
				switch (result2.daima)
				{
				case 0:
					String jieguo = DES3.decode(result2.jieguo);
					// The same handler serves both requests, so the response URL decides how the
					// body is used.
					if (result2.wangzhi.equals(tijiaowangzhi))
					{
						try
						{
							JSONObject jsObject = new JSONObject(jieguo);
							int code = jsObject.optInt("code");
							String text = jsObject.optString("text");
							String data = jsObject.optString("data");
							switch (code)
							{
							// Only code 200 counts as success; closing that dialog pops this
							// fragment off the back stack.
							case 200:
								huodong.yincangtijiao(Html.fromHtml("提交成功"), new Zhuhuodong.Duihuakuangjiantingqi(){
									@Override
									public void huidiao(int id,String wenben)
									{
										huodong.onBackPressed();
									}});
								break;
							default:
								huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi(){
									@Override
									public void huidiao(int id,String wenben)
									{
									}});
								break;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi(){
								@Override
								public void huidiao(int id,String wenben)
								{
								}});
						}
					}
					else if (result2.wangzhi.equals(wangzhi))
					{
						zhuyejsonjiexi(jieguo);
					}
					break;
			
				default:
					// On a failed request only the submit shows an error; a failed detail load
					// leaves the form as it is.
					if (result2.wangzhi.equals(tijiaowangzhi))
					{
						Spanned asd = Html.fromHtml("提交失败");
						huodong.yincangtijiao(asd, new Zhuhuodong.Duihuakuangjiantingqi(){
							@Override
							public void huidiao(int id,String wenben)
							{
							}});
					}
					if (result2.wangzhi.equals(wangzhi))
					{
					}
					break;
				}
				break;
			
			case 5:// 单张上传daima,jieguo,wangzhi
				// A successful upload stores the returned server path and status 1 on the
				// Shangchuan carried by the message.
				Shangchuan upload = (Shangchuan) msg.obj;
				switch (upload.daima)
				{
				case 0:
					String jieguo = DES3.decode(upload.jieguo);
					try
					{
						JSONObject jsObject = new JSONObject(jieguo);
						int code = jsObject.optInt("code");
						String text = jsObject.optString("text");
						String data = jsObject.optString("data");
						System.out.println("json:"+jieguo);
						switch (code)
						{
						case 200:
							upload.wangzhi = data;
							upload.zhuangtai = 1;
							// Finds the row whose tag matches the upload's local path and hides
							// its child at index 1, the status icon; rows with a null tag are
							// skipped.
							for (int i = 0; i < woyaomaifangtupianfu.getChildCount(); i++)
							{
								RelativeLayout abb = (RelativeLayout) woyaomaifangtupianfu.getChildAt(i);
								String asd = (String) abb.getTag();
								if (asd != null && asd.equals(upload.bendidizhi))
								{
								
									abb.getChildAt(1).setVisibility(View.GONE);
									break;
								}
							}
							break;
						default:
							break;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				break;
			}
		
			return true;
		}
	});
	ArrayList<String> tupianwangzhi = new ArrayList<String>();
	private ArrayList<Shangchuan> filelist = new ArrayList<Shangchuan>();		// 待上传的文件队列
	@Override
	public double dedaojingdu()
	{
		return jingdu;
	}
	@Override
	public double dedaoweidu()
	{
		return weidu;
	}
	/**
	 * Checks fields in a fixed order; the first failure shows its message through Gongju.Tishia
	 * and returns false. Values read before that point have already been copied into members.
	 */
	private boolean shuruzhengque() {
		if(filelist.size()==0){
			Gongju.Tishia(huodong,"请上传图片");
			return false;
		}
		int count=0;
		// At least one picture must have a server path, because the submit code scans for a cover
		// until it finds one.
		for(int i=0;i<filelist.size();i++){
			if(filelist.get(i).wangzhi!=null){
				count++;
			}
		}
		if(count==0){
			Gongju.Tishia(huodong,"请上传图片");
			return false;
		}
		if(jingdu==0){
			Gongju.Tishia(huodong,"请选择地图位置");
			return false;
		}
		if("".equals(xiaoqumingchengwenben.getText().toString())){
			Gongju.Tishia(huodong,"请选择所在城市");
			return false;
		}
		xiangxidizhi=qingshuruxiangxidizhi.getText().toString();
		if("".equals(xiangxidizhi)){
			Gongju.Tishia(huodong,"请输入详细地址");
			return false;
		}
		biaoti=qingshurubiaoti.getText().toString();
		if("".equals(biaoti)){
			Gongju.Tishia(huodong,"请输入标题");
			return false;
		}
		jianzhuniandai=jianzhuniandaishurukuang.getText().toString();
		if("".equals(jianzhuniandai)){
			Gongju.Tishia(huodong,"请输入建筑时间");
			return false;
		}
		xiaoqumingcheng=qingshuruxiaoqumingcheng.getText().toString();
		if("".equals(xiaoqumingcheng)){
			Gongju.Tishia(huodong,"请输入小区名称");
			return false;
		}
			
		jianjie=fangwuxiangqingshurukuang.getText().toString();
		if("".equals(jianjie)){
			Gongju.Tishia(huodong,"请输入房屋详情");
			return false;
		}
		lianxiren=lianxirenshurukuang.getText().toString();
		if("".equals(lianxiren)){
			Gongju.Tishia(huodong,"请输入联系人的姓名");
			return false;
		}
		dianhua=dianhuashurukuang.getText().toString();
		if("".equals(dianhua)){
			Gongju.Tishia(huodong,"请输入联系电话");
			return false;
		}
		String zongjia1=zongjiashurukuang.getText().toString();
		if("".equals(zongjia1)){
			Gongju.Tishia(huodong,"请输入总价");
			return false;
		}
		// The total price is parsed as a double and then truncated, e.g. "99.9" becomes 99;
		// non-numeric text is rejected with the same message as empty text.
		try {
			zongjia=(int) Double.parseDouble(zongjia1);
		} catch (NumberFormatException e) {
			Gongju.Tishia(huodong,"请输入总价");
			return false;
		}
		mianji=mianjishurukuang.getText().toString();
		if("".equals(mianji)){
			Gongju.Tishia(huodong,"请输入建筑面积");
			return false;
		}
		double mianjishu;
		try
		{
			// Unparsable area text becomes 0, so the <= 0 check below rejects it along with
			// negative values.
			mianjishu = Double.valueOf(mianji);
		}
		catch (NumberFormatException e)
		{
			mianjishu = 0;
		}
		if(mianjishu<=0){
			Gongju.Tishia(huodong,"请输入正确的建筑面积");
			return false;
		}
		String louceng=loucengshurukuang.getText().toString();
		String zonglouceng=zongloucengshurukuang.getText().toString();
		// A blank floor or total floor counts as 1; floor 5 with total 3 is rejected, and equal
		// values pass.
		loucengshu = "".equals(louceng) ? 1 : Integer.valueOf(louceng);
		zongcengshu = "".equals(zonglouceng) ? 1 : Integer.valueOf(zonglouceng);
		if(loucengshu>zongcengshu){
			Gongju.Tishia(huodong,"所在楼层必须大于楼层总数");
			return false;
		}
		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// The inflated view is kept across onCreateView calls, so the form contents survive when
		// the fragment is shown again.
		if (gen == null)
		{
			gen = inflater.inflate(R.layout.bangninchuzubuju1, container, false);
			((ViewGroup) gen).addView(inflater.inflate(R.layout.bangninchuzubuju2, (ViewGroup) gen, false));
			((ViewGroup) gen).addView(inflater.inflate(R.layout.woyaomaifangbuju4, (ViewGroup) gen, false));
			xiaoqumingchengwenben = (TextView) gen.findViewById(R.id.xiaoqumingchengwenben);
			InputStream is2 = getResources().openRawResource(R.drawable.tianjiatupian);
			// Decodes the add-picture icon with the shared App.weituxuanxiang options.
			Bitmap btp2 = BitmapFactory.decodeStream(is2, null, App.weituxuanxiang);
			try
			{
				is2.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			((ImageView) gen.findViewById(R.id.woyaomaifangtianjiatupian)).setImageBitmap(btp2);
			qingshurubiaoti = (EditText) gen.findViewById(R.id.qingshurubiaoti);
			qingshuruxiaoqumingcheng = (EditText) gen.findViewById(R.id.xiaoqumingchengshurukuang);
			qingshuruxiangxidizhi = (EditText) gen.findViewById(R.id.xiangxidizhishurukuang);
			loucengshurukuang = (EditText) gen.findViewById(R.id.loucengshurukuang);
			loucengshurukuang.setOnFocusChangeListener(hintFocusListener);
			zongloucengshurukuang = (EditText) gen.findViewById(R.id.zongloucengshurukuang);
			zongloucengshurukuang.setOnFocusChangeListener(hintFocusListener);
			jianzhuniandaishurukuang = (EditText) gen.findViewById(R.id.jianzhuniandaishurukuang);
			fangwuxiangqingshurukuang = (EditText) gen.findViewById(R.id.fangwuxiangqingshurukuang);
			mianjishurukuang = (EditText) gen.findViewById(R.id.mianjishurukuang);
			lianxirenshurukuang = (EditText) gen.findViewById(R.id.lianxirenshurukuang);
			dianhuashurukuang = (EditText) gen.findViewById(R.id.dianhuashurukuang);
			zongjiashurukuang = (EditText) gen.findViewById(R.id.zongjiashurukuang);

			huodong = (Zhuhuodong) getActivity();
			woyaomaifangtupianfu = (LinearLayout) gen.findViewById(R.id.woyaomaifangtupianfu);
			gen.findViewById(R.id.woyaomaifangfanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.woyaomaifangfabu).setOnClickListener(anniujiantingqi);
			chaoxiang = (TextView) gen.findViewById(R.id.chaoxiangwenben);
			dituweizhiwenben = (TextView) gen.findViewById(R.id.dituweizhiwenben);
			gen.findViewById(R.id.dituweizhi).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xiaoqudizhi).setOnClickListener(anniujiantingqi);
			shi = ((EditText) gen.findViewById(R.id.shi));
			shi.setOnFocusChangeListener(hintFocusListener);
			ting = ((EditText) gen.findViewById(R.id.ting));
			ting.setOnFocusChangeListener(hintFocusListener);
			wei = ((EditText) gen.findViewById(R.id.wei));
			wei.setOnFocusChangeListener(hintFocusListener);
			woyaomaifangtianjiatupian = gen.findViewById(R.id.woyaomaifangtianjiatupian);

			
			woyaomaifangtianjiatupian.setOnClickListener(anniujiantingqi);
			woyaomaifangtianjiatupian.setEnabled(false);
			gen.findViewById(R.id.chaoxiang).setOnClickListener(anniujiantingqi);
			Bundle bundle = getArguments();
			if (bundle == null)
			{
				System.out.println("bundle == null");
			}
			else
			{
				building_id=bundle.getInt("ershoufangid");
				
				// Sends the detail request only once the main queue is idle; returning false
				// removes the idle handler, so it runs a single time.
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					@Override
					public boolean queueIdle()
					{
						wangzhi = "http://api.listing.example/index.php/house/detail?id="+building_id;
						Gongju1.xiazai(wangzhi, chuli);
						return false;
					}
				});
			}
		}
		// A cached view may still be attached to an earlier container; a view that already has a
		// parent cannot be added to another one.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null)
		{
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * Fills the form from the detail JSON and returns true only when every step completes. Any
	 * exception returns false, and fields set before the failure keep their new values.
	 */
	protected boolean zhuyejsonjiexi(String strDecode){
		boolean jiexichenggong = false;
		try
		{
			JSONObject jsObject = new JSONObject(strDecode);
			JSONObject fabiaojson3= jsObject.optJSONObject("data");
			if(fabiaojson3==null){
				System.out.println( "datajson为空");
				return false;
			}
			JSONArray mating = fabiaojson3.optJSONArray("mating");
			String hehe="";
			if(mating!=null){
				for (int i = 0; i < mating.length(); i++)
				{
					hehe+=mating.optJSONObject(i).opt("group_title")+" ";
				}
			}
			JSONObject infojson = fabiaojson3.optJSONObject("info");
			if(infojson==null){
				System.out.println( "infojson为空");
				return false;
			}
			xiaoqumingcheng = infojson.optString("house_name");
			qingshuruxiaoqumingcheng.setText(xiaoqumingcheng);
			biaoti=infojson.optString("house_title");
			qingshurubiaoti.setText(biaoti);
			String zongjia= infojson.optString("house_price");
			zongjiashurukuang.setText(zongjia);
			String loucengshu = infojson.optString("house_floor");
			loucengshurukuang.setText(loucengshu);
			String zongloucengshu = infojson.optString("house_total_floor");
			zongloucengshurukuang.setText(zongloucengshu);
			String house_age = infojson.optString("house_age");
			if(!"".equals(house_age)){
				jianzhuniandaishurukuang.setText(house_age);
			}
			// Server codes 1 to 10 map to the same labels in the dialog's order; any other value
			// leaves the text unchanged but still sets chaoxiangid.
			int house_aspect = infojson.optInt("house_aspect");
			chaoxiangid=house_aspect;
			switch (house_aspect)
			{
			case 1:
				chaoxiang.setText("东");
				break;
			case 2:
				chaoxiang.setText("南");
				break;
			case 3:
				chaoxiang.setText("西");
				break;
			case 4:
				chaoxiang.setText("北");
				break;
			case 5:
				chaoxiang.setText("东南");
				break;
			case 6:
				chaoxiang.setText("东北");
				break;
			case 7:
				chaoxiang.setText("西南");
				break;
			case 8:
				chaoxiang.setText("西北");
				break;
			case 9:
				chaoxiang.setText("南北对流");
				break;
			case 10:
				chaoxiang.setText("东西对流");
				break;

			default:
				
				break;
			}
			String category= infojson.optString("category");
			if(!"".equals(category)){
			}
			String decorate = infojson.optString("decorate");
			if(!"null".equals(decorate)){
			}
			String property = infojson.optString("property");
			if(!"".equals(property)){
			}
			String house_address=infojson.optString("house_address");
			qingshuruxiangxidizhi.setText(house_address);
			String house_bus= infojson.optString("house_bus");
			String house_content= infojson.optString("house_content");
			if (house_content.length()!=0)
			{
				fangwuxiangqingshurukuang.setText(Html.fromHtml(house_content));	
			}
			String house_location=infojson.optString("house_location");
			// house_location is "longitude|||latitude", e.g. "116.4|||39.9" gives jingdu 116.4 and
			// weidu 39.9; without a separator, index 1 throws and parsing ends in the generic
			// catch.
			String[] zuobiao = house_location.split("\\|\\|\\|");
			jingdu=Double.valueOf(zuobiao[0]);
			weidu=Double.valueOf(zuobiao[1]);
			gengxinweizhi();
			String house_square=infojson.optString("house_square");
			mianjishurukuang.setText(house_square);
			String house_model=infojson.optString("house_model");
			// Split on "||": e.g. "a||3||2||1" gives four parts, so wei gets "1", ting gets "2"
			// and shi gets "3". Part 0 is not used, and a string with no separator sets none of
			// them.
			String[] shuzu2=house_model.split("\\|\\|");
			// falls through so every part present in the model string is filled in
			switch (shuzu2.length)
			{
			case 4:
				wei.setText(shuzu2[3]);
			case 3:
				ting.setText(shuzu2[2]);
			case 2:
				shi.setText(shuzu2[1]);
				break;
			default:
				break;
			}
			JSONObject userinfo= fabiaojson3.optJSONObject("userinfo");
			// A missing userinfo object makes optJSONObject return null; the call below then
			// throws, and the generic catch returns false.
			String broker_name = userinfo.optString("broker_name");
			lianxirenshurukuang.setText(broker_name);
			String broker_tel = userinfo.optString("broker_tel");
			dianhuashurukuang.setText(broker_tel);
			JSONArray picArr1 = fabiaojson3.optJSONArray("picList");
			// The first element of picList is the array of picture paths.
			JSONArray picArr = picArr1.optJSONArray(0);
			if (picArr != null)
			{
				for (int i = 0; i < picArr.length(); i++)
				{
					// Each server picture becomes an entry with its path and status 1 but no local
					// path, so validation counts it and its row tag is null.
					String building_id = picArr.optString(i);
					Shangchuan shangchuan=new Shangchuan();
					shangchuan.wangzhi=building_id;
					shangchuan.zhuangtai=1;
					filelist.add(shangchuan);
					
					View jianbianbuju = LayoutInflater.from(huodong).inflate(R.layout.shangchuantupianxiangmu,
							woyaomaifangtupianfu, false);
					ImageView tupian = (ImageView) jianbianbuju.findViewById(R.id.tupian);
					ImageView zhuangtai = (ImageView) jianbianbuju.findViewById(R.id.zhuangtai);
					jianbianbuju.setTag(filelist.get(i).bendidizhi);
					woyaomaifangtupianfu.addView(jianbianbuju);
					zhuangtai.setVisibility(View.GONE);
					jianbianbuju.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							huodong.xianshiwenti(Html.fromHtml("设为封面"), new Zhuhuodong.Duihuakuangjiantingqi() {
								@Override
								public void huidiao(int id,String wenben)
								{
								}
							});
						}
					});
					// The server returns relative paths, so the image URL is the fixed host
					// followed by the path.
					ImageLoader.getInstance().displayImage("http://api.listing.example"+filelist.get(i).wangzhi, tupian, huodong.app.options);
				}
			}
			jiexichenggong = true;
		}
		catch (JSONException e)
		{
			System.out.println("JSONException:"+strDecode);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println("Exception:"+e.getMessage());
			e.printStackTrace();
		}
		return jiexichenggong;
	
	}

	/**
	 * Address picker callback: stores the region ids and shows the chosen text. The city id goes
	 * into shiqu because shi is the room-count field.
	 */
	@Override
	public void gengxinfupianduan(String wenben,int sheng,int shi,int qu, int shangquan)
	{
		this.sheng=sheng;
		this.shiqu=shi;
		this.qu=qu;
		this.shangquan=shangquan;
		xiaoqumingchengwenben.setText(wenben);
	}

	@Override
	public void gengxin()
	{
		// Starts uploading the current list only when it has entries; results come back to chuli
		// as what 5.
		if (filelist.size() != 0)
		{
			Gongju1.Kaishishangchuan(filelist, chuli);
		}
		// Rebuilds every picture row from filelist, so the rows always match the list order.
		woyaomaifangtupianfu.removeAllViews();
		for (int i = 0; i < filelist.size(); i++)
		{
			View jianbianbuju = LayoutInflater.from(huodong).inflate(R.layout.shangchuantupianxiangmu,
					woyaomaifangtupianfu, false);
			ImageView tupian = (ImageView) jianbianbuju.findViewById(R.id.tupian);
			ImageView zhuangtai = (ImageView) jianbianbuju.findViewById(R.id.zhuangtai);
			jianbianbuju.setTag(filelist.get(i).bendidizhi);
			woyaomaifangtupianfu.addView(jianbianbuju);
			// Status 1 hides the icon, and status 3 shows the failure image; status 0, status 2
			// and any other value keep the layout's default icon.
			switch (filelist.get(i).zhuangtai)
			{
			case 0:
				break;
			case 1:
				zhuangtai.setVisibility(View.GONE);
				break;
			case 2:
				break;
			case 3:
				zhuangtai.setImageResource(R.drawable.shangchuanshibai);
				break;
			}
			jianbianbuju.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					huodong.xianshiwenti(Html.fromHtml("设为封面"), new Zhuhuodong.Duihuakuangjiantingqi() {
						@Override
						public void huidiao(int id,String wenben)
						{
						}
					});
				}
			});
			// Entries without a local path were loaded from the server, so they are shown from the
			// host URL; the others are shown from the local file.
			if (filelist.get(i).bendidizhi == null)
			{
				ImageLoader.getInstance()
						.displayImage("http://api.listing.example" + filelist.get(i).wangzhi, tupian, huodong.app.options);
			}
			else
			{
				ImageLoader.getInstance()
						.displayImage("file://" + filelist.get(i).bendidizhi, tupian, huodong.app.options);
			}
		}
		int weizhi = woyaomaifangtupianfu.getChildCount();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) woyaomaifangtupianfu.getLayoutParams();

		// With more than four rows the strip is left-aligned, e.g. five pictures give LEFT;
		// otherwise it is centred.
		if (weizhi > 4)
		{
			params.gravity = Gravity.LEFT;
		}
		else
		{
			params.gravity = Gravity.CENTER;
		}
	}
	/**
	 * Returns null when the URI cannot be opened or read, because both exceptions are swallowed.
	 */
	protected Bitmap loadBitmap(Uri uri)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream in = huodong.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
		return bitmap;
	}
	/**
	 * Returns the same list object, so the picture picker and this form work on one shared list.
	 */
	@Override
	public ArrayList<Shangchuan> dedaoyixuantupian()
	{
		return filelist;
	}
	class PositionClickListener implements View.OnClickListener
	{
		int weizhi;

		public PositionClickListener(int weizhi)
		{
			this.weizhi = weizhi;
		}

		@Override
		public void onClick(View paramView)
		{
		}
	}
	/**
	 * Shows the current coordinates as "(longitude,latitude)" text.
	 */
	@Override
	public void gengxinweizhi()
	{
		dituweizhiwenben.setText("(经度,纬度):("+jingdu+","+weidu+")");
	}
	/**
	 * Only stores the coordinates; the label changes only after gengxinweizhi is called.
	 */
	@Override
	public void shezhiweizhi(double jingdu, double weidu)
	{
		this.jingdu=jingdu;
		this.weidu=weidu;
		
	}

}
