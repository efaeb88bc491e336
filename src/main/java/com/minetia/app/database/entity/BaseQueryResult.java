package com.minetia.app.database.entity;

import android.database.Cursor;

import com.minetia.app.database.BaseColumn;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Base for row objects that are filled by reflection. Each field annotated with Column is set from
 * the column it names through a public setter.
 */
public class BaseQueryResult {

	
	/**
	 * Type value for null objects.
	 */
	protected static final int TYPE_NULL = 0;
	
	/**
	 * Type value for Integer objects.
	 */
	protected static final int TYPE_INTEGER = 1;
	
	/**
	 * Type value for Float objects.
	 */
	protected static final int TYPE_FLOAT = 2;
	
	/**
	 * Type value for String objects.
	 */
	protected static final int TYPE_STRING = 3;
	
	/**
	 * Type value for byte[] objects.
	 */
	protected static final int TYPE_BLOB = 4;
	
	/**
	 * Type value for Long objects.
	 */
	protected static final int TYPE_LONG = 5; 
	 
	/**
	 * Type value for Short objects.
	 */
	protected static final int TYPE_SHORT = 6; 
	
	/**
	 * Type value for Double objects.
	 */
	protected static final int TYPE_DOUBLE = 7; 
	
	/**
	 * Fills the annotated fields of this object from the current cursor row
	 * through their setter methods.
	 */
	public void fromCursor(Cursor c, BaseColumn table) {

		// get all the fields of of the sub class
		Field[] fields = getClass().getDeclaredFields();

		// iterate every field
		for (Field field : fields) {
			Column idColumnAnnotation = field.getAnnotation(Column.class);
			// get the setter method for the field
			try {

				// The setter is looked up before the annotation check. A declared field without a
				// matching public setter throws here, and that field is skipped with a printed
				// stack trace.
				Method setter = getSetterMethodForField(field);
				if (idColumnAnnotation != null) {
					// The null, blob and short types have no case, so such fields stay unset.
					switch (idColumnAnnotation.type()) {

					case BaseQueryResult.TYPE_INTEGER:
						setter.invoke(this, c.getInt(c.getColumnIndex(idColumnAnnotation.name())));
						break;

					case BaseQueryResult.TYPE_LONG:
						setter.invoke(this, c.getLong(c.getColumnIndex(idColumnAnnotation.name())));
						break;
					case BaseQueryResult.TYPE_DOUBLE:
						setter.invoke(this, c.getDouble(c.getColumnIndex(idColumnAnnotation.name())));
						break;
					case BaseQueryResult.TYPE_FLOAT:
						setter.invoke(this, c.getFloat(c.getColumnIndex(idColumnAnnotation.name())));
						break;
					case BaseQueryResult.TYPE_STRING:
						setter.invoke(this, c.getString(c.getColumnIndex(idColumnAnnotation.name())));	
						break;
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

	/**
	 * @param field
	 * @return
	 * @throws NoSuchMethodException
	 */
	protected Method getGetterMethodForField(Field field)
			throws NoSuchMethodException {
		
		StringBuilder getterName = new StringBuilder();
		String fieldName = field.getName();
		
		// Only primitive boolean gets an "is" getter; Boolean uses "get". For example, isRead
		// gives isRead(), not isIsRead(), and count gives getCount().
		if (field.getType().equals(boolean.class)) {  
			getterName.append("is");
			if (field.getName().startsWith("is")) {  
				// drop the leading "is" prefix only
				fieldName = fieldName.substring(2);
			}  
		} else {  
			getterName.append("get");  
		}  
			
		// Locale.ENGLISH keeps capitalisation the same whatever the device locale is.
		getterName.append(String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ENGLISH));
		getterName.append(fieldName.substring(1));
		
		return getClass().getMethod(getterName.toString());
	}

	/**
	 * @param field
	 * @return
	 * @throws NoSuchMethodException
	 */
	protected Method getSetterMethodForField(Field field)
			throws NoSuchMethodException {
		StringBuilder setterName = new StringBuilder();
		String fieldName = field.getName();
		
		// For a primitive boolean isRead, the setter is setRead(boolean). title gives
		// setTitle(String). The parameter type must equal the field type exactly.
		if (field.getType().equals(boolean.class) && field.getName().startsWith("is")) {  
			// drop the leading "is" prefix only
			fieldName = fieldName.substring(2);
		}  
		
		setterName.append("set");
		setterName.append(String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ENGLISH));
		setterName.append(fieldName.substring(1));
		
		return getClass().getMethod(setterName.toString(), new Class[] {field.getType()});
	}
	
}
