/*
 * Stand-in for the marketplace's Java API client: the request of taobao.items.custom.get, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.ItemsCustomGetResponse;

public class ItemsCustomGetRequest extends TaobaoRequest<ItemsCustomGetResponse> {

	public ItemsCustomGetRequest() {
		super("taobao.items.custom.get", ItemsCustomGetResponse.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}

	public void setOuterId(String outerId) {
		put("outer_id", outerId);
	}
}
