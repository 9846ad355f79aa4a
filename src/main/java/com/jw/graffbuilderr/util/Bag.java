package com.jw.graffbuilderr.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain string-keyed map: missing keys return null, and a repeated key replaces the old value.
 */
public class Bag {

	private Map<String, Object> applicationBag;

	public Bag() {
		super();
		this.applicationBag = new HashMap<String, Object>();
	}

	public Object getAttribute(String key) {
		return this.applicationBag.get(key);
	}

	public void setAttribute(String key, Object value) {
		this.applicationBag.put(key, value);
	}
}
