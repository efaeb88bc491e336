/*
 * Copies an entity's values to and from an Android Bundle by reflection, and leaves JSON
 * conversion to subclasses. toBundle and fromBundle look only at this class's own declared fields
 * that carry JSONField. For each field they find the public getter or setter by naming convention,
 * then pick the Bundle put or get method that matches the field's type. The two JSONObject and
 * JSONArray helpers pick a typed opt method in the same way.
 */
package com.minetia.app.entity;

import android.os.Bundle;
import android.os.Parcelable;

import com.minetia.app.entity.response.ParcelableResponseEntity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseEntity {

	/** Creates a {@link JSONObject} instance from this POJO objects */
	public abstract JSONObject toJSONObject();

	/**
	 * Inflate the member values of the entity object from a given {@link JSONObject} object.
	 */
	public abstract void fromJSONObject(JSONObject json);

	/**
	 * Builds the name of an opt accessor that takes a String key from the field's type; for
	 * example, Integer gives optInt. Any other type keeps the bare name "opt", which resolves to
	 * the generic opt(String) that returns Object.
	 */
	protected Method getCorespondingGetterOfJSONObject(Class<?> clazz) throws NoSuchMethodException {
		String methodName = "opt";
		if (clazz.equals(int.class) || clazz.equals(Integer.class)) {
			methodName += "Int";
		} else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
			methodName += "Double";
		} else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class)) {
			methodName += "Boolean";
		} else if (clazz.equals(String.class)) {
			methodName += "String";
		} else if (clazz.equals(long.class) || clazz.equals(Long.class)) {
			methodName += "Long";
		}
		// getDeclaredMethod finds only methods declared on JSONObject itself, so the parameter
		// list must match exactly.
		return JSONObject.class.getDeclaredMethod(methodName, String.class);
	}

	/**
	 * Does the same as the JSONObject helper, but looks up the JSONArray overload that takes an
	 * int index.
	 */
	protected Method getCorespondingGetterOfJSONArray(Class<?> clazz) throws NoSuchMethodException {
		String methodName = "opt";
		if (clazz.equals(int.class) || clazz.equals(Integer.class)) {
			methodName += "Int";
		} else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
			methodName += "Double";
		} else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class)) {
			methodName += "Boolean";
		} else if (clazz.equals(String.class)) {
			methodName += "String";
		} else if (clazz.equals(long.class) || clazz.equals(Long.class)) {
			methodName += "Long";
		}
		return JSONArray.class.getDeclaredMethod(methodName, int.class);
	}
	
	//=================================
	protected Method getGetterMethodForField(Field field) throws NoSuchMethodException {
		String fieldName = field.getName();
		String getterName = "get";
		// Only a primitive boolean switches to the "is" prefix; a boxed Boolean field still gets
		// "get".
		if (field.getType().equals(boolean.class)) {
			getterName = "is";
			// For example, a field named isRead gives isRead, and a field named read gives isRead
			// as well.
			if (field.getName().startsWith("is")) {
				// strip only the leading "is" prefix
				fieldName = fieldName.substring(2);
			}
		}
		// Upper-cases the first letter with an English locale so the name does not depend on the
		// device locale; a field named title becomes getTitle.
		getterName += String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ENGLISH) + fieldName.substring(1);
		return this.getClass().getMethod(getterName);
	}

	/**
	 * Generate setter method
	 */
	protected Method getSetterMethodForField(Field field) throws NoSuchMethodException {
		// Strips a leading "is" the same way as the getter, so a boolean isRead maps to setRead.
		String fieldName = field.getName();
		String setterName = "set";
		if (field.getType().equals(boolean.class) && field.getName().startsWith("is"))
			fieldName = fieldName.substring(2);
		setterName += String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ENGLISH) + fieldName.substring(1);
		// The setter must be public and take exactly the field's declared type, or
		// NoSuchMethodException is thrown.
		return this.getClass().getMethod(setterName, field.getType());
	}

	/**
	 * Serialize this object to a Bundle.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		// getDeclaredFields leaves out fields inherited from superclasses, so annotated fields of
		// a parent entity are not copied.
		Field[] fields = this.getClass().getDeclaredFields();
		// The try block wraps the whole loop, so the first failure stops it; the Bundle is
		// returned with only the fields written before that point.
		try {
			for (Field field : fields) {
				if (field.getAnnotation(JSONField.class) == null) {
					continue;
				}
				Method getterMethod = this.getGetterMethodForField(field);
				Class<?> returnType = field.getType();
				// Matches only a field declared exactly as ArrayList, and its elements are cast to
				// Parcelable without a check.
				if (ArrayList.class.equals(returnType)) {
					ArrayList<? extends Parcelable> list = (ArrayList<? extends Parcelable>) getterMethod.invoke(this);
					bundle.putParcelableArrayList(field.getName(), list);
					continue;
				}
				Method valueSettingMethod = null;
				// Fields of any type not listed here leave valueSettingMethod null and are
				// skipped.
				if (Boolean.class.isAssignableFrom(returnType) || boolean.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putBoolean", String.class, boolean.class);
				} else if (Integer.class.isAssignableFrom(returnType) || int.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putInt", String.class, int.class);
				} else if (Long.class.isAssignableFrom(returnType) || long.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putLong", String.class, long.class);
				} else if (Float.class.isAssignableFrom(returnType) || float.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putFloat", String.class, float.class);
				} else if (Double.class.isAssignableFrom(returnType) || double.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putDouble", String.class, double.class);
				} else if (String.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putString", String.class, String.class);
				} else if (Parcelable.class.isAssignableFrom(returnType)) {
					valueSettingMethod = Bundle.class.getMethod("putParcelable", String.class, Parcelable.class);
				}
				if (valueSettingMethod != null) {
					// A null boxed value passed to a primitive put method makes invoke throw
					// IllegalArgumentException, which ends the loop.
					valueSettingMethod.invoke(bundle, field.getName(), getterMethod.invoke(this));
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
		}
		return bundle;
	}

	/**
	 * Deserialize this object from a Bundle.
	 */
	public void fromBundle(Bundle data) {
		// A null Bundle leaves every field unchanged.
		if (data != null) {
			Field[] fields = this.getClass().getDeclaredFields();
			try {
				for (Field field : fields) {
					if (field.getAnnotation(JSONField.class) == null) {
						continue;
					}
					Class<?> returnType = field.getType();
					// The setter is looked up before the type is checked, so an annotated field
					// with no matching setter ends the loop even when its type is not supported.
					Method setterMethod = this.getSetterMethodForField(field);
					Method valueGettingMethod = null;
					if (ArrayList.class.equals(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getParcelableArrayList", String.class);
					} else if (Boolean.class.isAssignableFrom(returnType) || boolean.class.isAssignableFrom(returnType)) {
						// Bundle getters return defaults for missing keys: false, 0 or null. A key
						// absent from data therefore overwrites the field with that default.
						valueGettingMethod = Bundle.class.getMethod("getBoolean", String.class);
					} else if (Integer.class.isAssignableFrom(returnType) || int.class.isAssignableFrom(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getInt", String.class);
					} else if (Long.class.isAssignableFrom(returnType) || long.class.isAssignableFrom(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getLong", String.class);
					} else if (Float.class.isAssignableFrom(returnType) || float.class.isAssignableFrom(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getFloat", String.class);
					} else if (Double.class.isAssignableFrom(returnType) || double.class.isAssignableFrom(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getDouble", String.class);
					} else if (String.class.isAssignableFrom(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getString", String.class);
					} else if (ParcelableResponseEntity.class.isAssignableFrom(returnType)) {
						valueGettingMethod = Bundle.class.getMethod("getParcelable", String.class);
					}
					if (valueGettingMethod != null) {
						setterMethod.invoke(this, valueGettingMethod.invoke(data, field.getName()));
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
			}
		}
	}
}
