// Stand-in for the dandelion framework's JsonField: written from this app's callers.
package com.dandelion.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON name of a field. type names list elements and nested objects; JsonSerializer's Gson
 * reads those from the field's declared generic type, so type is informative only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {

	String name();

	Class<?> type() default Object.class;
}
