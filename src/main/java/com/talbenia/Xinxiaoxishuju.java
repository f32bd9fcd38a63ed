/*
 * Holds one message's fields and prepares two of them for display. The constructor stores every
 * value, translating shenfen and mudi into the matching English labels when App.yuyan is not "CN".
 * dedaoshijian turns the stored timestamp into a relative time label.
 */
package com.talbenia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ui.App;

public class Xinxiaoxishuju {

	String nicheng;
	String touxiang;
	String shenfen;
	String mudi;
	String[] leiasd = {"个人","组织","画廊","媒体","其他"};
	String[] leiasd222 = {"Personal","Organization","Gallery","Media","Other"};
	String[] leiasd222123 = {"Purchase","Interview","Invite","Other"};
	String[] leiasd123 = {"咨询购买","采访","邀约活动","其他"};
	String jieshou;
	String neirong;
	String shijian;
	int lianxiid;
	boolean yixiugailianxi;
	int zuozheyonghuid;
	public Xinxiaoxishuju(String nicheng, String touxiang, String shenfen,String jieshou,String neirong,String shijian,String mudi,int lianxiid,int zuozheyonghuid) {
		this.nicheng = nicheng;
		this.touxiang = touxiang;
		// The arrays are paired by index, e.g. leiasd[2] maps to leiasd222[2]. Setting i to the
		// length ends the loop at the first match, and a value found in neither list is kept
		// unchanged.
		if(!App.yuyan.equals("CN")){
			for(int i =0;i<leiasd222.length;i++){
				if (leiasd[i].equals(shenfen)) {
					this.shenfen = leiasd222[i];
					i = leiasd222.length;
				}
			}
			if (this.shenfen==null) {
				this.shenfen = shenfen;
			}
			for(int i =0;i<leiasd222123.length;i++){
				if (leiasd123[i].equals(mudi)) {
					this.mudi = leiasd222123[i];
					i = leiasd222123.length;
				}
			}
			if (this.mudi==null) {
				this.mudi = mudi;
			}
		}else {
			this.mudi = mudi;
			this.shenfen = shenfen;
		}
		this.jieshou = jieshou;
		this.neirong = neirong;
		this.shijian = shijian;
		this.lianxiid = lianxiid;
		this.zuozheyonghuid = zuozheyonghuid;
	}
	public String dedaoshijian() {
		String time = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		try {
			Date shijian2 = sdf1.parse(shijian);
			// Seconds elapsed since shijian; a parse failure skips this step and returns the empty
			// string.
			long shijianjiange = (System.currentTimeMillis() - (shijian2.getTime()))/1000;
				// A full day or more shows the MM-dd date; otherwise it shows hours, then minutes,
				// else the just-now text. Example: 7,500 s gives 2 hours and 90 s gives 1 minute.
				if(shijianjiange/(24*60*60)>0){
					SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd",Locale.getDefault());
					time = sdf2.format(shijian2);
				} else if((shijianjiange%(24*60*60))/3600>0){
					time = (shijianjiange%(24*60*60))/3600+"小时前";
				}else if((shijianjiange%3600)/60>0){
					time = (shijianjiange%3600)/60+"分钟前";
				}else{
					time = "刚刚";
				}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
