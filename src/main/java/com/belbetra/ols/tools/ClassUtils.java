package com.belbetra.ols.tools;

public class ClassUtils {

	/**
	 * Number of public fields of the class, inherited ones included, e.g. the ids of a constants
	 * class and its parents.
	 */
	public static int getFieldCounts(Class<?> cls) {
		return cls.getFields().length;
	}
}
