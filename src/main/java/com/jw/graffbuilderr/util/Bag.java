/*
 * A string-keyed holder of arbitrary objects; an unknown key returns null, and setting a key again
 * replaces its value.
 */
package com.jw.graffbuilderr.util;

import java.util.HashMap;
import java.util.Map;

public class Bag {

	private Map<String, Object> attributes;

	public Bag() {
		super();
		this.attributes = new HashMap<String, Object>();
	}

	public Object getAttribute(String key) {
		return this.attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		this.attributes.put(key, value);
	}
}
