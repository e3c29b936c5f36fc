/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.items.onsale.get, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.Item;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class ItemsOnsaleGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("total_results")
	private Long totalResults;

	@ApiListField("items")
	@ApiField("item")
	private List<Item> items;

	public Long getTotalResults() {
		return totalResults;
	}

	public List<Item> getItems() {
		return items;
	}
}
