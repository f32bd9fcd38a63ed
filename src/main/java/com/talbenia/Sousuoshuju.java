/*
 * Plain holder of house listing fields: text details plus numeric type and id.
 */
package com.talbenia;

public class Sousuoshuju {
	public String house_linkman, house_pic2, house_square, house_tel,
			house_title, house_the, house_model,house_price,house_name;
	public int type, house_id;
}
