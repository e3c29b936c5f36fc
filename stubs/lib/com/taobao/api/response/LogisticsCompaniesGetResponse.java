/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.logistics.companies.get, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.LogisticsCompany;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class LogisticsCompaniesGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiListField("logistics_companies")
	@ApiField("logistics_company")
	private List<LogisticsCompany> logisticsCompanies;

	public List<LogisticsCompany> getLogisticsCompanies() {
		return logisticsCompanies;
	}
}
