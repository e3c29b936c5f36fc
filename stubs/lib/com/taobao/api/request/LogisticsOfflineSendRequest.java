/*
 * Stand-in for the marketplace's Java API client: the request of taobao.logistics.offline.send, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.LogisticsOfflineSendResponse;

public class LogisticsOfflineSendRequest extends TaobaoRequest<LogisticsOfflineSendResponse> {

	public LogisticsOfflineSendRequest() {
		super("taobao.logistics.offline.send", LogisticsOfflineSendResponse.class);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}

	public void setOutSid(String outSid) {
		put("out_sid", outSid);
	}

	public void setCompanyCode(String companyCode) {
		put("company_code", companyCode);
	}
}
