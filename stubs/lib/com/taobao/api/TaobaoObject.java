/*
 * Stand-in for the marketplace's Java API client, which no registry serves: the base of the
 * objects that the client maps from an answer's JSON. Serializable, so that screens can hand
 * them on in Bundles.
 */
package com.taobao.api;

import java.io.Serializable;

public abstract class TaobaoObject implements Serializable {

	private static final long serialVersionUID = 1L;
}
