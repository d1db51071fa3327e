/*
 * Adds three string fields to BaseHttpRequestEntity, each stored and returned unchanged by its own
 * getter and setter.
 */
package com.beltebex.six.entity.buy;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class SendOrderToServiceEntity extends BaseHttpRequestEntity {

	private String exp_time;// 过期时间
	/**
	 * No format or null check is made on paid_mark or content, so any string passes through.
	 */
	private String paid_mark;
	private String content;

	public String getContent() {
		return content;
	}

	public String getExp_time() {
		return exp_time;
	}

	public String getPaid_mark() {
		return paid_mark;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExp_time(String exp_time) {
		this.exp_time = exp_time;
	}

	public void setPaid_mark(String paid_mark) {
		this.paid_mark = paid_mark;
	}

}
