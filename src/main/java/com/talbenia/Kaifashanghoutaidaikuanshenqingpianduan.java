/*
 * Shows a swipeable list of application records fetched for the company id passed in the "id"
 * argument, and lets the user remove a record through a swipe menu or a per-row button.
 * onCreateView inflates the root view once and queues message 11 on the handler chuli for when the
 * main thread goes idle. That message wires the buttons and list, then loads the list from the
 * disk cache or the network through Gongju1.xiazai. Network replies come back to chuli as message
 * 0 carrying a Gongju1.Jieguo, and its wangzhi is compared with three request URLs held in fields
 * to tell a list load, a row action and a delete apart. The shared list shuzu and the saved
 * positions dangqiaweizhi and dangqiandianjiweizhi carry state from each click to the reply that
 * finishes it.
 */
package com.talbenia;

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

public class Kaifashanghoutaidaikuanshenqingpianduan extends Fragment
{
    /**
     * Created by the first successful parse and null until then, so code that can run earlier has
     * to check it, as the list reply handling does before notifying.
     */
    Wodedingzhishipeiqi ditushipeiqizufang;
    Zhuhuodong huodong;
    /**
     * When true, which is the initial value, message 11 skips the disk cache and downloads the
     * list at once; only when false is the cached copy tried first.
     */
    protected boolean gengxin=true;
    /**
     * Company id read from the fragment arguments; when it is null no list is requested and the
     * loading layout shows its login prompt instead.
     */
    protected String id;
    /**
     * List URL; replies are matched to it by exact string equality, so it is set before the
     * download that uses it starts.
     */
    private String wangzhi;
    /**
     * Delete URL, set only after a delete is confirmed; until then it is null, and equals against
     * null returns false, so the reply routing skips it.
     */
    private String tijiaowangzhi;
    private boolean meijiazai;
    private Jiazaibuju jiazaibuju;
    private SwipeMenuListView wodefangliebiao;
    View gen;
    /**
     * Shared by the publish and back buttons; any other view id reaches default and does nothing.
     */
    View.OnClickListener anniujiantingqi=new View.OnClickListener()//创建按钮监听器
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())//判断点击哪个按钮了
            {
                case R.id.fabu:
                    // Replaces this fragment with Bangninzhaofangpianduan in container
                    // fragment_content4 and passes no arguments.
                    huodong.qiehuan(Kaifashanghoutaidaikuanshenqingpianduan.this,Bangninzhaofangpianduan.class,R.id.fragment_content4,null);
                    break;
                case R.id.wodedingzhifanhuianniu:
                    huodong.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Backing list shared by reference with the adapter, so parsing into it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    ArrayList<Wodedingzhishuju>shuzu=new ArrayList<>();
    /**
     * Runs on the main looper. Message 11 does the one-time setup and message 0 carries a Gongju1
     * download result; every path returns false.
     */
    private Handler chuli=new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            String dataxiazai;
            switch (msg.what)
            {
                case 11:
                    // Arguments and views are read here rather than in onCreateView, so this work
                    // waits until the queue is idle after inflation.
                    Bundle b=getArguments();
                    if (b!=null)
                    {
                        id=b.getString("id");
                    }
                    gen.findViewById(R.id.wodedingzhifanhuianniu).setOnClickListener(anniujiantingqi);
                    gen.findViewById(R.id.fabu).setOnClickListener(anniujiantingqi);
                    wodefangliebiao=(SwipeMenuListView)gen.findViewById(R.id.wodedingzhiliebiao);
                    SwipeMenuCreator creator = new SwipeMenuCreator()
                    {
                        @Override
                        public void create(SwipeMenu menu)
                        {
                        }
                    };
                    wodefangliebiao.setMenuCreator(creator);
                    // Saves the swiped row in dangqiandianjiweizhi before acting, because the
                    // delete confirmation and its server reply arrive later and read the row from
                    // that field.
                    wodefangliebiao.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
                    {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu, int index)
                        {
                            dangqiandianjiweizhi=position;
                            switch (index)
                            {
                                case 0:
                                    // Index 0 opens Bangninzhaofangmaixinfangxiugaipianduan in the
                                    // same container with no arguments, so no row data is handed
                                    // over from here.
                                    huodong.qiehuan(Kaifashanghoutaidaikuanshenqingpianduan.this,Bangninzhaofangmaixinfangxiugaipianduan.class,R.id.fragment_content4,null);
                                    break;
                                case 1:
                                    //询问是否删除
                                    Spanned asd2= Html.fromHtml("确定要删除吗?");
                                    huodong.xianshiwenti(asd2, new Zhuhuodong.Duihuakuangjiantingqi()
                                    {
                                        @Override
                                        public void huidiao(int id, String wenben)
                                        {
                                            // Runs only after the user confirms in the dialog; a
                                            // progress state is shown before posting.
                                            huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
                                            tijiaowangzhi="http://api.house-portal.example/index.php/broker/subscribeExit.html";
                                            // Posts uid from Gongju1.user_id and the row's
                                            // apply_id, e.g. uid=5&id=42; the reply returns to
                                            // chuli and is matched against tijiaowangzhi.
                                            String canshu=new StringBuffer().append("uid=").append(Gongju1.user_id).append("&id=").append(shuzu.get(dangqiandianjiweizhi).apply_id).toString();
                                            Gongju1.xiazai(tijiaowangzhi,canshu,chuli);
                                        }
                                    },false);
                                    break;
                            }
                        }
                    });
// 滑动手势监听
                    wodefangliebiao.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
                    {
                        @Override
                        public void onSwipeStart(int position)
                        {
                        }
                        @Override
                        public void onSwipeEnd(int position)
                        {
                        }
                    });
                    //加载布局
                    ViewGroup zhubuju1=(ViewGroup)gen.findViewById(R.id.zhubuju1);
                    // Inflated with attachToRoot false and added by hand, so the loading layout
                    // exists before any download finishes and can show the loading, empty or
                    // failure state.
                    jiazaibuju=(Jiazaibuju) LayoutInflater.from(huodong).inflate(R.layout.jiazaibujuv1,zhubuju1,false);
                    zhubuju1.addView(jiazaibuju);
                    if(id!=null)
                    {
                        // The cid query makes this URL differ from biaojiwangzhi, which is the
                        // same path without it, so equals can tell their replies apart.
                        wangzhi = "http://api.house-portal.example/index.php/companySet/dksq.html?cid="+id;
                        if(!gengxin)
                        {
                            // Cached JSON is parsed as is; if parsing fails the list is downloaded
                            // through chuli, and if it succeeds a download is started with huodong
                            // as its target instead of chuli.
                            dataxiazai= Gongju1.dedaogetjsoncongcipan(wangzhi,huodong);
                            if (dataxiazai!=null)
                            {
                                boolean asd2=wodedingzhijsonjiexi(dataxiazai,shuzu);
                                if (!asd2)
                                {
                                    Gongju1.xiazai(wangzhi,chuli);
                                }
                                else
                                {
                                    Gongju1.xiazai(wangzhi,huodong);
                                }
                            }
                            else
                            {
                                Gongju1.xiazai(wangzhi,chuli);
                            }
                        }
                        else
                        {
                            Gongju1.xiazai(wangzhi,chuli);
                        }
                    }else
                    {
                        // Without a company id nothing is requested; the loading layout switches
                        // to its login prompt.
                        jiazaibuju.qingxiandenglu();
                    }
                    break;
                case 0:
                    // Only daima 0 is decoded and routed; any other daima goes straight to the
                    // failure handling below the switch.
                    Gongju1.Jieguo result=(Gongju1.Jieguo) msg.obj;
                    switch (result.daima)
                    {
                        case 0:
                            // A null result from DES3.decode skips all routing and leads to the
                            // failure messages.
                            dataxiazai= DES3.decode(result.jieguo);
                            if (dataxiazai!=null)
                            {
                                // Routing relies on the reply carrying back the exact URL it was
                                // requested with.
                                if (result.wangzhi.equals(wangzhi))
                                {
                                    // Old rows are dropped and the adapter notified before
                                    // parsing, because the parser appends rather than replaces.
                                    shuzu.clear();
                                    if (ditushipeiqizufang != null) {
                                        ditushipeiqizufang.notifyDataSetChanged();
                                    }
                                    boolean cg = wodedingzhijsonjiexi(dataxiazai,shuzu);
                                    if (cg)
                                    {
                                        // The undecoded reply is cached under its URL only after a
                                        // successful parse; the early return skips the failure
                                        // messages.
                                        Gongju1.baocungetjson(result.wangzhi,result.jieguo,huodong);
                                        return false;
                                    }
                                }
                                else if(result.wangzhi.equals(biaojiwangzhi))
                                {
                                    try
                                    {
                                        // Only code 200 counts as success: the server's text is
                                        // shown and the row is removed in the dialog callback. Any
                                        // other code or a JSON error falls through to the failure
                                        // dialog.
                                        JSONObject jsObject=new JSONObject(dataxiazai);
                                        int code=jsObject.optInt("code");
                                        String text=jsObject.optString("text");
                                        jsObject.optString("data");
                                        switch(code)
                                        {
                                            case 200:
                                                huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi()
                                                {
                                                    @Override
                                                    public void huidiao(int id, String string)
                                                    {
                                                        // Removes the row saved by the row button; the index
                                                        // was captured at click time, so it is only correct
                                                        // if the list has not shifted since.
                                                        shuzu.remove(dangqiaweizhi);
                                                        ditushipeiqizufang.notifyDataSetChanged();
                                                    }
                                                });
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }else if(result.wangzhi.equals(tijiaowangzhi)){
                                    try
                                    {
                                        JSONObject jsObject=new JSONObject(dataxiazai);
                                        int code=jsObject.optInt("code");
                                        String text=jsObject.optString("text");
                                        jsObject.optString("data");
                                        switch(code)
                                        {
                                            case 200:
                                                huodong.yincangtijiao(Html.fromHtml(text), new Zhuhuodong.Duihuakuangjiantingqi()
                                                {
                                                    @Override
                                                    public void huidiao(int id, String string)
                                                    {
                                                        // Same removal for the swipe delete, using the
                                                        // position saved when the menu item was clicked.
                                                        shuzu.remove(dangqiandianjiweizhi);
                                                        ditushipeiqizufang.notifyDataSetChanged();
                                                    }
                                                });
                                                return false;
                                            default:
                                                break;
                                        }
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // 未成功处理时的失败提示
                    if (result.wangzhi.equals(wangzhi))
                    {
                        // For the list, NetReceiver.yilianwang picks between the no-connection
                        // state (weilianwang) and the load-failed state (jiazaishibai).
                        if (!NetReceiver.yilianwang())
                        {
                            if (jiazaibuju!=null)
                            {
                                jiazaibuju.weilianwang();
                            }
                        }
                        else
                        {
                            if (jiazaibuju!=null)
                            {
                                jiazaibuju.jiazaishibai();
                            }
                        }
                    }
                    else if (result.wangzhi.equals(tijiaowangzhi))
                    {
                        // Both submit URLs show the same failure text with a dialog callback that
                        // does nothing.
                        String wenben="提交失败";
                        huodong.yincangtijiao(Html.fromHtml(wenben), new Zhuhuodong.Duihuakuangjiantingqi()
                        {
                            @Override
                            public void huidiao(int wenben, String string)
                            {
                            }
                        });
                    } else if (result.wangzhi.equals(biaojiwangzhi))
                    {
                        String wenben="提交失败";
                        huodong.yincangtijiao(Html.fromHtml(wenben), new Zhuhuodong.Duihuakuangjiantingqi()
                        {
                            @Override
                            public void huidiao(int wenben, String string)
                            {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Holds a row position for the subclasses created in getView; its own onClick does nothing.
     */
    class Anniujiantingqi implements View.OnClickListener
    {
        int p;
        public Anniujiantingqi(int p)
        {
            this.p=p;
        }
        @Override
        public void onClick(View view)
        {

        }
    }

    /**
     * Converts dp to pixels with the current display density and truncates, e.g. 10 dp at density
     * 1.5 gives 15.
     */
    private int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root view is built once and reused when the fragment's view is recreated, so setup
        // runs only the first time.
        if (gen== null)
        {
            huodong = (Zhuhuodong) getActivity();
            gen = inflater.inflate(R.layout.kaifashanghoutaidaikuanshenqingbuju, container, false);
            // Returning false removes the idle handler after it runs, so message 11 is sent once
            // per inflation.
            MessageQueue.IdleHandler s=new MessageQueue.IdleHandler()
            {
                @Override
                public boolean queueIdle()
                {
                    chuli.sendEmptyMessage(11);
                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(s);
        }
        // A reused root may still be attached to its previous container; Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup parent=(ViewGroup) gen.getParent();
        if (parent!=null)
        {
            parent.removeView(gen);
        }
        return gen;
    }
    /**
     * Row-action URL, set when a row button is clicked.
     */
    protected String biaojiwangzhi;
    /**
     * Row index captured by the row button and read when its reply succeeds.
     */
    protected int dangqiaweizhi;
    /**
     * Row index captured by the swipe menu and read by the delete confirmation and its reply.
     */
    protected int dangqiandianjiweizhi;
    /**
     * Parses {"data":[...]} into the given list and binds it to the list view. Returns true on
     * success, including an empty array, and false when data is missing or the JSON is invalid. It
     * appends, so callers clear first when replacing.
     */
    public boolean wodedingzhijsonjiexi(final String strDecode, ArrayList<Wodedingzhishuju> shuzu)
    {
        try
        {
            JSONObject jsObject=new JSONObject(strDecode);
            JSONArray sousuoquyushuzu=jsObject.optJSONArray("data");
            // Missing or non-array data returns false before the loading layout or adapter is
            // touched.
            if (sousuoquyushuzu==null)
            {
                return false;
            }
            if(sousuoquyushuzu!=null&&sousuoquyushuzu.length()!=0)
            {
                // Hides the loading state only when there are rows; an empty array shows the
                // empty-state text instead.
                if (jiazaibuju!=null)
                {
                    jiazaibuju.yincangjiazai();
                }
                for (int p=0;p<sousuoquyushuzu.length();p++)
                {
                    Wodedingzhishuju sj=new Wodedingzhishuju();//创建一个数据后 填充完数据后再加进去
                    // Missing keys fall back to the opt defaults: 0 for numbers and an empty
                    // string for strings.
                    int house_id=sousuoquyushuzu.optJSONObject(p).optInt("apply_id");
                    sj.apply_id=house_id;
                    int house_type=sousuoquyushuzu.optJSONObject(p).optInt("apply_type");
                    sj.apply_type=house_type;
                    String house_rent_type=sousuoquyushuzu.optJSONObject(p).optString("apply_tel");
                    sj.apply_tel=house_rent_type;
                    // apply_name is stored in apply_user and apply_money in apply_price.
                    String house_model=sousuoquyushuzu.optJSONObject(p).optString("apply_name");
                    sj.apply_user=house_model;
                    String apply_area=sousuoquyushuzu.optJSONObject(p).optString("apply_building");
                    long house_create_time=sousuoquyushuzu.optJSONObject(p).optLong("apply_time");
                    sj.apply_time=house_create_time;
                    String house_price=sousuoquyushuzu.optJSONObject(p).optString("product");
                    sj.product=house_price;
                    String country=sousuoquyushuzu.optJSONObject(p).optString("apply_money");
                    sj.apply_price=country;
                    String circle=sousuoquyushuzu.optJSONObject(p).optString("city");
                    String province=sousuoquyushuzu.optJSONObject(p).optString("province");
                    // Joins province, city and building with single spaces, e.g. A, B and C give
                    // "A B C".
                    sj.city=new StringBuilder(province).append(" ").append(circle).append(" ").append(apply_area).toString();
                    shuzu.add(sj);
                }
            }
            else
            {
                if (jiazaibuju!=null)
                {
                    jiazaibuju.shuliangweiling("还没有定制数据");
                }
            }
            // The first success creates the adapter over this same list; later successes only
            // notify and scroll back to the top.
            if (ditushipeiqizufang==null)
            {
                ditushipeiqizufang=new Wodedingzhishipeiqi(huodong,this,R.id.fragment_content4,shuzu);
                wodefangliebiao.setAdapter(ditushipeiqizufang);
            }
            else
            {
                ditushipeiqizufang.shezhishuzu(shuzu);
                wodefangliebiao.setSelection(0);
            }
            return true;
        }
        catch(JSONException e)   //处理JSON异常
        {
            System.out.println("JSONException:" + strDecode);
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Reads rows straight from the list passed in, which is the fragment's shuzu, so it sees every
     * change the fragment makes.
     */
    class Wodedingzhishipeiqi extends BaseAdapter//adapter
    {
        int weizhi;
        ArrayList<Wodedingzhishuju> sousuoquyushuzu;
        Fragment pianduan;
        Zhuhuodong zhuhuodong;
        public Wodedingzhishipeiqi(Zhuhuodong huodong, Fragment wodedingzhipianduan, int fragmentContent4, ArrayList<Wodedingzhishuju> shuzu)
        {
            pianduan=wodedingzhipianduan;
            weizhi=fragmentContent4;
            zhuhuodong=huodong;
            sousuoquyushuzu=shuzu;
        }
        /**
         * Only notifies the list view; the rows come from the list reference given to the
         * constructor.
         */
        public void shezhishuzu(ArrayList<Wodedingzhishuju> shuzu) //只刷新列表
        {
            notifyDataSetChanged();
        }
        @Override
        public int getCount()
        {
            return sousuoquyushuzu.size();
        }
        /**
         * getItem returns null and getItemId 0 for every position; rows are read only through
         * getView.
         */
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        @Override
        public View getView(int p, View convertView, ViewGroup parent)
        {
            Shituchongyong holder;
            // New rows inflate the layout and register the holder as a tag under
            // R.layout.sousuoxiangmu; recycled rows fetch it from that same key.
            if (convertView==null)
            {
                convertView= LayoutInflater.from(zhuhuodong).inflate(R.layout.kaifashanghoutaiyezhuweituoxiangmu,parent,false);
                holder=new Shituchongyong(convertView,p);
                holder.wodedingzhibiaoti=(TextView)convertView.findViewById(R.id.wodedingzhibiaoti);
                holder.wodedingzhineirong=(TextView)convertView.findViewById(R.id.wodedingzhineirong);
                holder.wodedingzhileixing=(TextView)convertView.findViewById(R.id.wodedingzhileixing);
                holder.wodedingzhishijian=(TextView) convertView.findViewById(R.id.wodedingzhishijian);
                holder.wodedingzhilianxiren=(TextView)convertView.findViewById(R.id.wodedingzhilianxiren);
                holder.wodedingzhidianhua = convertView.findViewById(R.id.wodedingzhidianhua);
            }
            else
            {
                holder=(Shituchongyong) convertView.getTag(R.layout.sousuoxiangmu);
            }
            Wodedingzhishuju sj=sousuoquyushuzu.get(p);
            int apply_id=sj.apply_id;
            int house_type= sj.apply_type;
                // Shows a one-based row number, e.g. position 0 shows 1.
                holder.wodedingzhileixing.setText((p+1)+"");
            String leixing="";
            // apply_type 1, 2 and 3 map to three labels; any other value leaves the label empty.
            switch(house_type)
            {
                case 1:
                    leixing="新房";
                    break;
                case 2:
                    leixing="二手房";
                    break;
                case 3:
                    leixing="租房";
                    break;
                default:
                    break;
            }
            holder.wodedingzhineirong.setText("贷款类型:"+sj.product+";"+sj.apply_price+"万元;");
            long house_create_time=sousuoquyushuzu.get(p).apply_time;
            // apply_time is scaled by 1000 before formatting, e.g. 1500 becomes 1500000.
            holder.wodedingzhishijian.setText(App.zhuanhuanriqigeshi(house_create_time*1000));
            // The listener is replaced on every bind, so a recycled row posts for its current
            // position and not the one it was created for.
            holder.wodedingzhidianhua.setOnClickListener(new Anniujiantingqi(p)
            {
                @Override
                public void onClick(View view)
                {
                    // Saves the position for the success callback, then posts
                    // id=apply_id&cid=company id, e.g. id=42&cid=7, to biaojiwangzhi; the reply is
                    // routed through chuli.
                    dangqiaweizhi=p;
                    String dianhua= sousuoquyushuzu.get(p).apply_id+"";
                    biaojiwangzhi="http://api.house-portal.example/index.php/companySet/dksq.html";
                    huodong.tijiaozhong(Html.fromHtml("正在为您提交..."));
                    String canshu=new StringBuffer().append("id=").append(dianhua).append("&cid=").append(id).toString();
                    Gongju1.xiazai(biaojiwangzhi,canshu,chuli);
                }
            });
            StringBuffer hehe=new StringBuffer();
            hehe.append("客户姓名:");
            String title=hehe.append(sj.apply_user).append(" - ").append(sj.apply_tel).toString();
            holder.wodedingzhibiaoti.setText(title);
            holder.wodedingzhilianxiren.setText("房屋位置:"+sj.city+";;类型:"+leixing+";");
            return convertView;
        }
        /**
         * Its constructor tags the row view with itself, so creating it is what lets recycled rows
         * find it again.
         */
        class Shituchongyong
        {
            TextView wodedingzhibiaoti;
            TextView wodedingzhineirong;
            public View wodedingzhidianhua;
            public TextView wodedingzhileixing;
            public TextView wodedingzhishijian;
            public TextView wodedingzhilianxiren;
            int p;
            public Shituchongyong(View convertView, int p)
            {
                this.p=p;
                convertView.setTag(R.layout.sousuoxiangmu,this);
            }
        }
    }
    /**
     * Forces a network reload of the list through chuli. Without an id it relies on jiazaibuju,
     * created by message 11, to show the login prompt.
     */
    public void gengxin()
    {
        if (id!=null)
        {
            wangzhi="http://api.house-portal.example/index.php/companySet/dksq.html?cid="+id;
            Gongju1.xiazai(wangzhi,chuli);
        }
        else
        {
            jiazaibuju.xianshi();
            jiazaibuju.qingxiandenglu();
        }
    }
    /**
     * One list row, filled by wodedingzhijsonjiexi and read by getView.
     */
    public class Wodedingzhishuju
    {
        public long apply_time;
        public int apply_type;
        public String apply_tel;
        public String apply_price;
        public String product;
        public String city;
        public String apply_user;
        public int apply_id;
    }
}
