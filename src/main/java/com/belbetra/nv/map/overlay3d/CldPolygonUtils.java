/*
 * Tests whether two polygons, given as HPWPoint arrays, touch or overlap, and separately whether
 * two line segments cross. The public polygon entry copies the arrays into Polygon objects and
 * rejects them by bounding box. It then turns each polygon into a closed ring of LineSegment edges
 * and reports overlap if any pair of edges meets, or if every vertex of one polygon lies inside or
 * on the other. Edges meet when an endpoint lies on the other segment or the two segments strictly
 * straddle each other; containment uses horizontal ray casting. isLineSegmentCross uses its own
 * parametric solver on the first two points of each array.
 */
package com.belbetra.nv.map.overlay3d;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** 多边形工具类，相交判断，包含判断 */
public class CldPolygonUtils {
    
	/**
	 * Holds its own list of Point copies, in array order, taking only each HPWPoint's x and y; a
	 * null array would throw in the for-each, so callers check for null first.
	 */
	public static class Polygon {

        private List<Point> mPoints = new ArrayList<Point>();

        public Polygon(HPDefine.HPWPoint[] points) {
            for (HPDefine.HPWPoint point : points) {
                mPoints.add(new Point(point.x, point.y));
            }
        }

        public List<Point> getPoints() {
            return mPoints;
        }
    }

    /**
     * Extends HPWPoint so it can be passed where an HPWPoint is expected; the getters return the
     * long coordinates, which callers widen to double.
     */
    public static class Point extends HPDefine.HPWPoint {
        public Point(long x, long y) {
            super.x = x;
            super.y = y;
        }

        public long getX() {
            return super.x;
        }

        public long getY() {
            return super.y;
        }
    }

    /**
     * An ordered pair of endpoints; getLineSegment builds these edges from consecutive polygon
     * vertices.
     */
    public static class LineSegment {

        private Point mPrePoint;
        private Point mLastPoint;

        public LineSegment(Point mPrePoint, Point mLastPoint) {
            this.mPrePoint = mPrePoint;
            this.mLastPoint = mLastPoint;
        }

        public Point getLastPoint() {
            return mLastPoint;
        }

        public Point getPrePoint() {
            return mPrePoint;
        }
    }
    
    /**
     * 判断两个多边形是否相交.
     * @param points1
     * @param points2
     * @return
     */
    public static boolean intersectionJudgment(HPDefine.HPWPoint[] points1, HPDefine.HPWPoint[] points2){
    	// Null or empty arrays are rejected here because fastExclude reads element 0 of each point
    	// list without checking size.
    	if (points1 == null ||
    		points2 == null || 
    		points1.length == 0 ||
    		points2.length == 0) {
			return false;
		}
    	return intersectionJudgment(new Polygon(points1), new Polygon(points2));
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：判断两个多边形是否相交
     * 功能描述：方式为1.判断线段是否相交2.判断多边形是否完全包含
     * @param polygon
     * @param polygon2
     * @return：
     */
    private static boolean intersectionJudgment(Polygon polygon, Polygon polygon2){
        if(isExistNull(polygon, polygon2))return false;
        if(isExistNullOrEmpty(polygon.getPoints(), polygon2.getPoints()))return false;
        
        //1.快速排斥试验
        if(!fastExclude(polygon,polygon2))return false;
        
        List<LineSegment> lsPolygon = getLineSegment(polygon);
        List<LineSegment> lsPolygon2 = getLineSegment(polygon2);
        // A polygon with a single vertex yields no edges, so it returns false here even if that
        // point lies inside the other polygon.
        if(isExistNullOrEmpty(lsPolygon, lsPolygon2))return false;
        
        //2.判断线段是否相交
        if(crossJudgment(lsPolygon, lsPolygon2))return true;
        
        //3.判断多边形是否完全包含
        if(includeRelation(polygon, lsPolygon2)) return true;
        // Both directions are needed because crossJudgment finds nothing when one polygon lies
        // wholly inside the other without its edges touching.
        if(includeRelation(polygon2, lsPolygon)) return true;
        
        return false;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：快速排斥试验
     * 功能描述：利用两个多边形在坐标轴X,Y上的投影线段是否重叠来判断。
     *          只要在任一坐标轴上不重叠，两个多边形一定不相交。
     * @param polygon
     * @param polygon2
     * @return：
     */
    private static boolean fastExclude(Polygon polygon, Polygon polygon2){
        // Seeding min and max from vertex 0 keeps the bounding box correct whatever the coordinate
        // signs.
        double minX = polygon.getPoints().get(0).getX();
        double maxX = polygon.getPoints().get(0).getX();
        double minY = polygon.getPoints().get(0).getY();
        double maxY = polygon.getPoints().get(0).getY();
        for (Point p : polygon.getPoints()) {
            maxX = Math.max(maxX, p.getX());
            minX = Math.min(minX, p.getX());
            maxY = Math.max(maxY, p.getY());
            minY = Math.min(minY, p.getY());
        }
        
        double minX2 = polygon2.getPoints().get(0).getX();
        double maxX2 = polygon2.getPoints().get(0).getX();
        double minY2 = polygon2.getPoints().get(0).getY();
        double maxY2 = polygon2.getPoints().get(0).getY();
        for (Point p : polygon2.getPoints()) {
            maxX2 = Math.max(maxX2, p.getX());
            minX2 = Math.min(minX2, p.getX());
            maxY2 = Math.max(maxY2, p.getY());
            minY2 = Math.min(minY2, p.getY());
        }
        // True means the boxes overlap on both axes, touching included: x ranges [0,10] and
        // [10,20] give 10 < 10 false, so they still count as overlapping. False proves the
        // polygons are disjoint.
        return (!(maxX < minX2) && !(minX > maxX2) && !(maxY < minY2) && !(minY > maxY2));
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：多边形转换为线段集合
     * 功能描述：
     * @param polygon
     * @return：
     */
    private static List<LineSegment> getLineSegment(Polygon polygon){
        // Produces n-1 edges between consecutive vertices, then a closing edge from the last
        // vertex back to the first.
        List<LineSegment> LineSegments = new ArrayList<LineSegment>();
        List<Point> points = polygon.getPoints();
        for (int i = 0; i < points.size() - 1; i++) {
            Point pre = points.get(i);
            Point last = points.get(i + 1);
            LineSegment s = new LineSegment(pre, last);
            LineSegments.add(s);
        }
        if (LineSegments.size() > 0) {
            Point pre = points.get(points.size() - 1);
            Point last = points.get(0);
            // The closing edge is skipped when the ring is already closed. Five points with the
            // last equal to the first give 4 edges, and four distinct points give 3 + 1 = 4 edges.
            if (pre.x != last.x || pre.y != last.y) {
                LineSegment s = new LineSegment(pre, last);
                LineSegments.add(s);
            }
        }
        return LineSegments;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：所有线段是否两两相交
     * 功能描述：
     * @param lsPolygon
     * @param lsPolygon2
     * @return：
     */
    private static boolean crossJudgment(List<LineSegment> lsPolygon, List<LineSegment> lsPolygon2){
        // Tests every pair of edges, n*m in all, and stops at the first pair that meets.
        for (LineSegment s1 : lsPolygon) {
            for (LineSegment s2 : lsPolygon2) {
                if (calculationLineSegmentCrossing(s1, s2)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：多边形是否包含另一多边形
     * 功能描述：
     * 1.判断多边形A的所有顶点是否在多边形B中
     * 2.A的顶点在B的边上时视为在B中
     * 3.利用射线法判断点否在多边形中
     * @param polygon
     * @param lsPolygon2
     * @return：
     */
    private static boolean includeRelation(Polygon polygon, List<LineSegment> lsPolygon2){
        // Each vertex must be inside or on the boundary; a single vertex outside ends the check
        // with false.
        List<Point> points = polygon.getPoints();
        for (Point p : points) {
            if(!pointInPolygon(p, lsPolygon2)){
            	return false;
            }
        }
        return true;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：点是否在多边形中
     * 功能描述：射线法，点在多边形边上也视为在多边形中
     * @param p
     * @param lsPolygon2
     * @return：
     */
    private static boolean pointInPolygon(Point p, List<LineSegment> lsPolygon2){
        // The ray runs toward negative x: only crossings whose x is left of px are counted.
        double px = p.getX();
        double py = p.getY();

        int intersectCount = 0;
        //numbers of polygon line cross ray
        for (LineSegment s : lsPolygon2) {
            //exclude in polygon's line  
            if (isCollinearIntersection(p, s.getPrePoint(), s.getLastPoint())) {
                return true;
            }
            double maxY = Math.max(s.getPrePoint().getY(), s.getLastPoint().getY());
            // The half-open range [minY, maxY) skips horizontal edges, so the division below never
            // has a zero divisor. It also counts a shared vertex once: at py=5, an edge spanning y
            // 0–5 is skipped and an edge spanning 5–10 is counted.
            if (py >= Math.min(s.getPrePoint().getY(), s.getLastPoint().getY())
                    && py < maxY) {
                // This is the x where the edge meets the line y=py; the edge (0,0)-(10,10) at py=4
                // gives x=4.
                double x = (py - s.getPrePoint().getY())
                        * (s.getLastPoint().getX() - s.getPrePoint().getX())
                        / (s.getLastPoint().getY() - s.getPrePoint().getY())
                        + s.getPrePoint().getX();
                //交点在当前点的左边
                if (px > x) {
                    intersectCount ++;
                }
            }
        }
        // An odd number of crossings to the left means the point is inside.
        return (intersectCount % 2 != 0);
        
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：线段线段是否相交
     * 功能描述：跨立实验来判断
     * @param s1
     * @param s2
     * @return：
     */
    private static boolean calculationLineSegmentCrossing(LineSegment s1, LineSegment s2) {
        // Touching counts as crossing. This check also covers collinear overlap, where the cross
        // products below are zero and the strict test fails.
        if(isPointOnline(s1, s2))
        	return true;
        //基于跨立实验判断两线段是否互相跨立
        Point a = s1.getPrePoint();
        Point b = s1.getLastPoint();
        Point c = s2.getPrePoint();
        Point d = s2.getLastPoint();
        // Each product's sign tells which side of the other segment an endpoint lies on.
        double acd = crossProduct(a,b,a,c);
        double bcd = crossProduct(a,b,a,d);
        double cab = crossProduct(c,d,c,a);
        double dab = crossProduct(c,d,c,b);
        // Both products must be strictly negative. For a(0,0) b(10,10) c(0,10) d(10,0), acd=100
        // and bcd=-100, cab=-100 and dab=100, so both products are negative and the result is
        // true.
        if (acd * bcd < 0 && cab * dab < 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：一条线段的端点是否在另一条线段上
     * 功能描述：
     * @param s1
     * @param s2
     * @return：boolean
     */
    private static boolean isPointOnline(LineSegment s1, LineSegment s2){
        if(isCollinearIntersection(s1.getPrePoint(), s2) || 
           isCollinearIntersection(s1.getLastPoint(), s2) ||
           isCollinearIntersection(s2.getPrePoint(), s1) || 
           isCollinearIntersection(s2.getLastPoint(), s1)){
        	return true;
        }
        return false;
    }
    
    private static boolean isCollinearIntersection(Point point, LineSegment s2) {
        return isCollinearIntersection(point, s2.getPrePoint(), s2.getLastPoint());
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：共线相交
     * 功能描述：点是否在线段上
     * @param point
     * @param linePoint1
     * @param linePoint2
     * @return：boolean
     */
    private static boolean isCollinearIntersection(Point point, Point linePoint1,
                                            Point linePoint2) {
        // The point must lie inside the segment's bounding box and have a zero cross product of
        // point→end1 by point→end2, which means the three points are collinear.
        if ((point.getX() >= Math.min(linePoint1.getX(), linePoint2.getX()) && point
                .getX() <= Math.max(linePoint1.getX(), linePoint2.getX()))
                && (point.getY() >= Math.min(linePoint1.getY(), linePoint2.getY()) && point
                .getY() <= Math.max(linePoint1.getY(), linePoint2.getY()))) {
            if (crossProduct(point, linePoint1, point, linePoint2) == 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：向量叉积
     * 功能描述：(p1p2)*(p3p4)
     * @param p1
     * @param p2
     * @param p3
     * @param p4
     * @return：叉积结果
     */
    private static double crossProduct(Point p1, Point p2, Point p3, Point p4) {
        double vectorP1P2X = p2.getX() - p1.getX();
        double vectorP1P2Y = p2.getY() - p1.getY();

        double vectorP3P4X = p4.getX() - p3.getX();
        double vectorP3P4Y = p4.getY() - p3.getY();

        // The z component of the 2D cross product, positive when p3p4 turns counterclockwise from
        // p1p2.
        return vectorP1P2X * vectorP3P4Y - vectorP3P4X * vectorP1P2Y;
    }
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：线段是否相交
     * 功能描述：取两个数组的前两个点作为线段，端点重合也视为相交
     * @param points1
     * @param points2
     * @return：boolean
     */
    public static boolean isLineSegmentCross(HPDefine.HPWPoint[] points1, HPDefine.HPWPoint[] points2) {
    	// Each array needs at least two points; points after index 1 are ignored.
    	if(points1 == null || points1.length < 2 || 
    	   points2 == null || points2.length < 2){
    		return false;
    	}
    	HPDefine.HPWPoint start1 = points1[0];
    	HPDefine.HPWPoint end1 = points1[1];
    	HPDefine.HPWPoint start2 = points2[0];
    	HPDefine.HPWPoint end2 = points2[1];
        // True only when the solver returns 1.
        return cnv_math_LineCross(start1.x, start1.y, end1.x, end1.y,
        		start2.x, start2.y, end2.x, end2.y) == 1 ? true : false;
	}
    
    /**
     * 文件名称：CldPolygonUtils.java
     * 函数名称：线段线段是否相交
     * 功能描述：
     * @param px
     * @param py
     * @param px1
     * @param py1
     * @param dwLinePointX1
     * @param dwLinePointY1
     * @param dwLinePointX2
     * @param dwLinePointY2
     * @return：
     */
	private static int cnv_math_LineCross(long px, long py, long px1, long py1,
                                         long dwLinePointX1, long dwLinePointY1, long dwLinePointX2, long dwLinePointY2) {
        // Solves P + t·(P1−P) = L1 + s·(L2−L1), with a/b giving t on the first segment and the
        // later b giving s on the second. Crossing (0,0)-(10,10) with (0,10)-(10,0) gives a=-100
        // and b=-200, so t=0.5 and s=0.5, which returns 1.
        double a;
        double b;
        double dbPrecision = 1e-7;

        // 首先判断两条线段是否有顶点重合，因为这后面会产生一些除零错误，此时视为相交
        if ((px == dwLinePointX1 && py == dwLinePointY1)
                || (px == dwLinePointX2 && py == dwLinePointY2)
                || (px1 == dwLinePointX1 && py1 == dwLinePointY1)
                || (px1 == dwLinePointX2 && py1 == dwLinePointY2)) {
            // A shared endpoint returns 1 before the division, so coinciding vertices count as
            // crossing.
            return 1;
        }

        a = ((double) py - dwLinePointY1) * ((double) dwLinePointX2 - dwLinePointX1) -
                ((double) px - dwLinePointX1) * ((double) dwLinePointY2 - dwLinePointY1);

        b = ((double) px1 - px) * ((double) dwLinePointY2 - dwLinePointY1) -
                ((double) py1 - py) * ((double) dwLinePointX2 - dwLinePointX1);
        // A denominator near zero means parallel or collinear lines, which return 0 unless an
        // endpoint was shared.
        if (Math.abs(b) < dbPrecision) {
            // 平行
            return 0;
        }

        // 此时有相交点

        a = a / b;

        // 根据a的不同值，可以判断相交点落到的位置，从而也可以判断线段是否相交

        if (a <= 0.0 || a >= 1.0) {
            // 相交点不在线段内部
            return 0;
        }

        b = (((double) py - dwLinePointY1) * ((double) px1 - px) -
                ((double) px - dwLinePointX1) * ((double) py1 - py))
                / b;

        // s must lie in about [1e-7, 1−1e-7), and t must be strictly inside (0,1), so a T-junction
        // where one endpoint only touches the other segment returns 0.
        if (b < dbPrecision || b - 1.0 > -dbPrecision) {
            // 相交点不在线段内部
            return 0;
        }
        else {
            // 此时有相交点
            return 1;
        }
    }
    
    private static boolean isExistNull(Object... objs) {
		for (Object obj : objs) {
			if(obj == null){
			    return true;
			}
		}
		return false;
    }
    
    @SuppressWarnings("rawtypes")
	private static boolean isExistNullOrEmpty(Collection... collections) {
		for (Collection col : collections) {
			if(col == null || col.isEmpty()){
			    return true;
			}
		}
		return false;
    }
    
    /**
     * Returns true if any argument is true; with no arguments it returns false.
     */
    private static boolean isExistTrue(boolean... params) {
    	for (boolean param : params) {
			if(param){
			    return true;
			}
		}
		return false;
    }
    
}
