/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPRoutePlanAPI.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The route planner keeps the start, the passed points and the destination it is given, and
 * whether a route is planned: a plan (or track plan) always finds one route under the asked
 * condition, as long as the straight lines from the start through the passed points to the
 * destination, driven at 60 km/h (the summary ShadowHPGuidanceAPI answers). A selection changes
 * the condition of the planned route, and clearRoute drops it. Replanning and reversing need a
 * planned route. Route details (links, shape, guidance items) stay the plain stand-in's empty
 * answers. The route's line is kept for guidance (ShadowHPGuidanceAPI) and the emulator
 * (ShadowHPEmuAPI): how far along it a point lies, and the point so far along it.
 */
@Implements(HPRoutePlanAPI.class)
public class ShadowHPRoutePlanAPI {

	/** metres per second at 60 km/h */
	private static final double SPEED = 60000.0 / 3600.0;

	/** Length (m) and time (s) of the planned route; 0 while none is planned. */
	static int routeLength = 0;
	static int routeTime = 0;
	/** The planned route's line; empty while none is planned. */
	static List<HPDefine.HPWPoint> route = new ArrayList<HPDefine.HPWPoint>();

	private int routes = 0;
	private int condition = 0;
	private HPRoutePlanAPI.HPRPPosition start = null;
	private HPRoutePlanAPI.HPRPPosition destination = null;
	private final List<HPRoutePlanAPI.HPRPPosition> passed = new ArrayList<HPRoutePlanAPI.HPRPPosition>();

	private int planned(int planCondition) {
		condition = planCondition & 0xFF;
		routes = 1;
		List<HPRoutePlanAPI.HPRPPosition> points = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
		if (start != null && destination != null) {
			points.add(start);
			points.addAll(passed);
			points.add(destination);
		}
		route = new ArrayList<HPDefine.HPWPoint>();
		for (HPRoutePlanAPI.HPRPPosition point : points) {
			route.add(point.getPoint());
		}
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			HPDefine.HPWPoint a = points.get(i - 1).getPoint();
			HPDefine.HPWPoint b = points.get(i).getPoint();
			length += ShadowHPMathAPI.metres(a.x, a.y, b.x, b.y);
		}
		routeLength = (int) Math.round(length);
		routeTime = (int) Math.round(length / SPEED);
		return 0;
	}

	private static HPRoutePlanAPI.HPRPPosition position(Object point, String name) {
		HPDefine.HPWPoint p = (HPDefine.HPWPoint) point;
		HPDefine.HPWPoint copy = new HPDefine.HPWPoint();
		copy.x = p.x;
		copy.y = p.y;
		HPRoutePlanAPI.HPRPPosition pos = new HPRoutePlanAPI.HPRPPosition();
		pos.uiName = name;
		pos.setPoint(copy);
		return pos;
	}

	private static int give(HPRoutePlanAPI.HPRPPosition from, Object to) {
		if (from == null) {
			return -1;
		}
		HPRoutePlanAPI.HPRPPosition pos = (HPRoutePlanAPI.HPRPPosition) to;
		pos.uiName = from.uiName;
		pos.getPoint().x = from.getPoint().x;
		pos.getPoint().y = from.getPoint().y;
		return 0;
	}

	@Implementation
	protected int hpSetStarted(Object point, String name) {
		start = position(point, name);
		return 0;
	}

	@Implementation
	protected int hpSetDestination(Object point, String name) {
		destination = position(point, name);
		return 0;
	}

	@Implementation
	protected int hpAddPassed(Object point, String name) {
		passed.add(position(point, name));
		return 0;
	}

	@Implementation
	protected int hpGetStarted(Object pos) {
		return give(start, pos);
	}

	@Implementation
	protected int hpGetDestination(Object pos) {
		return give(destination, pos);
	}

	@Implementation
	protected int hpGetPassed(int index, Object pos) {
		return give(index >= 0 && index < passed.size() ? passed.get(index) : null, pos);
	}

	@Implementation
	protected int hpGetPassedCount() {
		return passed.size();
	}

	/** The tag's bits say what to clear: 1 start, 2 destination, 8 passed points. */
	@Implementation
	protected int hpClearParams(int tag) {
		if ((tag & HPRoutePlanAPI.HPRPPositionType.eRpPositionType_Started) != 0) {
			start = null;
		}
		if ((tag & HPRoutePlanAPI.HPRPPositionType.eRpPositionType_Destination) != 0) {
			destination = null;
		}
		if ((tag & HPRoutePlanAPI.HPRPPositionType.eRpPositionType_Passed) != 0) {
			passed.clear();
		}
		return 0;
	}

	@Implementation
	protected int hpPlan(int lNumRestrict, int eRPCondition) {
		// The first argument carries the plan mode (RoutePlanMode), the second the plan options.
		return planned(lNumRestrict);
	}

	@Implementation
	protected int hpTrackPlan(int lNumRestrict, int eRPCondition, int iFlag, Object points, int iCount) {
		return planned(lNumRestrict);
	}

	@Implementation
	protected int hpReplan(boolean bFlag) {
		return routes > 0 ? 0 : -1;
	}

	@Implementation
	protected int hpReverse(int iIndex) {
		return routes > 0 ? 0 : -1;
	}

	@Implementation
	protected int hpSelect(int index) {
		if (routes == 0) {
			return -1;
		}
		condition = index & 0xFF;
		return 0;
	}

	@Implementation
	protected int hpClearRoute() {
		routes = 0;
		condition = 0;
		routeLength = 0;
		routeTime = 0;
		route = new ArrayList<HPDefine.HPWPoint>();
		return 0;
	}

	/** Metres along the route to its point nearest to p (each leg taken as flat). */
	static double progress(HPDefine.HPWPoint p) {
		double nearest = Double.MAX_VALUE;
		double along = 0;
		double progress = 0;
		for (int i = 1; i < route.size(); i++) {
			HPDefine.HPWPoint a = route.get(i - 1);
			HPDefine.HPWPoint b = route.get(i);
			double k = Math.cos(Math.toRadians(a.y / 3600000.0));
			double dx = (b.x - a.x) * k;
			double dy = b.y - a.y;
			double t = dx == 0 && dy == 0 ? 0
					: Math.max(0, Math.min(1, ((p.x - a.x) * k * dx + (p.y - a.y) * dy) / (dx * dx + dy * dy)));
			double off = ShadowHPMathAPI.metres(p.x, p.y, a.x + t * (b.x - a.x), a.y + t * (b.y - a.y));
			double leg = ShadowHPMathAPI.metres(a.x, a.y, b.x, b.y);
			if (off < nearest) {
				nearest = off;
				progress = along + t * leg;
			}
			along += leg;
		}
		return progress;
	}

	/** The point the given metres along the route (its end, past the end); null without a route. */
	static HPDefine.HPWPoint pointAlong(double metres) {
		for (int i = 1; i < route.size(); i++) {
			HPDefine.HPWPoint a = route.get(i - 1);
			HPDefine.HPWPoint b = route.get(i);
			double leg = ShadowHPMathAPI.metres(a.x, a.y, b.x, b.y);
			if (metres <= leg || i == route.size() - 1) {
				double t = leg == 0 ? 1 : Math.min(1, metres / leg);
				HPDefine.HPWPoint p = new HPDefine.HPWPoint();
				p.x = Math.round(a.x + t * (b.x - a.x));
				p.y = Math.round(a.y + t * (b.y - a.y));
				return p;
			}
			metres -= leg;
		}
		return null;
	}

	@Implementation
	protected int hpGetNumOfRoutes() {
		return routes;
	}

	@Implementation
	protected int hpGetCurSelectedCondition() {
		return condition;
	}

	@Implementation
	protected void hpGetErrorInfo(Object pErrorInfo) {
		HPRoutePlanAPI.HPRPErrorInfo info = (HPRoutePlanAPI.HPRPErrorInfo) pErrorInfo;
		info.ret = 0;
		info.lRpRet = 0;
		info.routes = routes;
	}
}
