/*
 * Variant of BaseRequestEntity for requests whose body is plain text set by the caller rather than
 * JSON built from fields. It defaults to POST and adds the server version from PropertyHelper as a
 * third base path segment. It also keeps the body in its own field, so the parent's body field
 * stays null.
 */
package com.minetia.app.entity.request;

import android.net.Uri;

import com.minetia.app.common.utils.PropertyHelper;

import java.lang.reflect.Field;
import java.util.TreeMap;

public abstract class TextRequestEntity extends BaseRequestEntity {

	/**
	 * Same values as the parent's constants, so comparisons agree whichever set a caller uses.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;

	/**
	 * Starts empty, so a POST without a setBody call sends an empty body rather than null.
	 */
	private String myBody = "";

	@Override
	public String getBaseUrl() {
		StringBuilder httpBuilder = new StringBuilder();
		httpBuilder.append(getScheme()).append("://").append(PropertyHelper.getServerHost()).append(":").append(PropertyHelper.getHttpPort("https".equals(this.getScheme())));

		Uri baseUri = Uri.parse(httpBuilder.toString());

		Uri.Builder uriBuilder = baseUri.buildUpon();

		uriBuilder.appendPath("customer").appendPath("app").appendPath(PropertyHelper.getServerVersion());

		return uriBuilder.build().toString();
	}

	@Override
	public String getBody() {
		// Only POST and PUT send myBody; a subclass returning GET gets null even after setBody.
		return (getMethod() == POST || getMethod() == PUT) ? getMyBody() : null;
	}

	@Override
	public String getFullUrl() {
		return new StringBuilder().append(getBaseUrl()).append("/").append(getStaticAppendedPath()).append("/").append(getParamPath()).toString();
	}

	@Override
	public int getMethod() {
		return POST;
	}

	public String getMyBody() {
		return myBody;
	}

	/**
	 * Same ordering and trailing-slash trimming as the parent: sorted by order, with empty values
	 * skipped.
	 */
	@Override
	protected String getParamPath() {
		StringBuffer pathSB = new StringBuffer("");

		TreeMap<Integer, Field> pathParamMap = new TreeMap<>();

		for (Field field : getClass().getDeclaredFields()) {
			PathParam pathParam = field.getAnnotation(PathParam.class);
			if (pathParam != null) {
				pathParamMap.put(pathParam.order(), field);
			}
		}

		for (Integer key : pathParamMap.keySet()) {
			Field field = pathParamMap.get(key);
			field.setAccessible(true);
			String value = "";
			try {
				value = String.valueOf(field.get(this));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (!"".equals(value)) {
				pathSB.append(value);
				pathSB.append("/");
			}
		}

		if (pathSB.length() > 0) {
			return pathSB.substring(0, pathSB.length() - 1);
		} else {
			return "";
		}
	}

	@Override
	public String getScheme() {
		return "http";
	}

	@Override
	protected String getStaticAppendedPath() {
		String path = "";

		StaticPath staticPath = getClass().getAnnotation(StaticPath.class);
		if (staticPath != null) {
			path = staticPath.path();
		}

		return path;
	}

	@Override
	public void setBody(String body) {
		// Stores into myBody, so the text reaches getBody here and the parent's JSON fallback is
		// never used.
		this.myBody = body;
	}

}
