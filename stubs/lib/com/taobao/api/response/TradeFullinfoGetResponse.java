/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.trade.fullinfo.get, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.Trade;
import com.taobao.api.internal.mapping.ApiField;

public class TradeFullinfoGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("trade")
	private Trade trade;

	public Trade getTrade() {
		return trade;
	}
}
