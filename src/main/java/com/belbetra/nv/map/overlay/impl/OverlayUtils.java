/*
 * Draws each kind of map overlay onto a map handle, does hit tests for taps, and renders Android
 * views to bitmaps. drawOverlay(int, List) walks a list in order and hands each visible overlay to
 * drawOverlay(int, Overlay), which picks one type-specific drawer and then runs the overlay's draw
 * listener. Sorting with sort puts the list in ascending zIndex, so higher overlays are painted
 * later and end up on top. isClickHotSpot scans a list from the end, so when that list is sorted
 * the same way, the topmost overlay is hit first. Marker animation state lives in each marker's
 * MarkImageDesc and advances only as markers are drawn.
 */
package com.belbetra.nv.map.overlay.impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.belbetra.log.CldLog;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayDrawListener;

import hmi.mapctrls.HPMapControl;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIRect;
import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLong;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPDefine.HPSize;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OverlayUtils {
	
	/**
	 * Orders overlays by ascending zIndex; equal values compare as 0.
	 */
	public static class overlayComparator implements Comparator<Overlay> {

		/**
		 * Uses < and > instead of subtraction, so extreme zIndex values cannot overflow into the
		 * wrong sign.
		 */
		@Override
		public int compare(Overlay a, Overlay b) {
			if (a.getzIndex() < b.getzIndex()) {
				return -1;
			}
			if (a.getzIndex() > b.getzIndex()) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * 绘制KUMarker图标，显示级别为1时再绘制边框图片和速度文字
	 * @param mapHandle 绘制句柄
	 * @param marker 要绘制的标记
	 */
	public static void drawKUMarker(int mapHandle, CldKUMarker marker) {
		// The marker's own scale is multiplied by the global media scale; for example 0.5 × 2.0
		// gives 1.0 for both axes.
		float fMapScale = MediaResourceManager.getInstance().scale;
		float scale = (marker.getScal() * fMapScale);
		MarkImageDesc imageDesc = marker.getImageDesc();
		if(imageDesc == null){
			return;
		}
		Object source = imageDesc.getImageData();
		if (null == source) {
			return;
		}

		if(source instanceof Integer) {

			HPDefine.HPIRect rect = marker.getRect();
			// A rect with both bottom and right at 0 is treated as not laid out yet, so nothing is
			// drawn.
			if (rect.bottom == 0 && rect.right == 0) {
				return;
			}
			Integer imgId = (Integer) source;
			
			if (imgId != 0 )
			{
				CldMapApi.draw2dScalPng(CldNvBaseEnv.getHpSysEnv(), imgId, marker.getDrawX(),marker.getDrawY(),marker.getAlignType(),
						mapHandle, scale, scale);
			}

			// At show level 1 the border is drawn at the marker's x, raised by half the scaled
			// icon height. The speed text box spans the scaled border size above that point.
			if (marker.getShowLevel() == 1) {
				HPSize size_img = getImageSize(mapHandle, imgId);
				if(size_img == null || size_img.width <= 0) {
					return;
				}
				Integer borderId = (Integer) marker.getBorderImg();
				HPSize size_border = getImageSize(mapHandle, borderId);

				if(size_border == null || size_border.width <= 0) {
					return;
				}
				// Worked example: scale 1.5, border 40×30, icon height 20 gives w=60 and h=45,
				// with y = drawY − 15. The text rect is then x−30..x+30 wide and y−45..y tall.
				int h = (int) (size_border.height*scale);
				int w = (int) (size_border.width*scale);
				int x = marker.getDrawX();
				int y = (int) (marker.getDrawY() - (size_img.height*scale)/2 );

				CldMapApi.draw2dScalPng(CldNvBaseEnv.getHpSysEnv(), borderId, x, y, 512, mapHandle, scale, scale);

				int textsize = 20;
				HPIRect rcSpeed = new HPIRect();
				// Rect fields are shorts, so coordinates outside the short range wrap when cast.
				rcSpeed.left = (short)(x-w/2);
				rcSpeed.top = (short)(y - h);
				rcSpeed.right = (short)(x+w/2);
				rcSpeed.bottom = (short)(y);

				// 三位数的速度使用较小字号
				if (marker.getSpeed() >= 100) {
					textsize = 16;
				}
				// The font size is scaled the same way as the images: 20 × 1.5 = 30, or 16 × 1.5 =
				// 24 for three-digit speeds.
				CldMapApi.drawText(mapHandle, marker.getSpeed() + "", rcSpeed,
						marker.getSpeedTextColor(),
						Color.TRANSPARENT, (int) (textsize * scale), 3);
			}
		}
	}
	
	/**
	 * Draws a marker from a resource id, Bitmap or BitmapDrawable. A focused marker shows its
	 * focus image. Otherwise, when the marker has frames, this call also advances its frame
	 * animation.
	 */
	public static void drawMapMarker(int mapHandle, MapMarker marker)
	{
		float fMapScale = MediaResourceManager.getInstance().scale;
		float scale = (marker.getScal() * fMapScale);
		// A draw position of -1 on either axis means the marker has no screen position, so it is
		// skipped.
		if(marker.getDrawX() == -1 || marker.getDrawY() == -1 ){
				return ;
		}
		if (CldMapApi.getMapAngleView() != 3) {
			CldMapApi.getMapAngleView();
		}
		
		if(marker.getImageDesc() == null )
			return ;
		MarkImageDesc imageDesc  = marker.getImageDesc();
		Object source = imageDesc
				.getImageData();
		if (marker.isFocus() )
		{
			source = imageDesc
					.getFocusImageData();
		}else if(imageDesc.getFrames()!=null&&imageDesc.getFrames().size()>0){
			int index =imageDesc.getCurrentFrameIndex();
			if (index >= 0 && index <= imageDesc.getFrames().size()-1){
				FrameStorage frameStorage = imageDesc.getFrames().get(index);
				if(frameStorage!=null){
					if((System.currentTimeMillis() - imageDesc.lastUpdateTime)>frameStorage.duration){
						imageDesc.lastUpdateTime = System.currentTimeMillis();
						// Wraps after the last frame; for example, with 3 frames index 2 goes back
						// to 0.
						if(index < imageDesc.getFrames().size()-1){
							index ++ ;
						}else{
							index = 0 ;
						}
						frameStorage = imageDesc.getFrames().get(index);
						if(frameStorage!=null){
							source = frameStorage.bitmapDrawable;
							imageDesc.setImageData(source);
							imageDesc.setcurrentFrameIndex(index);
							CldMapUpdater.postEnginUpdateOverlayDelay(frameStorage.duration);
						}
					}
				}
			}
		}
		// If no new frame was chosen, source is still the image stored by the last advance, so it
		// stays the same between ticks.
		if (null == source) {
			return;
		}
		
		if(source instanceof Integer) {
			
			HPDefine.HPIRect rect = marker.getRect();
			if (rect.bottom == 0 && rect.right == 0) {
				return;
			}
			int id =-1;
			Object objId = source;
			id = ((Integer)objId).intValue() ;
			if (CldMapApi.getMapAngleView() == 3 ||
				CldMapApi.getMapAngleView() == 2) {
				CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(),id,marker.getDrawX(),marker.getDrawY(),marker.getAlignType(),
						mapHandle,((marker.getRotateAngle() == 0)?-2:marker.getRotateAngle()),-2,scale);
			} else  {
				CldMapApi.drawPng(CldNvBaseEnv.getHpSysEnv(),id,marker.getDrawX(),marker.getDrawY(),marker.getAlignType(),
						mapHandle,((marker.getRotateAngle() == 0)?-2:marker.getRotateAngle()),-2,scale);
			}
			
		}else if(source instanceof Bitmap){
			Bitmap bitmap = (Bitmap)source;
			// The rotated copy made on the previous draw is recycled before a new one is made, so
			// each marker holds at most one rotated bitmap. If rotate returns null, the unrotated
			// source is drawn.
			Bitmap oldbmp = marker.getRotateBitmap();
			if(oldbmp!= null){
				oldbmp.recycle();
				marker.setRouteBitmp(null);
			}
			Bitmap rotateBitmap = CldMapApi.rotate(bitmap,marker.getRotateAngle());
			if(rotateBitmap!= null ){
				marker.setRouteBitmp(rotateBitmap);
				bitmap  = rotateBitmap ;
			}
			CldMapApi.drawBitmap(CldNvBaseEnv.getHpSysEnv(),bitmap, marker.getDrawX(),marker.getDrawY(),marker.getAlignType(),mapHandle );
		}else if (source instanceof BitmapDrawable){
			BitmapDrawable draw = (BitmapDrawable)source;
			Bitmap bitmap =draw.getBitmap();
			Bitmap oldbmp = marker.getRotateBitmap();
			if(oldbmp!= null){
				oldbmp.recycle();
				marker.setRouteBitmp(null);
			}
			Bitmap rotateBitmap = CldMapApi.rotate(bitmap,marker.getRotateAngle());
			if(rotateBitmap!= null ){
				marker.setRouteBitmp(rotateBitmap);
				bitmap  = rotateBitmap ;
			}
			CldMapApi.drawBitmap(CldNvBaseEnv.getHpSysEnv(),bitmap, marker.getDrawX(),marker.getDrawY(),marker.getAlignType(),mapHandle );
		
		}
	}
	/**
	 * Approximates a circle with a closed polygon in screen space. Smooth level 0, 1 or 2 gives
	 * 30, 60 or 90 segments; any other level keeps 30.
	 */
	private static void drawMapCircle(int mapHandle, MapCircle circle) {
		int step = 30 ;

		switch (circle.getSmoothLevel()) {
		case 0:
			step  = 30 ;
			break;
		case 1:
			step = 60;
			break;
		case 2:
			step = 90;
			break;
		}
		
		// The screen radius is found by projecting a world point radLen below the centre on the y
		// axis. Its pixel distance from the projected centre then becomes the radius for every
		// direction.
		int radLen = circle.getRadiusInMapUnits();
		int edge = step+1 ;

		HPDefine.HPWPoint edgeWorld;
		HPDefine.HPWPoint centerWorld = circle.getPosition(); 
		HPDefine.HPPoint edgeScreen;
		HPDefine.HPPoint centerScreen = CldCoordUtil.world2ScreenByVsn(mapHandle,centerWorld, false);
		edgeWorld = new HPDefine.HPWPoint();
		edgeWorld.x = circle.getPosition().x;
		edgeWorld.y = circle.getPosition().y - radLen;
		edgeScreen =  CldCoordUtil.world2ScreenByVsn(mapHandle,edgeWorld, false);
		int dis_s = (int) Math.sqrt((edgeScreen.y  - centerScreen.y) *(edgeScreen.y  - centerScreen.y)  + (edgeScreen.x  - centerScreen.x)*(edgeScreen.x  - centerScreen.x));
		// step+1 points are made because i=0 (angle 2π) and i=step (angle 0) fall on the same
		// spot, which closes the ring. With step 30 that is 31 points, 12° apart.
		HPLPoint[] points = new HPLPoint[edge];
		
		for(int i = 0 ; i <= step; i++){
			points[i] = new HPLPoint();
			Double deg = 2 * Math.PI * (step  - i) / (double)step;
			points[i].x =   (long) ((double)centerScreen.x +(dis_s  * (Math.cos(deg))));
			points[i].y = (long)((double)centerScreen.y + (dis_s * (Math.sin(deg))));
		}
		
		CldMapApi. drawPolygon(CldNvBaseEnv.getHpSysEnv(),points, edge, circle.getBorderWidth(),circle.getBorderColor(),circle.getFillColor(),0x05,0x05,0,null,mapHandle);
	}
	
	/**
	 * Closes the world ring, clips it to the visible world rect, projects the clipped points to
	 * the screen and fills the result.
	 */
	private static void drawMapPolygon(int mapHandle,MapPolygon polygon){
		HPLPoint[] points;
		ArrayList<HPDefine.HPWPoint> cldWorldPoints = polygon.getCldWorldPoints();
		int size = cldWorldPoints.size();
		// Slot size holds a copy of the first vertex, so the ring passed to clipPolygon is closed.
		// Clipping can add vertices, so its output buffer is twice that length.
		points =new HPLPoint[size+1];
		HPLPoint[] clippedPoints = new HPLPoint[(size+1)*2];
		for(int i = 0 ; i <= size; i++){
			points[i] = new HPLPoint();
			if(i == size){
				points[i].x =cldWorldPoints.get(0).x;
				points[i].y =cldWorldPoints.get(0).y;
			}else{
				points[i].x =cldWorldPoints.get(i).x;
				points[i].y = cldWorldPoints.get(i).y;
			}
		} 
		for(int i = 0 ; i < size*2+2; i++){
			clippedPoints[i] = new HPLPoint();
		}
		HPLRect m_clip3d = new HPLRect();
		HPAppEnv.getSysEnv().getMapView().getWorldClip(m_clip3d);
		// The clip rect is grown by 300 world units on each side, so edges just off screen are
		// kept.
		int nClip = HPAppEnv.getSysEnv().getMathAPI().clipPolygon((int)m_clip3d.left-300, (int)m_clip3d.top-300, (int)m_clip3d.right+300, (int)m_clip3d.bottom+300, size+1, points, clippedPoints);
		// One spare slot is left for the closing point added after projection.
		HPLPoint[] ScrPos =  new HPLPoint[nClip+1];
		
		for(int i = 0 ; i < nClip+1 ; i++){
			ScrPos[i] = new HPLPoint();
		}
		int nCount = 0 ; 
		for(int i = 0 ; i < nClip ; i++){
			HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
			worldPoint.x = clippedPoints[i].x ;
			worldPoint.y =clippedPoints[i].y ;
			HPDefine.HPPoint screenPoint = CldCoordUtil.world2ScreenByVsn(mapHandle,worldPoint, false);
			// Points that fail to project are dropped, so nCount can be less than nClip.
			if(screenPoint!=null){
				ScrPos[nCount].x = screenPoint.x ;
				ScrPos[nCount].y = screenPoint.y ;
				nCount ++ ;
			}
		}
		
		// Fewer than two projected points cannot form an outline, so nothing is drawn.
		if(nCount <  2){
			return ;
		}
		// 首尾不相同时补一个点闭合多边形
		if(!(ScrPos[0].x == ScrPos[nCount -1].x && ScrPos[0].y == ScrPos[nCount -1].y)){
			ScrPos[nCount] = new HPLPoint();
			ScrPos[nCount].x = ScrPos[0].x ;
			ScrPos[nCount].y = ScrPos[0].y ;
			nCount ++ ;
		}

		if(nCount >0){
			CldMapApi. drawPolygon(CldNvBaseEnv.getHpSysEnv(),ScrPos, nCount, polygon.getBorderWidth(),polygon.getBorderColor(),polygon.getFillColor(),0x05,0x05,0,null,mapHandle);
		}
	}
	
	/**
	 * Draws a straight line only when the overlay has exactly two world points. The map control
	 * turns them into screen points and passes them to the callback, which draws with the line's
	 * fill and border colours and widths.
	 */
	private static void drawMapLine(int mapHandle,MapLine line){
		
		HPSysEnv  env = CldNvBaseEnv.getHpSysEnv();
		HPGraphicAPI graphicAPI = env.getGraphicAPI();
		ArrayList<HPDefine.HPWPoint> cldWorldPoints = line.mCldWorldPoints;
		if (cldWorldPoints == null || cldWorldPoints.size() != 2) {
			return ;
		}
		HPDefine.HPWPoint p1 = cldWorldPoints.get(0);
		HPDefine.HPWPoint p2 = cldWorldPoints.get(1);
		// The endpoints are copied into new objects, so the overlay's own point list is not handed
		// to the map control.
		HPDefine.HPWPoint[] wPoints = new HPDefine.HPWPoint[2];
		wPoints[0] = new HPDefine.HPWPoint();
		wPoints[1] = new HPDefine.HPWPoint();
		wPoints[0].x = p1.x;
		wPoints[0].y = p1.y;

		wPoints[1].x = p2.x;
		wPoints[1].y = p2.y;

		env.getGlobalVars().getMapControl().drawWorldPolyline(wPoints, 2, new HPMapControl.HPDrawWorldPolylineInterface() {

			@Override
			public int OnDrawWorldPolyline(Object worldPoints, Object screenPoints, int depth_test) {
				HPLPoint[] sPoints = (HPLPoint[])screenPoints;
				// If the control returns any count other than two screen points, nothing is drawn.
				if (sPoints.length == 2) {
					graphicAPI.drawLine(sPoints[0], sPoints[1], line.mFillColor, line.mborderColor, line.mLineWidth, line.mborderWidth, depth_test);
				}
				return 0;
			}
		}, null, mapHandle);

	}
	
	/**
	 * Projects the text anchor to the screen, adds the screen offsets, builds a rect of the
	 * measured text size at that point, and moves it according to the layout alignment.
	 */
	public static void drawMapText(int mapHandle,MapText text)
	{
		int fontSize = text.getFontsize();
		
		int width = text.measureText(text.getContent());
		Paint.FontMetrics metrics = text.getFontMetrics();
		HPPoint point = CldCoordUtil.world2ScreenByVsn(mapHandle, text.getPosition(), false);
		// -1 on both axes means the position could not be projected.
		if(point.x == -1 && point.y == -1 ){
			return ;
		}
		point.x += text.getxScreenOffset();
		point.y += text.getyScreenOffset();
		int height = (int) (metrics.bottom - metrics.top);
        
		HPIRect rect = text.getRect();
		rect.left = point.x; 
		rect.top = point.y;
		rect.right = (short) (rect.left + width);
		rect.bottom = (short) (rect.top + height);
		
		// Horizontal shift: 1, 256 and 16 move the rect left by its full width; 2, 512 and 32 by
		// half; 4, 1024 and 64 not at all. Vertical shift: 1, 2 and 4 move up by the full height;
		// 16, 32 and 64 by half; the others not at all. Example: anchor (100,200), width 40,
		// height 20 and alignment 32 give left 80, right 120, top 190 and bottom 210.
		switch(text.getLayoutAlign())
		{
		case 1:
		case 256:
		case 16:
			rect.left = (short) (rect.left - width);
			rect.right = (short) (rect.right - width);
			if(text.getLayoutAlign() == 1) {
				rect.top = (short) (rect.top - height);
				rect.bottom = (short) (rect.bottom - height);
			} else if( text.getLayoutAlign() == 16) {
				rect.top = (short) (rect.top - height / 2);
				rect.bottom = (short) (rect.bottom - height / 2);
			}
			break;
		case 2:
		case 512:
		case 32:
			rect.left = (short) (rect.left - width / 2);
			rect.right = (short) (rect.right - width / 2);
			if(text.getLayoutAlign() == 2) {
				rect.top = (short) (rect.top - height);
				rect.bottom = (short) (rect.bottom - height);
			} else if( text.getLayoutAlign() == 32) {
				rect.top = (short) (rect.top - height / 2);
				rect.bottom = (short) (rect.bottom - height / 2);
			}
			break;
		case 4:
		case 1024:
		case 64:
			if(text.getLayoutAlign() == 4) {
				rect.top = (short) (rect.top - height);
				rect.bottom = (short) (rect.bottom - height);
			} else if( text.getLayoutAlign() == 64) {
				rect.top = (short) (rect.top - height / 2);
				rect.bottom = (short) (rect.bottom - height / 2);
			}
			break;
        default:
            break;	
		}

		// Rotated text also passes the anchor point, the angle and the current look-down angle, so
		// the engine can rotate around the anchor.
		if (text.getRotationAngel() != 0) {
			CldMapApi.drawText(mapHandle, text.getContent(), rect, text.getTextColor(), text.getBgColor(),
					fontSize, text.getAlignType(), point, text.getRotationAngel(), CldMapApi.getMapLookDownAngle());
		} else {
			CldMapApi.drawText(mapHandle, text.getContent(), rect, text.getTextColor(), text.getBgColor(),
					fontSize, text.getAlignType());
		}

	}

	/**
	 * Covers the whole area from (0,0) to the right and bottom of the media manager's rect with a
	 * closed five-point rectangle. Border and fill both use the overlay's fill colour.
	 */
	public static void drawTransparent(int mapHandle,MapTransparent transparent) {
		HPLRect rect = MediaResourceManager.getInstance().rect;
		HPLPoint[] points = new HPLPoint[5];
		points[0] = new HPLPoint();
		points[0].x = 0;
		points[0].y = 0;
		points[1] = new HPLPoint();
		points[1].x = 0;
		points[1].y = rect.bottom;
		points[2] = new HPLPoint();
		points[2].x = rect.right;
		points[2].y = rect.bottom;
		points[3] = new HPLPoint();
		points[3].x = rect.right;
		points[3].y = 0;
		points[4] = new HPLPoint();
		points[4].x = 0;
		points[4].y = 0;
		CldMapApi.drawPolygon(CldNvBaseEnv.getHpSysEnv(), points, 5, 1,
				transparent.fillColor, transparent.fillColor, 0x05, 0x05, 0, null, mapHandle);
	}
	
	/**
	 * Draws a polyline in one of three ways: with a Bitmap texture, with a texture given as an
	 * image id, or as a plain line coloured with fill and border values.
	 */
	public static void drawMapPolyLine(int mapHandle,MapPolyLine polyLine){

		HPSysEnv  env = CldNvBaseEnv.getHpSysEnv();
		HPGraphicAPI graphicAPI = env.getGraphicAPI();
		ArrayList<HPDefine.HPWPoint> cldWorldPoints = polyLine.getCldWorldPoints();
		Object texture = polyLine.mTexture;

		if(texture!=null){
			if(texture instanceof Bitmap){
				int  nCount = cldWorldPoints.size() ;

				// Each segment adds at most two points, so 2 × nCount slots are always enough for
				// the clipped output.
				HPPoint[] points = new HPPoint[nCount*2];
				HPWPoint[] wPoints = new HPWPoint[nCount*2];
				for(int i= 0 ; i < wPoints.length ; i++){
					wPoints[i] = new HPWPoint();
				}
		        HPLong x1 = new HPLong();
		        HPLong y1 = new HPLong();
		        HPLong x2 = new HPLong();
		        HPLong y2 = new HPLong();
		        HPLRect m_clip3d = new HPLRect();
		        HPAppEnv.getSysEnv().getMapView().getWorldClip(m_clip3d);
		        boolean bRet = false;
		        int j = 0;
				// 按扩展后的可视区域裁剪每一段，并去掉相邻重复点
				for (int i = 0; i < nCount-1; i++) {
					x1.setData((int)cldWorldPoints.get(i).x);
					y1.setData((int)cldWorldPoints.get(i).y);
					x2.setData((int)cldWorldPoints.get(i + 1).x);
					y2.setData((int)cldWorldPoints.get(i + 1).y);
					bRet = HPAppEnv.getSysEnv().getMathAPI().clipLine(x1, y1, x2, y2,
							m_clip3d.left-1000, m_clip3d.top-1000,
							m_clip3d.right+1000, m_clip3d.bottom+1000);
					if (bRet) {
						if (j == 0) {
							wPoints[j] = new HPWPoint();
							wPoints[j].x = x1.getData();
							wPoints[j].y = y1.getData();
							j++;
							wPoints[j] = new HPWPoint();
							wPoints[j].x = x2.getData();
							wPoints[j].y = y2.getData();
						} else {
							if (wPoints[j - 1].x != x1.getData() || wPoints[j - 1].y != y1.getData()) {
								wPoints[j] = new HPWPoint();
								wPoints[j].x = x1.getData();
								wPoints[j].y = y1.getData();
								j++;
							}
							wPoints[j] = new HPWPoint();
							wPoints[j].x = x2.getData();
							wPoints[j].y = y2.getData();
						}
						j++;
					}
		        }
				nCount = j;
				int kk = 0;
				// Points that fail to project are skipped, so kk can be smaller than nCount.
				for(int i= 0 ; i < nCount ; i++){
					 HPPoint point  = CldCoordUtil.world2ScreenByVsn( mapHandle,wPoints[i], false);
					 if(point!=null){
						 points[kk] = new HPPoint();
						 points[kk] = point;
						 kk++;
					 }
				}
				Bitmap bitmap = (Bitmap)polyLine.mTexture;
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// The texture pixels are read as ARGB ints and converted one by one into the
				// engine's colour format before being passed with their width and height.
				int[] pixs = new int[w*h];
				bitmap.getPixels(pixs, 0, w, 0, 0, w, h);
				for(int idx = 0 ; idx < pixs.length ; idx++){
					pixs[idx] = CldMapApi.androidColor2EnginColor(pixs[idx]);
				}
				 HPLPoint[] linePoints = new HPLPoint[kk];
				 for(int i = 0 ; i < linePoints.length; i++){
					 HPPoint point = points[i];
					 linePoints[i] = new HPLPoint();
					 linePoints[i].x = point.x;
					 linePoints[i].y = point.y;
				 }
				graphicAPI.drawPolyLineOfTexture(linePoints, kk, pixs, w, h, 1, mapHandle);
			}else if(texture instanceof Integer){
				// Null entries are skipped; only the first idx entries are passed to the engine.
				HPWPoint[] points = new HPWPoint[cldWorldPoints.size()];
				int idx = 0 ; 
				for(HPWPoint  point : cldWorldPoints){
					if(point!=null){
						points[idx] = point;
						idx ++ ;
					}
				}
				CldMapApi.drawWorldPolyLineOfPng(mapHandle,points,idx, (Integer)polyLine.mTexture);
			}
		}else{
			// Without a texture, a prepared int array from getCldPoints is used when there is one,
			// read as x,y pairs (length / 2 points). Otherwise the world points are flattened into
			// such pairs, truncated to int.
			int[] allScreenPoints = polyLine.getCldPoints();
			if (allScreenPoints != null) {
				int length = allScreenPoints.length /2;
				CldMapApi.drawWorldPolyLine(CldNvBaseEnv.getHpSysEnv(),allScreenPoints, length, polyLine.mFillColor,polyLine.mLineWidth,polyLine.mborderColor, polyLine.mborderWidth, mapHandle);
			}else {
				int[] screenPoints = new int[cldWorldPoints.size()*2];
				int len = 0 ;
				for(HPWPoint  point : cldWorldPoints){
					if(point!=null){
						screenPoints[len* 2 +0] = (int) point.x ;
						screenPoints[len* 2 +1] = (int) point.y;
						len ++ ;
					}
				}
				CldMapApi.drawWorldPolyLine(CldNvBaseEnv.getHpSysEnv(),screenPoints, len, polyLine.mFillColor,polyLine.mLineWidth,polyLine.mborderColor, polyLine.mborderWidth, mapHandle);
			}
		}
	}

	/**
	 * Hit-tests the view attached to a marker's image description. Negative coordinates or a null
	 * marker return null at once.
	 */
	public static View findClickViewFromMapMarker(float x ,float y,MapMarker marker){
		if(x < 0 || y<0 || marker == null){
			return null ;
		}
		View v = marker.getImageDesc().view;
		if(v!= null){
			return getClickChildView(x, y,v,0,0);
		}
		return null ;
	}

	/**
	 * Searches depth-first with children in reverse index order, so later children, which draw on
	 * top, win. Before each step down, the coordinates are made relative to the group by
	 * subtracting the group's left and top. Edges count as inside, and a group returns itself only
	 * when none of its children match.
	 */
	private static View getClickChildView(float x ,float y , View clickView,int offsetleft ,int offsetTop){
		if( x < 0 || y <0 || clickView == null)
			return null ;
		if(clickView instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)clickView ;
			int childCount = viewGroup.getChildCount();
			if(childCount > 0){
				for (int i = childCount -1 ; i >= 0; i--) {
					View childAt = viewGroup.getChildAt(i);
					if(childAt!=null){
						View selectChild = getClickChildView(x-viewGroup.getLeft(),y-viewGroup.getTop(),childAt,viewGroup.getLeft()+offsetleft,viewGroup.getTop()+offsetTop);
						if(selectChild!=null){
							return selectChild ;
						}
					}
				}
			}
		}
		if( x < clickView.getLeft() || x > clickView.getRight() || y < clickView.getTop() || y > clickView.getBottom() ){
			return null ;
		}
		return clickView ;
	}
	
	
	/**
	 * Hit test with edges counted as inside; a rect with zero or negative width or height never
	 * matches.
	 */
	public static boolean inRect(int x, int y, HPIRect rect) {
		int w = rect.right - rect.left;
		int h = rect.bottom - rect.top;
		return w > 0 && h > 0 && x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
	}

	/**
	 * 屏幕坐标是否点到热点：从后往前查找可见、可点击且矩形包含该点的覆盖物
	 * @param x 屏幕横坐标
	 * @param y 屏幕纵坐标
	 * @param hotspots 覆盖物列表
	 * @return 点到的覆盖物，没有则为null
	 */
	public static Overlay isClickHotSpot(float x, float y, ArrayList<Overlay> hotspots) {

		// The tap position is rounded to the nearest pixel before testing. Both visible and
		// clickable must hold for a hotspot to be returned.
		int x1 = Math.round(x);
		int y1 = Math.round(y);
		if (hotspots != null) {
			int num = hotspots.size();
			for (int i = num - 1; i >= 0; i--) {
				Overlay hotspot = hotspots.get(i);

				if (hotspot.isVisible() && hotspot.isCanClick() && inRect(x1, y1, hotspot.getRect())) {
					return hotspot;
				}
			}
		}

		return null;
	}
	
	/**
	 * Same inclusive test as inRect, written as an if statement.
	 */
	public static boolean isInOverlayRect(int x, int y, HPIRect rc)
    {
        int w = rc.right - rc.left;
        int h = rc.bottom - rc.top;
        if (w > 0 && h > 0 && x >= rc.left && x <= rc.right &&
                y >= rc.top && y <= rc.bottom)
            return true;

        return false;
    }
	/**
	 * An allow listener that says no skips both the drawing and the draw listener. Otherwise the
	 * first type check that matches decides which drawer runs, and the draw listener is called
	 * even if no type matched.
	 */
	public static void drawOverlay(int mapHandle,Overlay overlay){
		if (overlay.getOnDrawAllowListener() != null && !overlay.getOnDrawAllowListener().isAllow()) {
			return ;
		}
		if(overlay instanceof CldKUMarker){
			drawKUMarker(mapHandle,(CldKUMarker)overlay);
		}else if(overlay instanceof MapMarker){
			drawMapMarker(mapHandle,(MapMarker)overlay); 
		}else if(overlay instanceof MapText){
			drawMapText(mapHandle,(MapText)overlay);
		}else if(overlay instanceof MapCircle){
			drawMapCircle(mapHandle,(MapCircle)overlay);
		}else if(overlay instanceof MapPolygon){
			drawMapPolygon(mapHandle,(MapPolygon)overlay);
		}else if(overlay instanceof MapLine){
			drawMapLine(mapHandle,(MapLine)overlay);
		}else if(overlay instanceof MapPolyLine){
			drawMapPolyLine(mapHandle,(MapPolyLine)overlay);
		}else if(overlay instanceof MapTransparent) {
			drawTransparent(mapHandle, (MapTransparent) overlay);
		}
		IOverlayDrawListener onDrawListener = overlay.getOnDrawListener();
		if(onDrawListener!=null){
			onDrawListener.onDrawEx(mapHandle,overlay);
		}
		
	}


	/**
	 * List order is paint order, so later overlays cover earlier ones. Invisible overlays are
	 * skipped before any listener is asked.
	 */
	public static void drawOverlay(int mapHandle,List<Overlay> overlays){
		Overlay overlay = null;
		for (int i = 0 ;i < overlays.size() ; i++) {
			overlay = overlays.get(i);
			if(!overlay.isVisible()){
				continue ;
			}
			drawOverlay(mapHandle,overlay);
		}
	}
	
	/**
	 * Sorts in place by ascending zIndex. Collections.sort is stable, so overlays with equal
	 * zIndex keep their relative order. The return value is always 0.
	 */
	public static int sort(List<Overlay> overlays){
		Collections.sort(overlays, new overlayComparator());
		return 0 ;
	}
	
	/**
	 * Draws the view at its current size into a new ARGB_8888 bitmap, moved by its scroll offset.
	 * If memory runs out, a blank 50×50 bitmap is returned instead of null.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		if (v == null) {
			return null;
		}
		Bitmap screenshot = null;
		try {
			screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.ARGB_8888);
			Canvas c = new Canvas(screenshot);
			c.translate(-v.getScrollX(), -v.getScrollY());
			v.draw(c);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CldLog.e("convert view to bitmap error");
		} finally {
			if (screenshot == null) {
				screenshot = Bitmap.createBitmap(50, 50, Config.ARGB_8888);
			}
		}
		return screenshot;
	}

	@SuppressLint("NewApi")
	public static Bitmap loadBitmapFromView(View v , int width ,int height) {
		if (v == null) {
			return null;
		}
		Bitmap screenshot = null;
		try {
			if (width > 0  && height > 0  && v.getWidth() > 0 && v.getHeight() > 0 ){
				float scaleW = (width*1.0f) /v.getWidth();
				float scaleH =  (height *1.0f)/v.getHeight();
				v.setScaleX(scaleW);
				v.setScaleY(scaleH);
				v.layout(0, 0, width,height);
			}

			screenshot = Bitmap.createBitmap((width <= 0 ? v.getWidth() : width ), (height <= 0 ? v.getHeight() : height), Config.ARGB_8888);
			Canvas c = new Canvas(screenshot);
			c.translate(-v.getScrollX(), -v.getScrollY());
			v.draw(c);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CldLog.e("convert view to bitmap error");
		} finally {
			if (screenshot == null) {
				screenshot = Bitmap.createBitmap(50, 50, Config.ARGB_8888);
			}
		}
		return screenshot;
	}

	/**
	 * Asks the map API for the size of an image resource; the KU marker drawer treats null or a
	 * width of 0 or less as missing.
	 */
	private static HPSize getImageSize(int mapHandle, int imgId) {
		return CldMapApi.getImageSize(mapHandle, imgId);
	}

}
