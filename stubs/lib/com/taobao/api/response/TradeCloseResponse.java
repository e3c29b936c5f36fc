/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.trade.close, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class TradeCloseResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;
}
