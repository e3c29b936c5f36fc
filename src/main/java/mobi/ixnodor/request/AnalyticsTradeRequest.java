/*
 * Request for the trade analytics method, bound to AnalyticsTradeResponse for parsing. Each setter
 * passes one parameter through the library's put under its wire name: fields, totaldata_fields or
 * timerange.
 */
package mobi.ixnodor.request;

import com.taobao.api.TaobaoRequest;

import mobi.ixnodor.response.AnalyticsTradeResponse;

/**
 * 交易分析：每日数据和汇总数据，时间区间为最近的天数（"7" 或 "30"）。
 */
public class AnalyticsTradeRequest extends TaobaoRequest<AnalyticsTradeResponse> {

	public AnalyticsTradeRequest() {
		super("mbao.analytics.trade.get", AnalyticsTradeResponse.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}

	public void setTotalDataFields(String totalDataFields) {
		put("totaldata_fields", totalDataFields);
	}

	public void setTimeRange(String timeRange) {
		put("timerange", timeRange);
	}
}
