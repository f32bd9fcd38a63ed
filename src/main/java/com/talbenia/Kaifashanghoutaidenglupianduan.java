/*
 * Shows a login form, checks the username and password lengths, posts them as an encoded form body
 * to a fixed endpoint and handles the reply on a Handler. The view is inflated once and reused,
 * and the click listener both validates and sends. Clicking login disables the button, shows a
 * progress dialog and starts the request. The handler re-enables the button and decodes and parses
 * the JSON reply. On code 200 it stores the returned id and, once the dialog is dismissed, opens
 * the next fragment; any other outcome shows a failure dialog.
 */
package com.talbenia;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import ui.Gongju1;

public class Kaifashanghoutaidenglupianduan extends Fragment {

    /**
     * Cached root view, kept across onCreateView calls so the fields and listeners are wired only
     * once.
     */
    View gen;


    /**
     * Host activity, set on first inflation; toasts, dialogs and fragment switches all go through
     * it.
     */
    Zhuhuodong huodong;



    private EditText jingjiren_shoujihaomashurukuang;
    private EditText jingjiren_mimashurukuang;





    private View jingjirenquerendenglu;





    /**
     * Filled by jingjirenshuruzhengque and read afterwards by the click listener to build the
     * request body.
     */
    private String jingjirenshoujihaoma;
    private String jingjirenmima;


    /**
     * Reads both fields and checks each length against 6..20 inclusive, username first, so only
     * the first failure is toasted; a 5-character username returns false before the password is
     * looked at.
     */
    private boolean jingjirenshuruzhengque() {
        jingjirenshoujihaoma = jingjiren_shoujihaomashurukuang.getText().toString();
        jingjirenmima = jingjiren_mimashurukuang.getText().toString();
        int yonghumingchangdu = jingjirenshoujihaoma.length();
        int mimachangdu = jingjirenmima.length();
        if (yonghumingchangdu < 6 || yonghumingchangdu > 20) {
            Toast.makeText(huodong, "请输入6-20位的用户名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mimachangdu < 6 || mimachangdu > 20) {
            Toast.makeText(huodong, "请输入6-20位的密码", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same view with its typed text
        // still in place.
        if (gen == null) {
            gen = inflater.inflate(R.layout.kaifashanghoutaibuju2, container, false);
            huodong = (Zhuhuodong) getActivity();
            gen.findViewById(R.id.bangninzhuangxiufanhuianniu).setOnClickListener(anniujiantingqi);
            jingjiren_shoujihaomashurukuang = (EditText) gen.findViewById(R.id.jingjiren_shoujihaomashurukuang);
            jingjiren_mimashurukuang = (EditText) gen.findViewById(R.id.jingjiren_mimashurukuang);
            gen.findViewById(R.id.jingjiren_wangjimima).setOnClickListener(anniujiantingqi);
            jingjirenquerendenglu = gen.findViewById(R.id.jingjiren_querendenglu);
            jingjirenquerendenglu.setOnClickListener(anniujiantingqi);
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned, otherwise re-adding it would throw.
        ViewGroup viewGroup = (ViewGroup) gen.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(gen);
        }
        return gen;
    }


    /**
     * Receives the network result as msg.obj; only what == 0 is handled, and returning false on
     * success is what skips the failure dialog.
     */
    private Handler chuli = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Re-enabled here for every result, undoing the disable done when the request
                    // was sent.
                    jingjirenquerendenglu.setEnabled(true);
                    String meaasdText = null;
                    Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
                    // Only daima 0 is decoded and parsed; any other value leaves meaasdText null,
                    // so the default failure text is shown.
                    switch (result.daima) {
                        case 0:
                            String jieguoshi = DES3.decode(result.jieguo);
                            // Replies for other URLs are ignored, both here and for the failure
                            // dialog below.
                            if (result.wangzhi.equals(tijiaowangzhi)) {
                                try {
                                    JSONObject asd = new JSONObject(jieguoshi);
                                    int meaasd = asd.optInt("code");
                                    meaasdText = asd.optString("text");
                                    JSONObject data = asd.optJSONObject("data");
                                    // If data is absent this throws, and the catch falls through
                                    // to the failure dialog, with the server text if it was
                                    // already read.
                                    final int id = data.optInt("id");
                                    data.optString("logo");
                                    data.optString("name");

                                    switch (meaasd) {
                                        case 200:
                                            final Spanned asd22 = Html.fromHtml("登录成功");

                                            // Stores the id and commits before the dialog appears,
                                            // so it is saved even if the dialog is never
                                            // dismissed.
                                            Gongju1.shezhikaifashang(String.valueOf(id));
                                            Gongju1.shouciqidongbianjiqi.commit();


                                            huodong.yincangtijiao(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {
                                                @Override
                                                public void huidiao(int i, String s) {

                                                    Bundle shuju=new Bundle();
                                                    shuju.putString("id",String.valueOf(id));
                                                    // Passes the id as a string in the bundle under "id"
                                                    // to the next fragment.
                                                    huodong.qiehuan(getParentFragment(), Kaifashanghoutaipianduan.class, R.id.fragment_content4,shuju);
                                                }
                                            });
                                            // Successful login: skip the failure dialog below
                                            return false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                    if (result.wangzhi.equals(tijiaowangzhi)) {
                        if(meaasdText==null){
                            meaasdText="提交失败";
                        }
                        final Spanned asd222 = Html.fromHtml(meaasdText);
                        huodong.yincangtijiao(asd222, new Zhuhuodong.Duihuakuangjiantingqi() {
                            @Override
                            public void huidiao(int i, String s) {

                            }
                        });
                    }
                    break;
            }
            return true;
        }
    });
    /**
     * Serves both as the request URL and as the key for matching replies in the handler.
     */
    String tijiaowangzhi = "http://api.sample-host.example/index.php/login/company.html";


    View.OnClickListener anniujiantingqi = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.bangninzhuangxiufanhuianniu:
                    huodong.onBackPressed();
                    break;
                case R.id.jingjiren_querendenglu:
                    if (jingjirenshuruzhengque()) {
                        // Blocks repeat submissions while a request is in flight.
                        jingjirenquerendenglu.setEnabled(false);
                        StringBuffer asd = new StringBuffer();
                        asd.append("username=");
                        // Percent-encoding keeps input such as "a&b" (sent as "a%26b") from
                        // splitting the form body.
                        asd.append(Uri.encode(jingjirenshoujihaoma));
                        asd.append("&password=");
                        asd.append(Uri.encode(jingjirenmima));

                        String keshanggua = asd.toString();
                        final Spanned asd22 = Html.fromHtml("正在为您提交...");
                        huodong.tijiaozhong(asd22);
                        // The handler is passed along so that the reply comes back to chuli on its
                        // thread.
                        Gongju1.xiazai(tijiaowangzhi, keshanggua, chuli);
                    }

                    break;
            }
        }
    };


}
