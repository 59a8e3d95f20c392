/*
 * Maps names to JavaScript-facing objects so they can be found by name; putting a repeated name
 * replaces the earlier object.
 */
package com.baidu.miaoda.core.web;

import java.util.HashMap;

public class JsObjectRegistry {
	private HashMap<String, Object> objects = new HashMap<String, Object>();

	public void removeObject(String name) {
		objects.remove(name);
	}

	public void putObject(String name, Object object) {
		objects.put(name, object);
	}

	public Object getObject(String name) {
		return objects.get(name);
	}
}
