/*
 * Stand-in for the marketplace's Java API client: the result of a shipping call, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class Shipping extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("is_success")
	private Boolean isSuccess;

	public Boolean getIsSuccess() {
		return isSuccess;
	}
}
