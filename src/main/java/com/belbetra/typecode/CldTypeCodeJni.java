package com.belbetra.typecode;

/**
 * 符号表JNI接口（native 实现在引擎库中，由引擎加载）
 * */
public class CldTypeCodeJni {
	public static native long getLevel1TextColor(int eCodeType);

	public static native long getMetroColor(int eCodeType);

	public static native String getLevel2TypeName(int eCodeType);

	public static native String getTypeName(int eCodeType);

	public static native int setType(int eCodeType);

	public static native int getHidePOI(int eCodeType, int[] hideCodeArray);

	public static native String getCodeVersion();

	public static native String getSymbolVersion();

	public static native String getCodeName(String strAreaCode);

	public static native int getVersion();
}
