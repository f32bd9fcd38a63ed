/*
 * Settings menu built once from gengduobuju and then reused. One click listener serves five
 * entries: back, three pages opened through yemianqiehuan2 with a tag and no arguments, and
 * clearing the image loader's disk cache after measuring it.
 */
package com.talbenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import ui.Gongju;
import ui.Gongju1;

public class Gengduopianduan extends Fragment{
	public static final int CHULIYICHANG = 6 ;
	Zhuhuodong huodong;
	View gen;
	View.OnClickListener  anniujiantingqi=new View.OnClickListener(){
	@Override
	public void onClick(View view) {
	switch (view.getId()) {
	case R.id.gengduobujufanhuianniu:
		huodong.onBackPressed();
		break;
	case R.id.tuisongshezhibuju:       
		huodong.yemianqiehuan2(Tuisongshezhipianduan.class,"Tuisongshezhipianduan" ,null);
		break;
	case R.id.xinxishezhibuju:        
		huodong.yemianqiehuan2(Xinxishezhipianduan.class,"Xinxishezhipianduan" ,null);
		break;
	case R.id.qingchuhuancunbuju:   
				File uilCacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
				// The cache size is summed over every file in the cache folder, then 20 is
				// subtracted. If the result is below 12, nothing is cleared. Otherwise 1,048,596
				// bytes, for example, becomes 1,048,576, which zhuanhuandaxiaogeshi formats for
				// the message after the cache is cleared. An empty folder gives -20.
				long nizecun = getTotalSizeOfFilesInDir(uilCacheDir)-20;
				if(nizecun<12){
					Gongju.Tishia(huodong, "不需要清除缓存");
				}else{
					ImageLoader.getInstance().clearDiskCache();
					String kk = Gongju1.zhuanhuandaxiaogeshi(nizecun);
					Gongju.Tishia(huodong, "已清除"+kk+"缓存");
				}
		   break;
	case R.id.fankuibuju: 
		    huodong.yemianqiehuan2(Yonghufankuipianduan.class,"Yonghufankuipianduan" ,null);
			break;
		}
	}};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (gen == null) {
			gen=inflater.inflate(R.layout.gengduobuju, container,false);
			huodong=(Zhuhuodong) this.getActivity();
			gen.findViewById(R.id.gengduobujufanhuianniu).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.tuisongshezhibuju).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.fankuibuju).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.xinxishezhibuju).setOnClickListener(anniujiantingqi);
			gen.findViewById(R.id.qingchuhuancunbuju).setOnClickListener(anniujiantingqi);
			
		}
		// 然后我们取得view中的parent view。如下：
		ViewGroup parent = (ViewGroup)gen.getParent();
		if(parent != null){// 这个view已经被使用了，需要先remove掉
		parent.removeView(gen);
		}
		return gen;
	}
	
	  /**
	   * Recursive size in bytes: a file adds its length and a folder adds the sum of its children.
	   * When listFiles returns null, for a non-directory or an unreadable folder, that branch adds
	   * 0.
	   */
	  private long getTotalSizeOfFilesInDir(final File file) {  
	        if (file.isFile())  
	            return file.length();  
	        final File[] children = file.listFiles();  
	        long total = 0;  
	        if (children != null)  
	            for (final File child : children)  
	                total += getTotalSizeOfFilesInDir(child);  
	        return total;  
	    }  
}
