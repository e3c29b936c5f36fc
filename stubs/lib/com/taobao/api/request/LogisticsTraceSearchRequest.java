/*
 * Stand-in for the marketplace's Java API client: the request of taobao.logistics.trace.search, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.LogisticsTraceSearchResponse;

public class LogisticsTraceSearchRequest extends TaobaoRequest<LogisticsTraceSearchResponse> {

	public LogisticsTraceSearchRequest() {
		super("taobao.logistics.trace.search", LogisticsTraceSearchResponse.class);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}

	public void setSellerNick(String sellerNick) {
		put("seller_nick", sellerNick);
	}
}
