/*
 * Shows the user's loan applications in a swipe list with edit and delete actions, as a fragment
 * hosted by Zhuhuodong. The view is inflated once and kept in gen, and real setup waits until the
 * main queue is idle, when message 11 on chuli wires the buttons and list and loads data from the
 * disk cache or the network. Network replies come back to chuli as message 0, and their wangzhi is
 * compared with the list url (wangzhi) or the delete url (tijiaowangzhi) to tell them apart.
 * Parsed rows live in shuzu, which the adapter reads directly. The swiped row index in
 * dangqiandianjiweizhi ties the menu actions, the delete reply and dedaocanshu to one item.
 */
package com.talbenia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.App;
import ui.Gongju1;

/**
 * 我的贷款
 */

public class Wodedaikuanpianduan extends Fragment implements Bangninzhaofangmaixinfangxiugaipianduan.Wodedingzhijiekou {

    /**
     * Host activity taken from getActivity() on the first onCreateView; it is null before that, so
     * every listener and handler that uses it relies on that call having happened.
     */
    Zhuhuodong huodong;
    private boolean meijiazai;
    /**
     * Value of the "pianduan" argument read in message 11, and it stays 0 when no arguments are
     * set. A value of 2 changes how the publish button opens Shenqingdaikuanpianduan, and 0 makes
     * a successful delete also call huodong.wodedingzhi().
     */
    private int pianduan;

    /**
     * Adapter created on the first successful parse and reused afterwards; it is null until then,
     * which is why the reply handler checks it.
     */
    Wodedingzhishipeiqi ditushipeiqizufang;
    private SwipeMenuListView wodefangliebiao;
    /**
     * Row index last chosen from the swipe menu. The delete request, the code 200 callback and
     * dedaocanshu all read it, so it must still point at the same row when they run.
     */
    protected int dangqiandianjiweizhi;
    /**
     * List url built from the user id in message 11 or gengxin; a reply whose wangzhi equals it is
     * handled as list data.
     */
    private String wangzhi;
    /**
     * Delete url, set only when a delete is confirmed; replies matching it are handled as delete
     * results.
     */
    private String tijiaowangzhi;
    /**
     * Static, so it is shared by every instance. A successful delete sets it, and the next message
     * 11 clears it and fetches from the network instead of the disk cache.
     */
    protected static boolean xuyaogengxin;
    View.OnClickListener anniujiantingqi = new View.OnClickListener(){

        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.wodedingzhifanhuianniu:
                    huodong.onBackPressed();
                    break;
                case R.id.fabu:
                    // 打开申请贷款界面
                    if(pianduan==2){
                        // With pianduan 2 no current fragment or container id is passed; otherwise
                        // this fragment and fragment_content4 are.
                        huodong.qiehuan(null,Shenqingdaikuanpianduan.class, 0, null);
                    }else{
                        huodong.qiehuan(Wodedaikuanpianduan.this,Shenqingdaikuanpianduan.class, R.id.fragment_content4, null);
                    }
                    break;
            }
        }
    };

    /**
     * Status layout added to zhubuju1 in message 11. The parser and reply handler null-check it,
     * but gengxin dereferences it directly and so needs message 11 to have run first.
     */
    private Jiazaibuju jiazaibuju;
    /**
     * Root view, inflated once and returned again on later onCreateView calls, so the listeners
     * and adapter wired in message 11 stay attached.
     */
    View gen;
    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled in place,
     * never replaced.
     */
    ArrayList<Wodedingzhishuju> shuzu = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and schedules setup; later calls reuse gen as it is.
        if(gen==null){
            huodong = (Zhuhuodong) getActivity();
            gen = inflater.inflate(R.layout.wodedaikuanbuju, container, false);
            MessageQueue.IdleHandler s = new MessageQueue.IdleHandler(){
                @Override
                public boolean queueIdle() {
                    // Hands the real setup to chuli as message 11, by which point gen has been
                    // returned to the framework.
                    chuli.sendEmptyMessage(11);
                    // Returning false removes the idle handler after one run, so setup is sent
                    // only once per inflated view.
                    return false;
                }
            };

            // Added to the calling thread's queue, which here is the main thread, so message 11 is
            // sent only once that queue has no pending work.
            Looper.myQueue().addIdleHandler(s);
        }
        // A reused gen may still be attached to the old container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup p = (ViewGroup) gen.getParent();
        if(p!=null){
            p.removeView(gen);
        }
        return gen;
    }

    /**
     * Converts dp to pixels with the display density, truncating toward zero; e.g. 10 dp at
     * density 1.5 gives 15.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public Wodedingzhishuju dedaocanshu() {
        // Returns the row chosen by the last swipe-menu action; it throws if that index no longer
        // exists in shuzu.
        return shuzu.get(dangqiandianjiweizhi);
    }

    /**
     * Listener for row p that asks for confirmation and then, in the dialog callback, drops the
     * row from shuzu locally and refreshes, with no server request. getView subclasses it and
     * overrides onClick for the phone button.
     */
    class Anniujiantingqi implements View.OnClickListener{

        int p;

        public Anniujiantingqi(int p) {
            this.p = p;
        }

        @Override
        public void onClick(View v) {
            Wodedingzhishuju sj = shuzu.get(p);
            Spanned asd = Html.fromHtml("删除<font color=#209526>"+ sj.circle+"</font>zhe'ti吗?");
            huodong.xianshiwenti(asd, new Zhuhuodong.Duihuakuangjiantingqi(){
                @Override
                public void huidiao(int id, String wenben) {
                    // Removes by the index captured when the listener was built, so the list must
                    // not have shifted since then.
                    shuzu.remove(p);
                    ditushipeiqizufang.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Adapter over the list handed in at construction. getCount and getView read that same list
     * object, so edits the fragment makes to shuzu appear after notifyDataSetChanged.
     */
    class Wodedingzhishipeiqi extends BaseAdapter{
        Zhuhuodong zhuhuodong;
        ArrayList<Wodedingzhishuju> sousuoquyushuzu1;
        Fragment pianduan;
        int weizhi;
        public Wodedingzhishipeiqi(Zhuhuodong huodong, Fragment wodedingzhipianduan, int fragmentContent4, ArrayList<Wodedingzhishuju> shuzu) {
            pianduan = wodedingzhipianduan;
            weizhi = fragmentContent4;
            zhuhuodong = huodong;
            sousuoquyushuzu1 = shuzu;
        }

        /**
         * Only notifies: both call sites pass shuzu, which is the list the adapter already holds,
         * so no swap is needed.
         */
        public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sousuoquyushuzu1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int p, View convertView, ViewGroup parent) {
            // View holder stored on the row under the key R.layout.sousuoxiangmu, so recycled rows
            // skip the findViewById lookups.
            class Shituchongyong {

                TextView wodedingzhibiaoti;
                TextView wodedingzhineirong;

                public Shituchongyong(View convertView, int p) {
                    this.p = p;
                    convertView.setTag(R.layout.sousuoxiangmu, this);
                }

                public TextView wodedingzhileixing;
                public TextView wodedingzhishijian;
                public TextView wodedingzhilianxiren;
                public View wodedingzhidianhua;
                int p;
            }
            Shituchongyong a = null;
            // New rows inflate qiuzuqiugouxiangmu and cache their child views; recycled rows get
            // the holder back through the same tag key.
            if(convertView==null){
                convertView = LayoutInflater.from(zhuhuodong).inflate(R.layout.qiuzuqiugouxiangmu, parent, false);
                a = new Shituchongyong(convertView, p);
                a.wodedingzhibiaoti = (TextView) convertView.findViewById(R.id.wodedingzhibiaoti);
                a.wodedingzhineirong = (TextView) convertView.findViewById(R.id.wodedingzhineirong);
                a.wodedingzhileixing = (TextView) convertView.findViewById(R.id.wodedingzhileixing);
                a.wodedingzhishijian = (TextView) convertView.findViewById(R.id.wodedingzhishijian);
                a.wodedingzhilianxiren = (TextView) convertView.findViewById(R.id.wodedingzhilianxiren);
                a.wodedingzhidianhua = (View) convertView.findViewById(R.id.wodedingzhidianhua);
            }else{
                a = (Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
            }

            sousuoquyushuzu1.get(p).getHouse_id();
            a.wodedingzhileixing.setText(new StringBuilder("类型:").append(sousuoquyushuzu1.get(p).house_model).toString());
            String country = sousuoquyushuzu1.get(p).getCountry();
            String circle = sousuoquyushuzu1.get(p).getCircle();
            String house_content = sousuoquyushuzu1.get(p).getHouse_content();
            long house_create_time = sousuoquyushuzu1.get(p).getHouse_create_time();
            // The stored apply_time is scaled by 1000 before formatting; e.g. 1500000000 becomes
            // 1500000000000.
            a.wodedingzhishijian.setText(App.zhuanhuanriqigeshi(house_create_time*1000));
            sousuoquyushuzu1.get(p).getHouse_rent_type();
            // A new listener is set on every bind, so a recycled row dials the number of the item
            // it now shows, read from the list at click time.
            a.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p){

                @Override
                public void onClick(View v) {
                    String dianhua = sousuoquyushuzu1.get(this.p ).house_tel;
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dianhua));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }});

            sousuoquyushuzu1.get(p).getHouse_model();

            StringBuffer hehe = new StringBuffer();
            hehe.append("贷款城市:");

            // optString turns a JSON null into the text "null", so such fields are left out; e.g.
            // province A with a null city gives 贷款城市:A.
            if(!"null".equals(country)){
                hehe.append(country);
            }
            if(!"null".equals(circle)){
                hehe.append(" - ").append(circle);
            }
            String a1 = hehe.toString();
            a.wodedingzhineirong.setText(a1);
            a.wodedingzhibiaoti.setText(new StringBuilder("说明:").append(house_content).toString());

            // house_type holds apply_status. Values other than 0, 1 and 2 set no text, so a
            // recycled row keeps the status of its previous item.
            switch (sousuoquyushuzu1.get(p).house_type){
                case 0:
                    a.wodedingzhilianxiren.setText(Html.fromHtml("状态:<font color=#209526>匹配中</font>"));
                    break;
                case 1:
                    a.wodedingzhilianxiren.setText(Html.fromHtml("状态:<font color=#209526>已通过</font>"));
                    break;
                case 2:
                    a.wodedingzhilianxiren.setText(Html.fromHtml("状态:<font color=#de3438>已拒绝</font>"));
                    break;
            }
            return convertView;
        }

    }

    /**
     * Main-thread handler for both the one-time setup (message 11) and network replies (message
     * 0); every path ends at the single return false.
     */
    private Handler chuli = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The label lets the success paths jump straight out, past the shared failure handling
            // after the inner switch.
            xiaoxichuli:
            switch (msg.what) {
                case 0:
                    // A message 0 carries a Gongju1.Jieguo, whose daima, jieguo and wangzhi fields
                    // are read below.
                    Gongju1.Jieguo a = (Gongju1.Jieguo) msg.obj;
                    // Plain breaks inside this inner switch only leave it. A daima other than 0, a
                    // null decode, a failed list parse, a delete code other than 200 or unparsable
                    // delete JSON all fall through to the failure handling below.
                    switch (a.daima) {
                        case 0:

                            String decode = DES3.decode(a.jieguo);

                            if (decode != null) {
                                if(a.wangzhi.equals(wangzhi)){
                                    // The list is cleared before parsing, so a reply replaces the
                                    // rows instead of appending. On a parse failure the emptied
                                    // list is refreshed and the failure state follows.
                                    shuzu.clear();
                                    boolean cg = wodedingzhijsonjiexi(decode, shuzu);
                                    if (cg) {
                                        // Only replies that parse are saved, keyed by url and as
                                        // the raw jieguo, for the cache read in message 11.
                                        Gongju1.baocungetjson(a.wangzhi, a.jieguo, huodong);
                                        // 成功时不再显示失败提示
                                        break xiaoxichuli;
                                    }
                                    if (ditushipeiqizufang != null) {
                                        ditushipeiqizufang.notifyDataSetChanged();
                                    }
                                    break;
                                }else if(a.wangzhi.equals(tijiaowangzhi)){
                                    try {
                                        JSONObject jsObject = new JSONObject(decode);
                                        int code = jsObject.optInt("code");
                                        String text = jsObject.optString("text");
                                        jsObject.optString("data");
                                        // Only code 200 leaves through the label. For example,
                                        // code 500 exits this switch and the try, and the reply
                                        // then reaches the failure dialog.
                                        switch (code){
                                            case 200:
                                                huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi(){

                                                    @Override
                                                    public void huidiao(int id, String string) {
                                                        // Removes by the index recorded when the swipe menu
                                                        // was used, so it must still match the deleted row.
                                                        // An empty list switches the status layout to its
                                                        // no-data text.
                                                        shuzu.remove(dangqiandianjiweizhi);
                                                        if(shuzu.size()==0){
                                                            jiazaibuju.shuliangweiling("还没有定制数据");
                                                        }
                                                        ditushipeiqizufang.notifyDataSetChanged();
                                                        // Makes the next message 11 in any instance skip the
                                                        // cache, which was saved before this delete.
                                                        xuyaogengxin = true;
                                                        if(pianduan==0){
                                                            huodong.wodedingzhi();
                                                        }
                                                    }
                                                });
                                                break xiaoxichuli;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }

                    // For the list url, the status layout reports either no connection or a load
                    // failure, chosen by NetReceiver.yilianwang(). For the delete url,
                    // huodong.yincangtijiao is called with 提交失败 and an empty callback.
                    if(a.wangzhi.equals(wangzhi)){
                        if (!NetReceiver.yilianwang()) {
                            if(jiazaibuju!=null){
                                jiazaibuju.weilianwang();
                            }
                        } else {
                            if(jiazaibuju!=null){
                                jiazaibuju.jiazaishibai();
                            }
                        }
                    }else if(a.wangzhi.equals(tijiaowangzhi)){
                        huodong.yincangtijiao(Html.fromHtml("提交失败"), new Zhuhuodong.Duihuakuangjiantingqi(){

                            @Override
                            public void huidiao(int i, String s){
                            }
                        });
                    }
                    break;
                case 11:
                    // Arguments are read here, not in onCreateView; without them pianduan keeps 0.
                    Bundle b = getArguments();
                    if(b!=null){
                        pianduan = b.getInt("pianduan");
                    }

                    //查找控件
                    gen.findViewById(R.id.wodedingzhifanhuianniu).setOnClickListener(anniujiantingqi);
                    gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
                    wodefangliebiao = (SwipeMenuListView) gen.findViewById(R.id.wodedingzhiliebiao);
                    // Every row gets the same two swipe items, at index 0 edit and index 1 delete,
                    // matching the switch in the click listener below.
                    SwipeMenuCreator c = new SwipeMenuCreator() {

                        @Override
                        public void create(SwipeMenu menu) {
                            // 修改
                            menu.addMenuItem(R.layout.huadongcaidanxiangmu_xiugai);
                            // 删除
                            menu.addMenuItem(R.layout.huadongcaidanxiangmu_shanchu);
                        }
                    };
                    wodefangliebiao.setMenuCreator(c);
                    wodefangliebiao.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                            // Recorded before either action runs, so dedaocanshu and the delete
                            // reply can find the row.
                            dangqiandianjiweizhi = position;
                            switch (index) {
                                case 0:
                                    // 修改
                                    huodong.qiehuan(Wodedaikuanpianduan.this,Shenqingdaikuanpianduan.class, R.id.fragment_content4, null);
                                    break;
                                case 1:
                                    // 删除
                                    huodong.xianshiwenti(Html.fromHtml("确定要删除吗?"), new Zhuhuodong.Duihuakuangjiantingqi(){

                                        @Override
                                        public void huidiao(int id, String string) {
                                            Spanned asd = Html.fromHtml("正在为您提交...");
                                            huodong.tijiaozhong(asd);
                                            // Setting tijiaowangzhi before the request is what
                                            // lets message 0 recognise the reply as a delete
                                            // result.
                                            tijiaowangzhi = "http://api.loanapp.example/index.php/user/delColHouse.html";
                                            // Form body of the user id and the row's apply_id,
                                            // e.g. uid=7&hid=42.
                                            String canshu = new StringBuffer().append("uid=")
                                                    .append(Gongju1.user_id)
                                                    .append("&hid=")
                                                    .append(shuzu.get(dangqiandianjiweizhi).house_id)
                                                    .toString();
                                            Gongju1.xiazai(tijiaowangzhi, canshu, chuli);
                                        }
                                    }, false);
                                    break;
                            }
                        }
                    });
                    wodefangliebiao.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

                        @Override
                        public void onSwipeStart(int position) {

                        }

                        @Override
                        public void onSwipeEnd(int position) {

                        }
                    });
                    // The status layout is added before any parse, so the parser's calls on it
                    // take effect on the first load.
                    ViewGroup zhubuju = (ViewGroup) gen.findViewById(R.id.zhubuju1);
                    jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong)
                            .inflate(R.layout.jiazaibujuv1, zhubuju, false);
                    zhubuju.addView(jiazaibuju);
                    // With no user id, nothing is requested here and the list stays empty.
                    if(Gongju1.user_id!=null){
                        wangzhi = "http://api.loanapp.example/index.php/user/myLoan.html?uid="+Gongju1.user_id;

                        // A pending refresh clears the flag first and then goes to the network
                        // once, skipping the cache.
                        if(xuyaogengxin){
                            xuyaogengxin = false;
                            Gongju1.xiazai(wangzhi, chuli);
                        }else{

                            // If the cached text parses, the list is filled from it and the
                            // refresh request gets the activity instead of chuli. If it is absent
                            // or does not parse, the request goes to chuli.
                            String aa = Gongju1.dedaogetjsoncongcipan(wangzhi, huodong);
                            if(aa!=null) {
                                boolean asd = wodedingzhijsonjiexi(aa, shuzu);
                                if (!asd) {
                                    Gongju1.xiazai(wangzhi, chuli);
                                } else {
                                    Gongju1.xiazai(wangzhi, huodong);
                                }
                            }else{
                                Gongju1.xiazai(wangzhi, chuli);
                            }
                        }
                    }

                    break;
            }

            return false;
        }
    });


    /**
     * Fills shuzu1 from the "data" array and attaches or refreshes the adapter. It returns false
     * only when "data" is missing or not an array, or when the text is not JSON. An empty array
     * shows 还没有贷款数据 and still returns true. It needs wodefangliebiao to be set, meaning message 11
     * has run.
     */
    public boolean wodedingzhijsonjiexi(String strDecode, ArrayList<Wodedingzhishuju> shuzu1) {
        try {
            boolean chenggong = true;
            JSONObject jsObject = new JSONObject(strDecode);
            final JSONArray sousuoquyushuzu = jsObject.optJSONArray("data");
            if (sousuoquyushuzu == null) {
                chenggong = false;
            } else {
                if (sousuoquyushuzu == null || sousuoquyushuzu.length() == 0) {
                    if(jiazaibuju!=null){
                        jiazaibuju.shuliangweiling("还没有贷款数据");
                    }
                } else {
                    if(jiazaibuju!=null){
                        jiazaibuju.yincangjiazai();
                    }
                    // apply_name feeds both house_rent_type and house_linkman, and apply_id
                    // becomes house_id, which the delete request sends as hid.
                    for (int p = 0; p < sousuoquyushuzu.length(); p++) {
                        Wodedingzhishuju sj = new Wodedingzhishuju();
                        int house_id = sousuoquyushuzu.optJSONObject(p).optInt("apply_id");
                        sj.setHouse_id(house_id);
                        int house_type = sousuoquyushuzu.optJSONObject(p).optInt("apply_status");
                        sj.setHouse_type(house_type);
                        String house_rent_type = sousuoquyushuzu.optJSONObject(p).optString("apply_name");
                        sj.setHouse_rent_type(house_rent_type);
                        String house_model = sousuoquyushuzu.optJSONObject(p).optString("product");
                        sj.house_model = house_model;
                        String house_content = sousuoquyushuzu.optJSONObject(p).optString("apply_building");
                        sj.setHouse_content(house_content);
                        long house_create_time = sousuoquyushuzu.optJSONObject(p).optLong("apply_time");
                        sj.setHouse_create_time(house_create_time);
                        String house_price = sousuoquyushuzu.optJSONObject(p).optString("apply_money");
                        sj.house_price = house_price;
                        String country = sousuoquyushuzu.optJSONObject(p).optString("province");
                        sj.country = country;
                        String circle = sousuoquyushuzu.optJSONObject(p).optString("city");
                        sj.circle = circle;
                        String house_tel = sousuoquyushuzu.optJSONObject(p).optString("apply_tel");
                        sj.house_tel = house_tel;
                        String house_linkman = sousuoquyushuzu.optJSONObject(p).optString("apply_name");
                        sj.house_linkman = house_linkman;
                        shuzu1.add(sj);
                    }
                }
                // The first successful parse creates the adapter; later parses only notify and
                // scroll back to the top.
                if (ditushipeiqizufang == null) {
                    ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, Wodedaikuanpianduan.this, R.id.fragment_content4, shuzu1);
                    wodefangliebiao.setAdapter(ditushipeiqizufang);
                } else {
                    ditushipeiqizufang.shezhishuzu(shuzu1);
                    wodefangliebiao.setSelection(0);
                }
            }
            return chenggong;
        } catch (JSONException e) {
            System.out.println("JSONException:" + strDecode);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Re-requests the list from the network, and the reply is handled as message 0. With no user
     * id it calls xianshi and qingxiandenglu on the status layout, which exists only after message
     * 11.
     */
    public void gengxin() {
        if (Gongju1.user_id != null) {
            wangzhi = "http://api.loanapp.example/index.php/user/myLoan.html?uid=" + Gongju1.user_id;
            Gongju1.xiazai(wangzhi, chuli);
        }else{
            jiazaibuju.xianshi();
            jiazaibuju.qingxiandenglu();
        }
    }
}
