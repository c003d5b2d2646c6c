/*
 * Draws a vertical strip showing congestion on the route ahead, with a car marker, onto a
 * CldImageView's canvas after that view draws itself. refreshData uses guidance progress to decide
 * when to fetch. addRefreshDataTask hands refreshDataFromEngine to a thread pool, which reads
 * every route TMC item and posts the list to the handler. The handler replaces the cached list and
 * calls invalidate, which recomputes bar geometry from the tmcView and bgView layout and redraws
 * bgView, whose draw-after listener calls draw. The item list, the important-node list and the
 * forbid flag are static, so every instance shares them.
 */
package com.belbetra.navisdk.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.util.view.CldImageView;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPOSALDefine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 *	红绿灯
 */
public class CldTrafficLightView {
	/**
	 *	TMC状态项
	 */
	public static class CldRoadTmcStateItem {
		/**
		 * Filled by CldRoute.getRouteTmcItem; draw treats its getData() as the segment's start
		 * position along the route, in the same units as the guidance distances.
		 */
		public HPDefine.HPLongResult tmcResult;
		/**
		 * Supplies the len, status and connectedNext values that draw reads.
		 */
		public HPOSALDefine.NaviMdRPRoadTmcStateItem roadTmcState;

		private CldRoadTmcStateItem() {
			super();
		}
	}
	
	/**
	 *	重要TMC项
	 */
	public static class CldImportantTMCSpecialNode {
		/**
		 * Kept so the strip can be repainted later in the same status color.
		 */
		public int status;
		/**
		 * Pixel y of the drawn segment's top edge in cacheBitmap.
		 */
		public float position;

		private CldImportantTMCSpecialNode() {
			super();
		}
	}
	
	/**
	 * Static, so every instance reads and writes the same list; it holds items in reverse of the
	 * engine's index order and is refilled by the handler.
	 */
	private static ArrayList<CldRoadTmcStateItem> roadTmcStateItems = new ArrayList<>();
	/**
	 * Rebuilt on each draw with segments too thin to see, so they can be repainted as fixed-height
	 * strips.
	 */
	private static ArrayList<CldImportantTMCSpecialNode> importantTmcNodes = new ArrayList<>();
	// 是否阻止红绿灯显示
	private static boolean forbidTrafficLight = false;
	// view
	private RelativeLayout trafficLayout;
	public CldImageView bgView;
	public BitmapDrawable carMarkDrawable;
	public ImageView tmcView;
	public HPGuidanceAPI.HPGDInfo guideInfo;
	// 距离
	public final int distanceRange = 60000;
	/**
	 * Updated only when guidance reports a positive total, so a zero total keeps the previous
	 * values.
	 */
	public int totalDistance;
	public int remainDistance;
	/**
	 * Bar size and offsets are copied from tmcView's layout relative to bgView in invalidate, so
	 * they stay zero until invalidate has run.
	 */
	public int barWidth;
	public int barHeight;
	public int offsetLeft;
	public int offsetTop;
	// 车标
	public int iconLeft = 0;
	public int iconWidth = 0;
	public int iconHeight = 0;
	public Paint paint;
	private RectF barRect = new RectF();
	/**
	 * Off-screen layer sized from bgView's layout params; draw composes the bar here so the blend
	 * modes never touch the view canvas.
	 */
	public Bitmap cacheBitmap;
	public Canvas cacheCanvas;
	// 图层模式
	private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
	/**
	 * Pixel height given to thin important segments when repainted.
	 */
	private final int nodeHeight = 4;
	// 刷新
	public int maxRefreshCount = 0;
	/**
	 * Set by every invalidate; refreshData fetches again once more than 10000 ms have passed since
	 * then. maxRefreshCount holds the highest driven step already fetched.
	 */
	public long lastRefreshTime = 0;
	private final int refreshMessageWhat = 1000;
	/**
	 * Start position of the previous item handled in draw, used to stretch connected segments.
	 */
	private int lastPosition = 0;
	/**
	 * Three worker threads, so several fetches can run at once; the handler applies their results
	 * in the order they arrive.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	// 状态
	private boolean visible = false;
	// handler
	private Handler handler = new Handler() {
		// A Handler built with no arguments uses the looper of the thread that created it, so the
		// shared list is replaced there rather than on a worker thread.
		public void handleMessage(Message message) {
			if (message.what == refreshMessageWhat) {
				@SuppressWarnings("unchecked")
				ArrayList<CldRoadTmcStateItem> tempItems = (ArrayList<CldRoadTmcStateItem>) message.obj;
				// 刷新TMC数据
				if (tempItems != null  && roadTmcStateItems != null) {
					// Clearing first means an empty fetch leaves the bar with no segments instead
					// of stale ones.
					roadTmcStateItems.clear(); // 需要清除
					if (tempItems.size() > 0) {
						roadTmcStateItems.addAll(tempItems);
						// The sender's list is emptied after copying, so the message no longer
						// holds the items.
						tempItems.clear();// 需要清除
					}
					message.obj = null;
					CldLog.d("tl", "tmcCachupdate=" + roadTmcStateItems.size());
					// 重绘
					invalidate();
				}
			}
			super.handleMessage(message);
		}
	};
	/***
	 * 构造方法
	 */
	public CldTrafficLightView(View parent, ReflectResource manager) {
		// view
		trafficLayout = (RelativeLayout) manager.getResWidgetView(parent, "trafficlight", ReflectResource.ResourcesType.ID);
		
		Drawable bgDrawable = manager.getResDrawable("bg_trafficlight", ReflectResource.ResourcesType.DRAWABLE);
		bgView = (CldImageView) manager.getResWidgetView(parent, "bg_trafficlight", ReflectResource.ResourcesType.ID);
		bgView.setBackgroundDrawable(bgDrawable);
		// From now on, each time bgView draws, it calls draw with its canvas.
		bgView.setOnDrawAfterListener(new CldImageViewDrawAfterListener());
		carMarkDrawable = (BitmapDrawable) manager.getResDrawable("img_trafficlight_carmark", ReflectResource.ResourcesType.DRAWABLE);
		tmcView = (ImageView) manager.getResWidgetView(parent, "img_trafficlight_tmc", ReflectResource.ResourcesType.ID);
		offsetTop = 0;
		offsetLeft =0;
		// Bitmap.createBitmap throws for a width or height of zero or less, so bgView's layout
		// params must carry explicit positive pixel sizes.
		cacheBitmap = Bitmap.createBitmap(bgView.getLayoutParams().width, bgView.getLayoutParams().height,
				Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		// Asks for an immediate fetch, unless display is forbidden or no guidance info is
		// available.
		refreshData(true);
	}
	/*********************************************************************************************************
	 * ---------------------------------------------------------------------------------------------------------
	 * 私有方法
	 * ----------------------------------------------------------------------------------------------------------
	 * ********************************************************************************************************
	 * */
	/***
	 * data task
	 */
	private void addRefreshDataTask() {
		// No fetch while a route is being planned or replanned; a later refreshData call tries
		// again.
		if (CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()) {
			return;
		}
		if (executor != null) {
			Runnable request = new Runnable() {
				@Override
				public void run() {
					refreshDataFromEngine();
				}
			};
			executor.submit(request);
		}
	}
	/***
	 * refresh data
	 */
	private void refreshDataFromEngine() {
		// Runs on a worker thread; once destroy has nulled the handler, the fetch is dropped.
		if (handler == null) {
			return;
		}
		int length = CldRoute.getRouteTmcStateNum();
		List<CldRoadTmcStateItem> tempDatas = new ArrayList<CldRoadTmcStateItem>();
		/**
		 * 倒序加入
		 */
		for (int i = length - 1; i >= 0; i--) {
			// 获取拥堵状态
			CldRoadTmcStateItem tmcstate = new CldRoadTmcStateItem();
			HPOSALDefine.NaviMdRPRoadTmcStateItem state = new HPOSALDefine.NaviMdRPRoadTmcStateItem();
			HPDefine.HPLongResult result = new HPDefine.HPLongResult();
			// Index length-1 becomes element 0, so the list ends up in reverse of the engine
			// order.
			CldRoute.getRouteTmcItem(i, result, state);
			tmcstate.tmcResult = result;
			tmcstate.roadTmcState = state;
			tempDatas.add(tmcstate);
		}
		// 发送更新数据
		Message message = handler.obtainMessage();
		message.obj = tempDatas;
		message.what = refreshMessageWhat;
		handler.sendMessage(message);
	}
	/***
	 * 销毁
	 */
	public void destroy() {
		// Detaching the listener first stops bgView from calling draw while fields are being
		// nulled.
		bgView.setOnDrawAfterListener(null);
		// handler
		handler.removeMessages(refreshMessageWhat);
		// executor
		if (executor != null) {
			try {
				// shutdownNow interrupts running fetches and drops queued ones.
				executor.shutdownNow(); // 销毁所有线程
			} catch (Exception e) {
				e.printStackTrace();
			}
			executor = null;
		}
		// bitmap
		if (carMarkDrawable != null) {
			// invalidate reads this drawable's bitmap, so invalidate must not run after destroy.
			carMarkDrawable.getBitmap().recycle();
			carMarkDrawable = null;
		}
		// list
		if (roadTmcStateItems != null) {
			// The lists are static, so this also empties them for any other instance.
			roadTmcStateItems.clear();
		}
		if (importantTmcNodes != null) {
			importantTmcNodes.clear();
		}
		paint = null;
		barRect = null;
		clearXfermode = null;
		srcInXfermode = null;
		srcXfermode = null;
		lastPosition = 0;
		handler = null;
	}
	/**
	 * 画红绿灯
	 * **/
	public void draw(Canvas canvas) {
		// Nothing is drawn until refreshData has obtained guidance info.
		if(guideInfo == null){
			return;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(3f);
		}
		// 刷新数据
		if (guideInfo.lTotalDistance > 0) {
			totalDistance = guideInfo.lTotalDistance;
			remainDistance = guideInfo.lRemDistance;
		}
		// 已行驶距离
		int distanceAgo = totalDistance - remainDistance;
		// 清空画布
		paint.setXfermode(clearXfermode);
		// CLEAR wipes the whole cache bitmap to transparent before each frame.
		cacheCanvas.drawPaint(paint);
		paint.setXfermode(srcXfermode);
		// 绘制背景
		paint.setColor(getPaintColor(Color.WHITE));
		barRect.top = offsetTop;
		barRect.left = offsetLeft;
		barRect.right = offsetLeft + barWidth;
		barRect.bottom = offsetTop + barHeight;
		// The white rounded rectangle sets the bar's shape; with SRC_IN set next, segment colors
		// land only on these pixels and inherit the rounded ends.
		cacheCanvas.drawRoundRect(barRect, 10.0f, 10.0f, paint);
		// 添加图层模式
		paint.setXfermode(srcInXfermode);
		// 绘制拥堵状况
		lastPosition = 0;
		// Pixels per distance unit across the 60000 window: with barHeight 300, rate is 0.005.
		float rate = (float) barHeight / distanceRange;
		importantTmcNodes.clear();
		int i = 0;
		int drawnCount = 0;
		for (i = 0; i < roadTmcStateItems.size(); i++) {
			CldRoadTmcStateItem roadTmcItem = roadTmcStateItems.get(i);
			HPDefine.HPIntResult tmcResult = roadTmcItem.tmcResult;
			HPOSALDefine.NaviMdRPRoadTmcStateItem tmcState = roadTmcItem.roadTmcState;
			int distance = tmcResult.getData() - distanceAgo;
			// Skips items that start beyond the window, have zero length, or lie wholly behind the
			// car: distance -500 with len 300 is skipped, while len 800 is kept.
			if (distance >= distanceRange || tmcState.len == 0 || (distance < 0 && tmcState.len + distance <= 0)) {
				continue;
			}
			drawnCount++;
			int color = getPaintColor(tmcState.status);
			paint.setColor(color);
			int top = 0;
			int bottom = 0;
			float height = 0f;
			int len;
			// Far from the destination, the bar shows the next 60000 units ahead of the car. Start
			// 10000, distanceAgo 4000, len 2000 and rate 0.005 give offset 30 px and height 10 px,
			// so the segment spans from 30 to 40 px above the bar's bottom.
			if (remainDistance > distanceRange) {
				if (i == 0) {
					len = tmcState.len;
				} else {
					// A connected segment that ends before the previous item's start is stretched
					// to reach that start, so the two meet without a gap.
					if (tmcState.connectedNext > 0 && tmcResult.getData() + tmcState.len < lastPosition) {
						len = lastPosition - tmcResult.getData();
					} else {
						len = tmcState.len;
					}
				}
				// A segment partly behind the car loses that part: len 800 with distance -500
				// becomes 300.
				len += distance < 0 ? distance : 0;
				float offset = distance * rate;
				height = len * rate;
				bottom = (int) (offsetTop + barHeight - offset);
			} else {
				// 获取路段长度
				if (i == 0) {
					len = tmcState.len;
				} else {
					if (tmcState.connectedNext > 0 && tmcResult.getData() + tmcState.len < lastPosition) {
						len = lastPosition - tmcResult.getData();
					} else {
						len = tmcState.len;
					}
				}

				// Near the destination the bar is pinned to the route's end, showing the last
				// 60000 units, or the whole route if it is shorter. With total 100000 and rate
				// 0.005, start 50000 gives offset 50 px; with total 50000 and barHeight 300, start
				// 20000 gives 120 px.
				int scaleRange = totalDistance;
				float offset = 0;
				if (scaleRange > distanceRange) {
					offset = (int) ((tmcResult.getData() - scaleRange + distanceRange) * rate);
					scaleRange = distanceRange;
				} else {
					offset = barHeight * tmcResult.getData() * 1.f / scaleRange;
				}
				bottom = (int) (offsetTop + barHeight - offset);
				height = barHeight * len * 1.f / scaleRange;
			}
			// Clamps to the bar's bottom edge, since a negative offset would push it below.
			if (bottom > offsetTop + barHeight) {
				bottom = offsetTop + barHeight;
			}
			top = bottom;
			top -= height;
			if (top <= offsetTop) {
				top = offsetTop;
			}
			// A segment that clamping has reduced to nothing is neither drawn nor recorded.
			if (top < bottom) {
				float startPos = 0;
				// 获取拥堵状态
				barRect.top = top;
				startPos = barRect.top;
				barRect.left = offsetLeft;
				barRect.right = offsetLeft + barWidth;
				barRect.bottom = bottom;
				cacheCanvas.drawRect(barRect, paint);
				byte status = tmcState.status;
				// Segments with status 1, 2, 3 or 5 that are thinner than 4 px are remembered by
				// their top, so they can be repainted below as visible 4 px strips.
				if (height < 4 && (status == 2 || status == 3 || status == 5 || status == 1)) {
					CldImportantTMCSpecialNode specialNode = new CldImportantTMCSpecialNode();
					specialNode.status = status;
					specialNode.position = startPos;
					importantTmcNodes.add(specialNode);
				}
			}
			// Updated only for items that passed the skip test, whether or not clamping left
			// anything to draw.
			lastPosition = tmcResult.getData();
		}
		CldLog.d("tl", "draw tmc count=" + drawnCount);
		Iterator<CldImportantTMCSpecialNode> iterator = importantTmcNodes.iterator();
		// Still drawn with SRC_IN, so the strips stay inside the rounded shape.
		while (iterator.hasNext()) {
			CldImportantTMCSpecialNode node = iterator.next();
			paint.setColor(getPaintColor(node.status));
			barRect.top = node.position;
			barRect.left = offsetLeft;
			barRect.right = offsetLeft + barWidth;
			barRect.bottom = node.position + nodeHeight;
			cacheCanvas.drawRect(barRect, paint);
		}
		CldLog.d("tl", "draw tmc count=" + importantTmcNodes);
		// The blend mode is removed so the bitmap is composited onto the view canvas normally.
		paint.setXfermode(null);
		canvas.drawBitmap(cacheBitmap, 0, 0, paint);
		// The driven overlay and the moving car appear only within the last 60000 units; farther
		// out, the car sits fixed below the bar.
		if (remainDistance <= distanceRange) {
			int offset = 0;
			if (totalDistance > distanceRange) {
				// Overlay height is the driven share of the window. Total 100000, remain 30000 and
				// barHeight 300 give 150 px; for a route no longer than 60000, distanceAgo 20000
				// of 50000 gives 120 px.
				offset = (int) (barHeight * (distanceRange - remainDistance) / 1.f / distanceRange);
			} else {
				offset = (int) (barHeight * distanceAgo * 1.f / totalDistance);
			}
			// 已行驶
			if (offset > 0) {
				paint.setColor(Color.LTGRAY);
				int top = offsetTop + barHeight - offset;
				if (top <= offsetTop) {
					top = offsetTop;
				}
				barRect.top = top;
				barRect.left = offsetLeft;
				barRect.right = offsetLeft + barWidth;
				// Drawn straight onto the view canvas over the cached bar, down to bgView's height
				// less offsetTop.
				barRect.bottom = bgView.getHeight() - offsetTop;
				canvas.drawRoundRect(barRect, 10.0f, 10.0f, paint);
			}
			// 画车标
			if (carMarkDrawable != null) {
				int carTop = offsetTop + barHeight - offset;
				if (carTop < 20) {
					CldLog.e("tl", "cartopTemp=" + carTop);
					CldLog.e("tl", "remainDis=" + remainDistance);
					CldLog.e("tl", "totalDis=" + totalDistance);
				}
				// The car follows the overlay's top edge, raised by a quarter of the icon height
				// unless already clamped at 0.
				if (carTop < 0) {
					carTop = 0;
				} else {
					carTop -= iconHeight / 4;
				}
				carMarkDrawable.setBounds(iconLeft, carTop, iconLeft + iconWidth, iconHeight + carTop);
				carMarkDrawable.draw(canvas);
			}
		} else {
			if (carMarkDrawable != null) {
				// The car is centered a quarter icon height below the bar's bottom.
				int carIconCenter = offsetTop + barHeight + iconHeight / 4;
				carMarkDrawable.setBounds(iconLeft, carIconCenter - iconHeight / 2, iconLeft + iconWidth, carIconCenter
						+ iconHeight / 2);
				carMarkDrawable.draw(canvas);
			}
		}
	}
	/**
	 * 强制刷新
	 * **/
	public void forceRefreshTraffic() {
		// Resetting the step counter lets the next refreshData call fetch again once at least one
		// step has been driven.
		maxRefreshCount = 0;
		invalidate();
	}
	/**
	 *	立即重绘
	 * **/
	public void invalidate() {
		// When display is forbidden the flag is cleared, so the layout below becomes INVISIBLE.
		if (forbidTrafficLight) {
			visible = false;
		}
		lastRefreshTime = System.currentTimeMillis();
		iconLeft = 0;
		// Reads the car bitmap, so carMarkDrawable must still be set.
		iconWidth = carMarkDrawable.getBitmap().getWidth();
		iconHeight = carMarkDrawable.getBitmap().getHeight();
		offsetLeft = tmcView.getLeft() - bgView.getLeft();
		// The bar top is raised by a quarter of the icon height, matching the car-marker shifts in
		// draw.
		offsetTop = tmcView.getTop() - bgView.getTop() - iconHeight / 4;
		barWidth = tmcView.getWidth();
		barHeight = tmcView.getHeight();
		if (trafficLayout != null) {
			// INVISIBLE keeps the layout's space, unlike the GONE that setVisible uses.
			trafficLayout.setVisibility((barHeight == 0 || (!visible)) ? View.INVISIBLE : View.VISIBLE);
		}
		bgView.invalidate();
	}
	/**
	 *	刷新数据
	 * **/
	public void refreshData(boolean forceUpdate) {
		if (forbidTrafficLight) {
			return;
		}
		CldGuider navigator = CldGuide.getNavigator2();
		if (navigator != null) {
			// With no navigator, the previous guidance info is kept.
			guideInfo = navigator.getNavigationInfomation();
		}
		if (guideInfo == null || bgView == null) {
			return;
		}
		int baseTmcItems = CldRoute.getRouteTmcStateNum();
		// A change in the engine's item count triggers a fetch; the checks below may still add
		// another.
		if (roadTmcStateItems != null && baseTmcItems != roadTmcStateItems.size()) {
			addRefreshDataTask();
		}
		if (guideInfo.lTotalDistance > 0) {
			totalDistance = guideInfo.lTotalDistance;
			remainDistance = guideInfo.lRemDistance;
		}
		// The route is split into 60 steps, and each step driven triggers one fetch. A total of
		// 120000 gives steps of 2000, so after 4100 units stepsDriven is 2. A total below 60 gives zero
		// steps and no refresh.
		int refreshCount = totalDistance / 60;
		if (refreshCount == 0) {
			return;
		}
		if (forceUpdate) {
			addRefreshDataTask();
			CldLog.d("tl", "forceUpdate");
			return;
		}
		int stepsDriven = (totalDistance - remainDistance) / refreshCount;
		if (stepsDriven > maxRefreshCount) {
			maxRefreshCount = stepsDriven;
			addRefreshDataTask();
			CldLog.d("tl", "countUpdate");
			return;
		}
		// Fallback timer: when no new step has been driven, fetch once more than 10 s have passed
		// since the last invalidate.
		if (System.currentTimeMillis() - lastRefreshTime > 10000) {
			addRefreshDataTask();
			CldLog.d("tl", "timeUpdate");
		}
	}
	
	// 绘制监听器
	public class CldImageViewDrawAfterListener implements CldImageView.ICldImageViewDrawAfterListener {
		private CldImageViewDrawAfterListener() {
			super();
		}

		@Override
		public boolean onDrawAfter(Canvas canvas) {
			// Runs after bgView's own content, on the same canvas.
			draw(canvas);
			return false;
		}
	}
	/***
	 * 控制margin
	 * @param left int -1:不修改
	 * @param top int -1:不修改
	 * @param right int -1:不修改
	 * @param bottom int -1:不修改
	 */
	public void setMargin(int left, int top, int right, int bottom) {		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)trafficLayout.getLayoutParams();
		if (params == null)
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Any negative value, not just -1, leaves that margin unchanged.
		if (left >= 0)
			params.leftMargin = left;
		if (top >= 0)
			params.topMargin = top;
		if (right >= 0)
			params.rightMargin = right;
		if (bottom >= 0)
			params.bottomMargin = bottom;
		trafficLayout.setLayoutParams(params);
	}
	/****
	 * set visible
	 * 
	 * @param visible
	 *            boolean
	 */
	public void setVisible(boolean visible) {
		// The forbid flag overrides the argument and hides the layout with GONE.
		if (forbidTrafficLight) {
			visible = false;
		}
		this.visible = visible;
		if (trafficLayout != null){
			trafficLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (visible) {
				// Becoming visible recomputes geometry and redraws.
				invalidate();
			}
		}
	}
	/***
	 * 根据状态返回颜色
	 * @param status int
	 */
	private int getPaintColor(int status) {
		// Each status maps to an RGB value; a status without a case keeps the default.
		int color = 0x79B5DA;
		switch (status) {
			case 0 :
				color = 0x79B5DA;
				break;
			case 1 :
				color = 0xFFB516;
				break;
			case 2 :
				color = 0xEF2626;
				break;
			case 4 :
				color = 0xFF0BDF7D;
				break;
			case 5 :
				color = 0x861313;
				break;
		}
		// Alpha is forced to opaque; the status 4 value already includes it.
		return 0xFF000000 | color; //加上alpha
	}
	/***
	 * 设置是否阻止红绿灯显示
	 * 
	 * @param forbid
	 *            true 阻止、false 不阻止
	 */
	public static void setForbidTrafficLightView(boolean forbid) {
		// Static, so it applies to every instance; it takes effect at the next setVisible or
		// invalidate and stops refreshData from fetching.
		CldTrafficLightView.forbidTrafficLight = forbid;
	}
	/***
	 * 获取红绿灯是否显示
	 * 
	 * @return 是否显示 true 显示
	 */
	public boolean isShow() {
		// INVISIBLE and GONE both count as not shown.
		return (trafficLayout.getVisibility() == View.VISIBLE);
	}
}
