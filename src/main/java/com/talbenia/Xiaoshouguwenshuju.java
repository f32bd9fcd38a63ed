/*
 * Holds one consultant's id, name, head-image path and phone number as strings.
 */
package com.talbenia;

public class Xiaoshouguwenshuju {
	protected String consultant_id;
	protected String consultant_name;
    protected String consultant_headimg;
    protected String consultant_tel;  
}
