/*
 * Base lifecycle contract for a component run by CldBaseModelManager, which treats any nonzero
 * return as failure and obtains init's argument through mInterface.
 */
package com.belbetra.nv.frame;

public abstract class CldBaseModel {
	
	public ICldModelInterface mInterface = null;
	
	public boolean isInitialized = false;
	
	public abstract int init(Object initparams);
	
	public abstract int unInit();
	
	public abstract int loadDefaultData();
	
	public abstract int loadData();
	
	public abstract Object getParams();

	public abstract int setParams(Object param);
	
	public String getModelName() {
		return getClass().getName();
	}
	
	public interface ICldModelInterface {
		Object getInitParams();
	}
}
