/*
 * Shows the parent list restricted to type 2 by handing the parent a new bundle.
 */
package com.talbenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 我的二手房列表
 */
public class Wodeershoufangpianduan extends Wodefangpianduan{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle sy=new Bundle();
        sy.putInt("type",2);	//二手房
        // The caller's savedInstanceState is not passed on; the parent receives only the "type"
        // bundle.
        return super.onCreateView(inflater, container,sy);
    }
}
