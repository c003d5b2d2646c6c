/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPInitAPI. Every other native of the engine packages answers 0/false/null through
 * robolectric.properties' instrumentedPackages; this one plays the engine's side of the start.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPInitAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * hpInit walks the engine's init steps: it reports progress 0..10 (HCOnInitProgress) and asks the
 * application for each init task 0..7 (HCOnInitTask) with the object that task fills: an
 * HPFilePath for SetFilePath, an HPLong for SkipMapPatches, nothing for the others. The init
 * params' screen size becomes the engine's screen (ShadowHPOSEXAPI).
 */
@Implements(HPInitAPI.class)
public class ShadowHPInitAPI {

	/**
	 * The arguments arrive by position as HPInitAPI.init passes them: the system environment, the
	 * init params, the progress listener and the task listener.
	 */
	@Implementation
	protected int hpInit(Object sysEnv, Object initParams, Object progressListener, Object taskListener) {
		HPInitAPI.HPOnInitProgressInterface progress = (HPInitAPI.HPOnInitProgressInterface) progressListener;
		HPInitAPI.HPOnInitTaskInterface task = (HPInitAPI.HPOnInitTaskInterface) taskListener;
		ShadowHPOSEXAPI.screenWidth = ((HPInitAPI.HPInitParams) initParams).iScreenWidth;
		ShadowHPOSEXAPI.screenHeight = ((HPInitAPI.HPInitParams) initParams).iScreenHeight;

		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Started);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_Started, null);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_SetFilePath, new HPInitAPI.HPFilePath());
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Osal);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Mem);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_MapPool);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_SkipMapPatches, new HPDefine.HPLong());
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Cavne1);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Cavne2);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Cavne3);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_ParamFile);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_SetSysSettings, null);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_Voice);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_Init3D, null);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_CheckMap);
		progress(progress, sysEnv, HPInitAPI.HCOnInitProgress.eHCOnInitProgress_PartMap);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_AfterInit, null);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_SetUserSettings, null);
		task(task, sysEnv, HPInitAPI.HCOnInitTask.eHCOnInitTask_Restrict, null);
		return 0;
	}

	private static void progress(HPInitAPI.HPOnInitProgressInterface listener, Object sysEnv, int step) {
		if (listener != null) {
			listener.OnInitProgress(step, sysEnv, null);
		}
	}

	private static void task(HPInitAPI.HPOnInitTaskInterface listener, Object sysEnv, int taskId, Object param) {
		if (listener != null) {
			listener.OnInitTask(taskId, sysEnv, param);
		}
	}
}
