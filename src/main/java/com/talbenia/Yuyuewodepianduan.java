/*
 * Shows the signed-in user's subscription list in a swipe-menu list, where each row can be edited,
 * deleted after confirmation through a POST request, or used to open the dialer. onCreateView
 * inflates the layout once and registers a one-shot idle callback that sends message 11 to chuli.
 * That message wires the buttons and swipe menu, adds the loading layout and starts the load,
 * first from a cached response and then from the network. Network replies come back as message 0
 * and are told apart by comparing their URL with wangzhi (list) or tijiaowangzhi (delete). shuzu
 * and dangqiandianjiweizhi are shared by the handler, the adapter and the edit fragment through
 * dedaocanshu.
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
 * Implements the edit fragment's interface so that fragment can fetch the row the user swiped,
 * through dedaocanshu.
 */
public class Yuyuewodepianduan extends Fragment implements Bangninzhaofangmaixinfangxiugaipianduan.Wodedingzhijiekou{
    /**
     * List URL; message 0 treats a reply as a list reply only when its URL equals this value.
     */
    private String wangzhi;
    /**
     * Delete URL, null until the first delete; equals(null) returns false, so no reply matches it
     * before then.
     */
    private String tijiaowangzhi;
    private boolean meijiazai;
	Zhuhuodong huodong;
	View gen;
    Wodedingzhishipeiqi ditushipeiqizufang;
    private Jiazaibuju jiazaibuju;
    /**
     * Read from the "pianduan" argument in message 11; the value 2 makes the publish button switch
     * screens with a null source fragment and container 0 instead of this fragment and
     * fragment_content4.
     */
    private int pianduan;
    View.OnClickListener anniujiantingqi=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.wodedingzhifanhuianniu:
                    huodong.onBackPressed();
                    break;
                case R.id.fabu:
                    if (pianduan==2){
                        huodong.qiehuan(null,Bangninzhaofangpianduan.class,0,null);
                    }else {
                        huodong.qiehuan(Yuyuewodepianduan.this,Bangninzhaofangpianduan.class,R.id.fragment_content4,null);
                    }
                    break;
            }
        }
    };
    private SwipeMenuListView wodefangliebiao;
    /**
     * Row index of the last swipe-menu tap; the delete request, the removal after a successful
     * delete, and dedaocanshu all read it, so a later swipe changes which row they act on.
     */
    protected int dangqiandianjiweizhi;
    ArrayList<Wodedingzhishuju>shuzu=new ArrayList<>();
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment; what
     * 11 is the deferred setup and what 0 carries a Gongju1.Jieguo network result.
     */
    private Handler chuli=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 11:
                    // Arguments are read here, when setup runs, not in onCreateView, so pianduan
                    // stays 0 until message 11 has been handled.
                    Bundle bundle=getArguments();
                    if(bundle!=null) {
                        pianduan = bundle.getInt("pianduan");
                    }

                    gen.findViewById(R.id.wodedingzhifanhuianniu).setOnClickListener(anniujiantingqi);
                    gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);

                    wodefangliebiao = (SwipeMenuListView) gen.findViewById(R.id.wodedingzhiliebiao);
                    // step 1. create a MenuCreator
                    SwipeMenuCreator creator = new SwipeMenuCreator() {

                        @Override
                        public void create(SwipeMenu menu) {
                            // Menu index 0 is the edit item and index 1 the delete item, matching
                            // the switch in onMenuItemClick.
                            menu.addMenuItem(R.layout.huadongcaidanxiangmu_xiugai);
                            menu.addMenuItem(R.layout.huadongcaidanxiangmu_shanchu);
                        }
                    };
                    // set creator
                    wodefangliebiao.setMenuCreator(creator);

                    // step 2. listener item click event
                    wodefangliebiao.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                            dangqiandianjiweizhi=position;
                            switch (index) {
                                case 0:
                                    // Opens the edit fragment, which reads the chosen row back
                                    // through dedaocanshu.
                                    huodong.qiehuan(Yuyuewodepianduan.this,Bangninzhaofangmaixinfangxiugaipianduan.class,R.id.fragment_content4,null);
                                    break;
                                case 1:
                                    huodong.xianshiwenti(Html.fromHtml("确定要删除吗?"), new Zhuhuodong.Duihuakuangjiantingqi() {
                                        @Override
                                        public void huidiao(int id, String wenben) {
                                            huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
                                            tijiaowangzhi = "http://api.fangwu.example/index.php/broker/subscribeExit.html";
                                            // The delete request sends the row's house_id, looked
                                            // up when the dialog is confirmed, so it uses
                                            // dangqiandianjiweizhi as it stands at that moment.
                                            String canshu = "uid=" +Gongju1.user_id + "&id=" + shuzu.get(dangqiandianjiweizhi).house_id;
                                            Gongju1.xiazai(tijiaowangzhi, canshu,chuli);
                                        }
                                    },false);
                                        break;
                            }
                        }
                    });

                    // set SwipeListener
                    wodefangliebiao.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

                        @Override
                        public void onSwipeStart(int position) {
                            // swipe start
                        }

                        @Override
                        public void onSwipeEnd(int position) {
                            // swipe end
                        }
                    });

                    // The loading layout is added on top of zhubuju1; it shows the login prompt,
                    // empty, offline and failure states.
                    ViewGroup zhubuju2 = (ViewGroup) gen.findViewById(R.id.zhubuju1);
                    jiazaibuju = (Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1, zhubuju2, false);
                    zhubuju2.addView(jiazaibuju);

                    // Without a user id nothing is requested and only the login prompt is shown.
                    if (Gongju1.user_id!=null) {
                        wangzhi = "http://api.fangwu.example/index.php/broker/subscribe.html";
                        String canshu = "uid=" +Gongju1.user_id;
                        // When the cached response parses, the list is shown at once and the
                        // refresh is started with the activity rather than chuli; otherwise the
                        // refresh goes through chuli so message 0 fills the list.
                        String fanhui=Gongju1.dedaopostjsoncongcipan(wangzhi,canshu,huodong);
                        if (fanhui!=null){
                            if (wodedingzhijsonjiexi(fanhui,shuzu)){
                                Gongju1.xiazai(wangzhi, canshu, huodong);
                            }else{
                                Gongju1.xiazai(wangzhi, canshu,chuli);
                            }
                        }else {
                            Gongju1.xiazai(wangzhi, canshu,chuli);
                        }
                    } else {
                        jiazaibuju.qingxiandenglu();
                    }
                    return false;
                case 0:
                    Gongju1.Jieguo result=(Gongju1.Jieguo)message.obj;
                    // Only daima 0 is handled as a completed download; any other code goes
                    // straight to the failure handling below.
                    switch (result.daima){
                        case 0:
                            // A null from DES3.decode skips both URL branches and ends in the
                            // failure handling.
                            String jieguo=DES3.decode(result.jieguo);
                            if (jieguo!=null) {
                                if (result.wangzhi.equals(wangzhi)) {
                                    // The list is cleared and the adapter notified before parsing,
                                    // because the parser appends, and a refresh on top of cached
                                    // rows would otherwise show them twice.
                                    shuzu.clear();
                                    if (ditushipeiqizufang != null) {
                                        ditushipeiqizufang.notifyDataSetChanged();
                                    }
                                    if (wodedingzhijsonjiexi(jieguo,shuzu)){
                                        Gongju1.baocunpostjson(result.wangzhi,"uid=" +Gongju1.user_id,result.jieguo,huodong);
                                        return false;
                                    }
                                }
                                else if (result.wangzhi.equals(tijiaowangzhi)){
                                    try {
                                        JSONObject jsObject = new JSONObject(jieguo);
                                        int code = jsObject.optInt("code");
                                        String text = jsObject.optString("text");
                                        jsObject.optString("data");
                                        // Only code 200 counts as success; any other code, or a
                                        // parse exception, falls through to the "提交失败" dialog.
                                        switch (code) {
                                            case 200:
                                                huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi() {
                                                    @Override
                                                    public void huidiao(int id, String wenben) {
                                                        // The row is removed only after the success dialog's
                                                        // callback runs, using dangqiandianjiweizhi at that
                                                        // time.
                                                        shuzu.remove(dangqiandianjiweizhi);
                                                        ditushipeiqizufang.notifyDataSetChanged();
                                                    }
                                                });
                                                return false;
                                            default:
                                                break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // reached only when the download, decoding or parsing failed
                    if (result.wangzhi.equals(wangzhi)) {
                        if (!NetReceiver.yilianwang()) {
                            if (jiazaibuju != null) {
                                jiazaibuju.weilianwang();
                            }
                        } else {
                            if (jiazaibuju != null) {
                                jiazaibuju.jiazaishibai();
                            }
                        }
                    } else if (result.wangzhi.equals(tijiaowangzhi)){
                        huodong.yincangtijiao(Html.fromHtml("提交失败"),new Zhuhuodong.Duihuakuangjiantingqi(){
                            @Override
                            public void huidiao(int id, String wenben) {

                            }
                        });
                    }
                    break;
            }
            return false;
        }
    });
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The root view is built once and kept in gen, so returning to this fragment reuses it and
        // the idle callback and message 11 do not run again.
        if (gen==null) {
            huodong=(Zhuhuodong)getActivity();
            gen = inflater.inflate(R.layout.yuyuewodebuju, container, false);
            // Returning false removes the idle handler after one call, so setup runs once, when
            // the main queue first goes idle after inflation.
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    chuli.sendEmptyMessage(11);
                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(idleHandler);
        }
		// A kept view may still be attached to its old container, and adding it to a new one would
		// fail, so it is detached first.
		ViewGroup parent = (ViewGroup) gen.getParent();  
        if (parent != null) {  
            parent.removeView(gen);  
        }  
        return gen;
		
	}
    /**
     * Converts with the screen density, for example 16 dp on a density of 3.0 gives 48 px,
     * truncated to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }
    @Override
    public Wodedingzhishuju dedaocanshu(){
        return shuzu.get(dangqiandianjiweizhi);
    }
    /**
     * Appends one Wodedingzhishuju per element of the "data" array to the given list and returns
     * false when that array is missing or the JSON is invalid; an empty array shows the empty
     * state yet still returns true.
     */
    public boolean wodedingzhijsonjiexi(String strDecode, ArrayList<Wodedingzhishuju> shuzu) {
        try{
            JSONObject jsObject = new JSONObject(strDecode);
            JSONArray sousuoquyushuzu=jsObject.optJSONArray("data");
            if (sousuoquyushuzu==null) {
                return false;
            }
            if (sousuoquyushuzu == null || sousuoquyushuzu.length() == 0) {
                if (jiazaibuju!=null){
                    jiazaibuju.shuliangweiling("还没有定制数据");
                }
            } else {
                if (jiazaibuju!=null) {
                    jiazaibuju.yincangjiazai();
                }
                for (int i = 0; i < sousuoquyushuzu.length(); i++) {
                    Wodedingzhishuju sj = new Wodedingzhishuju();
                    // Field names differ from the JSON keys: house_name goes to rent type,
                    // subscribe_id to country, and subscribe_tel and subscribe_username to phone
                    // and contact.
                    int house_id = sousuoquyushuzu.optJSONObject(i).optInt("house_id");
                    sj.setHouse_id(house_id);
                    sj.setHouse_rent_type(sousuoquyushuzu.optJSONObject(i).optString("house_name"));
                    sj.setHouse_content(sousuoquyushuzu.optJSONObject(i).optString("house_content"));
                    sj.setHouse_create_time(sousuoquyushuzu.optJSONObject(i).optLong("subscribe_time"));
                    sj.country=sousuoquyushuzu.optJSONObject(i).optString("subscribe_id");
                    sj.house_tel=sousuoquyushuzu.optJSONObject(i).optString("subscribe_tel");
                    sj.house_linkman=sousuoquyushuzu.optJSONObject(i).optString("subscribe_username");
                    shuzu.add(sj);
                }
            }
            // The adapter is created once and keeps a reference to the list passed here, so later
            // parses only need a notify and a scroll back to the first row.
            if (ditushipeiqizufang==null) {
                ditushipeiqizufang = new Wodedingzhishipeiqi(huodong, this,R.id.fragment_content4,shuzu);
                wodefangliebiao.setAdapter(ditushipeiqizufang);
            }else{
                ditushipeiqizufang.shezhishuzu(shuzu);
                wodefangliebiao.setSelection(0);
            }
        }catch (JSONException e){
            System.out.println("JSONException:"+strDecode);
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Refreshes from the network only, without the cache; with no user id it calls jiazaibuju,
     * which is set only after message 11 has run.
     */
    public void gengxin(){
        if (Gongju1.user_id!=null) {
            wangzhi = "http://api.fangwu.example/index.php/broker/subscribe.html";
            String canshu = "uid=" + Gongju1.user_id;
            Gongju1.xiazai(wangzhi, canshu,chuli);
        }else{
            jiazaibuju.xianshi();
            jiazaibuju.qingxiandenglu();
        }
    }
    /**
     * Binds each subscription row to the yuyuewodexiangmu layout, reading the same list object the
     * fragment fills.
     */
    class Wodedingzhishipeiqi extends BaseAdapter{

        Zhuhuodong zhuhuodong;
        ArrayList<Wodedingzhishuju>sousuoquyushuzu;
        int weizhi;
        Fragment pianduan;
        public Wodedingzhishipeiqi(Zhuhuodong huodong,
                                Fragment yuyuewodepianduan, int fragmentContent4, ArrayList<Wodedingzhishuju>shuzu) {
            pianduan=yuyuewodepianduan;
            weizhi=fragmentContent4;
            zhuhuodong=huodong;
            sousuoquyushuzu=shuzu;
        }

        /**
         * Ignores its argument and only notifies, which works because the adapter already holds
         * the fragment's list instance.
         */
        public void shezhishuzu(ArrayList<Wodedingzhishuju>shuzu){
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return sousuoquyushuzu.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int p, View view, ViewGroup parent) {
            Shituchongyong holder ;
            // A new row view stores its holder as a tag keyed by R.layout.sousuoxiangmu in the
            // holder constructor; recycled views read it back with the same key.
            if (view==null) {
                view= LayoutInflater.from(zhuhuodong).inflate(R.layout.yuyuewodexiangmu, parent, false);
                holder=new Shituchongyong(view,p);
                holder.wodedingzhineirong=(TextView) view.findViewById(R.id.wodedingzhineirong);
                holder.wodedingzhileixing=(TextView) view.findViewById(R.id.wodedingzhileixing);
                holder.wodedingzhishijian=(TextView) view.findViewById(R.id.wodedingzhishijian);
                holder.wodedingzhilianxiren=(TextView) view.findViewById(R.id.wodedingzhilianxiren);
                holder.wodedingzhidianhua=view.findViewById(R.id.wodedingzhidianhua);
            }else{
                holder=(Shituchongyong) view.getTag(R.layout.sousuoxiangmu);
            }
            sousuoquyushuzu.get(p).getHouse_id();
            String leixing=sousuoquyushuzu.get(p).house_rent_type;
            holder.wodedingzhileixing.setText(leixing);

            sousuoquyushuzu.get(p).getCountry();
            sousuoquyushuzu.get(p).getCircle();

            String neirong = sousuoquyushuzu.get(p).getHouse_content();
            long shijianshuzi = sousuoquyushuzu.get(p).getHouse_create_time();
            // The stored time is in seconds and is multiplied to milliseconds before formatting,
            // for example 1500000000 becomes 1500000000000.
            String shijianzhuanhuan =App.zhuanhuanriqigeshi(shijianshuzi * 1000);
            holder.wodedingzhishijian.setText(shijianzhuanhuan);
            // A new listener is set on every bind, so a recycled view dials the phone of the row
            // it now shows; this subclass replaces the base onClick with a dial action.
            holder.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p){

                @Override
                public void onClick(View view) {
                    String dianhua = sousuoquyushuzu.get(this.p).house_tel;
                    // ACTION_DIAL opens the dialer with the number filled in and needs the user to
                    // place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dianhua));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                }
            });
            holder.wodedingzhineirong.setText("说明:"+neirong);
            holder.wodedingzhilianxiren.setText("联系人:"+sousuoquyushuzu.get(p).house_linkman);
            return view;
        }

        /**
         * Holds the row's views so recycled rows skip findViewById; the constructor registers the
         * holder on the view as its tag.
         */
        class  Shituchongyong {
            TextView wodedingzhineirong;
            public TextView wodedingzhileixing;
            public TextView wodedingzhishijian;
            public TextView wodedingzhilianxiren;
            public View wodedingzhidianhua;
            public Shituchongyong(View view,int p) {
                view.setTag(R.layout.sousuoxiangmu, this);
            }
        }
    }

    /**
     * Keeps the row index given at bind time; its own onClick asks for confirmation and then
     * removes the row from the list locally, without sending a request.
     */
    class Anniujiantingqi implements View.OnClickListener{
        int p;
        public Anniujiantingqi(int p){
            this.p=p;
        }
        @Override
        public void onClick(View view) {
            Wodedingzhishuju sj= shuzu.get(p);
            // Builds the confirmation text as HTML, with the row's circle value shown in green.
            Spanned asd22 = Html.fromHtml("删除<font color=#209526>" + sj.circle + "</font>zhe'ti吗?");
            huodong.xianshiwenti(asd22, new Zhuhuodong.Duihuakuangjiantingqi() {
                @Override
                public void huidiao(int id, String wenben) {
                    shuzu.remove(p);
                    ditushipeiqizufang.notifyDataSetChanged();
                }
            });
        }

    }
}
