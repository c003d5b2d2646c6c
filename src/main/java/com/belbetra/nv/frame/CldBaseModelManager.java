/*
 * Keeps an ordered list of models and drives their lifecycle. init, loadData and loadDefaultData
 * run in registration order, and unInit runs in reverse. Each method stops at the first nonzero
 * code and returns it; 0 means every model succeeded.
 */
package com.belbetra.nv.frame;

import com.belbetra.log.CldLog;

import java.util.ArrayList;

public class CldBaseModelManager {
	private ArrayList<CldBaseModel> models = new ArrayList<CldBaseModel>();
	
	public int init() {
		long start;
		long elapsed;
		int ret;
		for(CldBaseModel model: models) {
			// A model without mInterface receives null as its init argument.
			Object param = null;
			if (model.mInterface != null) {
				param = model.mInterface.getInitParams();
			}
			start = System.currentTimeMillis();
			ret = model.init(param);
			elapsed = System.currentTimeMillis() - start;
			// Calls over 200 ms are logged as warnings and others at debug level; timing does not
			// affect the result.
			if (elapsed > 200) {
				CldLog.w("init time too much! model name: " + model.getModelName()
					+ ", elapse: " + elapsed);
			}
			else {
				CldLog.d("init model name: " + model.getModelName()
						+ ", elapse: " + elapsed);
			}
			
			if (ret != 0) {
				CldLog.e("init error! model name: " + model.getModelName() 
						+ ", ret: " + ret);
				return ret;
			}
		}
		return 0;
	}
	
	public int loadData() {
		for(CldBaseModel model: models) {
			int ret = model.loadData();
			if (ret != 0) {
				CldLog.e("load data error! model name: " + model.getModelName() 
						+ ", ret: " + ret);
				return ret;
			}
		}
		return 0;
	}
	
	public int loadDefaultData() {
		for (CldBaseModel model:models) {
			int ret = model.loadDefaultData();
			if (ret != 0) {
				CldLog.e("load default data error! model name: " + model.getModelName()
						+ ", ret: " + ret);
				return ret;
			}
		}
		return 0;
	}
	
	public int unInit() {
		long start;
		long elapsed;
		int ret;
		for(int i=models.size()-1; i>=0; i--) {
			CldBaseModel model = models.get(i);
			start = System.currentTimeMillis();
			ret = model.unInit();
			elapsed = System.currentTimeMillis() - start;
			if (elapsed > 200) {
				CldLog.w("unInit time too much! model name: " + model.getModelName()
						+ ", elapse: " + elapsed);
			}
			else {
				CldLog.d("unInit model name: " + model.getModelName()
						+ ", elapse: " + elapsed);
			}
			
			if (ret != 0) {
				CldLog.e("uninit error! model name: " + model.getModelName() 
						+ ", ret: " + ret);
				return ret;
			}
		}
		// The list is cleared only when every model's unInit succeeds; after a failure all models
		// stay registered, including those already torn down.
		models.clear();
		return 0;
	}

	public void regist(CldBaseModel model) {
		if (model != null) {
			// Duplicates are kept, so a model added twice is initialized twice.
			models.add(model);
		}
	}

	public void unRegist(CldBaseModel model) {
		if (model != null) {
			// Removes only the first matching entry.
			models.remove(model);
		}
	}
}
