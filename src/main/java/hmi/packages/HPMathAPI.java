package hmi.packages;

/**
 * Thin wrappers over native routines. Arguments pass straight through unchecked, so array lengths
 * must cover the count arguments given. Coordinates are in internal map units.
 */
public class HPMathAPI {

	/**
	 * Calls throw UnsatisfiedLinkError unless the native library providing these methods is loaded
	 * in the process.
	 */
	private native double hpGetLengthByMeterEx(int x1, int y1, int x2, int y2);

	private native double hpGetLengthByMeter(int x1, int y1, int x2, int y2);

	private native double hpGetLineLengthM(Object ppt, int nSize);

	private native double hpGetLineLengthMEx(Object ppt, int nSize);

	private native int hpGetSimpleZone(int lMapID, Object ppt, int nStartX,
			int nStartY, Object pRect);

	private native int hpClipPolygon(int l1, int t1, int r1, int b1, int nNum,
			Object[] pSrcPts, Object[] cvDstPts);

	private native boolean hpClipLine(Object l1, Object t1, Object r1, Object b1,
			double src0, double src1, double p2, double p3);

	private native boolean hpClipLineEx(Object l1, Object t1, Object r1,
			Object b1, double src0, double src1, double p2, double p3);

	private native int hpPointToSegmentVertical(Object ppt, Object ptL1,
			int nTotalSize, Object ptL2, Object pDis);

	private native int hpGetUnitsPerMeter(int curlon, int curlat,
			Object MinDis, Object YDis);

	private native int hpGetMetersPerMapUnits(int curlon, int curlat,
			Object MinDis, Object YDis);

	private native int hpGetExtendPolygonOfPolyline(Object pLine, Object pRet,
			Object Ext, int left, int top, int right);

	private native int hpCalcPointSide(int cx, int cy, int a, Object lpPore);

	private native int hpIsOverlapRect(int xcor, int ycor, int nDirection,
			int nRadiusXY, int nSize, Object lpPore);

	private native int hpIsPointInPolygon(int cx, int cy, int nSize,
			int[] lpPore);

	private native int hpSegmentLineBySD(Object rpos, Object rsize, Object a,
			Object b);

	private native int hpGetDirection(Object rpos1, Object rpos2, short zone);

	private native int hpRotateRect(short nDirection, Object ptCenter,
			Object rcBufferBox);

	private native int hpRotatePoints(Object ptDraw, int Direction,
			Object lpaPB, int nSize);
	
	private native int hpGetCos(short angle);
	
	private native int hpGetSin(short angle);
	
	private native int hpGetTan(short angle);
	
	private native int hpGetAngle(int x, int y);
	
	private native long hpCalcPolygonArea(Object pPolygon ,int nPointNum);

	private native int hpSqrtLine(int n);

	private native int hpSortItems(Object lpSortData, int nTotal, Object lpBuffer, int nBufsize,
			int nType);
	
	/// <summary>
	///    sort string or numeric value.
	/// </summary>
	public static class HPSortItems {
		public int index;

		public String wcsString;

		public String strString;

		public int lValue;
	};
	
	/**
	 * lpSortData is passed as a String although the native side accepts any Object. Keep nBufsize
	 * within lpBuffer.length.
	 */
	public int sortItems(String lpSortData, int nTotal, HPSortItems[] lpBuffer, int nBufsize,
			int nType) {
		return hpSortItems(lpSortData ,nTotal ,lpBuffer ,nBufsize ,nType);
	}
	
	/// <summary>
	///    square root of the line.
	/// </summary>
	public int sqrtLine(int n) {
		return hpSqrtLine(n);
	}

	/// <summary>
	///    Rotate points
	/// </summary>
	/// <param name="ptDraw">   pointer to the point [Internal Unit].  </param>
	/// <param name="Direction"> direction value between 0-65535. </param>
	/// <param name="lpaPB"> pointer to the points array. [Internal Unit]</param>
	/// <param name="nSize"> array size. </param>
	public int rotatePoints(HPDefine.HPWPoint ptDraw, int Direction,
			HPDefine.HPWPoint[] lpaPB, int nSize) {
		// Direction is an int here, so the full 0-65535 range passes through unchanged.
		return hpRotatePoints(ptDraw, Direction, lpaPB, nSize);
	}

	/// <summary>
	///    Rotate rectangle
	/// </summary>
	/// <param name="nDirection"> direction value between 0-65535. </param>
	/// <param name="ptCenter">   pointer to the point [Internal Unit].  </param>
	/// <param name="rcBufferBox"> rectangle to rotate. [Internal Unit]</param>
	public int rotateRect(short nDirection, HPDefine.HPWPoint ptCenter,
			HPDefine.HPLRect rcBufferBox) {
		// nDirection is a short, so directions above 32767 arrive negative. For example, 49152
		// becomes -16384.
		return hpRotateRect(nDirection, ptCenter, rcBufferBox);
	}

	/// <summary>
	///    Gets the direction between two points.
	/// </summary>
	/// <param name="ptDraw">   pointer to the point [Internal Unit].  </param>
	/// <param name="rpos2"> pointer to the point [Internal Unit]. </param>
	/// <returns> return direction by degree represent value between 0-65535.</returns>
	public int getDirection(HPDefine.HPWPoint ptDraw, HPDefine.HPWPoint rpos2, short zone) {
		// The third argument reaches the native code as a zone value.
		return hpGetDirection(ptDraw, rpos2, zone);
	}

	/// @brief Segment Line by LRB

	/// @param[in] ptLon Line start point.
	/// @param[in] ptLat Line end point.
	/// @param[in] ptPointList Source line to segment line.
	/// @param[in] plSegList Return for segmented line.

	public int SegmentLineBySD(HPDefine.HPWPoint ptLon, HPDefine.HPWPoint ptLat,
			HPDefine.HPWPoint[] ptPointList, HPDefine.HPLongResult plSegList) {

		return hpSegmentLineBySD(ptLon, ptLat, ptPointList, plSegList);

	}

	/// <summary>
	///    Check if the point is inside the polygon.
	/// </summary>
	/// <param name="cx"> source point longitude[Internal Unit]. </param>
	/// <param name="cy">   source point latitude [Internal Unit].  </param>
	/// <param name="nSize"> array size. </param>
	/// <param name="lpPore"> Original array </param>

	public int isPointInPolygon(int cx, int cy, int nSize, int[] lpPore) {

		// Coordinates come as a flat int array here, unlike the HPWPoint arrays the other routines
		// take.
		return hpIsPointInPolygon(cx, cy, nSize, lpPore);

	}
	
	/// <summary>
	///    Check if the rectangle around the point overlaps the polygon.
	/// </summary>
	/// <param name="xcor"> source point longitude[Internal Unit]. </param>
	/// <param name="ycor">   source point latitude [Internal Unit].  </param>
	/// <param name="nDirection"> direction value between 0-65535. </param>
	/// <param name="nRadiusXY"> half point length.[Internal Unit]</param>
	/// <param name="nSize"> array size. </param>
	/// <param name="lpPore"> Original array </param>
	public int isOverlapRect(int xcor, int ycor, int nDirection,
			int nRadiusXY, int nSize, HPDefine.HPWPoint[] lpPore) {

		return hpIsOverlapRect(xcor, ycor, nDirection, nRadiusXY, nSize, lpPore);

	}

	/// <summary>
	///    Check the point and line segment positions
	/// </summary>
	/// <param name="lpPore">   pointer to the line points array [Internal Unit].</param>
	public int calcPointSide(int cx, int cy, int a, HPDefine.HPWPoint[] lpPore) {

		return hpCalcPointSide(cx, cy, a, lpPore);

	}

	/// <summary>
	///    Returns the extend polygon object of the given polyline.
	/// </summary>
	/// <param name="pLine">  source polyline[Internal Unit]. </param>
	/// <param name="Ext"> pointer to the extend polygon object. </param>
	public int getExtendPolygonOfPolyline(HPDefine.HPWPoint[] pLine, HPDefine.HPLongResult pRet,
			HPDefine.HPWPoint[] Ext, int left, int top, int right) {
		return hpGetExtendPolygonOfPolyline(pLine, pRet, Ext, left, top, right);
	}

	/// <summary>
	///    Calculate distance from line to a point.
	/// </summary>
	/// <param name="ptDraw">   point to calculate. [Internal Unit].  </param>
	/// <param name="ptL1"> pointer to the line points. </param>
	/// <param name="nTotalSize"> number of Line points. </param>
	/// <param name="pDis"> pointer to the distance to line. </param>

	public int pointToSegmentVertical(HPDefine.HPWPoint ptDraw, HPDefine.HPWPoint[] ptL1,
			int nTotalSize, HPDefine.HPWPoint ptL2, HPDefine.HPIntResult pDis) {
		return hpPointToSegmentVertical(ptDraw, ptL1, nTotalSize, ptL2, pDis);
	}

	/// <summary>
	///    Returns IU/meter .
	/// </summary>
	/// <param name="curlon"> source x-coordinate. </param>
	/// <param name="curlat"> source y-coordinate. </param>

	public int getUnitsPerMeter(int curlon, int curlat, HPDefine.HPLongResult MinDis,
			HPDefine.HPLongResult YDis) {
		return hpGetUnitsPerMeter(curlon, curlat, MinDis, YDis);
	}

	/// <summary>
	///    Returns meters/IU .
	/// </summary>
	/// <param name="curlon"> source x-coordinate. </param>
	/// <param name="curlat"> source y-coordinate. </param>
	public int getMetersPerMapUnits(int curlon, int curlat, HPDefine.HPDoubleResult MinDis,
			HPDefine.HPDoubleResult YDis) {
		return hpGetMetersPerMapUnits(curlon, curlat, MinDis, YDis);
	}

	// get length of line

	// / <summary>
	// / Get line length for specify points count.
	// / </summary>
	// / <param name="lpPore">[in] [Internal Unit]Position data
	// pointer</param>
	// / <param name="nTotalPoint">[in] Total data count</param>
	private double getLineLengthM(HPDefine.HPWPoint[] lpPore, int nTotalPoint) {

		return hpGetLineLengthM(lpPore, nTotalPoint);

	}

	private double getLineLengthMEx(HPDefine.HPWPoint[] lpPore, int nTotalPoint) {

		return hpGetLineLengthMEx(lpPore, nTotalPoint);

	}

	public double getLengthByMeter(int x1, int y1, int x2, int y2) {
		return hpGetLengthByMeter(x1, y1, x2, y2);
	}

	public double getLengthByMeterEx(int x1, int y1, int x2, int y2) {
		return hpGetLengthByMeterEx(x1, y1, x2, y2);
	}

	public int getSimpleZone(int lMapID, HPDefine.HPWPoint[] ptPointList, int nStartX,
			int nStartY, HPDefine.HPWPoint[] pRect) {
		return hpGetSimpleZone(lMapID, ptPointList, nStartX, nStartY, pRect);
	}



	/**
	 * The line ends go in as holder objects and the box edges as values, in the same order as
	 * clipLine.
	 */
	public boolean clipLineEx(HPDefine.HPDOUBLE x1, HPDefine.HPDOUBLE y1, HPDefine.HPDOUBLE x2, HPDefine.HPDOUBLE y2,
			double left, double top, double right, double bottom) {

		return hpClipLineEx(x1, y1, x2, y2, left, top, right, bottom);

	}

	public boolean clipLine(HPDefine.HPLong x1, HPDefine.HPLong y1, HPDefine.HPLong x2, HPDefine.HPLong y2, double left,
			double top, double right, double bottom) {
		return hpClipLine(x1, y1, x2, y2, left, top, right, bottom);
	}

	public int clipPolygon(int left, int top, int right, int bottom, int nNum,
			HPDefine.HPLPoint[] pSrcPts, HPDefine.HPLPoint[] cvDstPts) {
		// cvDstPts is passed as given, so the caller must allocate it large enough for the clipped
		// result.
		return hpClipPolygon(left, top, right, bottom, nNum, pSrcPts, cvDstPts);
	}

	/**
	 * The angle is narrowed to short as in rotateRect, and the result is an int, not a double.
	 */
	public int getCos(short angle) {
		return hpGetCos(angle);
	}
	
	public int getSin(short angle) {
		return hpGetSin(angle);
	}

	public int getTan(short angle) {
		return hpGetTan(angle);
	}
	
	public int getAngle(int cx, int cy) {
		return hpGetAngle(cx, cy);
	}
	
	public long calcPolygonArea(HPDefine.HPWPoint[] pPolygon ,int nPointNum) {
		// The area is returned as a long, wider than the int results of the other routines.
		return hpCalcPolygonArea(pPolygon, nPointNum);
	}

}
