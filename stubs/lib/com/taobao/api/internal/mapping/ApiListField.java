/*
 * Stand-in for the marketplace's Java API client: names the JSON object that wraps a list. The
 * member's ApiField names the array inside it: {"items":{"item":[...]}}.
 */
package com.taobao.api.internal.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiListField {
	String value();
}
