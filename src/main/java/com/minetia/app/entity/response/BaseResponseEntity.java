/*
 * Fills a response entity from a JSON object by reflection over the concrete class's @JSONField
 * fields, choosing a path by field type: ArrayList, nested response entity, JSONObject, or a
 * scalar read through the getter from getCorespondingGetterOfJSONObject. An error on one field is
 * printed and that field is skipped, so parsing goes on with the rest. Converting back to JSON is
 * refused.
 */
package com.minetia.app.entity.response;

import com.minetia.app.entity.BaseEntity;
import com.minetia.app.entity.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseEntity extends BaseEntity {

	@Override
	public void fromJSONObject(JSONObject object) {
		if (object == null) {
			return;
		}

		for (Field field : this.getClass().getDeclaredFields()) {
			try {

				JSONField jsonField = field.getAnnotation(JSONField.class);
				if (jsonField != null) {

					String jsonKey = jsonField.key();

					field.setAccessible(true);

					if (ArrayList.class.equals(field.getType())) {// for array type

						// optJSONArray gives null for a missing or non-array key, which leaves the
						// field untouched.
						JSONArray nestedEntityArray = object.optJSONArray(jsonKey);
						if (nestedEntityArray != null) {
							Class<?> typeClass = field.getType(); // ArrayList.class

							// A new ArrayList sized to the JSON array replaces any previous value
							// before items are added.
							Object arrayListObject = typeClass.getConstructor(int.class).newInstance(nestedEntityArray.length());
							field.set(this, arrayListObject);

							String typeName = field.getGenericType().toString(); // list<T> T.class.getName()

							// example: java.util.ArrayList<java.lang.Long>
							String genericType = typeName.substring(typeName.indexOf('<') + 1, typeName.indexOf('>'));

							// substring from indexof < to indexof > to get java.lang.Long
							Class<?> arrayValueClass = Class.forName(genericType);

							if (BaseResponseEntity.class.isAssignableFrom(arrayValueClass)) { // The array items are nested response entities
								ArrayList<BaseResponseEntity> arrayList = (ArrayList<BaseResponseEntity>) field.get(this);

								for (int i = 0; i < nestedEntityArray.length(); i++) {
									// Each item comes from the element class's no-argument
									// constructor and is filled recursively; optJSONObject gives
									// null for a non-object item, which fromJSONObject ignores,
									// leaving a blank item.
									BaseResponseEntity arrayItem = (BaseResponseEntity) arrayValueClass.newInstance();

									arrayItem.fromJSONObject(nestedEntityArray.optJSONObject(i));

									arrayList.add(arrayItem);
								}

							} else {
								ArrayList<Object> arrayList = (ArrayList<Object>) field.get(this);
								// Scalar items are read with the JSONArray getter matched to the
								// element class, invoked with each index.
								Method getter = getCorespondingGetterOfJSONArray(arrayValueClass);
								for (int i = 0; i < nestedEntityArray.length(); i++) {
									arrayList.add(getter.invoke(nestedEntityArray, i));
								}
							}
						}

					} else if (BaseResponseEntity.class.isAssignableFrom(field.getType())) {// for nested class
						// A missing key or a non-object value leaves the nested field unchanged.
						JSONObject nestedEntityJSONObject = object.optJSONObject(jsonKey);
						if (nestedEntityJSONObject != null) {
							BaseResponseEntity nestedEntity = (BaseResponseEntity) field.getType().newInstance();

							nestedEntity.fromJSONObject(nestedEntityJSONObject);

							field.set(this, nestedEntity);
						}

					} else if (JSONObject.class.isAssignableFrom(field.getType())) {// for json object
						// getString throws JSONException for a missing key, so the field is
						// skipped; otherwise the value's text is reparsed into a new JSONObject.
						JSONObject targetObj = new JSONObject(object.getString(jsonField.key()));
						field.set(this, targetObj);
					} else {
						Method getter = getCorespondingGetterOfJSONObject(field.getType());
						// The getter is invoked on the source object with the key; if it throws,
						// that surfaces as InvocationTargetException and the field keeps its old
						// value.
						field.set(this, getter.invoke(object, jsonKey));
					}
				}

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public JSONObject toJSONObject() {
		throw new RuntimeException("Response entity should NOT be convert to json object!!!");
	}

}
