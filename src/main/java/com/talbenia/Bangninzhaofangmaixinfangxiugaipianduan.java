/*
 * Lets the user edit and resubmit a new-home buying request. onCreateView fills the form from the
 * Wodedingzhishuju supplied by the parent fragment and sends every button to one click listener.
 * Layout and price come from list dialogs and the area from the address-selection fragment, and
 * each choice writes both a label and an entry in maixinfangcanshu. On submit, the inputs are read
 * into name, tel and content and checked by shuruzhengque, then yunxing posts the map on a new
 * thread. The reply is stored in jieguo and handed to timeHandler, which re-enables the button and
 * shows the server text or a failure notice.
 */
package com.talbenia;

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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public class Bangninzhaofangmaixinfangxiugaipianduan extends Fragment implements Dizhixuanzepianduan.Dizhixuanzejiekou {
    private Fragment parentFragment;
    private TextView qingxuanzehuxing;
    private EditText xinfanglianxiren;
    private EditText xinfangshoujihaoma;
    private EditText xinfangzhaofangyixiang;
    private TextView qingxuanzejiage;
    private TextView qingxuanzequyu;
    private View tijiaoanniu;
    /**
     * Set from the edit boxes in the submit branch of onClick just before validation, then read by
     * yunxing on the worker thread.
     */
    String name, tel, content;
    /**
     * Request parameters written from the UI thread (dialog callbacks, gengxinfupianduan) and read
     * on the worker thread, hence a concurrent map. Entries are never removed, so choices from an
     * earlier submit stay in later ones.
     */
    Map<String, String> maixinfangcanshu = new ConcurrentHashMap<String, String>();
    protected Runnable yunxing = new Runnable() {

        @Override
        public void run() {
            // ConcurrentHashMap.put throws NullPointerException on a null value, so without a user
            // id the uid key is left out rather than stored.
            if (Gongju1.user_id != null) {
                maixinfangcanshu.put("uid", Gongju1.user_id);
            }
            maixinfangcanshu.put("type", "0");
            maixinfangcanshu.put("name", name);
            maixinfangcanshu.put("tel", tel);
            maixinfangcanshu.put("content", content);
            // Runs on the thread started by the submit button; only daima 0 takes the decode path,
            // and every other code sends failure message 1.
            Gongju1.xiazaistringpost("http://api.service.example/index.php/user/findHouse.html", maixinfangcanshu, new Gongju1.jtq() {

                @Override
                public void xiazaiwancheng(int daima, String jieguo) {
                    Message message;
                    switch (daima) {
				case 0:
					try {
						// If DES3.decode throws, the catch only logs and control falls through
						// into default, so the failure notice is shown and the button is
						// re-enabled.
						jieguo = DES3.decode(jieguo);
						// The decoded text is stored on the fragment before the message is sent;
						// the message carries only what, and handleMessage reads the text from
						// jieguo.
						Bangninzhaofangmaixinfangxiugaipianduan.this.jieguo = jieguo;
						message = Bangninzhaofangmaixinfangxiugaipianduan.this.timeHandler.obtainMessage(0);
						Bangninzhaofangmaixinfangxiugaipianduan.this.timeHandler.sendMessage(message);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
                    default:
                        message = Bangninzhaofangmaixinfangxiugaipianduan.this.timeHandler.obtainMessage(1);
                        Bangninzhaofangmaixinfangxiugaipianduan.this.timeHandler.sendMessage(message);
                        break;
                    }

                }
            });
        }
    };
    protected String jieguo;
    /**
     * Built at field initialization with no explicit Looper, so it delivers on the looper of the
     * thread that creates the fragment; its callback touches views, so worker results reach the UI
     * only through it.
     */
    Handler timeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                tijiaoanniu.setEnabled(true);
                try {
                    JSONObject jsObject = new JSONObject(jieguo);
                    // optInt and optString give 0 and an empty string for missing keys, so only
                    // unparsable text reaches the catch; for example {"code":1,"text":"ok"} shows
                    // ok.
                    int code = jsObject.optInt("code");
                    String text = jsObject.optString("text");
                    Gongju.Tishia(huodong, text);
                    switch (code) {
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Gongju.Tishia(huodong, "提交失败");
                }
                break;

            case 1:
                tijiaoanniu.setEnabled(true);
                Gongju.Tishia(huodong, "提交失败");
                break;

            default:
                break;
            }
            return true;
        }
    });
    View rootView;
    Zhuhuodong huodong;
    View.OnClickListener anniujiantingqi = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bangninzhaofangmaixinfangxiugaifanhuianniu:
                    huodong.onBackPressed();
                    break;
                case R.id.ninxiangzainamaifang:
                    // Opens the address picker in fragment_content4, passing this fragment, which
                    // implements Dizhixuanzejiekou to receive the chosen area.
                    huodong.qiehuan(Bangninzhaofangmaixinfangxiugaipianduan.this, Dizhixuanzepianduan.class, R.id.fragment_content4, null);
                    break;

                case R.id.ninxiangmaijiju:
                    ArrayList<String> neirong = new ArrayList<String>();
                    neirong.add("一居");
                    neirong.add("二居");
                    neirong.add("三居");
                    neirong.add("四居");
                    neirong.add("五居");
                    neirong.add("五居以上");
                    Zhuhuodong.Duihuakuangjiantingqi dialogListener = new Zhuhuodong.Duihuakuangjiantingqi() {

                        @Override
                        public void huidiao(int weizhi, String wenben) {
                            // Only the chosen text is kept, both as the room parameter and as the
                            // label that shuruzhengque later checks for emptiness.
                            maixinfangcanshu.put("room", wenben);
                            qingxuanzehuxing.setText(wenben);
                            switch (weizhi) {
                            default:
                                break;
                            }
                        }
                    };
                    huodong.xianshiduihuakuang2(neirong, dialogListener);
                    break;
                case R.id.nindejiageyusuan:
                    ArrayList<String> neirong2 = new ArrayList<String>();
                    neirong2.add("100万以下");
                    neirong2.add("100-150万");
                    neirong2.add("150-200万");
                    neirong2.add("200-250万");
                    neirong2.add("250-300万");
                    neirong2.add("300-400万");
                    neirong2.add("400-500万");
                    neirong2.add("500万以上");
                    Zhuhuodong.Duihuakuangjiantingqi dialogListener2 = new Zhuhuodong.Duihuakuangjiantingqi() {

                        @Override
                        public void huidiao(int weizhi, String wenben) {
                            // Same pattern as the layout dialog: the chosen text becomes price and
                            // fills the label shuruzhengque checks.
                            maixinfangcanshu.put("price", wenben);
                            qingxuanzejiage.setText(wenben);
                            switch (weizhi) {
                            default:
                                break;
                            }
                        }
                    };
                    huodong.xianshiduihuakuang2(neirong2, dialogListener2);
                    break;
                case R.id.tijiao:
                    // The fields must be read before shuruzhengque, which checks name and tel
                    // rather than the edit texts.
                    name = xinfanglianxiren.getText().toString();
                    tel = xinfangshoujihaoma.getText().toString();
                    content = xinfangzhaofangyixiang.getText().toString();
                    boolean shuruzhengque = shuruzhengque();
                    if (shuruzhengque) {
                        View dangqianjujiaoshitu = huodong.getCurrentFocus();
                        if (dangqianjujiaoshitu != null) {
                            huodong.app.imm.hideSoftInputFromWindow(dangqianjujiaoshitu.getWindowToken(), 0); // 隐藏键盘
                        }
                        // Disabled before the thread starts and re-enabled only by timeHandler, so
                        // repeated taps cannot start a second request while one is pending.
                        tijiaoanniu.setEnabled(false);
                        new Thread(yunxing).start();
                    }
                    break;

            }
        }

    };

    /**
     * Checks in a fixed order (layout, price, area, name, phone, phone format) and stops at the
     * first failure with a single toast; content is not checked and may be empty.
     */
    private boolean shuruzhengque() {
        String qingxuanzehuxingwenben = qingxuanzehuxing.getText().toString();
        if (qingxuanzehuxingwenben == null || "".equals(qingxuanzehuxingwenben)) {
            Toast.makeText(huodong, "请选择户型", Toast.LENGTH_SHORT).show();
            return false;
        }
        String jiagewenben = qingxuanzejiage.getText().toString();
        if (jiagewenben == null || "".equals(jiagewenben)) {
            Toast.makeText(huodong, "请选择价格", Toast.LENGTH_SHORT).show();
            return false;
        }
        String quyuwenben = qingxuanzequyu.getText().toString();
        if (quyuwenben == null || "".equals(quyuwenben)) {
            Toast.makeText(huodong, "请选择区域", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (name == null || "".equals(name)) {
            Toast.makeText(huodong, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tel == null || "".equals(tel)) {
            Toast.makeText(huodong, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Gongju.shishoujihaoma(tel)) {
            Toast.makeText(huodong, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化主界面布局
        if (rootView == null) {
            // Runs only on the first call; later calls reuse rootView with its filled fields. The
            // parent fragment must implement Wodedingzhijiekou or this cast throws
            // ClassCastException.
            Wodedingzhishuju dedaocanshu = ((Wodedingzhijiekou) getParentFragment()).dedaocanshu();
            rootView = inflater.inflate(R.layout.bangninzhaofang_maixinfangxiugai, container, false);
            TextView baozhangdijiawenben = (TextView) rootView.findViewById(R.id.baozhangdijia1);
            // The fixed count is wrapped in a font tag so Html.fromHtml renders it in color.
            Spanned fromHtml = Html.fromHtml("保障低价 安居顾问已经帮助 " + "<font color=#209526>" + 298564 + "</font>" + " 人找房");
            baozhangdijiawenben.setText(fromHtml);
            rootView.findViewById(R.id.bangninzhaofangmaixinfangxiugaifanhuianniu).setOnClickListener(anniujiantingqi);
            parentFragment = getParentFragment();
            huodong = (Zhuhuodong) getActivity();
            qingxuanzehuxing = (TextView) rootView.findViewById(R.id.qingxuanzehuxing);
            qingxuanzehuxing.setText(dedaocanshu.getHouse_model()+"");
            xinfanglianxiren = (EditText) rootView.findViewById(R.id.xinfanglianxiren1);
            xinfanglianxiren.setText(dedaocanshu.house_linkman+"");
            xinfangshoujihaoma = (EditText) rootView.findViewById(R.id.xinfangshoujihaoma);
            xinfangshoujihaoma.setText(dedaocanshu.house_tel+"");
            xinfangzhaofangyixiang = (EditText) rootView.findViewById(R.id.xinfangzhaofangyixiang);
            xinfangzhaofangyixiang.setText(dedaocanshu.house_content+"");
            qingxuanzejiage = (TextView) rootView.findViewById(R.id.qingxuanzejiage);
            qingxuanzejiage.setText(dedaocanshu.house_price+"");
            qingxuanzequyu = (TextView) rootView.findViewById(R.id.qingxuanzequyu);
            qingxuanzequyu.setText(dedaocanshu.getCountry()+""+dedaocanshu.getCircle());
            tijiaoanniu = rootView.findViewById(R.id.tijiao);
            tijiaoanniu.setOnClickListener(anniujiantingqi);
            rootView.findViewById(R.id.ninxiangmaijiju).setOnClickListener(anniujiantingqi);
            rootView.findViewById(R.id.ninxiangzainamaifang).setOnClickListener(anniujiantingqi);
            rootView.findViewById(R.id.nindejiageyusuan).setOnClickListener(anniujiantingqi);
        }
        // A reused rootView may still be attached to its old container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void gengxinfupianduan(String wenben, int sheng, int shi, int qu, int shangquan) {
        // The ids are stored as decimal strings, for example qu 12 becomes "12" under county; the
        // label shows wenben as given.
        maixinfangcanshu.put("county", "" + qu);
        maixinfangcanshu.put("circle", "" + shangquan);
        maixinfangcanshu.put("city", "" + shi);
        maixinfangcanshu.put("province", "" + sheng);
        qingxuanzequyu.setText(wenben);
    }

    /**
     * Contract the parent fragment must meet so onCreateView can fetch the data that prefills the
     * form.
     */
    interface Wodedingzhijiekou {
        Wodedingzhishuju dedaocanshu();
    }
}
