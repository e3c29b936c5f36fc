/*
 * Stand-in for the marketplace's Java API client: the request of taobao.trade.memo.update, with the setters that
 * the app calls.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.TradeMemoUpdateResponse;

public class TradeMemoUpdateRequest extends TaobaoRequest<TradeMemoUpdateResponse> {

	public TradeMemoUpdateRequest() {
		super("taobao.trade.memo.update", TradeMemoUpdateResponse.class);
	}

	public void setTid(Long tid) {
		put("tid", tid);
	}

	public void setReset(Boolean reset) {
		put("reset", reset);
	}

	public void setMemo(String memo) {
		put("memo", memo);
	}

	public void setFlag(Long flag) {
		put("flag", flag);
	}
}
