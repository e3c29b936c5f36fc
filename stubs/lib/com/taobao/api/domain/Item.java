/*
 * Stand-in for the marketplace's Java API client: an item (goods) of the shop, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

/**
 * Only getters are present; the SDK class also has a setter for each field.
 */
public class Item extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("num_iid")
	private Long numIid;

	@ApiField("title")
	private String title;

	@ApiField("outer_id")
	private String outerId;

	@ApiField("num")
	private Long num;

	@ApiField("pic_url")
	private String picUrl;

	@ApiField("volume")
	private Long volume;

	@ApiField("props_name")
	private String propsName;

	@ApiField("property_alias")
	private String propertyAlias;

	@ApiListField("skus")
	@ApiField("sku")
	private List<Sku> skus;

	public Long getNumIid() {
		return numIid;
	}

	public String getTitle() {
		return title;
	}

	public String getOuterId() {
		return outerId;
	}

	public Long getNum() {
		return num;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public Long getVolume() {
		return volume;
	}

	public String getPropsName() {
		return propsName;
	}

	public String getPropertyAlias() {
		return propertyAlias;
	}

	public List<Sku> getSkus() {
		return skus;
	}
}
