/*
 * Stand-in for the marketplace's Java API client: thrown when a request cannot be sent or its
 * answer cannot be read.
 */
package com.taobao.api;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
