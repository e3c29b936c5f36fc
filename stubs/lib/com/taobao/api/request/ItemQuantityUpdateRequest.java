/*
 * Stand-in for the marketplace's Java API client: the request of taobao.item.quantity.update, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.ItemQuantityUpdateResponse;

public class ItemQuantityUpdateRequest extends TaobaoRequest<ItemQuantityUpdateResponse> {

	public ItemQuantityUpdateRequest() {
		super("taobao.item.quantity.update", ItemQuantityUpdateResponse.class);
	}

	public void setNumIid(Long numIid) {
		put("num_iid", numIid);
	}

	public void setType(Long type) {
		put("type", type);
	}

	public void setSkuId(Long skuId) {
		put("sku_id", skuId);
	}

	public void setQuantity(Long quantity) {
		put("quantity", quantity);
	}
}
