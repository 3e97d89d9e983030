// Stand-in for the dandelion framework's JSON naming: written from this app's callers.
package com.dandelion.serialization;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * The one Gson used by L.service: a field is named by its @JsonField(name) when it has one, by
 * its Java name otherwise.
 */
public class JsonSerializer {

	private static final Gson GSON = new GsonBuilder()
			.setFieldNamingStrategy(new FieldNamingStrategy() {
				@Override
				public String translateName(Field f) {
					JsonField jsonField = f.getAnnotation(JsonField.class);
					return jsonField != null ? jsonField.name() : f.getName();
				}
			})
			.disableHtmlEscaping()
			.create();

	public static Gson gson() {
		return GSON;
	}
}
