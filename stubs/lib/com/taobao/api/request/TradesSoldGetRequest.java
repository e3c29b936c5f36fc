/*
 * Stand-in for the marketplace's Java API client: the request of taobao.trades.sold.get, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TradesSoldGetResponse;

public class TradesSoldGetRequest extends TaobaoRequest<TradesSoldGetResponse> {

	public TradesSoldGetRequest() {
		super("taobao.trades.sold.get", TradesSoldGetResponse.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}

	public void setPageSize(Long pageSize) {
		put("page_size", pageSize);
	}

	public void setPageNo(Long pageNo) {
		put("page_no", pageNo);
	}

	public void setStatus(String status) {
		put("status", status);
	}
}
