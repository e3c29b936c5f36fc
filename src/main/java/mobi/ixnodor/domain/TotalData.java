/*
 * Holds the summary totals of a trade-analytics result: the same string fields as DetailData, but
 * without a date. AnalyticsTradeData carries one of these alongside its detail list.
 */
package mobi.ixnodor.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

public class TotalData  extends TaobaoObject {
	
	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 5872539462332937231L;

	/**
	 * 成交金额
	 */
	@ApiField("cjje")
	private String cjje;
	/**
	 * 成交人数
	 */
	@ApiField("cjrs")
	private String cjrs;

	/**
	 * 成交商品数
	 */
	@ApiField("cjsps")
	private String cjsps;

	/**
	 * 老购客数
	 */
	@ApiField("lgks")
	private String lgks;

	/**
	 * 新购客数
	 */
	@ApiField("xgks")
	private String xgks;
	
	public void setCjje(String cjje) {
		this.cjje = cjje;
	}

	public String getCjje() {
		return this.cjje;
	}

	public void setCjrs(String cjrs) {
		this.cjrs = cjrs;
	}

	public String getCjrs() {
		return this.cjrs;
	}

	public void setXgks(String xgks) {
		this.xgks = xgks;
	}

	public String getXgks() {
		return this.xgks;
	}

	public void setCjsps(String cjsps) {
		this.cjsps = cjsps;
	}

	public String getCjsps() {
		return this.cjsps;
	}

	public void setLgks(String lgks) {
		this.lgks = lgks;
	}

	public String getLgks() {
		return this.lgks;
	}
	
}
