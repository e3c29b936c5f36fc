/*
 * Stand-in for the marketplace's Java API client: the result of an item search, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class ItemSearch extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiListField("items")
	@ApiField("item")
	private List<Item> items;

	public List<Item> getItems() {
		return items;
	}
}
