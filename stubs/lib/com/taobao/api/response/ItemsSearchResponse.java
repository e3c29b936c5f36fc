/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.items.search, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.ItemSearch;
import com.taobao.api.internal.mapping.ApiField;

public class ItemsSearchResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("total_results")
	private Long totalResults;

	@ApiField("item_search")
	private ItemSearch itemSearch;

	public Long getTotalResults() {
		return totalResults;
	}

	public ItemSearch getItemSearch() {
		return itemSearch;
	}
}
