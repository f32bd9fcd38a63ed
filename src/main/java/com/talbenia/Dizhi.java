/*
 * Plain holder of one place record's fields, with no behavior of its own.
 */
package com.talbenia;

public class Dizhi {
	int local_id;
	String local_name;
	String local_domain;
	int local_pid;
	int local_type;
	int local_sort;
	String local_direction;
	int local_status;
	int local_have_3d;
	int local_have_metro;
	int local_agency_id;
}
