/*
 * Holds what a marker draws: an image source typed as Object (a Bitmap, BitmapDrawable, View,
 * boxed resource id, or a placeholder object from the no-argument constructor), a focus image, an
 * optional frame list with a current index, and public size, timestamp and view fields. Every
 * constructor and both setImageData overloads point focusImageData at the same object as
 * imageData, so a distinct focus image needs setFocusImageData called afterwards.
 */
package com.belbetra.nv.map.overlay.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标数据容器
 */
public class MarkImageDesc {

	private List<FrameStorage> frames;

	private Object imageData;// 标记物图像，drawable或文件索引或id
	
	private Object focusImageData;// 聚焦时的图像，同ImageData一样
	
	private int currentFrameIndex = 0;
	
	public long lastUpdateTime = 0;
	
	public int width = 0;
	
	public int height = 0;

	public View view;
	
	public MarkImageDesc() {
		super();
		imageData = new Object();
		focusImageData = imageData;
	}

	public MarkImageDesc(BitmapDrawable imageData) {
		super();
		this.imageData = imageData;
		focusImageData = imageData;
	}

	public MarkImageDesc(Bitmap imageData) {
		super();
		this.imageData = imageData;
		focusImageData = imageData;
	}

	/**
	 * Stores the view as image data only; the public view field stays null.
	 */
	public MarkImageDesc(View view) {
		super();
		this.imageData = view;
		focusImageData = view;
	}

	public MarkImageDesc(int imageId) {
		super();
		this.imageData = Integer.valueOf(imageId);
		focusImageData = imageData;
	}

	public int getCurrentFrameIndex() {
	    return currentFrameIndex;
	}
	
	public Object getFocusImageData() {
		return focusImageData;
	}

	public List<FrameStorage> getFrames() {
		return frames;
	}

	public Object getImageData() {// 图标数据
		return imageData;
	}

	public void setFocusImageData(Object focusImageData) {
		this.focusImageData = focusImageData;
	}

	/**
	 * Copies the given elements into an owned list that is created on the first call, and a null
	 * argument just empties it; until this runs, getFrames returns null.
	 */
	public MarkImageDesc setFrames(List<FrameStorage> aFrames) {
		if (frames == null) {
			frames = new ArrayList<FrameStorage>();
		}
		frames.clear();
		
		if (aFrames != null)
		frames.addAll(aFrames);
		return this;
	}


	public MarkImageDesc setImageData(Object obj) {
		imageData = obj;
		focusImageData = imageData;
		return this;
	}

	public MarkImageDesc setImageData(Object obj, int aWidth, int aHeight) {
		imageData = obj;
		focusImageData = imageData;
		width = aWidth;
		height = aHeight;
		return this;
	}

	public MarkImageDesc setcurrentFrameIndex(int frameIndex) {
	    currentFrameIndex = frameIndex;
	    return this;
	}
	
}
