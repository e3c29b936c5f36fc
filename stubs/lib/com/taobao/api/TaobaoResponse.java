/*
 * Stand-in for the marketplace's Java API client: the base of every answer. An answer in the
 * API's error form fills the error fields, and isSuccess() is then false.
 */
package com.taobao.api;

import com.taobao.api.internal.mapping.ApiField;

public abstract class TaobaoResponse extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("code")
	private String errorCode;

	@ApiField("msg")
	private String msg;

	@ApiField("sub_code")
	private String subCode;

	@ApiField("sub_msg")
	private String subMsg;

	public boolean isSuccess() {
		return errorCode == null && subCode == null;
	}

	public String getMsg() {
		return msg;
	}

	public String getSubMsg() {
		return subMsg;
	}
}
