/*
 * Stand-in for the marketplace's Java API client: the request of taobao.trade.fullinfo.get, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TradeFullinfoGetResponse;

public class TradeFullinfoGetRequest extends TaobaoRequest<TradeFullinfoGetResponse> {

	public TradeFullinfoGetRequest() {
		super("taobao.trade.fullinfo.get", TradeFullinfoGetResponse.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}
}
