/*
 * Six public String fields with no behaviour; the comment adapter's click listener holds one.
 */
package com.talbenia;

public class Pinglunshuju
{
	
	 public String dianpinghuifu;
	
	  public String dianpingshijian;
	
	  public String dianpingtouxiang;
	
	  public String dianpingxiaoxi;
	
	  public String dianpingyonghumingcheng;
	
	  public String shoucangshuliang;
	 
}
