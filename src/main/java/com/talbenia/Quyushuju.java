/*
 * Plain data record with no logic. Its building, group, metro and local fields sit side by side,
 * and nested children are kept as a raw JSONArray. A `shixuanzhong` flag is carried alongside.
 */
package com.talbenia;

import org.json.JSONArray;

public class Quyushuju {

	public JSONArray child;
	public int building_id;
	public String building_name;
	public int group_id;

	public String group_title;
	public String building_pic;
	public String building_tag;
	public String building_address;
	public String building_room_area;
	public int building_price;
	protected int metro_id;
	protected String metro_name;
	protected int local_sort;
	protected int local_have_metro;
	protected String local_name;
	protected int local_pid;
	protected String local_direction;
	protected int local_have_3d;
	protected int local_id;
	protected int local_agency_id;
	protected int local_status;
	protected int local_type;
	protected boolean shixuanzhong;

}
