/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.item.get, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.Item;
import com.taobao.api.internal.mapping.ApiField;

public class ItemGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("item")
	private Item item;

	public Item getItem() {
		return item;
	}
}
