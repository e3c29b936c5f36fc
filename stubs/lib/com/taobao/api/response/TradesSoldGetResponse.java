/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.trades.sold.get, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.Trade;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class TradesSoldGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("total_results")
	private Long totalResults;

	@ApiListField("trades")
	@ApiField("trade")
	private List<Trade> trades;

	public Long getTotalResults() {
		return totalResults;
	}

	public List<Trade> getTrades() {
		return trades;
	}
}
