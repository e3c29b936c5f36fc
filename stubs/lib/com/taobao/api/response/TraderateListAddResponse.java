/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.traderate.list.add, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class TraderateListAddResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;
}
