/*
 * Holds a 3D model source: a type plus either a file path or the model bytes, depending on the
 * constructor. Equality and hash use only type and path.
 */
package com.belbetra.nv.map.overlay3d;

import android.text.TextUtils;

/**
 * @Title Cld3dModel.java
 * @Description 模型
 */
public class Cld3dModel {

	/** 资源方式  */
	private int type;
	/** path路径 */
	private String modelPath;
	/** 输入数据 */
	private byte[] modelData;

	/**
	 * 构造函数
	 * @param type
	 * @param modelPath
	 */
	public Cld3dModel(int type, String modelPath) {
		super();
		this.type = type;
		this.modelPath = modelPath;
	}
	
	/**
	 * 构造函数
	 * @param type
	 * @param modelData
	 */
	public Cld3dModel(int type, byte[] modelData) {
		super();
		this.type = type;
		this.modelData = modelData;
	}

	public byte[] getModelData() {
		return modelData;
	}

	public String getModelPath() {
		return modelPath;
	}

	public int getType() {
		return type;
	}

	public void setModelData(byte[] modelData) {
		this.modelData = modelData;
	}

	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		Cld3dModel compare = (Cld3dModel) o;
		if (this == compare) return true;
		if (type != compare.type) return false;
		// A model without a path equals only itself, even when type and bytes match; modelData is
		// never compared.
		if (TextUtils.isEmpty(modelPath)) return false;
		return modelPath.equals(compare.modelPath);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with a null path hashing as 0.
		return 31 * type + (modelPath == null ? 0 : modelPath.hashCode());
	}
	
}
