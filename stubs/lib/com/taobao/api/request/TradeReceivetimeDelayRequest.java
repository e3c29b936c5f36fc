/*
 * Stand-in for the marketplace's Java API client: the request of taobao.trade.receivetime.delay, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TradeReceivetimeDelayResponse;

public class TradeReceivetimeDelayRequest extends TaobaoRequest<TradeReceivetimeDelayResponse> {

	public TradeReceivetimeDelayRequest() {
		super("taobao.trade.receivetime.delay", TradeReceivetimeDelayResponse.class);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}

	public void setDays(Long days) {
		put("days", days);
	}
}
