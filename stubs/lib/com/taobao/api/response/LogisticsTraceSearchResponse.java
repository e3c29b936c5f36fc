/*
 * Stand-in for the marketplace's Java API client: the answer of taobao.logistics.trace.search, with the members that
 * the app reads.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.TransitStepInfo;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class LogisticsTraceSearchResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1L;

	@ApiField("company_name")
	private String companyName;

	@ApiField("out_sid")
	private String outSid;

	@ApiListField("trace_list")
	@ApiField("transit_step_info")
	private List<TransitStepInfo> traceList;

	public String getCompanyName() {
		return companyName;
	}

	public String getOutSid() {
		return outSid;
	}

	public List<TransitStepInfo> getTraceList() {
		return traceList;
	}
}
