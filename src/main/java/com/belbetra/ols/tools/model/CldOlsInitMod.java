/*
 * Abstract base for modules with an init step and an online-data load; getModelName reports the
 * concrete subclass's full class name.
 */
package com.belbetra.ols.tools.model;

public abstract class CldOlsInitMod {

	public ICldOlsModelInterface mInterface = null;
	public boolean		bInit = false;
	
	public interface ICldOlsModelInterface{
		Object getInitParams();
	}
	public abstract int init(Object param);
	public abstract void initOnlineData(Object objData);
	
	public String getModelName() {
		return this.getClass().getName();
	}
	
	public CldOlsInitMod() {
	}
	
}
