/*
 * Comment form for one building. It has five rating bars summed live into a score label, a text
 * box, a back button and a submit button. Submitting requires at least 15 characters, URL-encodes
 * the text and posts the user id, building id, five scores and text through Gongju1.xiazai. The
 * reply arrives on the chuli handler, where it is decoded with DES3 and parsed. On success, a
 * Xinfangxinxipianduan parent reloads its comments and the screen closes with a back press.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import ui.Gongju;
import ui.Gongju1;

public class Fabiaopinglunpianduan extends Fragment{
     Zhuhuodong huodong;
     View gen;
     String yichang;
     String jieguo;
     int loupanid;
     String shoujihaoma;
     private RatingBar jiage; //价格
     private RatingBar jiaotong;//交通
     private RatingBar diduan;//地段
     private RatingBar peitao;//配套
     private RatingBar huanjing;//环境
     /**
      * Latest scores, each a bar's progress divided by ten. They stay 0 until a bar moves, and
      * they are the values the submit request sends.
      */
     protected float jiagedu;
     protected float jiaotongdu;
     protected float diduandu;
     protected float peitaodu;
     protected float huanjingdu;
     private TextView fenshu;//分数
     private EditText fabiaoneirong;
    private DecimalFormat df;
	private Resources res;
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	// The view is built once and cached in gen. Arguments, and so loupanid, are read only on
    	// that first build, so a reused view keeps the first building id.
    	if(gen==null){
    	Bundle arguments = getArguments();
    	if(arguments != null){
    		loupanid = arguments.getInt("loupanid");
    	    }
        gen=inflater.inflate(R.layout.fabiaopinglunbuju, container, false);
        huodong=(Zhuhuodong) this.getActivity();
        res=this.getResources();
        // The total always shows two decimals, so 18 displays as 18.00.
        df = new DecimalFormat("0.00");//设置保留位数
        gen.findViewById(R.id.fabiaopinglunfanhuianniu).setOnClickListener(anniujiantingqi);
        gen.findViewById(R.id.fabiao).setOnClickListener(anniujiantingqi);
        jiage=(RatingBar) gen.findViewById(R.id.jiage);
        jiaotong=(RatingBar) gen.findViewById(R.id.jiaotong);
        diduan=(RatingBar) gen.findViewById(R.id.diduan);
        peitao=(RatingBar) gen.findViewById(R.id.peitao);
        huanjing=(RatingBar) gen.findViewById(R.id.huanjing);
        fenshu=(TextView) gen.findViewById(R.id.fenshu);
        fabiaoneirong=(EditText) gen.findViewById(R.id.fabiaoneirong);
        jiage.setOnRatingBarChangeListener(asd);
        jiaotong.setOnRatingBarChangeListener(asd);
        diduan.setOnRatingBarChangeListener(asd);
        peitao.setOnRatingBarChangeListener(asd);
        huanjing.setOnRatingBarChangeListener(asd);
         }
         // 复用已创建的视图前，先从旧的父视图中移除
         ViewGroup parent = (ViewGroup)gen.getParent();
         // A view can have only one parent, so the cached view is detached from its old container
         // before the fragment manager adds it again. Otherwise adding it throws
         // IllegalStateException.
         if(parent != null){
         parent.removeView(gen);
         }
         return gen;
    }
   View.OnClickListener  anniujiantingqi=new View.OnClickListener(){
	@Override
	public void onClick(View view) {
		           switch(view.getId()){
		           case R.id.fabiaopinglunfanhuianniu:  	huodong.onBackPressed();
		        	                                        break;
		           case R.id.fabiao: 
                      String neirong = fabiaoneirong.getText().toString();
		        	  // The length counts Java chars, so text under 15 of them only shows a prompt
		        	  // and sends nothing.
		        	  if(neirong.length()<15){
		        		  Gongju.Tishia(huodong, "请至少输入15个字"); 
		        	  }else{
		        	  String neirongbianma;
		        	  try {
		        		  // UTF-8 is a charset every Java platform must support, so the raw-text
		        		  // fallback is not expected to run.
		        		  neirongbianma = URLEncoder.encode(neirong, "UTF-8");
		        	  } catch (UnsupportedEncodingException e) {
		        		  neirongbianma = neirong;
		        	  }
		        	  StringBuffer str=new StringBuffer();
		        	  // Scores are appended as Java float text, such as 3.5; only the content is
		        	  // URL-encoded.
		        	  str.append("uid=").append(Gongju1.user_id)
			          .append("&bid=").append(loupanid)
			          .append("&price=").append(jiagedu)
			          .append("&place=").append(diduandu)
			          .append("&traffic=").append(jiaotongdu)
			          .append("&facility=").append(peitaodu)
			          .append("&environment=").append(huanjingdu)
			          .append("&content=").append(neirongbianma);
		        	  String canshu=str.toString();
		        	  String url="http://api.listings.example/index.php/newhouse/addComment.html";
		        	  Gongju1.xiazai(url,canshu,chuli);
		        	  } 
			          break;
		           }

	}};
	RatingBar.OnRatingBarChangeListener asd=new RatingBar.OnRatingBarChangeListener(){
		@Override
		public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser) 
		{
			// Every bar is read again on each change, not just the one that moved, so all five
			// fields and the total stay in step. Progress 35 becomes 3.5, and scores of 3.5, 4,
			// 2.5, 5 and 3 show 18.00.
			jiaotongdu = jiaotong.getProgress()/10.0f;
			diduandu = diduan.getProgress()/10.0f;
			peitaodu = peitao.getProgress()/10.0f;
			huanjingdu = huanjing.getProgress()/10.0f;
			jiagedu = jiage.getProgress()/10.0f;
			float hehe = jiaotongdu+diduandu+peitaodu+huanjingdu+jiagedu;
			fenshu.setText(df.format(hehe));

		}
		
	};
	private Handler chuli = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Only what 0, which carries a Gongju1.Jieguo, is handled; other codes return
					// without action.
					switch (msg.what) {
					case 0:
						Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
						// daima 0 is treated as success and jieguo is decoded. If parsing fails,
						// the form stays open. Any other code shows a failure prompt so the user
						// can retry.
						switch (result.daima) {
						case 0:
							String jieguo = DES3.decode(result.jieguo);
							boolean  jiexichenggong= Gongju1.jsonjiexi(jieguo,huodong);
							if(jiexichenggong){ tianjiaxinpinglun();}
							return true;
						default:
							Gongju.Tishia(huodong, "评论发表失败，请重试");
							break;
						}
						break;
					 default:
						 return true; 
				     } return true;
			      }
		     }
	 );
	  protected void tianjiaxinpinglun() {
		  // Only a Xinfangxinxipianduan parent reloads its comments; the back press runs for any
		  // parent, or for none.
		  Fragment fu = this.getParentFragment();
		  if(fu instanceof Xinfangxinxipianduan){  
			  ((Xinfangxinxipianduan) fu).gengxinpinglun();
		  }
		  huodong.onBackPressed();
	  }
	  Handler timeHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				int what = msg.what;
				return true;
			}
		});
}
