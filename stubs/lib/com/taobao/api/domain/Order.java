/*
 * Stand-in for the marketplace's Java API client: one order (line) of a trade, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class Order extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("title")
	private String title;

	@ApiField("price")
	private String price;

	@ApiField("num")
	private Long num;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public Long getNum() {
		return num;
	}
}
