/*
 * Reply of the trade analytics call. The client library fills analyticsTradeData from the
 * "analytics_trade_data" element through its ApiField mapping, and the getter returns that object
 * as filled.
 */
package mobi.ixnodor.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

import mobi.ixnodor.domain.AnalyticsTradeData;

public class AnalyticsTradeResponse extends TaobaoResponse {

	private static final long serialVersionUID = 3872539462332937233L;

	@ApiField("analytics_trade_data")
	private AnalyticsTradeData analyticsTradeData;

	public AnalyticsTradeData getAnalyticsTradeData() {
		return this.analyticsTradeData;
	}
}
