/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.logistics.offline.send, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.Shipping;
import com.taobao.api.internal.mapping.ApiField;

public class LogisticsOfflineSendResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("shipping")
	private Shipping shipping;

	public Shipping getShipping() {
		return shipping;
	}
}
