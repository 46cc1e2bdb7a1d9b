/*
 * Holds a display name and a string-to-string property map; the type argument is accepted but not
 * stored.
 */
package com.amazon.identity.auth.device;

import java.util.HashMap;
import java.util.Map;

public class NamedProperties {
	public final String displayName;
	public final Map<String, String> properties;

	public NamedProperties(final String type, final String name, final Map<String, String> map) {
		displayName = name;
		properties = map;
	}

	public NamedProperties(final String type, final String name) {
		this(type, name, new HashMap<String, String>());
	}
}
