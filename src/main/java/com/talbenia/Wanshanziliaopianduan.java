/*
 * Fragment that loads the user's profile into a form, lets the user pick an address and an avatar,
 * and sends the edited fields back to the server. onCreateView inflates the layout once and defers
 * all view wiring to an idle handler. That handler fills fixed fields from Gongju1 and then either
 * requests the profile or parses a cached copy with jsonjiexi. Clicks go through anniujiantingqi,
 * and saving sends message 11 to chuli, which builds the form body. chuli also handles replies:
 * what 0 is routed by comparing the reply's address with wangzhi or xinxiwangzhi, and what 5
 * carries the avatar upload result started from gengxin.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.Gongju1;

/**
 * Implements both picker callbacks, so the address picker reports its choice through
 * gengxinfupianduan and the avatar picker works through dedaoyixuantupian and gengxin.
 */
public class Wanshanziliaopianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou,Touxiangjiekou{
    private CircleImageView wodezhanghutouxiang;
    private Shangchuan filelist;
    private ImageView touxiangzhuangtai;
    /**
     * The three region ids are filled either from the server reply in jsonjiexi or from the picker
     * in gengxinfupianduan, and are sent together only when broker_province is non-zero.
     */
    protected int broker_city;
    protected int broker_county;
    /**
     * Stays null until an avatar upload succeeds in case 5 of chuli, so a save made without a new
     * avatar sends no broker_pic parameter.
     */
    protected String broker_pic;
    protected int broker_province;
    /**
     * Address of the save request, assigned in case 11; case 0 compares each reply's wangzhi
     * against it to recognise the save reply.
     */
    protected String wangzhi;
    private View querenxiugaianniu;
    /**
     * Profile address carrying the user id as a query parameter; it is also the key under which
     * the reply is cached and read back.
     */
    private String xinxiwangzhi;
    /**
     * Display text built by joining the province, city and county names with no separator.
     */
    String dizhi;
    private TextView xiaoqumingchengwenben;
    private EditText zhenshixingmingshurukuang;
    private EditText nichengshurukuang;
    private EditText qqshurukuang;
    private EditText youxiangshurukuang;
    Zhuhuodong huodong;
    View gen;
    /**
     * Static, so only the first instance of this fragment in the process fetches the profile
     * unconditionally; later instances try the cached copy first.
     */
    private static boolean xuyaogengxin=true;
    View.OnClickListener anniujiantingqi = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.wanshanziliaotouxiang:
                    // Opens the avatar picker in the same container as this screen, replacing the
                    // fragment that is currently shown.
                    huodong.qiehuan(huodong.dangqianpianduan, Touxiangxuanzepianduan.class, R.id.fragment_content4,null);
                    break;
                case R.id.wanshanziliaofanhuianniu:
                    huodong.onBackPressed();
                    break;
                case R.id.baocunxiugai:
                    // Hides the keyboard and stops the window from resizing while the submit
                    // dialog is up; case 0 switches back to ADJUST_RESIZE when the reply arrives.
                    huodong.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    View dangqianjujiaoshitu2=huodong.getCurrentFocus();
                    if(dangqianjujiaoshitu2!=null)
                    huodong.app.imm.hideSoftInputFromWindow(dangqianjujiaoshitu2.getWindowToken(), 0); 
                    // The request is built inside chuli rather than here, so form reading and
                    // sending both happen in the handler's message flow.
                    chuli.sendEmptyMessage(11);
                    break;
                case R.id.xiaoqudizhi:
                    huodong.qiehuan(huodong.dangqianpianduan, Dizhixuanzepianduan.class, R.id.fragment_content4,null);
                    break;

            }
            
        }
    };
    /**
     * A Handler.Callback that returns false still lets Handler.handleMessage run, but this Handler
     * does not override it, so the return values change nothing here.
     */
    private Handler chuli=new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 11:
                    Spanned fromHtml11;
                        fromHtml11 = Html.fromHtml("正在为您提交...");
                    huodong.tijiaozhong(fromHtml11);
                    // Disabled so the form cannot be submitted twice; case 0 enables it again when
                    // the matching reply arrives.
                    querenxiugaianniu.setEnabled(false);
                    // Example: with user id 7, QQ "12 3", an empty email and province 0, the body
                    // becomes uid=7&broker_qq=12+3&broker_emil= with no region parameters, because
                    // URLEncoder turns a space into +.
                    StringBuffer canshu1=new StringBuffer().append("uid=").append(Gongju1.user_id); 
                        if(broker_pic!=null)
                            canshu1.append("&broker_pic=").append(broker_pic);
                    String broker_qq = qqshurukuang.getText().toString();
                    if(broker_qq!=null)
                        canshu1.append("&broker_qq=").append(bianma(broker_qq));
                        String broker_emil = youxiangshurukuang.getText().toString();
                    if(broker_emil!=null)
                        canshu1.append("&broker_emil=").append(bianma(broker_emil));
                    // A province of 0 means no region has been chosen, so city and county are left
                    // out as well.
                    if(broker_province!=0)
                        canshu1.append("&broker_province=").append(broker_province).append("&broker_city=").append(broker_city)
                        .append("&broker_county=").append(broker_county);
                    final String canshu=canshu1.toString();
                    if(Gongju1.dengluleixing==0){
                        wangzhi="http://api.broker.example/index.php/broker/info.html";
                    }else{
                        wangzhi="http://api.broker.example/index.php/broker/info.html";
                    }
                    // The reply is recognised in case 0 because its wangzhi equals the wangzhi set
                    // just above.
                    Gongju1.xiazai(wangzhi, canshu, chuli);
                    break;
                case 0:
                    // Handles replies to both the save request and the profile request; daima 0 is
                    // the only value that is parsed, and any other value falls through to the
                    // failure check below.
                    final Gongju1.Jieguo downloadresult = (Gongju1.Jieguo) msg.obj;
                    int daima = downloadresult.daima;
                    switch(daima){
                        case 0:
                            // The reply body is decoded with DES3 before parsing; for the profile
                            // reply the undecoded text is what gets cached.
                            String jieguo = DES3.decode(downloadresult.jieguo);
                            // Routes by address: the save reply re-enables the button and shows
                            // the server's text, while the profile reply fills the form.
                            if(downloadresult.wangzhi.equals(wangzhi)){
                                huodong.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                querenxiugaianniu.setEnabled(true);
                            try {
                                JSONObject fabiaojson=new JSONObject(jieguo);
                                int code = fabiaojson.optInt("code");
                                String text = fabiaojson.optString("text");
                                String data = fabiaojson.optString("data");
                                switch(code){
                                case 200:
                                    // On code 200 the dialog's callback pops this fragment off the
                                    // back stack, so the screen closes once the user dismisses the
                                    // message.
                                    huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
                                        
                                        @Override
                                        public void huidiao(int title2, String content) {
                                            huodong.houtui(huodong.dangqianpianduan, false);
                                        }
                                    });
                                    // Both outcomes return here, so a save reply reaches the
                                    // "提交失败" branch below only when parsing throws.
                                    return false;
                                default:
                                    Spanned fromHtml = Html.fromHtml(text);
                                    huodong.yincangtijiao(fromHtml, new Zhuhuodong.Duihuakuangjiantingqi() {
                                        
                                        @Override
                                        public void huidiao(int title2, String content) {
                                        }
                                    });
                                    return false;
                                }    
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            }else if(downloadresult.wangzhi.equals(xinxiwangzhi)){
                                // Caches the raw profile reply only when it parses with code 200,
                                // so a failed reply never replaces a good cached copy.
                                if(jsonjiexi(jieguo)){
                                    Gongju1.baocungetjson(xinxiwangzhi, downloadresult.jieguo, huodong);
                                    }
                            }
                            break;
                    }
                    // Reached after a parse exception or a non-zero daima; for the save request it
                    // re-enables the button and shows the failure dialog.
                    if(downloadresult.wangzhi.equals(wangzhi)){
                        querenxiugaianniu.setEnabled(true);
                        huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi() {
                            
                            @Override
                            public void huidiao(int title2, String content) {
                            }
                        });
                    }else if(downloadresult.wangzhi.equals(xinxiwangzhi)){
                    }
                    break;
                case 5:
                    // Avatar upload result: on success data holds the server path of the picture,
                    // which is stored both on the upload object and in broker_pic for the next
                    // save.
                    final Shangchuan fileliste = (Shangchuan) msg.obj;
                    int daima2 = fileliste.daima;
                    switch(daima2){
                        case 0:
                            try {
                                String jieguo = DES3.decode(fileliste.jieguo);
                                JSONObject fabiaojson=new JSONObject(jieguo);
                                int code = fabiaojson.optInt("code");
                                String text = fabiaojson.optString("text");
                                final String data = fabiaojson.optString("data");
                                switch(code){
                                    case 200:
                                        // The upload object's zhuangtai becomes 1 on this success
                                        // path and 3 on every other path below.
                                        fileliste.wangzhi=data;
                                        broker_pic=data;
                                        fileliste.zhuangtai=1;
                                        touxiangzhuangtai.setVisibility(View.GONE);
                                        return false;
                                }    
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                    }
                    // Reached for a non-zero daima, a code other than 200, or a parse error, and
                    // swaps the progress image for a failure image.
                    fileliste.zhuangtai=3;
                    touxiangzhuangtai.setImageResource(R.drawable.shangchuanshibai);
                    break;
            }
            return true;
        }
    });
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        // The root view is kept in gen and reused, so the idle-handler setup and profile load run
        // once per fragment instance.
        if(gen == null){
            gen = inflater.inflate(R.layout.wanshanziliaobuju, container, false);
            // View lookups and the profile load run when the main queue is next idle; returning
            // false from queueIdle removes the handler after that single run.
            MessageQueue.IdleHandler handler=new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    wodezhanghutouxiang = (CircleImageView) gen.findViewById(R.id.wanshanziliaotouxiang);
                    touxiangzhuangtai = (ImageView) gen.findViewById(R.id.touxiangzhuangtai);
                    // An empty user_pic shows the default avatar; any other value is appended to
                    // the server host to form the image address.
                    if("".equals(Gongju1.user_pic)){
                        wodezhanghutouxiang.setImageResource(R.drawable.morentouxiang);
                    }else{
                        ImageLoader.getInstance().displayImage("http://api.broker.example"+Gongju1.user_pic, wodezhanghutouxiang);
                    }
                    wodezhanghutouxiang.setOnClickListener(anniujiantingqi);
                    // huodong is assigned only here, so click handling and chuli depend on the
                    // idle handler having run first.
                    huodong=(Zhuhuodong) getActivity();
                    gen.findViewById(R.id.wanshanziliaofanhuianniu).setOnClickListener(anniujiantingqi);
                    querenxiugaianniu = gen.findViewById(R.id.baocunxiugai);
                    querenxiugaianniu.setOnClickListener(anniujiantingqi);
                    EditText yonghumingshurukuang = (EditText) gen.findViewById(R.id.yonghumingshurukuang);
                    yonghumingshurukuang.setText(Gongju1.user_name);                
                    EditText shoujihaomashurukuang = (EditText) gen.findViewById(R.id.shoujihaomashurukuang);
                        shoujihaomashurukuang.setText(Gongju1.user_tel);                
                    nichengshurukuang = (EditText) gen.findViewById(R.id.nichengshurukuang);
                    zhenshixingmingshurukuang = (EditText) gen.findViewById(R.id.zhenshixingmingshurukuang);
                            gen.findViewById(R.id.xiaoqudizhi).setOnClickListener(anniujiantingqi);
                    xiaoqumingchengwenben = (TextView) gen.findViewById(R.id.xiaoqumingchengwenben);
                        qqshurukuang = (EditText) gen.findViewById(R.id.qqshurukuang);
                        youxiangshurukuang = (EditText) gen.findViewById(R.id.youxiangshurukuang);
                    xinxiwangzhi = "http://api.broker.example/index.php/broker/info.html?uid="+Gongju1.user_id;
                    // Cache fallback: if the cached JSON is missing or fails to parse, the profile
                    // is requested with chuli so that jsonjiexi fills the form from the network
                    // reply.
                    if(xuyaogengxin){
                        Gongju1.xiazai(xinxiwangzhi, chuli);
                        xuyaogengxin = false;
                    }else{
                        String json = Gongju1.dedaogetjsoncongcipan(xinxiwangzhi,huodong);
                        if(json!=null){
                            boolean jsonjiexichenggong = jsonjiexi(json );
                            if(!jsonjiexichenggong){
                                Gongju1.xiazai(xinxiwangzhi, chuli);
                            }else{
                                // The cached copy already filled the form, so this refresh is
                                // passed huodong instead of chuli.
                                Gongju1.xiazai(xinxiwangzhi, huodong);
                            }
                        }else{
                            Gongju1.xiazai(xinxiwangzhi, chuli);
                        }
                    }
                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(handler);
        }
        // A reused root may still be attached to the container it was added to before; it is
        // detached because a View can have only one parent.
        ViewGroup parent = (ViewGroup) gen.getParent();
        if(parent!=null){
            parent.removeView(gen);
        }
        return gen;
    }
    /**
     * Fills the form from a profile reply and returns true only for code 200; another code, bad
     * JSON or a missing data object (which makes optJSONObject return null and throws) yields
     * false.
     */
    private boolean jsonjiexi(String jieguo){
        try {
            JSONObject fabiaojson=new JSONObject(jieguo);
            int code = fabiaojson.optInt("code");
            String text = fabiaojson.optString("text");
            switch(code){
                case 200:
                    JSONObject fabiaojson3 = fabiaojson.optJSONObject("data");
                    String broker_emil = fabiaojson3.optString("broker_emil");
                    youxiangshurukuang.setText(broker_emil);            
                    String broker_qq = fabiaojson3.optString("broker_qq");
                    qqshurukuang.setText(broker_qq);            
                     broker_province = fabiaojson3.optInt("broker_province");
                     broker_city = fabiaojson3.optInt("broker_city");
                     broker_county = fabiaojson3.optInt("broker_county");
                    // Called before the name lookups below, which turn each region id into its
                    // name through the activity.
                    Dizhixuanzepianduan.jiancha(huodong);
                    dizhi = new StringBuilder().append(huodong.huoqusheng( broker_province)).append(
                            huodong.huoqushi( broker_city)).append(huodong.huoquxian( broker_county))
                            .toString();
                    xiaoqumingchengwenben.setText(dizhi );
                    String broker_realname = fabiaojson3.optString("broker_realname");
                    zhenshixingmingshurukuang.setText(broker_realname);
                    return true;
            }
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
    /**
     * URL-encodes as UTF-8 for the form body; if that encoding is unsupported the text is sent
     * unencoded.
     */
    private static String bianma(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
    /**
     * Reads the raw dizhi resource into a buffer sized by available(), decodes it as UTF-8 and
     * hands the text to dizhijsonjiexi.
     */
    private void huoqusheng() {
        InputStream ips = getResources().openRawResource(R.raw.dizhi);
        DataInputStream dis = new DataInputStream(ips);
        String yuanshiip = null;
        try {
            int available = dis.available();
            byte[] jilushuzu = new byte[available];
            while ((ips.read(jilushuzu)) != -1) {
                yuanshiip = new String(jilushuzu, "UTF8");
            }
            if (yuanshiip != null ) {
                dizhijsonjiexi(yuanshiip );
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                dis.close();
                ips.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Scans the RECORDS array and appends the name of each record whose type and id match the
     * chosen region, so names appear in array order rather than province, city, county order.
     */
    private boolean dizhijsonjiexi(String yuanshiip) {
        try {
            JSONArray sz = new JSONObject(yuanshiip).optJSONArray("RECORDS");
            for (int i = 0; i < sz.length(); i++) {
                int local_type = sz.optJSONObject(i).optInt("local_type");
                // Type 0 records are skipped; types 1, 2 and 3 are matched against
                // broker_province, broker_city and broker_county respectively.
                if(local_type==0){
                    continue;
                }
                int local_id = sz.optJSONObject(i).optInt("local_id");
                switch(local_type){
                    case 1:
                        if(local_id==broker_province){
                            String local_name = sz.optJSONObject(i).optString("local_name");
                            dizhi = new StringBuilder().append(dizhi).append(local_name).toString();
                        }
                        break;
                    case 2:
                        if(local_id==broker_city){
                            String local_name = sz.optJSONObject(i).optString("local_name");
                            dizhi = new StringBuilder().append(dizhi).append(local_name).toString();
                        }
                        break;
                    case 3:
                        if(local_id==broker_county){
                            String local_name = sz.optJSONObject(i).optString("local_name");
                            dizhi = new StringBuilder().append(dizhi).append(local_name).toString();
                        }
                        break;
                }
            }
            // Returns true after a full scan even when nothing matched; only a JSONException gives
            // false.
            return true;
        } catch (JSONException e) {
            System.out.println("JSONException:" + yuanshiip);
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Address picker callback: the displayed text and the three ids are replaced together, and
     * shangquanid is not kept.
     */
    @Override
    public void gengxinfupianduan(String yupian, int shengid, int shiid, int quid, int shangquanid) {
        xiaoqumingchengwenben.setText(yupian);
        broker_province=shengid;
        broker_city=shiid;
        broker_county=quid;
    }
    /**
     * A fresh upload object is created on each call and kept in filelist, so gengxin must run
     * after this method, reading the object this call returned.
     */
    @Override
    public Shangchuan dedaoyixuantupian() {
        filelist = new Shangchuan();
        return filelist;
    }
    /**
     * Returns null if the file is missing or cannot be read, and BitmapFactory also returns null
     * for undecodable data, in which case the avatar view is cleared.
     */
    protected Bitmap loadBitmap(Uri uri) {    
        Bitmap bitmap = null;    
        try {    
            InputStream in = huodong.getContentResolver().openInputStream(uri);    
            bitmap = BitmapFactory.decodeStream(in);    
            in.close();    
        } catch (FileNotFoundException e) {     
        } catch (IOException e) {     
        }    
        return bitmap;     
    }  
    @Override
    public void gengxin() {
        String bendidizhi = filelist.bendidizhi;
        Uri uri = Uri.parse("file://"+bendidizhi);
        wodezhanghutouxiang.setImageBitmap(loadBitmap(uri));
        touxiangzhuangtai.setVisibility(View.VISIBLE);
        touxiangzhuangtai.setImageResource(R.drawable.jindudonghua);
        // Shows the picked image at once and the progress indicator; case 5 of chuli later hides
        // or replaces that indicator.
        Gongju1.Kaishishangchuan(filelist,chuli);
    }
}
