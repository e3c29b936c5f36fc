/*
 * Stand-in for the marketplace's Java API client: the request of taobao.logistics.companies.get, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.LogisticsCompaniesGetResponse;

public class LogisticsCompaniesGetRequest extends TaobaoRequest<LogisticsCompaniesGetResponse> {

	public LogisticsCompaniesGetRequest() {
		super("taobao.logistics.companies.get", LogisticsCompaniesGetResponse.class);
	}

	public void setFields(String fields) {
		put("fields", fields);
	}
}
