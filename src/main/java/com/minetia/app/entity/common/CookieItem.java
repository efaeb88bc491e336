/*
 * Parses a raw cookie header string into a single named cookie with a value, a path and a maxAge
 * of -1, and exposes the four JSON-mapped fields through getters and setters. The constructor
 * splits the string on semicolons and scans it twice, first for a SESSIONID segment and then for a
 * UID segment, so when both appear the UID pass overwrites name and value.
 */
package com.minetia.app.entity.common;

import com.minetia.app.entity.JSONField;

public class CookieItem {
	@JSONField(key = "name")
	private String name;

	@JSONField(key = "value")
	private String value;

	@JSONField(key = "maxAge")
	private long maxAge;

	@JSONField(key = "path")
	private String path;

	public CookieItem(String cookie) {
		if (cookie != null && !cookie.isEmpty()) {
			// for sessionid
			if (cookie.contains(";") && cookie.contains("SESSIONID")) {
				String[] temp = cookie.split(";");

				for (int i = 0; i < temp.length; i++) {
					if (temp[i].contains("SESSIONID")) {
						// Limit 2 keeps any '=' inside the value; a matching segment without '='
						// makes the [1] read throw.
						String[] cookiePart = temp[i].split("=", 2);

						name = "SESSIONID";
						value = cookiePart[1];
						maxAge = -1;
					}

					// Path is taken only once a name is set, so a Path segment before the cookie's
					// own segment is skipped; e.g. "SESSIONID=abc; Path=/" gives value "abc" and
					// path "/".
					if (temp[i].contains("Path")) {
						if (name != null && !name.isEmpty()) {
							path = temp[i].split("=", 2)[1];
						}
					}
				}
			}

			// for UID no expire date this will be expired when client terminate
			if (cookie.contains(";") && cookie.contains("UID")) {
				String[] temp = cookie.split(";");

				for (int i = 0; i < temp.length; i++) {
					if (temp[i].contains("UID")) {
						String[] cookiePart = temp[i].split("=", 2);

						name = "UID";
						value = cookiePart[1];
						maxAge = -1;
					}

					if (temp[i].contains("Path")) {
						if (name != null && !name.isEmpty()) {
							path = temp[i].split("=", 2)[1];
						}
					}
				}
			}
		}
	}

	public long getMaxAge() {
		return maxAge;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getValue() {
		return value;
	}

	public void setMaxAge(long maxAge) {
		this.maxAge = maxAge;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
