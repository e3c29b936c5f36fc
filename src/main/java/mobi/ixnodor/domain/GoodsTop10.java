/*
 * Holds one entry of a top-goods list: name, sales total, share and item number. Each is the raw
 * string mapped from the response field named in its ApiField, reached through plain getters and
 * setters.
 */
package mobi.ixnodor.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class GoodsTop10 extends TaobaoObject {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 4872539464332937232L;

	/**
	 * 商品名称
	 */
	@ApiField("goodsname")
	private String goodsName;

	/**
	 * 销售总和
	 */
	@ApiField("sales")
	private String sales;
	
	/**
	 * 销售比例
	 */
	@ApiField("scale")
	private String scale;

	/**
	 * 商品货号
	 */
	@ApiField("sn")
	private String sn;
	
	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSn() {
		return this.sn;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsName() {
		return this.goodsName;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getSales() {
		return this.sales;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getScale() {
		return this.scale;
	}
	
}
