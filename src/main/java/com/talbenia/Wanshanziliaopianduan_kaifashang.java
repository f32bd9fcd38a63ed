/*
 * Shows and edits a developer company's profile: on first creation it loads the profile from the
 * server, or from a disk cache on later creations, and fills the fields from the JSON. Picking an
 * address or a logo opens other fragments through huodong, which report back through the two
 * implemented interfaces. Every network result comes back to the single Handler chuli, which tells
 * replies apart by message code and by the URL they came from: wangzhi for a submit, xinxiwangzhi
 * for the profile. A logo ID is sent only after its upload has succeeded.
 */
package com.talbenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import ui.Gongju1;

public class Wanshanziliaopianduan_kaifashang extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou,Touxiangjiekou {
	/**
	 * Static, so it is shared by all instances: the first creation always downloads, and later
	 * creations try the disk cache first.
	 */
	private static boolean xuyaogengxin=true;
	Zhuhuodong huodong;
	private TextView guanlibanbenwenben;
	private ImageView wodezhanghutouxiang;
	private EditText yonghumingshurukuang;
	private EditText zhenshixingmingshurukuang;
	private View querenxiugaianniu;
	private EditText yingyefanweishurukuang;
	private TextView xiaoqumingchengwenben;

	private ImageView touxiangzhuangtai;
	View gen;
	String dizhi;
	/**
	 * Image ID returned by a successful logo upload; it stays null until then, and while null no
	 * company_logo is submitted.
	 */
	protected String broker_pic;
	private Shangchuan filelist;
	/**
	 * Submit URL, set only when submitting; until then it is null, so no download reply matches
	 * it.
	 */
	protected String wangzhi;
	private String id;
	private String xinxiwangzhi;
	View.OnClickListener anniujiantingqi = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {

			switch (paramView.getId()) {
			
			case R.id.xiaoqudizhi:
				 huodong.qiehuan(huodong.dangqianpianduan, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
			break;
			case R.id.wanshanziliaofanhuianniu:

				huodong.onBackPressed();
				break;

			case R.id.wanshanziliaotouxiang:// 选取头像
				huodong.qiehuan(huodong.dangqianpianduan, Touxiangxuanzepianduan.class, R.id.fragment_content4, null);
			
					break;
			
			case R.id.baocunxiugai:// 确认修改按钮

				huodong.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				View dangqianjujiaoshitu2 = huodong.getCurrentFocus();
				if (dangqianjujiaoshitu2 != null) {
					huodong.app.imm.hideSoftInputFromWindow(
							dangqianjujiaoshitu2.getWindowToken(), 0);
				}
                // Submission goes through the handler as message 11, so the request is built and
                // sent in one place.
                chuli.sendEmptyMessage(11);
				break;
		 
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and loaded once; later calls reuse gen and skip the reload.
		if (gen == null) {
			gen = inflater.inflate(R.layout.wanshanziliaobuju_kaifashang,container, false);
			// The fragment must be given arguments holding an "id" string; it becomes the cid of
			// the info URL.
			id = getArguments().getString("id");
			
			wodezhanghutouxiang = (ImageView) gen.findViewById(R.id.wanshanziliaotouxiang);
			touxiangzhuangtai=(ImageView) gen.findViewById(R.id.touxiangzhuangtai);
			wodezhanghutouxiang.setOnClickListener(anniujiantingqi);
			huodong = ((Zhuhuodong) getActivity());
			gen.findViewById(R.id.wanshanziliaofanhuianniu).setOnClickListener(anniujiantingqi);
			
			querenxiugaianniu = gen.findViewById(R.id.baocunxiugai);
			querenxiugaianniu.setOnClickListener(anniujiantingqi);

			yonghumingshurukuang = (EditText) gen.findViewById(R.id.yonghumingshurukuang);
			zhenshixingmingshurukuang = (EditText) gen.findViewById(R.id.nichengshurukuang);
			gen.findViewById(R.id.xiaoqudizhi).setOnClickListener(anniujiantingqi);
			xiaoqumingchengwenben = (TextView) gen.findViewById(R.id.xiaoqumingchengwenben);
			gen.findViewById(R.id.guanlibanben).setOnClickListener(anniujiantingqi);
			guanlibanbenwenben = (TextView) gen.findViewById(R.id.guanlibanbenwenben);
			gen.findViewById(R.id.zhanghuanquan).setOnClickListener(anniujiantingqi);
			yingyefanweishurukuang = (EditText) gen.findViewById(R.id.yingyefanweishurukuang);
			xinxiwangzhi="http://api.house-portal.example/index.php/companySet/info.html?cid="+id;
			

			// With a cached reply that parses with code 200, the fields fill at once and the
			// refresh is requested with huodong instead of chuli; otherwise the download result
			// goes to chuli.
			if(xuyaogengxin==false){
				String aa2=Gongju1.dedaogetjsoncongcipan(xinxiwangzhi, huodong);
				if(aa2!=null){
					boolean asd2=jsonjiexi(aa2);
					if(asd2==false){
						Gongju1.xiazai(xinxiwangzhi, chuli);
					}else {
						Gongju1.xiazai(xinxiwangzhi, huodong);
					}
					
				}else{
				Gongju1.xiazai(xinxiwangzhi, chuli);	
				}
		}else{
			Gongju1.xiazai(xinxiwangzhi, chuli);
			xuyaogengxin=false;
		}
		}
		// A reused view may still be attached to its old container, and Android throws when a view
		// that has a parent is added again.
		ViewGroup parent = (ViewGroup) gen.getParent();
		if (parent != null)
		{
			parent.removeView(gen);
		}
		return gen;
	}
	/**
	 * Returns true only for code 200 with the fields filled; any other code, or any exception such
	 * as a missing "data" object, gives false.
	 */
	private boolean jsonjiexi(String aa2) {
		boolean sd=true;
		try {
		JSONObject jsObject = new JSONObject(aa2);
		int code = jsObject.optInt("code");// 提示代码
		String text = jsObject.optString("text");// 提示文本
		JSONObject fabiaojson3;
		switch (code) {
		case 200:
		
			fabiaojson3 = jsObject.optJSONObject("data");
			String company_user_name = fabiaojson3.optString("company_user_name");// 登录账号名称
			yonghumingshurukuang.setText(company_user_name);
			String company_name = fabiaojson3.optString("company_name");// 开发商名称
			zhenshixingmingshurukuang.setText(company_name);
			String company_business = fabiaojson3.optString("company_business");// 开发商经营范围
			yingyefanweishurukuang.setText(company_business);
			dizhi = fabiaojson3.optString("company_address");
			String company_logo= fabiaojson3.optString("company_logo");// 开发商标志
			// 头像加载
			if (!"".equals(company_logo)) {
				ImageLoader.getInstance().displayImage("http://api.house-portal.example"+company_logo  ,
						wodezhanghutouxiang, huodong.app.options);

			} else {
				wodezhanghutouxiang.setImageResource(R.drawable.fangtuologo_jiazaishibai);
			}

			Dizhixuanzepianduan.jiancha(huodong);
			xiaoqumingchengwenben.setText(dizhi);

			break;
		default:
			sd=false;
			break;
		}
		} catch (Exception asd) {
			asd.printStackTrace();
			try {
				sd=false;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return sd;
	}

	@Override
	public void gengxinfupianduan(String paramString, int sheng, int shi,
			int qu, int shangquan) {
		// Only the chosen address text is kept; the region numbers are ignored, and submission
		// reads the address back from this TextView.
		xiaoqumingchengwenben.setText(paramString);
	}

	@Override
	public Shangchuan dedaoyixuantupian() {
		// A fresh holder is made for each pick, and gengxin reads it, so this must run before
		// gengxin.
		filelist = new Shangchuan();
		return filelist;
	}
    private Handler chuli=new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message paramMessage) {
			// Code 0 is a download reply, 5 an upload reply and 11 a request to submit.
			switch (paramMessage.what) {
			case 0:
				Gongju1.Jieguo xiazaijieguo1 = (Gongju1.Jieguo)paramMessage.obj;
		switch (xiazaijieguo1.daima) {
		case 0:
			// The payload is decrypted before parsing, while the cache at the profile branch keeps
			// the still-encrypted string.
			String jieguo = DES3.decode(xiazaijieguo1.jieguo);
			// A submit reply re-enables the button and shows the server text; on code 200 closing
			// the dialog goes back. Both branches return early, so the failure dialog below is
			// skipped.
			if(xiazaijieguo1.wangzhi.equals(wangzhi)){
				huodong.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				querenxiugaianniu.setEnabled(true);
				try {
				JSONObject jsObject = new JSONObject(jieguo);
				int code = jsObject.optInt("code");// 提示代码
				String text = jsObject.optString("text");// 提示文本
				String data= jsObject.optString("data");
				switch (code) {
				case 200:
					huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
						
						@Override
						public void huidiao(int code, String xuanze) {
							huodong.houtui(huodong.dangqianpianduan, false);
						}
					});
					return false;
       default:
			huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
				
				@Override
				public void huidiao(int code, String xuanze) {
				}
			});
			return false;
		}
			
				}catch (Exception asd) {
					asd.printStackTrace();
					try {
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			
			// A profile reply is cached only when it parsed with code 200, so a bad reply never
			// replaces a good cache.
			if(xiazaijieguo1.wangzhi.equals(xinxiwangzhi)){
				if(jsonjiexi(jieguo)){
					Gongju1.baocungetjson(xinxiwangzhi, xiazaijieguo1.jieguo, huodong);
				}
	        }
			
		
			break;
		case -2:
			break;
		case -3:
			break;
		case -4:
			break;
		}
		// A submit reply reaches this point only when no dialog was shown above, such as a nonzero
		// daima like -3 or a JSON exception, so it reports failure.
		if(xiazaijieguo1.wangzhi.equals(wangzhi)){
			querenxiugaianniu.setEnabled(true);
			huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
						
				@Override
				public void huidiao(int code, String xuanze) {
					
				}
			});   
	}
		if(xiazaijieguo1.wangzhi.equals(xinxiwangzhi)){
		}
				break; 
			case 5:
				// On code 200 the returned ID is stored both in the holder and in broker_pic, and
				// the status icon is hidden.
				Shangchuan xiazaijieguo5 = (Shangchuan)paramMessage.obj;
				switch (xiazaijieguo5.daima) {
				case 0:
					try {
					String jieguo5 = DES3.decode(xiazaijieguo5.jieguo);
					JSONObject jsObject = new JSONObject(jieguo5);
					int code = jsObject.optInt("code");// 提示代码
					String text = jsObject.optString("text");// 提示文本
					String data= jsObject.optString("data");// 头像ID
				
					switch (code) {
				case 200://返回头像ID
					xiazaijieguo5.wangzhi=data;
					broker_pic=data;
					xiazaijieguo5.zhuangtai=1;
					touxiangzhuangtai.setVisibility(View.GONE);
					return false;
		   // This break leaves only the inner switch, so a non-200 code, like a parse exception,
		   // falls through to the failure handling below.
		   default:
			   break;
	      }
					}catch (Exception asd) {
						asd.printStackTrace();
						try {
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				// 上传失败时继续执行下面的失败处理
		default:
			xiazaijieguo5.zhuangtai=3;
			touxiangzhuangtai.setImageResource(R.drawable.shangchuanshibai);
			break;
		    }
				break;
			
				
			// The button stays disabled until the reply is handled. company_id comes from
			// Gongju1.kaifashangid, not from the "id" argument.
			case 11://提交资料
				huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
				querenxiugaianniu.setEnabled(false);
				StringBuffer canshu1 = new StringBuffer();
				canshu1.append("company_id="+Gongju1.kaifashangid);
				if(broker_pic!=null){
					canshu1.append("&company_logo="+bianma(broker_pic));	
				}	
				// Each value is URL-encoded, for example "a b&c" becomes "a+b%26c", so it cannot
				// break the form body.
				canshu1.append("&company_business="+bianma(yingyefanweishurukuang.getText().toString()));
				canshu1.append("&company_name="+bianma(zhenshixingmingshurukuang.getText().toString()));
				canshu1.append("&company_address="+bianma(xiaoqumingchengwenben.getText().toString()));
				String canshu =canshu1.toString();
				wangzhi="http://api.house-portal.example/index.php/companySet/info.html";
				Gongju1.xiazai(wangzhi, canshu, chuli);
				break;	
			}
			
			// Replies handled by the submit or upload branches return false early; all other paths
			// return true here.
			return true;
		}
	});
    /**
     * UTF-8 is a charset every Java platform must support, so the raw-value fallback is not
     * expected to run.
     */
    private static String bianma(String zhi) {
        try {
            return URLEncoder.encode(zhi, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return zhi;
        }
    }
    /**
     * Returns null when the file can't be opened or read, and the preview is then cleared.
     */
    protected Bitmap loadBitmap(Uri uri) {
        Bitmap bm = null;
        try {
            InputStream is = huodong.getContentResolver().openInputStream(uri);
            bm = BitmapFactory.decodeStream(is);
            is.close();
       } catch (FileNotFoundException e) {
       } catch (IOException e) {
           
       }
       return bm;
      }

	@Override
	public void gengxin() {
		// Shows the local file as a preview with a progress icon, then starts the upload, whose
		// result arrives as message 5.
		String path = filelist.bendidizhi;
		
		wodezhanghutouxiang.setImageBitmap(loadBitmap(Uri.parse("file://"+path)));
		touxiangzhuangtai.setVisibility(View.VISIBLE);
		touxiangzhuangtai.setImageResource(R.drawable.jindudonghua);
		Gongju1.Kaishishangchuan(filelist, chuli);
	}

}
