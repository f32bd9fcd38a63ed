/*
 * Inflates wodedaikuanbuju1 once, wires its back button to the host activity's onBackPressed, and
 * returns the same view on later onCreateView calls.
 */
package com.talbenia;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 我的贷款
 */

public class WodedaikuanpianduanA extends Fragment{

    public static final int CHULIDENGLU = 0;
    public static final int CHULIYICHANG = 6;
    public static final int TISHIYINCANG = 5;
    Zhuhuodong huodong;
    View.OnClickListener anniujiantingqi = new View.OnClickListener(){

        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.wodedaikuanfanhuianniu:
                    huodong.onBackPressed();
                    break;
            }
        }

    };
    View gen;
    private Resources res;
    String jieguo;
    ArrayList<Sousuoshuju> sousuoquyushuzu = new ArrayList<Sousuoshuju>();
    String shoujihaoma;
    String yichang;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, keeps the host activity and resources, and wires the back
        // button; later calls reuse gen.
        if(gen==null){
            gen = inflater.inflate(R.layout.wodedaikuanbuju1, container, false);
            this.huodong = (Zhuhuodong) getActivity();
            res = getResources();
            gen.findViewById(R.id.wodedaikuanfanhuianniu).setOnClickListener(anniujiantingqi);
        }
        // Detaches the kept view from any previous parent, since a view can only be attached to
        // one.
        ViewGroup p = (ViewGroup) gen.getParent();
        if(p!=null){
            p.removeView(gen);
        }
        return gen;
    }
}
