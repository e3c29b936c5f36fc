/*
 * Stand-in for the marketplace's Java API client: a logistics company, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class LogisticsCompany extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("code")
	private String code;

	@ApiField("name")
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
