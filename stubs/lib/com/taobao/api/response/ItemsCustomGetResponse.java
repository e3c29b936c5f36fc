/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.items.custom.get, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.Item;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class ItemsCustomGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiListField("items")
	@ApiField("item")
	private List<Item> items;

	public List<Item> getItems() {
		return items;
	}
}
