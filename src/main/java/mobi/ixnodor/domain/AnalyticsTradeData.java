/*
 * Holds one trade-analytics result mapped by the Taobao SDK: a time-range string, a list of
 * DetailData records and one TotalData summary, each exposed through a plain getter and setter.
 */
package mobi.ixnodor.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class AnalyticsTradeData extends TaobaoObject {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 4872539462332937232L;

	/**
	 * 详细数据记录
	 */
	@ApiField("detaildata")
	@ApiListField("detaildatas")
	private List<DetailData> detailDatas;

	/**
	 * 时间区间
	 */
	@ApiField("timerange")
	private String timeRange;
	
	/**
	 * 汇总数据
	 */
	@ApiField("totaldata")
	private TotalData totalData;
	
	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	public String getTimeRange() {
		return this.timeRange;
	}

	public void setDetailDatas(List<DetailData> detailDatas) {
		this.detailDatas = detailDatas;
	}

	public List<DetailData> getDetailDatas() {
		return this.detailDatas;
	}

	public void setTotalData(TotalData totalData) {
		this.totalData = totalData;
	}

	public TotalData getTotalData() {
		return this.totalData;
	}
}
