/*
 * Stand-in for the marketplace's Java API client: the request of taobao.items.onsale.get, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.ItemsOnsaleGetResponse;

public class ItemsOnsaleGetRequest extends TaobaoRequest<ItemsOnsaleGetResponse> {

	public ItemsOnsaleGetRequest() {
		super("taobao.items.onsale.get", ItemsOnsaleGetResponse.class);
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
}
