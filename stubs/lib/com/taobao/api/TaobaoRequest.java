/*
 * Stand-in for the marketplace's Java API client: a request names its API method and the class
 * its answer maps onto, and keeps the parameters that its setters give as text.
 */
package com.taobao.api;

import java.util.Map;
import java.util.TreeMap;

public abstract class TaobaoRequest<T extends TaobaoResponse> {

	private final String apiMethodName;
	private final Class<T> responseClass;
	private final Map<String, String> textParams = new TreeMap<String, String>();

	protected TaobaoRequest(String apiMethodName, Class<T> responseClass) {
		this.apiMethodName = apiMethodName;
		this.responseClass = responseClass;
	}

	protected void put(String name, Object value) {
		if (value == null) {
			textParams.remove(name);
		} else {
			textParams.put(name, value.toString());
		}
	}

	public String getApiMethodName() {
		return apiMethodName;
	}

	public Class<T> getResponseClass() {
		return responseClass;
	}

	public Map<String, String> getTextParams() {
		return textParams;
	}
}
