/*
 * Request for the top-ten ranking, bound to GoodsTop10Response. The two setters pass fields and
 * timerange through put.
 */
package mobi.ixnodor.request;

import com.taobao.api.TaobaoRequest;

import mobi.ixnodor.response.GoodsTop10Response;

/**
 * 热销宝贝排名，时间区间为最近的天数（"7" 或 "30"）。
 */
public class GoodsTop10Request extends TaobaoRequest<GoodsTop10Response> {

	public GoodsTop10Request() {
		super("mbao.analytics.goodstop10.get", GoodsTop10Response.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}

	public void setTimeRange(String timeRange) {
		put("timerange", timeRange);
	}
}
