/*
 * Reads a field by name through reflection, looking only at fields declared by the object's own
 * class. Any failure prints a stack trace and returns null.
 */
package com.belbetra.net.wifi;

import java.lang.reflect.Field;

public class FieldAccessor {
	public static Object getFieldValue(Object obj, String fieldName) {
		Object fieldValue = null;
		try {
			Class<?> cls = obj.getClass();
			Field f = cls.getDeclaredField(fieldName);
			f.setAccessible(true);
			fieldValue = f.get(obj);
			f.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return fieldValue;
	}

}
