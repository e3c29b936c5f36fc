/*
 * Stand-in for the marketplace's Java API client: the request of taobao.items.search, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.ItemsSearchResponse;

public class ItemsSearchRequest extends TaobaoRequest<ItemsSearchResponse> {

	public ItemsSearchRequest() {
		super("taobao.items.search", ItemsSearchResponse.class);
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

	public void setNicks(String nicks) {
		put("nicks", nicks);
	}

	public void setQ(String q) {
		put("q", q);
	}
}
