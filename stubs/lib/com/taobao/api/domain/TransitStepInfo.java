/*
 * Stand-in for the marketplace's Java API client: one step of a shipment's trace, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class TransitStepInfo extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("status_time")
	private String statusTime;

	@ApiField("status_desc")
	private String statusDesc;

	public String getStatusTime() {
		return statusTime;
	}

	public String getStatusDesc() {
		return statusDesc;
	}
}
