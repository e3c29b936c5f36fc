/*
 * Stand-in for the marketplace's Java API client: one SKU of an item, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class Sku extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("sku_id")
	private Long skuId;

	@ApiField("properties")
	private String properties;

	@ApiField("quantity")
	private Long quantity;

	public Long getSkuId() {
		return skuId;
	}

	public String getProperties() {
		return properties;
	}

	public Long getQuantity() {
		return quantity;
	}
}
