/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.item.quantity.update, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class ItemQuantityUpdateResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;
}
