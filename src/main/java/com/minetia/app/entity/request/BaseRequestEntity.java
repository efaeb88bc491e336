/*
 * Base for outgoing request entities. Subclasses declare annotated fields and class-level
 * annotations, and this class turns them into a URL, an HTTP method, a body and the response class
 * to parse into. getFullUrl joins getBaseUrl, the @StaticPath path and the @PathParam values.
 * getBody falls back to serializing the @JSONField fields through toJSONObject for POST and PUT.
 * Building a request from JSON is refused.
 */
package com.minetia.app.entity.request;

import android.net.Uri;

import com.minetia.app.common.utils.PropertyHelper;
import com.minetia.app.entity.BaseEntity;
import com.minetia.app.entity.JSONField;
import com.minetia.app.entity.response.BaseResponseEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestEntity extends BaseEntity {

	/**
	 * Method codes compared by getBody; subclasses override getMethod to return one of them.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;

	private static final String DEFAULT_CHARSET = "utf-8";

	/**
	 * Explicit body set through setBody; while it is null, getBody derives one from the fields.
	 */
	private String body = null;
	/**
	 * Defaults to true and is only read and written through isShouldCache and setShouldCache here.
	 */
	private boolean shouldCache = true;

	@Override
	public void fromJSONObject(JSONObject object) {
		throw new RuntimeException("Request entity should NOT be generate from json object!!!");
	}

	public String getBaseUrl() {
		StringBuilder httpBuilder = new StringBuilder();
		httpBuilder.append(getScheme()).append("://").append(PropertyHelper.getServerHost()).append(":").append(PropertyHelper.getHttpPort("https".equals(this.getScheme())));

		Uri baseUri = Uri.parse(httpBuilder.toString());

		Uri.Builder uriBuilder = baseUri.buildUpon();

		uriBuilder.appendPath("customer").appendPath("app");

		return uriBuilder.build().toString();
	}

	public String getBody() {
		// An explicit body wins; otherwise POST and PUT send the JSON of the fields and GET sends
		// no body.
		return body != null ? body : ((getMethod() == POST || getMethod() == PUT) ? toJSONObject().toString() : null);
	}

	public String getContentType() {
		return String.format("application/json; charset=%s", DEFAULT_CHARSET);
	}

	public String getFullUrl() {
		// Empty parts are not skipped, so a class with no @StaticPath and no @PathParam yields the
		// base URL followed by "//".
		return new StringBuilder().append(getBaseUrl()).append("/").append(getStaticAppendedPath()).append("/").append(getParamPath()).toString();
	}

	public int getMethod() {
		return GET;
	}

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
				// String.valueOf turns a null field into the text "null", which is not empty and
				// so is appended.
				value = String.valueOf(field.get(this));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// Only an empty value, or a failed read that leaves value empty, is skipped; each kept
			// value gets a trailing slash.
			if (!"".equals(value)) {
				pathSB.append(value);
				pathSB.append("/");
			}
		}

		if (pathSB.length() > 0) {
			// Drops the final slash, so orders 1 and 2 holding "a" and "b" give "a/b".
			return pathSB.substring(0, pathSB.length() - 1);
		} else {
			return "";
		}
	}

	public Class<? extends BaseResponseEntity> getResponseClass() {
		CorrespondingResponse correspondingResponse = this.getClass().getAnnotation(CorrespondingResponse.class);

		if (correspondingResponse != null) {
			return correspondingResponse.responseClass();
		} else {
			return null;
		}
	}

	public String getScheme() {
		return "http";
	}

	protected String getStaticAppendedPath() {
		String path = "";

		StaticPath staticPath = getClass().getAnnotation(StaticPath.class);
		if (staticPath != null) {
			path = staticPath.path();
		}

		return path;
	}

	public boolean isShouldCache() {
		return shouldCache;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setShouldCache(boolean cacheAble) {
		this.shouldCache = cacheAble;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject entityJSON = new JSONObject();

		for (Field field : getClass().getDeclaredFields()) {
			try {

				JSONField jsonField = field.getAnnotation(JSONField.class);

				if (jsonField != null) {
					String jsonKey = jsonField.key();

					field.setAccessible(true);

					if (field.get(this) == null) {
						entityJSON.put(jsonKey, JSONObject.NULL);
					} else {
						if (ArrayList.class.equals(field.getType())) {// for array type

							JSONArray nestedEntityJSON = new JSONArray();

							ArrayList<?> arrayList = (ArrayList<?>) field.get(this);

							// The element class name is cut from the generic type text, e.g.
							// "java.util.ArrayList<java.lang.String>" gives "java.lang.String",
							// then loaded with Class.forName.
							String typeName = field.getGenericType().toString(); // list<T> T.class.getName()

							String genericType = typeName.substring(typeName.indexOf('<') + 1, typeName.indexOf('>'));

							Class<?> typeClass = Class.forName(genericType);

							// Request-entity elements are serialized recursively; other elements
							// go in as raw values.
							if (BaseRequestEntity.class.isAssignableFrom(typeClass)) {
								for (int i = 0; i < arrayList.size(); i++) {
									nestedEntityJSON.put(((BaseRequestEntity) arrayList.get(i)).toJSONObject());
								}
							} else {
								for (int i = 0; i < arrayList.size(); i++) {
									nestedEntityJSON.put(arrayList.get(i));
								}
							}

							entityJSON.put(jsonKey, nestedEntityJSON);
						} else if (BaseRequestEntity.class.isAssignableFrom(field.getType())) {
							BaseRequestEntity nestedField = (BaseRequestEntity) field.get(this);
							entityJSON.put(jsonKey, nestedField.toJSONObject());
						} else {
							entityJSON.put(jsonKey, field.get(this));
						}

					}

				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return entityJSON;
	}
}
