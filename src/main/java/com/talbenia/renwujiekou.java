/*
 * Two-method contract that splits a task into a data step and a follow-up interface step.
 */
package com.talbenia;

public interface renwujiekou {
	/** 线程数据的接口方法 */
	void chulishuju();
	/** 请求数据完毕后的处理方法 */
	void chulijiemian();
}
