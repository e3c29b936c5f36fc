/*
 * Stand-in for the marketplace's Java API client: the request of taobao.traderate.list.add, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TraderateListAddResponse;

public class TraderateListAddRequest extends TaobaoRequest<TraderateListAddResponse> {

	public TraderateListAddRequest() {
		super("taobao.traderate.list.add", TraderateListAddResponse.class);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}

	public void setRole(String role) {
		put("role", role);
	}

	public void setAnony(Boolean anony) {
		put("anony", anony);
	}

	public void setResult(String result) {
		put("result", result);
	}

	public void setContent(String content) {
		put("content", content);
	}
}
