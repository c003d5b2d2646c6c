package com.belbetra.nv.frame;

/**
 * Progress of the base, resource and engine init. updateProgress gives a step and a total;
 * onSetFontPath returns the folder of the fonts the engine should use.
 */
public interface ICldProgressListener {

	public void onStart();

	public void onSuccess();

	public void onFailure(int errorCode, String msg);

	public void onCancel();

	public void updateProgress(int progress, int max);

	public void onLoadUnZipDataStart();

	public void onLoadUnZipDataProgress(int fileProgress, int fileNum, int fileIndex);

	public void onLoadUnZipDataEnd();

	public void onMoveDataStart();

	public void onMoveDataFinish();

	public String onSetFontPath();
}
