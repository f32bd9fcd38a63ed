/*
 * Shows a swipe list of house listings for the logged-in user, chosen by type. Types 2, 3 and any
 * other value load the myHouseList endpoint, 5 and 6 load collected houses, and 7 loads
 * myShopHouse. onCreateView builds the view once and starts a background thread running yunxing,
 * which fetches with doGet, passes the body through DES3.decode and Gongju1.zufangjsonjiexi into
 * shuzu, then signals timeHandler to attach or refresh the Ershoufang3shipeiqi adapter. Swipe menu
 * items open edit fragments or send a delete request whose reply comes back through chuli. Row
 * taps record the house in SharedPreferences and switch to a detail fragment.
 */
package com.talbenia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import ui.Gongju;
import ui.Gongju1;

public abstract class Wodefangpianduan extends Fragment {
    // 定义本地变量
    View gen;

    // 自定义按钮监听器
    View.OnClickListener anniujiantingqi = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wodefangfanhuianniu:
                    Fragment fu = getParentFragment();
                    // gengxin is called only after a delete has been sent (xugengxinfu) and only
                    // when the parent is a Wodefangyuanpianduan, so the parent can reload before
                    // this fragment is popped.
                    if (xugengxinfu && fu instanceof Wodefangyuanpianduan) {
                        ((Wodefangyuanpianduan)fu).gengxin();
                    }
                   huodong.onBackPressed();
                    break;
            }
        }
    };


    //  页面传值使用
    protected int type = 2;

    // 定义主菜单列表
    private SwipeMenuListView wodefangliebiao;

    // 定义联网程序
    // 用于传参的程序
    private Runnable yunxing = new Runnable() {
        public void run() {
            String temp=null;
            // Types 2, 3 and every unlisted value share one branch, so a type of 0 (from a saved
            // state without the key) also lands here; 5 and 6 query myCollect with type=2 and
            // type=1 respectively.
            switch (type) {
                case 2:
                case 3:
                default:
                    // Gongju1.dengluleixing picks the path: 1 uses the broker path and any other
                    // value uses the user path, both passing uid and the current type.
                    switch(Gongju1.dengluleixing){
                        case 1:
                            temp = doGet("http://api.house.example/index.php/broker/myHouseList.html?uid="+Gongju1.user_id+"&type="+type);
                            break;
                        case 0:
                        default:
                            temp = doGet("http://api.house.example/index.php/user/myHouseList?uid="+Gongju1.user_id+"&type="+type);
                    }
                    break;
                case 5:
                    temp = doGet("http://api.house.example/index.php/user/myCollect.html?uid="+Gongju1.user_id+"&type=2");
                    break;
                case 6:
                    temp = doGet("http://api.house.example/index.php/user/myCollect.html?uid="+Gongju1.user_id+"&type=1");
                    break;
                case 7:
                    temp = doGet("http://api.house.example/index.php/broker/myShopHouse.html?uid="+Gongju1.user_id);
                    break;
            }
            // A null body means doGet caught an IOException; the toast is posted to timeHandler so
            // it runs on that handler's thread rather than on this worker thread.
            if (temp == null) {
                timeHandler.post(new Runnable() {
                    public void run() {
                        Gongju.Tishia(huodong, "网络连接失败");
                    }
                });
                return;
            }
            try {
                // The list is cleared before parsing so a reload replaces entries instead of
                // appending; the adapter holds this same list object, which is why it sees the new
                // contents.
                shuzu.clear();
                String strDecode = DES3.decode(temp);
                System.out.println("strDecode"+strDecode);
                // zufangjsonjiexi fills shuzu and reports success; only a true result sends
                // message 0 to timeHandler, while false just prints a log line.
                boolean cg = Gongju1.zufangjsonjiexi(strDecode, shuzu, type);
                if (cg) {
                    Message asd = timeHandler.obtainMessage(0);
                    timeHandler.sendMessage(asd);
                }else{
                    System.out.println("解析失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // 获取get协议
    public synchronized String doGet(String reqUrl) {
        HttpURLConnection url_con = null;
        String responseContent = null;
        // Any IOException, including a connect or read that exceeds 5000 ms, is printed and leaves
        // responseContent null, which yunxing reports as a network failure. The method is
        // synchronized on the fragment, so concurrent calls run one at a time.
        try {
            URL url = new URL(reqUrl);
            url_con = (HttpURLConnection) url.openConnection();
            // 设置请求的方式
            url_con.setRequestMethod("GET");
            // 设置请求的超时时间
            url_con.setConnectTimeout(5000);
            url_con.setReadTimeout(5000);
            InputStream is = url_con.getInputStream();
            responseContent=Gongju.ConvertStreamToString(is);
        } catch (IOException e) {
            System.out.println("" + e);
        } finally {
            // Disconnecting in finally releases the connection whether or not reading succeeded.
            if (url_con != null) {
                url_con.disconnect();
            }
        }
        return responseContent;
    }
    // 房源数据列表
    ArrayList<Sousuoshuju> shuzu = new ArrayList<Sousuoshuju>();
    //数据列表主程序
    Ershoufang3shipeiqi ditushipeiqizufang;
    //活动
    Zhuhuodong huodong;
    //申请更新父节点值
    protected boolean xugengxinfu;
    // 联系到主活动传值的程序
    Handler timeHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The first successful load creates the adapter around shuzu and attaches it;
                    // later loads only notify it and scroll back to the first row.
                    if (ditushipeiqizufang== null) {
                        ditushipeiqizufang = new Ershoufang3shipeiqi(huodong, Wodefangpianduan.this, R.id.fragment_content4, shuzu);
                        wodefangliebiao.setAdapter(ditushipeiqizufang);
                    } else {
                        ditushipeiqizufang.shezhishuzu(shuzu);
                        wodefangliebiao.setSelection(0);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Holds the delete endpoint of the latest request; chuli compares reply URLs against it to
     * pick out delete replies.
     */
    protected String shanchuwangzhi;
    /**
     * Set true when a delete request is sent and reset to false once its reply, success or
     * failure, reaches chuli.
     */
    protected boolean kaishishanchu;
    /**
     * The entry to drop from shuzu when the server confirms a delete.
     */
    private Sousuoshuju shanchuxiang;

    // 处理信息的程序
    Handler chuli = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The reply object carries daima (0 takes the decode path, any other value is
                    // a failure), jieguo (the body) and wangzhi (the requested URL).
                    Gongju1.Jieguo result = (Gongju1.Jieguo) msg.obj;
                    switch (result.daima) {
                        case 0:
                            String jieguo = DES3.decode(result.jieguo);
                            // Replies for any URL other than the current delete endpoint are
                            // consumed without effect.
                            if(result.wangzhi.equals(shanchuwangzhi)) {
                                try {
                                            JSONObject jsObject = new JSONObject(jieguo);
                                            int code = jsObject.optInt("code");
                                            String text = jsObject.optString("text");
                                    Gongju.Tishia(huodong,text);
                                            switch (code) {
                                                // Only a JSON code of 200 removes the entry and
                                                // refreshes the list; the server's text is shown as
                                                // a toast in every parsed case.
                                                case 200:
                                                    shuzu.remove(shanchuxiang);
                                                    ditushipeiqizufang.notifyDataSetChanged();
                                                    break;
                                            }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                kaishishanchu = false;
                            }
                            return true;
                        default:
                            // A non-zero daima for the delete URL shows a failure toast and clears
                            // the pending flag.
                            if(result.wangzhi.equals(shanchuwangzhi)) {
                                Gongju.Tishia(huodong,"删除失败");
                                kaishishanchu = false;
                            }
                            return true;
                    }
            }
            // 默认返回为true
            return true;
        }
    });



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and kept in gen, so later calls reuse it along with its listeners
        // and loaded data.
        if (gen== null) {
            // 装载视图
            gen = inflater.inflate(R.layout.wodefangbuju, container, false);
            // Any earlier value of type is replaced here: the saved "type" (0 if that key is
            // absent, which sets no title below) or otherwise 2.
            if(savedInstanceState!=null){
                type=savedInstanceState.getInt("type");
            }else{
                type=2;
            }
            TextView wodefangbiaoti=(TextView)gen.findViewById(R.id.wodefangbiaoti);
            switch (type){
                case 2:
                    wodefangbiaoti.setText("我的二手房");
                    break;
                case 3:
                    wodefangbiaoti.setText("我的租房");
                    break;
                case 5:
                    wodefangbiaoti.setText("我收藏的租房和二手房");
                    break;
                case 6:
                    wodefangbiaoti.setText("我收藏的新房");
                    break;
                case 7:
                    wodefangbiaoti.setText("全部房源");
                    break;
            }
            // The host activity must be a Zhuhuodong; any other activity makes this cast throw
            // ClassCastException.
            huodong= (Zhuhuodong) getActivity();
            //添加监听器
            gen.findViewById(R.id.wodefangfanhuianniu).setOnClickListener(anniujiantingqi);
            // 主菜单列表
            wodefangliebiao = (SwipeMenuListView) gen.findViewById(R.id.wodefangliebiao);
            // 创建滑动列表
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // The default case falls through, so most types get two items (edit at index
                    // 0, delete at index 1), while types 5 and 6 get only the delete item at index
                    // 0.
                    switch (type){
                        default:
                            menu.addMenuItem(R.layout.wodefangcaidanxiangmu_xiugai);
                        case 5:
                        case 6:
                           menu.addMenuItem(R.layout.wodefangcaidanxiangmu_shanchu);
                    }
                }
            };
            // 赋值滑动列表
            wodefangliebiao.setMenuCreator(creator);

            // 滑动列表功能控制器
            wodefangliebiao.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    System.out.println(""+position);
                    // Stores the tapped row for dedaocanshu, which reads shuzu at this same
                    // position.
                    weizhi=position;
                    Sousuoshuju sousuoshuju  = shuzu.get(position);
                    // The entry is remembered whenever the tapped item can be a delete: index 1,
                    // or any index for types 5 and 6, whose only item is delete.
                    if (index == 1 || type == 5 || type == 6) {
                        shanchuxiang = sousuoshuju;
                    }
                    // Index 0 is edit for type 2 (Woyaomaifangxiugaipianduan) and type 3
                    // (Bangninchuzuxiugaipianduan) but delete for 5 and 6; other types, such as 7,
                    // do nothing on index 0.
                    switch (index) {
                        case 0:
                            switch (type) {
                                case 2:
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ershoufangid", sousuoshuju.house_id);
                                    huodong.qiehuan(Wodefangpianduan.this, Woyaomaifangxiugaipianduan.class, R.id.fragment_content4,
                                            bundle);
                                    break;
                                case 3:
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putInt("ershoufangid", sousuoshuju.house_id);
                                    huodong.qiehuan(Wodefangpianduan.this, Bangninchuzuxiugaipianduan.class, R.id.fragment_content4,
                                            bundle2);
                                    break;
                                case 5:
                                    wodefangliebiao.isOpen();
                                    kaishishanchu=true;
                                    xugengxinfu=true;
                                    // The request body is a form parameter, e.g. house_id 57 gives
                                    // "id=57"; xugengxinfu makes the back button ask the parent to
                                    // refresh later.
                                    shanchuwangzhi="http://api.house.example/index.php/house/deleteHouse";
                                    String shanchucanshu = new StringBuffer()
                                            .append("id=").append(sousuoshuju.house_id).toString();
                                    Gongju1.xiazai(shanchuwangzhi, shanchucanshu, chuli);
                                    break;
                                case 6:
                                    wodefangliebiao.isOpen();
                                    kaishishanchu=true;
                                    xugengxinfu=true;
                                    shanchuwangzhi="http://api.house.example/index.php/house/deleteHouse";
                                    String shanchucanshu2 = new StringBuffer()
                                            .append("id=").append(sousuoshuju.house_id).toString();
                                    Gongju1.xiazai(shanchuwangzhi, shanchucanshu2, chuli);
                                    break;
                            }
                            break;
                        // At index 1 every type sends the same delete request through
                        // Gongju1.xiazai, with its reply handled by chuli.
                        case 1:
                            switch (type) {
                                case 5:
                                    wodefangliebiao.isOpen();
                                    kaishishanchu=true;
                                    xugengxinfu=true;
                                    shanchuwangzhi="http://api.house.example/index.php/house/deleteHouse";
                                    String shanchucanshu = new StringBuffer()
                                            .append("id=").append(sousuoshuju.house_id).toString();
                                    Gongju1.xiazai(shanchuwangzhi, shanchucanshu, chuli);
                                    break;
                                case 6:
                                    wodefangliebiao.isOpen();
                                    kaishishanchu=true;
                                    xugengxinfu=true;
                                    shanchuwangzhi="http://api.house.example/index.php/house/deleteHouse";
                                    String shanchucanshu2 = new StringBuffer()
                                            .append("id=").append(sousuoshuju.house_id).toString();
                                    Gongju1.xiazai(shanchuwangzhi, shanchucanshu2, chuli);
                                    break;
                                default:
                                    wodefangliebiao.isOpen();
                                    kaishishanchu=true;
                                    xugengxinfu=true;
                                    shanchuwangzhi="http://api.house.example/index.php/house/deleteHouse";
                                    String shanchucanshu4 = new StringBuffer()
                                            .append("id=").append(sousuoshuju.house_id).toString();
                                    Gongju1.xiazai(shanchuwangzhi, shanchucanshu4, chuli);
                                    break;
                            }
                            break;
                    }
                }
            });
            wodefangliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // One is subtracted from the click position before indexing shuzu, so position
                    // 1 maps to the first entry.
                    Sousuoshuju sousuoshuju  = shuzu.get(position-1);
                    // Entries with house_id 0 are neither recorded nor opened.
                    if (sousuoshuju.house_id!= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("ershoufangid", sousuoshuju.house_id);
                        // 记录看过的房源
                        SharedPreferences kanguofangyuanxuanxiang = huodong.getSharedPreferences("kanguofangyuan", 0);
                        SharedPreferences.Editor kanguofangyuanbianjiqi = kanguofangyuanxuanxiang.edit();
                        kanguofangyuanbianjiqi.putInt("house_id" + sousuoshuju.house_id, sousuoshuju.house_id);
                        kanguofangyuanbianjiqi.putString("house_name" + sousuoshuju.house_id, sousuoshuju.house_name);
                        kanguofangyuanbianjiqi.putString("house_linkman" + sousuoshuju.house_id, sousuoshuju.house_linkman);
                        kanguofangyuanbianjiqi.putString("house_tel" + sousuoshuju.house_id, sousuoshuju.house_tel);
                        kanguofangyuanbianjiqi.putString("house_price" + sousuoshuju.house_id, sousuoshuju.house_price);
                        kanguofangyuanbianjiqi.putString("house_the" + sousuoshuju.house_id, sousuoshuju.house_the);
                        kanguofangyuanbianjiqi.putString("house_square" + sousuoshuju.house_id, sousuoshuju.house_square);
                        kanguofangyuanbianjiqi.putString("house_model" + sousuoshuju.house_id, sousuoshuju.house_model);
                        kanguofangyuanbianjiqi.putString("house_title" + sousuoshuju.house_id, sousuoshuju.house_title);
                        kanguofangyuanbianjiqi.putString("house_pic2" + sousuoshuju.house_id, sousuoshuju.house_pic2);
                        kanguofangyuanbianjiqi.putInt("type" + sousuoshuju.house_id, sousuoshuju.type);
                        // commit writes synchronously before navigation, and the static flag tells
                        // Kanguofangyuanpianduan to reload its list.
                        kanguofangyuanbianjiqi.commit();
                        Kanguofangyuanpianduan.xugenxin=true;
                        // Types 2 and 4 open Ershoufangxinxipianduan and type 3 opens
                        // Zufangxinxi3pianduan; other types are recorded but open nothing.
                        switch (sousuoshuju.type){
                            case 2:
                            case 4:
                                huodong.qiehuan(Wodefangpianduan.this, Ershoufangxinxipianduan.class, R.id.fragment_content4, bundle);
                                break;
                            case 3:
                                huodong.qiehuan(Wodefangpianduan.this, Zufangxinxi3pianduan.class, R.id.fragment_content4, bundle);

                        }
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

            // Without a user_id no load starts, and the list stays empty with no adapter.
            if (Gongju1.user_id != null) {
                new Thread(yunxing).start();
            }
        }
        // 去除父辈的视图，视图只能有一个子视图
        ViewGroup parent = (ViewGroup) gen.getParent();
        if (parent != null) {
            parent.removeView(gen);
        }
        return gen;
    }

    /**
     * Converts dp to pixels with the display density, e.g. 8 dp at density 2.0 gives 16 px,
     * truncated to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Position of the last row whose swipe menu item was tapped.
     */
    protected int weizhi;

    public Sousuoshuju dedaocanshu(){
        // Throws IndexOutOfBoundsException if the list shrank below weizhi, for example after a
        // delete.
        return shuzu.get(weizhi);
    }

    //搜索自定义适配器

    public class Ershoufang3shipeiqi extends BaseAdapter {
        /**
         * Holds a row's views so a recycled row skips the findViewById lookups.
         */
        class Shituchongyong {
            ImageView tupian = null;
            TextView biaoti;
            TextView  tingshu;
            TextView  zongjia;
            TextView  suoshuloupan;
            TextView  tese1;
            TextView  tese2;
            TextView  tese3;
            TextView  lianxiren;
            /**
             * The house id currently bound into this row; getView compares against it to skip
             * rebinding.
             */
            int houseId;
            public Shituchongyong(View convertView,int id) {
                // The holder is stored as a keyed tag using the layout id, and getView reads it
                // back with the same key.
                convertView.setTag(R.layout.sousuoxiangmu,this);
            }

        }
        //定义基本变量
        // 图片下载设置

        private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
        Fragment  pianduan;
        /**
         * Receives the container id R.id.fragment_content4 from timeHandler; this field shadows
         * the fragment's weizhi inside the adapter.
         */
        int weizhi;
        Zhuhuodong zhuhuodong;
        ArrayList<Sousuoshuju> sousuoquyushuzu;

        //构造函数
        Ershoufang3shipeiqi(Zhuhuodong zhuhuodong, Fragment pianduan, int weizhi,ArrayList<Sousuoshuju> sousuoquyushuzu) {
            this.pianduan=pianduan;
            this.weizhi=weizhi;
            this.zhuhuodong=zhuhuodong;
            this.sousuoquyushuzu=sousuoquyushuzu;
        }

        //定义相关的函数
        @Override
        public int getCount() {
            // Counts the shared shuzu list directly, so changes made to it show up after
            // notifyDataSetChanged.
            return sousuoquyushuzu.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final Shituchongyong holder;
            if (convertView == null) {
                // A new row is inflated and its views are looked up only when the list has no row
                // to recycle.
                convertView= LayoutInflater.from(zhuhuodong).inflate(R.layout.sousuoxiangmu, parent,false);
                holder =new Shituchongyong(convertView,position);
                holder.tupian = (ImageView)convertView.findViewById(R.id.quyusousuotupian) ;
                holder.biaoti=(TextView) convertView.findViewById(R.id.quyusousuobiaoti);
                holder.tingshu=(TextView)convertView.findViewById(R.id.quyusousuotingshu);
                holder.zongjia=(TextView)convertView.findViewById(R.id.quyusousuozongjia);
                holder.suoshuloupan=(TextView)convertView.findViewById(R.id.quyusousuojuli);
                holder.tese1=(TextView)convertView.findViewById(R.id.xinfangsousuotese1);
                holder.tese2=(TextView)convertView.findViewById(R.id.xinfangsousuotese2);
                holder.tese3=(TextView)convertView.findViewById(R.id.xinfangsousuotese3);
                holder.lianxiren=(TextView)convertView.findViewById(R.id.xinfanglianxiren);
            } else {
                holder = (Shituchongyong)convertView.getTag(R.layout.sousuoxiangmu);
            }
            int house_id=sousuoquyushuzu.get(position).house_id;
            // A recycled row already showing the same house keeps its content as is.
            if(holder.houseId!= house_id){
                holder.houseId = house_id;
                // 设置图片
                String house_name = sousuoquyushuzu.get(position).house_name;
                holder.suoshuloupan.setText(""+house_name);
                String house_pic2 = sousuoquyushuzu.get(position).house_pic2;
                // Image paths are relative, so the host is prefixed, e.g. "/up/a.jpg" becomes the
                // full image URL loaded with the app's shared display options.
                ImageLoader.getInstance().displayImage("http://api.house.example" + house_pic2, holder.tupian, zhuhuodong.app.options, animateFirstListener);
                // 标题
                String house_title = sousuoquyushuzu.get(position).house_title;
                holder.biaoti.setText(""+house_title);
                // 调用定义计算的程序
                String house_model = sousuoquyushuzu.get(position).house_model;
                String house_square = sousuoquyushuzu.get(position).house_square;
                // This local array shadows the field shuzu inside this block only.
                String[] shuzu=null;
                if(house_model!=null) {
                    // The model string is split on a literal "||", so "3||2||1" with square "89"
                    // gives "3室2厅1卫89㎡".
                    shuzu= house_model.split("\\|\\|");
                }
                if(shuzu!=null) {
                    StringBuffer hc = new StringBuffer();
                    switch (shuzu.length) {
                        case 1:
                            hc.append(shuzu[0] + "室");
                            break;
                        case 2:
                            hc.append(shuzu[0] + "室").append(shuzu[1] + "厅");
                            break;
                        case 3:
                            hc.append(shuzu[0] + "室").append(shuzu[1] + "厅").append(shuzu[2] + "卫");
                            break;
                    }
                    // The area is appended for any split length, so four or more parts show only
                    // the area.
                    hc.append(house_square + "㎡");
                    holder.tingshu.setText(hc.toString());
                }
                String house_the = sousuoquyushuzu.get(position).house_the;
                String[] teseshuzu=null;
                if(house_the!=null) {
                    // Java's split drops trailing empty strings, so "a,b," yields two tags and ","
                    // yields none.
                    teseshuzu = house_the.split(",");
                }
                // All three tag views are hidden first so a recycled row never keeps tags from its
                // previous house.
                holder.tese1.setVisibility(View.GONE);
                holder.tese2.setVisibility(View.GONE);
                holder.tese3.setVisibility(View.GONE);
                if(teseshuzu!=null){
                    // The cases fall through: three or more tags fill tese3, tese2 and tese1, two
                    // tags fill tese2 and tese1, and empty entries stay hidden, e.g. "近地铁,,南北通透"
                    // shows the first and third.
                    switch (teseshuzu.length) {
                        case 0:
                            break;
                        default:
                            if(!"".equals(teseshuzu[2])) {
                                holder.tese3.setVisibility(View.VISIBLE);
                                holder.tese3.setText(teseshuzu[2]);
                            }
                        case 2:
                            if(!"".equals(teseshuzu[1])) {
                                holder.tese2.setVisibility(View.VISIBLE);
                                holder.tese2.setText(teseshuzu[1]);
                            }
                        case 1:
                            if(!"".equals(teseshuzu[0])) {
                                holder.tese1.setVisibility(View.VISIBLE);
                                holder.tese1.setText(teseshuzu[0]);
                            }
                    }
                }
                // 总价
                String house_price = sousuoquyushuzu.get(position).house_price;
                // Types 2 and 4 show the price with 万 and type 3 with 元; other types leave the
                // previous text in place.
                switch (sousuoquyushuzu.get(position).type){
                    case 2:
                    case 4:
                        holder.zongjia.setText(house_price + "万");
                        break;
                    case 3:
                        holder.zongjia.setText(house_price + "元");
                        break;
                }
                // 联系人
                String house_linkman = sousuoquyushuzu.get(position).house_linkman;
                holder.lianxiren.setText(house_linkman + "");
                String house_tel = sousuoquyushuzu.get(position).house_tel;
            }
            return convertView;
        }
        // 通知列表刷新
        public void shezhishuzu(ArrayList<Sousuoshuju> sousuoquyushuzu2) {
            // The adapter already holds the fragment's shuzu list, which yunxing refills in place,
            // so notifying is enough to show the new data.
            notifyDataSetChanged();
        }

    }

}
