/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.trade.memo.update, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class TradeMemoUpdateResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;
}
