package com.belbetra.nv.map.overlay3d;

/**
 * Draws one Cld3dImage under its id with the chosen anchor alignment.
 */
public class Cld3dOverlayImage extends Cld3dOverlayImageBase {
	/** 具体图片数据 */
	private Cld3dImage image;
	private int id;
	private int align;
	
	@Override
	public void onDraw() {
		super.onDraw();
		render();
	}
	
	public int render() {
		final int alignTmp = align;
		int ret = super.render(id, alignTmp, image);
		// A non-zero result is only logged and is still returned to the caller.
		if (ret != 0) debugLog("render ret: " + ret);
		return ret;
	}

	/**
	 * @return the image
	 */
	public Cld3dImage getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(Cld3dImage image) {
		this.image = image;
	}

	/**
	 * @return the id
	 */
	public int getID() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 * @return the align
	 */
	public int getAlign() {
		return align;
	}

	/**
	 * @param align the align to set
	 */
	public void setAlign(int align) {
		this.align = align;
	}
}
