/*
 * Draws up to four marker images around a model's bounding box, one each at head, trail, left and
 * right, each only when its show flag is on and both its point and image are set.
 * transformModelBox2FanshapePoint3DArray turns four box corners into the four side midpoints that
 * render takes. The per-point render builds a fresh Cld3dOverlayImage on every call, with the map
 * view's current scale value, the shared angle and, for the head only, a zoom range.
 */
package com.belbetra.nv.map.overlay3d;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;

public class Cld3dFanshaped {

	public Cld3dImage		imageHead;
	public Cld3dImage		imageTrail;
	public Cld3dImage		imageLeft;
	public Cld3dImage		imageRight;

	private float[]			angle;
	private boolean			showFanshapedHead;
	private boolean			showFanshapedTrail;
	private boolean			showFanshapedLeft;
	private boolean			showFanshapedRight;
	private int				animationInterval = 10;

	public int render(HPDefine.HPLPoint3D head,// 扇形头
			HPDefine.HPLPoint3D trail,// 扇形队尾
			HPDefine.HPLPoint3D left,// 扇形左边
			HPDefine.HPLPoint3D right) {// 扇形右边

		// Each side gets its own fixed align code, and only the head passes true for the zoom.
		if (showFanshapedHead && head != null && imageHead != null) {
			render(head, 8, imageHead, true);
		}

		if (showFanshapedTrail && trail != null && imageTrail != null) {
			render(trail, 2, imageTrail, false);
		}

		if (showFanshapedLeft && left != null && imageLeft != null) {
			render(left, 6, imageLeft, false);
		}

		if (showFanshapedRight && right != null && imageRight != null) {
			render(right, 4, imageRight, false);
		}

		return 0;
	}

	/** 获得包围盒的4个扇形的底点 */
	public HPDefine.HPLPoint3D[] transformModelBox2FanshapePoint3DArray(HPDefine.HPLPoint3D[] points) {

		if (points == null)
			return null;
		if (points.length < 4)
			return null;

		HPDefine.HPLPoint3D[] cldPoints = new HPDefine.HPLPoint3D[4];
		for (int i = 0; i < 4; i++)
			cldPoints[i] = new HPDefine.HPLPoint3D();
		
		// Head is the midpoint of corners 2 and 3, trail of 0 and 1, left of 0 and 3, and right of
		// 1 and 2; corners (0,0), (10,0), (10,20) and (0,20) give head (5,20), trail (5,0), left
		// (0,10) and right (10,10). The shift rounds down, so (-3 + 0) >> 1 is -2, and points past
		// the fourth are ignored.
		cldPoints[0].x = (points[2].x + points[3].x) >> 1; // 头
		cldPoints[0].y = (points[2].y + points[3].y) >> 1;
		cldPoints[0].z = (points[2].z + points[3].z) >> 1;

		cldPoints[1].x = (points[0].x + points[1].x) >> 1; // 尾
		cldPoints[1].y = (points[0].y + points[1].y) >> 1;
		cldPoints[1].z = (points[0].z + points[1].z) >> 1;

		cldPoints[2].x = (points[0].x + points[3].x) >> 1; // 左
		cldPoints[2].y = (points[0].y + points[3].y) >> 1;
		cldPoints[2].z = (points[0].z + points[3].z) >> 1;

		cldPoints[3].x = (points[1].x + points[2].x) >> 1; // 右
		cldPoints[3].y = (points[1].y + points[2].y) >> 1;
		cldPoints[3].z = (points[1].z + points[2].z) >> 1;
		return cldPoints;
	}

	public int render(HPDefine.HPLPoint3D point, int align, Cld3dImage image, boolean bReverseZoom) {
		if (point == null || image == null)
			return -1;

		// Returns -1 when point or image is null and 0 otherwise; an image id of 0 is replaced by
		// the image's hashCode.
		int scaleValue = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(0);
		int id = image.getImageID();
		if (id == 0) {
			id = image.hashCode();
		}
		Cld3dOverlayImage itemImage = new Cld3dOverlayImage();
		itemImage.setID(id);
		itemImage.setImage(image);
		itemImage.setPosition(point);
		itemImage.setAlign(align);
		itemImage.setScaleValue(scaleValue);
		if (bReverseZoom) {
			// animationInterval is assigned only in its declaration, as 10, so this branch always
			// runs for the head; the scale goes from 1 to 1.5 in steps of 0.02, which is 25 steps.
			if (animationInterval > 0) {
				itemImage.setReverseZoom(true);
				itemImage.setZoomScalStart(1);
				itemImage.setZoomScalEnd(1.5f);
				itemImage.setZoomScalStep(0.02f);
				itemImage.setAnimationInterval(animationInterval);
			}
		}
		// The angle is applied only when it holds exactly three values; otherwise no angle is set
		// on the image.
		if (angle != null && angle.length == 3) {
			itemImage.setAngle(angle[0], angle[1], angle[2]);
		}
		itemImage.render();
		return 0;
	}

	public float[] getAngle() {
		return this.angle;
	}

	public Cld3dImage getImageHead() {
		return this.imageHead;
	}

	public Cld3dImage getImageLeft() {
		return this.imageLeft;
	}

	public Cld3dImage getImageRight() {
		return this.imageRight;
	}

	public Cld3dImage getImageTrail() {
		return this.imageTrail;
	}

	public boolean isShowFanshapedHead() {
		return this.showFanshapedHead;
	}

	public boolean isShowFanshapedLeft() {
		return this.showFanshapedLeft;
	}

	public boolean isShowFanshapedRight() {
		return this.showFanshapedRight;
	}

	public boolean isShowFanshapedTrail() {
		return this.showFanshapedTrail;
	}

	public void setAngle(float[] angle) {
		this.angle = angle;
	}

	public void setImageHead(Cld3dImage imageHead) {
		this.imageHead = imageHead;
	}

	public void setImageLeft(Cld3dImage imageLeft) {
		this.imageLeft = imageLeft;
	}

	public void setImageRight(Cld3dImage imageRight) {
		this.imageRight = imageRight;
	}

	public void setImageTrail(Cld3dImage imageTrail) {
		this.imageTrail = imageTrail;
	}

	public void setShowFanshapedHead(boolean showFanshapedHead) {
		this.showFanshapedHead = showFanshapedHead;
	}

	public void setShowFanshapedLeft(boolean showFanshapedLeft) {
		this.showFanshapedLeft = showFanshapedLeft;
	}

	public void setShowFanshapedRight(boolean showFanshapedRight) {
		this.showFanshapedRight = showFanshapedRight;
	}

	public void setShowFanshapedTrail(boolean showFanshapedTrail) {
		this.showFanshapedTrail = showFanshapedTrail;
	}
}
