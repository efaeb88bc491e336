/*
 * Caches one instance per BaseColumn class, keyed by class name and built reflectively with the
 * no-argument constructor. If construction throws, the stack trace is printed, nothing is cached
 * and null is returned.
 */
package com.minetia.app.database;

import java.util.HashMap;
import java.util.Map;

public class ImplFactory {

	private static Map<String, BaseColumn> MAP = new HashMap<String, BaseColumn>();

	@SuppressWarnings("unchecked")
	public static <T extends BaseColumn> T createInstance(Class<T> claz) {

		BaseColumn column = MAP.get(claz.getName());
		if (column == null) {
			try {
				column = claz.newInstance();
				MAP.put(claz.getName(), column);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return (T) column;
	}

}
