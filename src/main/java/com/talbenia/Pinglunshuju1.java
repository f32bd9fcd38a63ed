/*
 * Holds one comment's data, with its post time kept as "yyyy-MM-dd HH:mm:ss" text;
 * dedaopinglunshijian turns that text into a relative label and compareTo orders comments by it.
 */
package com.talbenia;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Pinglunshuju1 implements Comparable<Pinglunshuju1> {
	
	public String touxiang;  //评论头像
	public String neirong;   //评论内容
	int yonghuid;			 //评论者id
	public String pinglunshijian; //评论发表时间
	public String nicheng;       //评论者昵称
	int duifangyonghuid;         //评论对方id
	String duifangnicheng;       //评论对方昵称
	boolean shizipinglun;        //是否是子评论
	
	int pinglunid;       //评论的id
	
	public Pinglunshuju1(){};
	
	public Pinglunshuju1(String touxiang, String neirong, int yonghuid, String pinglunshijian, String nicheng, int duifangyonghuid, String duifangnicheng, boolean shizipinglun,int pinglunid) {
		
		this.touxiang=touxiang;
		this.neirong=neirong;
		this.yonghuid=yonghuid;
		this.pinglunshijian=pinglunshijian;
		this.nicheng=nicheng;
		this.duifangyonghuid=duifangyonghuid;
		this.duifangnicheng=duifangnicheng;
		this.shizipinglun=shizipinglun;
		this.pinglunid=pinglunid;
	}
	/**
	 * Elapsed whole seconds are split into days, then hours, then minutes: 5400 s gives 0 days and
	 * 1 hour, so "1小时前"; a day or more shows the month-day date; under a minute, or a time later
	 * than now, gives "刚刚". Text that fails to parse leaves "" as the result.
	 */
	public String dedaopinglunshijian(){                   //把评论时间换成相对显示文本

		SimpleDateFormat sdf1 =  new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date shijian;
		String shijian5="";
		try {
			shijian = sdf1.parse(pinglunshijian);
			long shijian4=(System.currentTimeMillis()-shijian.getTime())/1000;
			long tian=shijian4/(24*60*60);
			if(tian>0) {
				SimpleDateFormat sdf2 =  new SimpleDateFormat ("MM-dd", Locale.getDefault());
				shijian5=sdf2.format(shijian);
			}
			else{
				long xiaoshi=(shijian4%(24*60*60))/(60*60);
				if(xiaoshi>0) shijian5=xiaoshi+"小时前";
				else
				{
					long fenzhong=(shijian4%(60*60))/(60);
					if(fenzhong>0) shijian5=fenzhong+"分钟前";
					else shijian5="刚刚";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return shijian5;
	}
	@Override
	public int compareTo(Pinglunshuju1 another) {
		Collator myCollator = Collator.getInstance(Locale.CHINA);
		// Arguments are reversed, so a sort places the comment whose time text collates greater
		// first.
		return myCollator.compare(another.pinglunshijian,this.pinglunshijian);
	}
	
}
