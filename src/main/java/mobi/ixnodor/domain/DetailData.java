/*
 * Holds one detail record of trade analytics, with every figure kept as the raw string mapped from
 * the response field named in its ApiField. getRiqi(int) turns the stored date string into a short
 * label.
 */
package mobi.ixnodor.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailData  extends TaobaoObject {
	
	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 6872539462332937231L;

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
	 * 日期
	 */
	@ApiField("riqi")
	private String riqi;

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

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	/**
	 * Mode 0 gives "M-d"; any other mode gives the day only, or "M-d" on the first of a month.
	 * An unparsable date is returned unchanged.
	 */
	public String getRiqi(int mode) {
		Date d = null;
		try {
			// A new formatter is created on each call, and parse reads from the start of the
			// string, ignoring any text that follows the date.
			d = new SimpleDateFormat("yyyy-MM-dd").parse(this.riqi); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String rst;
		// This branch is reached only after a ParseException, whose trace has been printed.
		if (d == null) {
			rst = riqi;
		} else {
			if (mode == 0) {
				rst = new SimpleDateFormat("M-d").format(d);
			} else {
				rst = new SimpleDateFormat("d").format(d);
				// For example, month 3 day 5 yields "5", while day 1 of month 4 becomes "4-1", so
				// month changes stay visible.
				if (rst.equalsIgnoreCase("1")) {
					rst = new SimpleDateFormat("M-d").format(d);
				} 
			}
		}
		return rst;
	}
	
	public String getRiqi() {
		return this.riqi;
	}

}
