/*
 * Holds one custom request row parsed from the "data" array, exposed both as public fields and
 * through getters and setters, which the parser and adapter use interchangeably.
 */
package com.talbenia;

public class Wodedingzhishuju {
	public int house_id;
	/**
	 * The adapter labels 1, 2 and 3 and shows an empty label for any other value.
	 */
	public int house_type;
	public String house_rent_type;//'租赁方式',
	public String country;
	public String circle;
	/**
	 * Kept as the server sends it; the adapter multiplies it by 1000 before formatting.
	 */
	public long house_create_time;
	public String house_price;
	public String house_content;
	public String house_model;
	public String house_tel;
	public String house_linkman;
	public int getHouse_id() {
		return house_id;
	}
	public void setHouse_id(int house_id) {
		this.house_id = house_id;
	}
	public int getHouse_type() {
		return house_type;
	}
	public void setHouse_type(int house_type) {
		this.house_type = house_type;
	}
	public String getHouse_rent_type() {
		return house_rent_type;
	}
	public void setHouse_rent_type(String house_rent_type) {
		this.house_rent_type = house_rent_type;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCircle() {
		return circle;
	}
	public void setCircle(String circle) {
		this.circle = circle;
	}
	public long getHouse_create_time() {
		return house_create_time;
	}
	public void setHouse_create_time(long house_create_time) {
		this.house_create_time = house_create_time;
	}
	public String getHouse_content() {
		return house_content;
	}
	public void setHouse_content(String house_content) {
		this.house_content = house_content;
	}
	public String getHouse_model() {
		return house_model;
	}
	public void setHouse_model(String house_model) {
		this.house_model = house_model;
	}
}
