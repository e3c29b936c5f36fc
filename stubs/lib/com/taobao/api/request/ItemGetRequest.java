/*
 * Stand-in for the marketplace's Java API client: the request of taobao.item.get, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.ItemGetResponse;

public class ItemGetRequest extends TaobaoRequest<ItemGetResponse> {

	public ItemGetRequest() {
		super("taobao.item.get", ItemGetResponse.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}

	public void setNumIid(Long numIid) {
		put("num_iid", numIid);
	}
}
