/*
 * Stand-in for the marketplace's Java API client: the request of taobao.trade.close, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TradeCloseResponse;

public class TradeCloseRequest extends TaobaoRequest<TradeCloseResponse> {

	public TradeCloseRequest() {
		super("taobao.trade.close", TradeCloseResponse.class);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}

	public void setCloseReason(String closeReason) {
		put("close_reason", closeReason);
	}
}
