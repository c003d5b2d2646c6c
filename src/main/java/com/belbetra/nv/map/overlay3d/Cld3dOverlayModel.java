/*
 * Holds the state of one 3D model placed on the map and draws it through HPGLAPI, together with
 * optional decorations: aureole, radar, shadow, selection frame, notice icon or tip, advice speed
 * and an alert fan. The setters for heading, model, x/y position, color and scale raise
 * dataModified. updateData consumes that flag once: it copies positionInput into position,
 * optionally snaps the point or derives its z, registers the overlay for smoothing, and rebuilds
 * lastRenderProperties. render needs those properties (it returns -2 without them), takes the
 * smoothed or located position, draws the model and fills the model box and screen rect.
 * renderOtherAttribute then anchors decorations to that position and rect. The heading-filter and
 * position caches are static, so every instance shares them.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPOSALDefine;

/**
 * Overrides onDraw and updateData of Cld3dOverlayBase, calling super.onDraw before drawing and
 * super.updateData after its own update.
 */
public class Cld3dOverlayModel extends Cld3dOverlayBase {
	
	/** 模型id */
	private String overlayId;
	
	/** 模型引用 */
	private Cld3dModel model;
	
	/** 模型朝向 */
	private int heading;
	
	/** 位置信息 */
	private HPDefine.HPLPoint3D position = new HPDefine.HPLPoint3D();
	
	/** 是否使用定位，为是时渲染使用系统平滑后的位置 */
	private boolean locate;
	
	/** 模型速度 */
	private float speed;
	
	/** 是否采用纠偏 */
	private boolean rectification;
	
	/** 模型的颜色 */
	private int overlayColor;
	
	/** 模型角度，(x,y,z) */
	private float[] angle;
	
	/** 模型缩放比例 */
	private float[] modelScal = new float[] {1, 1, 1};
	
	/** 模型屏幕相对坐标矩形 */
	private HPOSALDefine.MATH_RECT screenRect;
	
	/** 模型包围盒 */
	private HPDefine.HPLPoint3D[] modelBox;
	
	/** 是否显示选中框 */
	private boolean selectRectVisibility;
	
	/** 选中框引用 */
	private Cld3dImage selectImage;
	
	/** 模型阴影相关 */
	private Cld3dImage shadowImage;
	/**
	 * Set true only by initModelShadow; renderOtherAttribute draws the shadow when this is true
	 * and shadowImage is not null.
	 */
	private boolean shadowVisibility;
	
	/** 模型光圈相关 */
	private Cld3dImage aureoleImage;
	private boolean aureoleVisibility;
	
	/** 光圈背景动画 */
	private int aureoleAnimationInterval = 10;
	/**
	 * Start, end and step of the aureole's reverse zoom, handed to the image overlay only when
	 * aureoleAnimationInterval is above zero; setAureoleAnimationZoomScal replaces all three at
	 * once.
	 */
	private float aureoleZoomStart = 0.5f;
	private float aureoleZoomEnd = 1.0f;
	private float aureoleZoomStep = 0.02f;
	
	/** 雷达图相关 */
	private boolean radarVisibility;
	/**
	 * Drawn at the model position with the same z as the aureole, including the deltaZ lift when
	 * useOffset4Aureole is on.
	 */
	private Cld3dImage radarImage;
	
	/** 模型自定义属性 */
	private HPGLAPI.HPModelProperties customProperties;
	
	/** 模型通知相关，可通过setNoticeIconImage/setNoticeTip设置图片或文字，noticeIcon优先度高 */
	private boolean noticeIconVisibility;
	/**
	 * When the notice icon and the notice tip are both visible, renderOtherAttribute draws only
	 * the icon; advice speed sits between them in that priority.
	 */
	private Cld3dImage noticeIconImage;
	private boolean noticeTipVisibility;
	/**
	 * Its overlay id comes from the hashCode of the text content, so tips with equal text share an
	 * id.
	 */
	private Cld3dText noticeTip;
	
	/** 建议车速相关，以图片方式显示 */
	private boolean adviceSpeedVisibility;
	/**
	 * Drawn from getAdviceSpeedBitmap each frame, with the bitmap's hashCode as its id.
	 */
	private Cld3dAdviceSpeed adviceSpeed;
	
	/** 警示扇形相关 */
	private boolean alertFanshapedVisibility;
	/**
	 * Drawn only while a model box exists, because its points are derived from the box.
	 */
	private Cld3dFanshaped alertFanshaped;
	
	/** 光圈范围是否采用modelBox的偏移值 */
	private boolean useOffset4Aureole = false;
	
	/** 模型属性对象 */
	private HPGLAPI.HPModelProperties lastRenderProperties = null;
	
	/** 设置/清理模型属性标识 */
	private boolean dataModified = true;
	
	/** 设置的位置信息(未采用移动算法前位置) */
	private HPDefine.HPLPoint3D positionInput = new HPDefine.HPLPoint3D();
	
	/** 是否进行朝向变换 */
	private boolean transformMapRotation = true;
	
	/** 角度变换的缓存 */
	private static int lastHeading = -1;
	/**
	 * These heading-filter values are static, so every instance reads and updates the same ones in
	 * getHeadingFilter; -1 marks lastHeading and both start times as not set.
	 */
	private static long headingStartTime = -1L;
	private static long turnStartTime = -1L;
	private static long lastHeadingSign;
	/**
	 * Angular changes above 3 and up to this many degrees are accepted at once, and larger ones
	 * count as a sudden turn that is held back for up to 1000 ms.
	 */
	private static int headingThreshold = 90;
	
	/** 模型屏幕矩形的扩展偏移量 */
	private int screenRectOffsetX = 0;
	/**
	 * Set by setModelScreenRectOffset; a successful render widens the projected rect by this
	 * amount on both vertical sides.
	 */
	private int screenRectOffsetY = 0;
	
	/** 是否调整模型区域(矩形)的碰撞避让 */
	public boolean collisionToHide = true;

	public boolean extraFlag = false;
	
	/** 算法缓存 */
	private static long lastPositionX;
	/**
	 * Static cache for calcHeading4XY, shared by all instances; zero in either coordinate means no
	 * previous point.
	 */
	private static long lastPositionY;
	private static float lastCalcHeading;
	
	/** 渲染zDepth的位置 */
	private long zDepth = 0;
	
	/** 渲染时的偏移量(不适用在非locate的场景) */
	private int renderOffsetZ = 0;
	
	private final boolean unusedFlag = false;
	
	/** 通知图标动画间隔 */
	private int noticeIconAnimationInterval = 0;
	
	/** 位置z值为0时是否自动计算z值 */
	private boolean autoModifyZValue = false;
	
	/**
	 * dataModified starts true, so the first updateData builds render properties even before any
	 * setter has run.
	 */
	public Cld3dOverlayModel() {
	}
	
	public boolean isAutoModifyZValue() {
		return autoModifyZValue;
	}

	/**
	 * Read only by updateData, and only when locate and rectification are both off and the input z
	 * is 0.
	 */
	public void setAutoModifyZValue(boolean autoModifyZValue) {
		this.autoModifyZValue = autoModifyZValue;
	}

	/**
	 * A value above zero animates the notice icon between two alpha values at this interval; zero
	 * or less draws it static.
	 */
	public void setmNoticeIconAnimationInterval(int mNoticeIconAnimationInterval) {
		this.noticeIconAnimationInterval = mNoticeIconAnimationInterval;
	}

	public boolean isUseOffset4Aureole() {
		return useOffset4Aureole;
	}

	/**
	 * When true and a model box exists, the aureole, radar and alert fan are raised by one tenth
	 * of the z difference between box corners 4 and 0.
	 */
	public void setUseOffset4Aureole(boolean useOffset4Aureole) {
		this.useOffset4Aureole = useOffset4Aureole;
	}

	public int getAureoleAnimationInterval() {
		return aureoleAnimationInterval;
	}
	
	/**
	 * Zero or less turns off the aureole's zoom animation in renderOtherAttribute.
	 */
	public void setAureoleAnimationInterval(int aureoleAnimationInterval) {
		this.aureoleAnimationInterval = aureoleAnimationInterval;
	}

	public void setAureoleAnimationZoomScal(float start, float end, float step) {
		aureoleZoomStart = start;
		aureoleZoomEnd = end;
		aureoleZoomStep = step;
	}
	
	public int getHeading() {
		return heading;
	}

	/**
	 * Only a changed value raises dataModified, so repeating the same heading does not rebuild the
	 * render properties.
	 */
	public void setHeading(int heading) {
		if(this.heading != heading) {
			dataModified = true;
		}
		this.heading = heading;
	}

	public Cld3dModel getModel() {
		return model;
	}

	/**
	 * Setting a first model, or one not equal to the current one, raises dataModified; render
	 * returns -1 while the model is null.
	 */
	public void setModel(Cld3dModel model) {
		if(this.model == null || !(this.model.equals(model))) {
			dataModified = true;
		}
		this.model = model;
	}

	/**
	 * Returns the live render position, which updateData and render overwrite; getPositionInput
	 * returns the value last set.
	 */
	public HPDefine.HPLPoint3D getPosition() {
		return position;
	}
	
	public HPDefine.HPLPoint3D getPositionInput() {
		return positionInput;
	}

	/**
	 * Copies x, y and z into positionInput instead of keeping the caller's object. Only an x or y
	 * change raises dataModified, so a change to z alone is applied by updateData only after
	 * another change raises the flag.
	 */
	public void setPosition(HPDefine.HPLPoint3D position) {
		if((position != null) && (positionInput == null || positionInput.x != position.x || positionInput.y !=position.y)) {
			dataModified = true;
		}
		positionInput.x = position.x;
		positionInput.y = position.y;
		positionInput.z = position.z;
	}
	
	/**
	 * Clears the GPS idle flag that locator sets.
	 */
	public void resumeGpsLocator() {
		CldLocator.setGpsIdle(false);
	}
	
	public void locator() {
		locator(true);
	}
	
	public void locator(boolean cache) {
		// Converts km/h to m/s, so 36 becomes 10; a speed of 0 is taken as 1 km/h, about 0.28 m/s,
		// which the floor below lifts to 3.
		float speedValue = (speed==0 ? 1.0f : speed) * 1000.0f / 3600.0f;
		if(speedValue < 3.0f){
			speedValue = 3.0f;
		}
		
		// Sets the GPS idle flag, which resumeGpsLocator clears, before positionInput and heading
		// are passed to CldLocator.setLocation.
		if(!CldLocator.isGpsIdle()) {
			CldLocator.setGpsIdle(true);
		}
		// The current time in milliseconds is passed as the timestamp for this location.
		long headKey = System.currentTimeMillis();
		CldLocator.setLocation(cache, positionInput.x, positionInput.y, heading, headKey, speedValue);
	}
	
	public boolean isLocate() {
		return locate;
	}

	/**
	 * When true, render takes the position and heading from the system's smoothed location each
	 * frame, updateData skips snapping and smoothing registration, and the screen rect and box are
	 * always computed.
	 */
	public void setLocate(boolean locate) {
		this.locate = locate;
	}
	
	public String getId() {
		return overlayId;
	}
	
	/**
	 * render looks up the smoothing info under this id when locate is off.
	 */
	public void setId(String id) {
		this.overlayId = id;
	}

	public boolean isRectification() {
		return rectification;
	}

	/**
	 * When true and locate is off, updateData snaps the input point with singleLocate and, on
	 * success, replaces position, heading and z with the result.
	 */
	public void setRectification(boolean rectification) {
		this.rectification = rectification;
	}

	public boolean isAureoleVisibility() {
		return aureoleVisibility;
	}

	public void setAureoleVisibility(boolean aureoleVisibility) {
		this.aureoleVisibility = aureoleVisibility;
	}

	public boolean isSelectRectVisibility() {
		return selectRectVisibility;
	}

	/**
	 * Even when visible, the frame is drawn only if the screen rect passes isModelScreenRectValid.
	 */
	public void setSelectRectVisibility(boolean selectRectVisibility) {
		this.selectRectVisibility = selectRectVisibility;
	}

	public Cld3dImage getSelectImage() {
		return selectImage;
	}

	public void setSelectImage(Cld3dImage selectImage) {
		this.selectImage = selectImage;
	}
	
	/**
	 * Returns early when all three values match, so dataModified rises only on a real change; the
	 * array is shared with the properties that constructorRenderProperties builds.
	 */
	public void setModelScal(float x, float y, float z) {
		if(modelScal[0] != x || modelScal[1] != y || modelScal[2] != z){
			dataModified = true;
		}else{
			return;
		}
		
		modelScal[0] = x;
		modelScal[1] = y;
		modelScal[2] = z;
	}
	
	/**
	 * Returns the internal array, so writing into it changes the scale without raising
	 * dataModified.
	 */
	public float[] getModelScal() {
		return modelScal;
	}
	
	public Cld3dImage getRadarImage() {
		return radarImage;
	}

	public void setRadarImage(Cld3dImage rangeImage) {
		this.radarImage = rangeImage;
	}

	public boolean isRadarVisibility() {
		return radarVisibility;
	}

	public void setRadarVisibility(boolean radarVisibility) {
		this.radarVisibility = radarVisibility;
	}
	
	public float getSpeed() {
		return speed;
	}

	/**
	 * Read by locator in km/h; no other method here uses it.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public HPGLAPI.HPModelProperties getCustomProperties() {
		return customProperties;
	}

	/**
	 * A non-null value makes getRenderProperties copy its fields instead of building properties
	 * from heading, color and scale; its angle is cloned there, so it needs an angle array.
	 */
	public void setCustomProperties(HPGLAPI.HPModelProperties customProperties) {
		this.customProperties = customProperties;
	}

	public Cld3dImage getNoticeIconImage() {
		return noticeIconImage;
	}

	public void setNoticeIconImage(Cld3dImage noticeIconImage) {
		this.noticeIconImage = noticeIconImage;
	}

	public Cld3dText getNoticeTip() {
		return noticeTip;
	}

	public void setNoticeTip(Cld3dText noticeTip) {
		this.noticeTip = noticeTip;
	}
	
	public boolean isNoticeIconVisibility() {
		return noticeIconVisibility;
	}
	
	public void setNoticeIconVisibility(boolean visibility) {
		noticeIconVisibility = visibility;
	}
	
	public boolean isNoticeTipVisibility() {
		return noticeTipVisibility;
	}
	
	public void setNoticeTipVisibility(boolean visibility) {
		noticeTipVisibility = visibility;
	}

	public Cld3dAdviceSpeed getAdviceSpeed() {
		return adviceSpeed;
	}

	public void setAdviceSpeed(Cld3dAdviceSpeed adviceSpeed) {
		this.adviceSpeed = adviceSpeed;
	}

	public boolean isAdviceSpeedVisibility() {
		return adviceSpeedVisibility;
	}

	public void setAdviceSpeedVisibility(boolean adviceSpeedVisibility) {
		this.adviceSpeedVisibility = adviceSpeedVisibility;
	}

	public int getOverlayColor() {
		return overlayColor;
	}

	/**
	 * Taken as ARGB; constructorRenderProperties converts it to ABGR for both the model and its
	 * one texture.
	 */
	public void setOverlayColor(int overlayColor) {
		if(this.overlayColor != overlayColor) {
			dataModified = true;
		}
		this.overlayColor = overlayColor;
	}

	/**
	 * Null until render properties have been built; renderOtherAttribute passes it to the shadow
	 * and the alert fan.
	 */
	public float[] getAngle() {
		return angle;
	}

	/**
	 * True from a change of heading, model, x/y position, color or scale until the next
	 * updateData.
	 */
	public boolean getIsDataModify() {
		return dataModified;
	}

	/**
	 * Copies field references from customProperties into a new object, cloning only the angle into
	 * this.angle; the result is also kept as lastRenderProperties for render.
	 */
	public HPGLAPI.HPModelProperties getRenderProperties() {
		HPGLAPI.HPModelProperties modelProperties = null;
		if(customProperties != null) {
			modelProperties = new HPGLAPI.HPModelProperties();
			modelProperties.angle = customProperties.angle;
			modelProperties.scale = customProperties.scale;
			modelProperties.colorABGR = customProperties.colorABGR;
			modelProperties.textureList = customProperties.textureList;
			modelProperties.numOfTexture = customProperties.numOfTexture;
			modelProperties.screenRect = customProperties.screenRect;
			modelProperties.box = customProperties.box;
			// this.angle gets its own copy, while modelProperties.angle still refers to the custom
			// array that render writes angle[2] into.
			angle = customProperties.angle.clone();
		} else {
			modelProperties = constructorRenderProperties();
		}
		lastRenderProperties = modelProperties;
		return modelProperties;	
	}
	
	/**
	 * Each call builds a new angle array with only the z rotation set from heading and shares
	 * modelScal. It adds one texture whose id is the model type (0 without a model), holding one
	 * picture item of size 1.
	 */
	public HPGLAPI.HPModelProperties constructorRenderProperties() {
		HPGLAPI.HPModelProperties modelProperties = new HPGLAPI.HPModelProperties();
		angle = new float[] {0,0,0};
		angle[2] = Cld3dOverlayBase.transformClockwise(heading);
		int colorABGR = Cld3dOverlayBase.transformArgb2Abgr(overlayColor);
		modelProperties.angle = angle;
		modelProperties.scale = modelScal;
		modelProperties.colorABGR = colorABGR;
		
		HPGLAPI.HPPictureItem[] items = new HPGLAPI.HPPictureItem[1];
		items[0] = new HPGLAPI.HPPictureItem();
		items[0].size = 1;
		
		HPGLAPI.HPTexTureData[] textureDatas = new HPGLAPI.HPTexTureData[1];
		HPGLAPI.HPTexTureData texTureData = new HPGLAPI.HPTexTureData();
		textureDatas[0] = texTureData;
		texTureData.textureID = model != null ? model.getType() : 0;
		texTureData.colorABGR = colorABGR;
		texTureData.items = items;
		texTureData.num = 1;
		modelProperties.textureList = textureDatas;
		modelProperties.numOfTexture = 1;
		
		// Clearing both fields when no decoration needs them makes the next getModelBox or
		// getModelScreenRect call run another update and render.
		if(isNeedScreenRectAndBox()) {
			initScreenRectAndBox();
		} else {
			screenRect = null;
			modelBox = null;
		}
		modelProperties.screenRect = screenRect;
		modelProperties.box = modelBox;
		return modelProperties;	
	}
	 

	public HPDefine.HPLPoint3D[] getModelBox() {
		return getModelBox(false);
	}
	
	/**
	 * With fore set, or with no box yet, runs updateData and then render without textures to fill
	 * modelBox; fore also forces allocation when nothing else needs the box. It returns the live
	 * field, which later renders overwrite, and it can still be null if render returns early.
	 */
	public HPDefine.HPLPoint3D[] getModelBox(boolean fore) {
		if(modelBox == null || fore) {
			updateData();
			render(false, fore);
		}
		return modelBox;
	}

	public HPOSALDefine.MATH_RECT getModelScreenRect() {
		return getModelScreenRect(false);
	}
	
	/**
	 * Works like getModelBox: the rect is refreshed through updateData and render when it is
	 * missing or fore is set.
	 */
	public HPOSALDefine.MATH_RECT getModelScreenRect(boolean fore) {
		if(screenRect == null || fore) {
			updateData();
			render(false, fore);
		}
		return screenRect;
	}

	/**
	 * Skips drawing while x or y is 0, which marks an unplaced model throughout; decorations come
	 * after the model so they use the rect and box that render has just filled.
	 */
	@Override
	public void onDraw() {
		super.onDraw();
		if(position.x != 0 && position.y != 0) {
			render();
			renderOtherAttribute();
		}
	}

	@Override
	public void updateData() {
		if(dataModified) {
			dataModified = false;
			this.position.x = this.positionInput.x;
			this.position.y = this.positionInput.y;
			this.position.z = this.positionInput.z;
			if(this.position.x == 0 || this.position.y == 0) {
				return;
			}
			
			// Snapping, z derivation and smoothing registration apply only when locate is off,
			// because in locate mode render reads the smoothed system position instead.
			if(!locate) {
				int heading = this.heading;
				if(isRectification()) {
					HPLocAPI.HPLocPositionDescriptor pos = new HPLocAPI.HPLocPositionDescriptor();
					HPLocAPI.HPHadPosition hadPos = new HPLocAPI.HPHadPosition();
					// singleLocate fills pos and hadPos; a return of 0 means a match, and the
					// snapped values then replace position, heading and z.
					int retCode = singleLocate(this.position.x, this.position.y, heading, pos, hadPos);
					if(retCode == 0) {
						// Adds 270 and wraps before transformClockwise: a DriveDirection of 100
						// becomes 10 and 45 becomes 315.
						this.heading = Cld3dOverlayBase.transformClockwise((pos.DriveDirection + 270) % 360);
						this.position.x = pos.X;
						this.position.y = pos.Y;
						this.position.z = getLocateZDepth(hadPos);
					}
				} else {
					// z is derived only when the caller left it at 0 and opted in with
					// setAutoModifyZValue.
					if(autoModifyZValue && position.z == 0) {
						position.z = getCoordinateZDepth(this.position.x, this.position.y, heading);
					}
				}	
				// zDepth keeps the z used for decorations, and the smooth manager gets this
				// overlay so that render can later fetch its smoothed position by overlayId.
				zDepth = this.position.z;
				Cld3dOverlaySmoothManager.getInstance().update3dOverlay(this);
			}
			// Rebuilt after snapping so that angle[2] reflects a heading that rectification may
			// just have replaced.
			lastRenderProperties = getRenderProperties();
		}
		super.updateData();
	}
	
	/**
	 * Draws with textures and logs any non-zero result code.
	 */
	public int render() {
		int ret = render(true);
		if(ret != 0) {
			debugLog("render ret: " + ret);
		}
		return ret;
	}
	
	public int render(boolean loadTexture) {
		return render(loadTexture, false);
	}
	
	/**
	 * Returns 0 on success; -1 with no model, position or model data; -2 when updateData has not
	 * built properties; -3 when x or y is 0; and the renderer's code plus 10000 when the main draw
	 * fails.
	 */
	public int render(boolean loadTexture, boolean fore) {
		if(model == null || position == null) {
			return -1;
		}
		
		HPGLAPI hpaiGl = CldNvBaseEnv.getHpSysEnv().getGLAPI();
		HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
		
		int modelType = 0;
		byte[] modelData = null;
		int modelLen = 0;
		int heading = this.heading;
		HPDefine.HPLPoint3D position = this.position;
		HPGLAPI.HPModelProperties modelProperties = lastRenderProperties;
		if(modelProperties == null) {
			return -2;
		}
		if(position.x == 0 || position.y == 0) {
			return -3;
		}
		modelType = model.getType();

		// First called without a position or data; only a non-zero result makes the method load
		// the model path, or the raw bytes when the path is empty, for the real draw below.
		int ret = hpaiGl.renderHADModelByID(modelType, null, modelProperties, null, 0);
		if(ret != 0) {
			String modelPath = model.getModelPath();
			// A non-empty path is passed as its bytes with modelLen left at 0; raw bytes are
			// passed with their real length.
			if(!TextUtils.isEmpty(modelPath)){
				modelData = modelPath.getBytes();
			} 
			if(modelData==null){
				modelData = model.getModelData();
				if(modelData!=null){
					modelLen = modelData.length;
				}
			}
			if(modelData == null) {
				return -1;
			}
		}
		
		int theta = 0;
		// theta stays 0 while transformMapRotation is true, its default; otherwise the map
		// rotation is subtracted from angle[2] further down, for this frame only.
		if(!transformMapRotation) {
			if(modelProperties.angle != null && modelProperties.angle.length >= 3) {
				theta = mapAPI.getRotationAngle();
			}
			
		}
		
		// -1 is passed when textures are not to be loaded; otherwise the texture count is the list
		// length, or 0 for a null list.
		if(!loadTexture) {
			modelProperties.numOfTexture = -1;
		} else {
			modelProperties.numOfTexture = (modelProperties.textureList == null) ? 0 : modelProperties.textureList.length;
		}
		
		// 如果是使用locate的方式，直接取系统平滑后的position
		if(locate) {
			HPLocAPI locAPI = HPAppEnv.getSysEnv().getLocAPI();
			HPLocAPI.HPLocPositionDescriptor pos = new HPLocAPI.HPLocPositionDescriptor();
			locAPI.getCurrentSmoothPosition(pos);
			// Only the low 16 bits are used, divided by 100, turned back 90 and wrapped: 9000
			// gives (90 + 360 - 90) % 360 = 0, and 0 gives 270.
			int headValue = (pos.DriveDirection & 0xFFFF);
			position.x = pos.X;
			position.y = pos.Y;
			position.z = pos.Z + renderOffsetZ;
			modelProperties.angle[2] = (headValue / 100.0f + 360 - 90) % 360;
			// Rounded half up from the new angle; this heading is the key for the box cache below.
			heading = Cld3dOverlayBase.transformClockwise((int)(modelProperties.angle[2] + 0.5));
		} else {
			// Smoothed values are used only when the manager has an entry for overlayId with
			// non-zero x and y; otherwise the position from updateData stays.
			Cld3dOverlaySmoothManager.Cld3dOverlaySmoothInfo smoothInfo = Cld3dOverlaySmoothManager
					.getInstance().get3dOverlaySmoothInfo(overlayId);
			if(smoothInfo != null
					&& smoothInfo.position.x != 0
					&& smoothInfo.position.y != 0) {
				position.x = smoothInfo.position.x;
				position.y = smoothInfo.position.y;
				position.z = smoothInfo.position.z;
				modelProperties.angle[2] = Cld3dOverlayBase.transformClockwise(smoothInfo.heading);
				heading = smoothInfo.heading;
			}
		}
		
		this.position.x = position.x;
		this.position.y = position.y;
		this.position.z = position.z;
		// zDepth follows the z chosen for this frame, which renderOtherAttribute uses for the
		// aureole, radar and fan.
		zDepth = position.z;
		
		// The map rotation is taken off only for this frame, after locate or smoothing has set the
		// heading, and the stored angle is put back before returning.
		float unrotatedAngle = 0;
		if(theta != 0) {
			unrotatedAngle = modelProperties.angle[2];
			modelProperties.angle[2] -= theta;
		}
		
		// fore forces the screen rect and box to be allocated even when no decoration needs them.
		boolean needScreenRectAndBox = isNeedScreenRectAndBox();
		if(fore) {
			initScreenRectAndBox();
			needScreenRectAndBox = true;
		}
		if(!needScreenRectAndBox) {
			modelProperties.screenRect = null;
			modelProperties.box = null;
		} else {
			// The renderer is asked for the box only when the cache has none for this model type
			// and heading; on a cache hit both fields go out as null and the box is read from the
			// cache after drawing.
			if(!Cld3dCacheManager.getInstance().containsModelBoxCache(modelType, heading)) {
				initScreenRectAndBox();
				modelProperties.screenRect = screenRect;
				modelProperties.box = modelBox;
			} else {
				modelProperties.screenRect = null;
				modelProperties.box = null;
			}
		}
		
		ret = hpaiGl.renderHADModelByID(modelType, position, 
										modelProperties, 
										modelData, modelLen);
		
		// On success, a freshly computed box is cached under this type, position and heading.
		if(ret == 0) {
			if (modelProperties.box != null) {
				Cld3dCacheManager.getInstance().addModelBoxCache(modelType,
						position, heading, modelProperties.box);
			}

			if (needScreenRectAndBox) {
				// With a cached box, getModelBoxCache fills modelBox and returns 0 on a hit; the
				// rect is then projected from whichever box is present.
				if (modelProperties.box == null) {
					if (Cld3dCacheManager.getInstance().getModelBoxCache(
							modelType, position, heading, modelBox) == 0) {
						modelProperties.box = modelBox;
					}
				}
				transformModelBox2ScreenRect(modelProperties.box, screenRect);
				modelProperties.screenRect = screenRect;
			}

			// The offsets widen the rect symmetrically: with offset X 10, left 100 and right 200
			// become 90 and 210.
			if (modelProperties.screenRect != null) {
				if (screenRectOffsetX != 0) {
					modelProperties.screenRect.left -= screenRectOffsetX;
					modelProperties.screenRect.right += screenRectOffsetX;
				}

				if (screenRectOffsetY != 0) {
					modelProperties.screenRect.top -= screenRectOffsetY;
					modelProperties.screenRect.bottom += screenRectOffsetY;
				}
			}
		} else {
			// Adding 10000 marks a failed main draw while keeping the renderer's code recoverable.
			ret += 10000;
		}
		
		// When smoothing or locate changed the heading this frame, or no box was needed, the box
		// for the stored this.heading is still computed and cached, so a later request at that
		// heading finds it.
		if(heading != this.heading || !needScreenRectAndBox) {
			// 同步缓存modelCache
			boolean containsCache = Cld3dCacheManager
					.getInstance().containsModelBoxCache(
							modelType, this.heading);
			if(!containsCache) {
				float tempAngle = modelProperties.angle[2];
				// Eight corner points, the same count that initScreenRectAndBox allocates.
				HPDefine.HPLPoint3D[] tempModelBox = new HPDefine.HPLPoint3D[8];
				for(int i=0; i<tempModelBox.length; i++) {
					tempModelBox[i] = new HPDefine.HPLPoint3D();
				}
				// Redrawn without textures, with angle[2] set from this.heading; afterwards the
				// box is reset to modelBox and angle[2] is restored, so the rest of the frame is
				// unchanged.
				modelProperties.numOfTexture = -1;
				modelProperties.box = tempModelBox;
				modelProperties.angle[2] = Cld3dOverlayBase.transformClockwise(this.heading);
				if(hpaiGl.renderHADModelByID(modelType, position,
						modelProperties, null, 0) == 0 && modelProperties.box != null) {
					Cld3dCacheManager.getInstance().addModelBoxCache(
							modelType, position, this.heading, tempModelBox);
				}
				modelProperties.box = modelBox;
				modelProperties.angle[2] = tempAngle;
			}
		}
		// Puts back the unrotated angle so the next frame subtracts theta from the right base.
		if(theta != 0) {
			modelProperties.angle[2] = unrotatedAngle;
		}
		return ret;
	}
	
	/**
	 * Applied after projection on each successful render; a value of 0 leaves that axis unchanged.
	 */
	public void setModelScreenRectOffset(int offsetX, int offsetY) {
		screenRectOffsetX = offsetX;
		screenRectOffsetY = offsetY;
	}
	
	/**
	 * Projects each box corner with WorldToWinExByVsn, passing z divided by 100 as the height, and
	 * keeps the bounding rectangle of the corners that return 0. Corners at x 120, 180 and 150
	 * give left 120 and right 180. If none project, left and top stay Integer.MAX_VALUE and right
	 * and bottom stay 0, which isModelScreenRectValid rejects.
	 */
	public void transformModelBox2ScreenRect(HPDefine.HPLPoint3D[] modelBox, HPOSALDefine.MATH_RECT screenRect) {
		if(modelBox == null || screenRect == null) {
			return;
		}
		
		HPDefine.HPWPoint hpwPoint = new HPDefine.HPWPoint();
		HPDefine.HPLPoint hpwScreen = new HPDefine.HPLPoint();
		HPDefine.HPDoubleResult doubleResult = new HPDefine.HPDoubleResult();

		HPMapAPI mapAPI = CldNvBaseEnv.getHpSysEnv().getMapView();
		
		long maxWinX = 0;
		long minWinX = Integer.MAX_VALUE;
		long maxWinY = 0;
		long minWinY = Integer.MAX_VALUE;
		for(int i=0; i<modelBox.length; i++) {
			hpwPoint.x = modelBox[i].x;
			hpwPoint.y = modelBox[i].y;
			doubleResult.setData(modelBox[i].z / 100.0f);
			
			int ret = mapAPI.WorldToWinExByVsn(-1021, hpwPoint, doubleResult, hpwScreen, null);
			if(ret == 0) {
				if(minWinX > hpwScreen.x) {
					minWinX = hpwScreen.x;
				}	
				
				if(maxWinX < hpwScreen.x) {
					maxWinX = hpwScreen.x;
				}
				
				if(minWinY > hpwScreen.y) {
					minWinY = hpwScreen.y;
				}	
				
				if(maxWinY < hpwScreen.y) {
					maxWinY = hpwScreen.y;
				}
			}
		}
		screenRect.left = minWinX;
		screenRect.top = minWinY;
		screenRect.right = maxWinX;
		screenRect.bottom = maxWinY;
	}
	
	/**
	 * True in locate mode, or when a screen-anchored decoration (selection frame, notice icon,
	 * advice speed, notice tip, alert fan) is both visible and set. The aureole, radar and shadow
	 * sit at the model position and do not count.
	 */
	private boolean isNeedScreenRectAndBox() {
		if(locate) {
			return true;
		}
		if((selectRectVisibility && selectImage!=null)
				|| (noticeIconVisibility && noticeIconImage!=null)  
				|| (adviceSpeedVisibility && adviceSpeed!=null) 
				|| (noticeTipVisibility && noticeTip!=null) 
				|| (alertFanshapedVisibility && alertFanshaped!=null)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Allocates only what is missing and keeps existing objects, so references returned by
	 * getModelBox and getModelScreenRect are the ones later renders fill.
	 */
	private void initScreenRectAndBox() {
		if(screenRect == null) {
			screenRect = new HPOSALDefine.MATH_RECT();
		}
		
		if(modelBox == null) {
			modelBox = new HPDefine.HPLPoint3D[8];
			for(int i=0; i<modelBox.length; i++) {
				modelBox[i] = new HPDefine.HPLPoint3D();
			}
		}
	}
	
	/* 通过判断模型框的位置、width和height是否在屏幕范围内决定模型屏幕矩形是否有效 */
	private boolean isModelScreenRectValid(int screenWidth, int screenHeigth) {
		// The rect must overlap the screen and have a positive width and height smaller than the
		// screen's. On a 1080 by 1920 screen, left 100, right 300, top 500 and bottom 700 pass,
		// while a right edge at or below 0, or a width of 0, fails.
		if(screenRect == null) {
			return false;
		}

		int width = (int) (screenRect.right - screenRect.left);
		int height = (int) (screenRect.bottom - screenRect.top);
		if(screenRect.right > 0 && screenRect.bottom > 0 
				&& screenRect.left < screenWidth && screenRect.top < screenHeigth 
				&& (width > 0 && width < screenWidth) && (height > 0 && height < screenHeigth)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Draws, in order, the aureole, radar, shadow, selection corners, then the first visible one
	 * of notice icon, advice speed or notice tip, and last the alert fan. Model-anchored pieces
	 * use the model position at zDepth. Screen-anchored pieces use the world point under the top
	 * centre of the screen rect and are skipped when that rect is not valid.
	 */
	private void renderOtherAttribute() {
		boolean needScreenRectAndBox = isNeedScreenRectAndBox();
		boolean modelRectValid = isModelScreenRectValid(CldPhoneManager.getScreenWidth(), CldPhoneManager.getScreenHeight());
		// A copy, so the z offsets added below leave the model's own position unchanged.
		HPDefine.HPLPoint3D position = new HPDefine.HPLPoint3D();
		if(this.position != null) {
			position.x = this.position.x;
			position.y = this.position.y;
			position.z = zDepth;
		} else {
			debugLog("renderOtherAttribute | position == null");
			return;
		}
		
		long deltaZ = 0L;
		
		if(useOffset4Aureole && modelBox != null) {
			// One tenth of the z difference between box corners 4 and 0: a difference of 500 gives
			// 50.
			deltaZ = (modelBox[4].z - modelBox[0].z) / 10;
		}
		
		/** 非modelBox的渲染位置 */
		HPDefine.HPLPoint3D anchorPosition = new HPDefine.HPLPoint3D();
		
		/** 计算非ModelBox的位置坐标 */
		if(needScreenRectAndBox && screenRect != null) {
			// (left + right) >> 1 is the horizontal centre, so left 100 and right 300 give 200;
			// anchorPosition keeps x and y at 0 when screen2World returns null or no rect is
			// needed.
			HPDefine.HPWPoint point = Cld3dOverlayBase.screen2World((screenRect.left + screenRect.right) >> 1, screenRect.top);
			if(point != null) {
				anchorPosition.x = point.x;
				anchorPosition.y = point.y;
			}
			anchorPosition.z = 0L;
		}
		
		int renderScale = Cld3dOverlayBase.scaleValue;
		// A separate copy for the shadow, so the lift added to it does not move the aureole or
		// radar.
		HPDefine.HPLPoint3D[] shadowPos = new HPDefine.HPLPoint3D[1];
		for(int i = 0; i < shadowPos.length; i++) {
			shadowPos[i] = new HPDefine.HPLPoint3D();
			shadowPos[i].x = position.x;
			shadowPos[i].y = position.y;
			shadowPos[i].z = position.z;
		}
		
		if(aureoleVisibility && aureoleImage != null) {
			HPDefine.HPLPoint3D[] aureolePos = new HPDefine.HPLPoint3D[1];
			for(int i = 0; i < aureolePos.length; i++) {
				aureolePos[i] = new HPDefine.HPLPoint3D();
				aureolePos[i].x = position.x;
				aureolePos[i].y = position.y;
				aureolePos[i].z = zDepth;
				if(useOffset4Aureole) {
					aureolePos[i].z += deltaZ;
				}
				
			}
			
			Cld3dImage image = aureoleImage;
			int imageId = image.getImageID();
			
			// add image overlay
			{
				Cld3dOverlayImage image3dOverlay = new Cld3dOverlayImage();
				image3dOverlay.setID(imageId);
				image3dOverlay.setImage(image);
				image3dOverlay.setPosition(aureolePos[0]);
				image3dOverlay.setAlign(5);
				// Only a positive interval enables the reverse zoom from aureoleZoomStart to
				// aureoleZoomEnd by aureoleZoomStep.
				if(aureoleAnimationInterval > 0) {
					image3dOverlay.setReverseZoom(true);
					image3dOverlay.setZoomScalStart(aureoleZoomStart);
					image3dOverlay.setZoomScalEnd(aureoleZoomEnd);
					image3dOverlay.setZoomScalStep(aureoleZoomStep);
					image3dOverlay.setAnimationInterval(aureoleAnimationInterval);
				}
				image3dOverlay.setScaleValue(renderScale);
				image3dOverlay.render();
			}
		}
		
		if(radarVisibility && radarImage != null) {
			HPDefine.HPLPoint3D[] rangePos = new HPDefine.HPLPoint3D[1];
			for(int i = 0; i < rangePos.length; i++) {
				rangePos[i] = new HPDefine.HPLPoint3D();
				rangePos[i].x = position.x;
				rangePos[i].y = position.y;
				rangePos[i].z = zDepth;
				if(useOffset4Aureole) {
					rangePos[i].z += deltaZ;
				}
			}
			
			Cld3dImage image = radarImage;
			int imageId = image.getImageID();
			
			// add image overlay
			{
				Cld3dOverlayImage image3dOverlay = new Cld3dOverlayImage();
				image3dOverlay.setID(imageId);
				image3dOverlay.setImage(image);
				image3dOverlay.setPosition(rangePos[0]);
				image3dOverlay.setAlign(5);
				image3dOverlay.setScaleValue(renderScale);
				image3dOverlay.render();
			}
		}
		
		if(shadowVisibility && shadowImage != null) {
			for(int i = 0; i < shadowPos.length; i++) {
				// Lifts the shadow 2 z units; shadowPos is used only by the shadow, so the other
				// overlays keep zDepth.
				shadowPos[i].z += 2; 
			}	
			Cld3dImage image = shadowImage;
			int imageId = image.getImageID();
			
			// add image overlay
			{
				Cld3dOverlayImage image3dOverlay = new Cld3dOverlayImage();
				image3dOverlay.setID(imageId);
				image3dOverlay.setImage(image);
				image3dOverlay.setPosition(shadowPos[0]);
				image3dOverlay.setAlign(5);
				image3dOverlay.setScaleValue(renderScale);
				// The shadow takes the model's current angle, which getRenderProperties builds
				// before any frame is drawn.
				image3dOverlay.setAngle(angle[0], angle[1], angle[2]);
				image3dOverlay.render();
			}
		}
		
		/** 模型屏幕矩形无效时不渲染选中框，四个角分别按裁剪区域渲染 */
		if(selectRectVisibility && selectImage != null && modelRectValid) {
			// The frame bitmap is cut into four square corner pieces, clipped from the matching
			// bitmap corner and drawn at the matching corner of the screen rect with align values
			// 1, 3, 7 and 9.
			Bitmap bitmap = selectImage.constructorBitmap();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Cld3dImage image = new Cld3dImage(selectImage.getImageID(), bitmap, 4);
			//左上
			HPDefine.HPWPoint topLeftPosition = Cld3dOverlayBase.screen2World(screenRect.left, screenRect.top);
			if(topLeftPosition != null) {
				HPDefine.HPLPoint3D position2D = new HPDefine.HPLPoint3D();
				position2D.x = topLeftPosition.x;
				position2D.y = topLeftPosition.y;
				position2D.z = 0L;
				
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				long screenWidth = screenRect.right - screenRect.left;
				// Half the bitmap width, or half the rect width when the rect is narrower than the
				// bitmap, but never below 2: a bitmap of 40 and a rect of 30 give 15, and a rect
				// of 2 gives 1, which is raised to 2.
				int borderWidth = (int)((screenWidth < width) ? (screenWidth >> 1) : halfWidth);
				borderWidth = (borderWidth < 2) ? 2 : borderWidth;
				long screenHeight = screenRect.bottom - screenRect.top;
				int borderHeight = (int)((screenHeight < height) ? (screenHeight >> 1) : halfHeight);
				borderHeight = (borderHeight < 2) ? 2 : borderHeight;
				
				// Both sides take the smaller value, so each corner piece is square.
				if(borderWidth > borderHeight) {
					borderWidth = borderHeight;
				} else if(borderHeight > borderWidth) {
					borderHeight = borderWidth;
				}
				
				HPOSALDefine.MATH_RECT mathRect = new HPOSALDefine.MATH_RECT();
				mathRect.top = 0L;
				mathRect.left = 0L;
				// The clip bounds are inclusive: a border of 15 takes columns 0 to 14 of the
				// bitmap.
				mathRect.right = borderWidth - 1;
				mathRect.bottom = borderHeight - 1;
				
				renderImage2D(image, 
						position2D, 
						1,
						mathRect);
			}
			
			//右上
			HPDefine.HPWPoint rightTopPosition = Cld3dOverlayBase.screen2World(screenRect.right, screenRect.top);
			if(rightTopPosition != null) {
				HPDefine.HPLPoint3D position2D = new HPDefine.HPLPoint3D();
				position2D.x = rightTopPosition.x;
				position2D.y = rightTopPosition.y;
				position2D.z = 0L;
				
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				long screenWidth = screenRect.right - screenRect.left;
				int borderWidth = (int)((screenWidth < width) ? (screenWidth >> 1) : halfWidth);
				borderWidth = (borderWidth < 2) ? 2 : borderWidth;
				long screenHeight = screenRect.bottom - screenRect.top;
				int borderHeight = (int)((screenHeight < height) ? (screenHeight >> 1) : halfHeight);
				borderHeight = (borderHeight < 2) ? 2 : borderHeight;
				
				if(borderWidth > borderHeight) {
					borderWidth = borderHeight;
				} else if(borderHeight > borderWidth) {
					borderHeight = borderWidth;
				}
				
				HPOSALDefine.MATH_RECT mathRect = new HPOSALDefine.MATH_RECT();
				mathRect.top = 0L;
				// Right-side pieces clip the last borderWidth columns: a width of 40 and a border
				// of 15 give columns 25 to 39.
				mathRect.left = width - borderWidth;
				mathRect.right = width - 1;
				mathRect.bottom = borderHeight - 1;
				
				renderImage2D(image, 
						position2D, 
						3,
						mathRect);
			}
			
			//左下
			HPDefine.HPWPoint leftBottomPosition = Cld3dOverlayBase.screen2World(screenRect.left, screenRect.bottom);
			if(leftBottomPosition != null) {
				HPDefine.HPLPoint3D position2D = new HPDefine.HPLPoint3D();
				position2D.x = leftBottomPosition.x;
				position2D.y = leftBottomPosition.y;
				position2D.z = 0L;
				
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				long screenWidth = screenRect.right - screenRect.left;
				int borderWidth = (int)((screenWidth < width) ? (screenWidth >> 1) : halfWidth);
				borderWidth = (borderWidth < 2) ? 2 : borderWidth;
				long screenHeight = screenRect.bottom - screenRect.top;
				int borderHeight = (int)((screenHeight < height) ? (screenHeight >> 1) : halfHeight);
				borderHeight = (borderHeight < 2) ? 2 : borderHeight;
				
				if(borderWidth > borderHeight) {
					borderWidth = borderHeight;
				} else if(borderHeight > borderWidth) {
					borderHeight = borderWidth;
				}
				
				HPOSALDefine.MATH_RECT mathRect = new HPOSALDefine.MATH_RECT();
				// Bottom pieces clip the last borderHeight rows, for example rows 25 to 39 of a
				// 40-row bitmap with a border of 15.
				mathRect.top = height - borderHeight;
				mathRect.left = 0L;
				mathRect.right = borderWidth - 1;
				mathRect.bottom = height - 1;
				
				renderImage2D(image, 
						position2D, 
						7,
						mathRect);
			}
			
			//右下
			HPDefine.HPWPoint rightBottomPosition = Cld3dOverlayBase.screen2World(screenRect.right, screenRect.bottom);
			if(rightBottomPosition != null) {
				HPDefine.HPLPoint3D position2D = new HPDefine.HPLPoint3D();
				position2D.x = rightBottomPosition.x;
				position2D.y = rightBottomPosition.y;
				position2D.z = 0L;
				
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				long screenWidth = screenRect.right - screenRect.left;
				int borderWidth = (int)((screenWidth < width) ? (screenWidth >> 1) : halfWidth);
				borderWidth = (borderWidth < 2) ? 2 : borderWidth;
				long screenHeight = screenRect.bottom - screenRect.top;
				int borderHeight = (int)((screenHeight < height) ? (screenHeight >> 1) : halfHeight);
				borderHeight = (borderHeight < 2) ? 2 : borderHeight;
				
				if(borderWidth > borderHeight) {
					borderWidth = borderHeight;
				} else if(borderHeight > borderWidth) {
					borderHeight = borderWidth;
				}
				
				HPOSALDefine.MATH_RECT mathRect = new HPOSALDefine.MATH_RECT();
				mathRect.top = height - borderHeight;
				mathRect.left = width - borderWidth;
				mathRect.right = width - 1;
				mathRect.bottom = height - 1;
				
				renderImage2D(image, 
						position2D, 
						9,
						mathRect);
			}
		}
		
		
		// Only the first visible one of the notice icon, advice speed and notice tip is drawn, and
		// each also needs a valid screen rect.
		if(noticeIconVisibility && noticeIconImage != null && modelRectValid) {
			Cld3dImage image = noticeIconImage;
			int imageId = image.getImageID();
			// An image id of 0 is replaced with the image's hashCode as the overlay id.
			if(imageId == 0) {
				imageId = noticeIconImage.hashCode();
			}
			
			Cld3dOverlayImage image3dOverlay = new Cld3dOverlayImage();
			image3dOverlay.setID(imageId);
			image3dOverlay.setImage(noticeIconImage);
			image3dOverlay.setPosition(anchorPosition);
			image3dOverlay.setAlign(8);
			image3dOverlay.setNotMapLookdown(2);
			image3dOverlay.setNotMapRotation(1);
			image3dOverlay.setIsNotDepth(true);
			// A positive interval animates the icon between the two given ARGB values at that
			// interval.
			if(noticeIconAnimationInterval > 0) {
				image3dOverlay.setAlpha(new int[] {0xFFFFFFFF, 0x00FFFFFF});
				image3dOverlay.setAnimationInterval(noticeIconAnimationInterval);
			}
			image3dOverlay.render();
		} else if(adviceSpeedVisibility && adviceSpeed != null && modelRectValid) {
			Bitmap bitmap = adviceSpeed.getAdviceSpeedBitmap();
			if(bitmap != null) {
				// The bitmap's hashCode serves as the id of both the image and the overlay.
				int id = bitmap.hashCode();
				Cld3dImage image3d = new Cld3dImage(id, bitmap, 4);
				Cld3dOverlayImage image3dOverlay = new Cld3dOverlayImage();
				image3dOverlay.setID(id);
				image3dOverlay.setImage(image3d);
				image3dOverlay.setPosition(anchorPosition);
				image3dOverlay.setAlign(8);
				image3dOverlay.setScaleValue(renderScale);
				image3dOverlay.setNotMapLookdown(1);
				image3dOverlay.setNotMapRotation(1);
				image3dOverlay.setIsNotDepth(true);
				image3dOverlay.render();
			}
		} else if(noticeTipVisibility && noticeTip != null && modelRectValid) {
			int id = 0;
			// Tips with equal content share an id; without content, the tip object's hashCode is
			// used.
			if(noticeTip.getTextContent() != null) {
				id = noticeTip.getTextContent().hashCode();
			} else {
				id = noticeTip.hashCode();
			}
			
			Cld3dOverlayText text3dOverlay = new Cld3dOverlayText();
			text3dOverlay.setID(id);
			text3dOverlay.setPosition(anchorPosition);
			text3dOverlay.set3dText(noticeTip);
			text3dOverlay.setAlign(8);
			text3dOverlay.setScaleValue(renderScale);
			text3dOverlay.setNotMapLookdown(1);
			text3dOverlay.setNotMapRotation(1);
			text3dOverlay.setIsNotDepth(true);
			text3dOverlay.render();
		}
		
		// Needs a model box, so the fan appears only after render has filled one; the fan gets the
		// model angle and derives its four points from the box.
		if(alertFanshapedVisibility && alertFanshaped != null && modelBox != null) {
			alertFanshaped.setAngle(angle);
			HPDefine.HPLPoint3D[] fanPoints = alertFanshaped.transformModelBox2FanshapePoint3DArray(modelBox);
			// With useOffset4Aureole on, each fan point's z is replaced by zDepth plus deltaZ.
			if(useOffset4Aureole) {
				for(int i = 0; i < fanPoints.length; i++) {
					fanPoints[i].z = zDepth;
					fanPoints[i].z += deltaZ;
				}
			}
			if(fanPoints != null) {
				alertFanshaped.render(fanPoints[0], fanPoints[1], fanPoints[2],  fanPoints[3]);
			}
		}
	}
	
	/**
	 * Builds a Cld3dOverlayImage with the given align and clip rect and the shared
	 * Cld3dOverlayBase.scaleValue, using the image's hashCode as id when its id is 0; returns -1
	 * for a null image or position and 0 otherwise.
	 */
	private int renderImage2D(Cld3dImage image, HPDefine.HPLPoint3D position, int align, HPOSALDefine.MATH_RECT rect) {
		if(position == null || image == null) {
			return -1;
		}
		
		int scaleValue = Cld3dOverlayBase.scaleValue;
		
		int id = image.getImageID();
		if(id == 0) {
			id = image.hashCode();
		}
		Cld3dOverlayImage overlayImage = new Cld3dOverlayImage();
		overlayImage.setID(id);
		overlayImage.setImage(image);
		overlayImage.setPosition(position);
		overlayImage.setAlign(align);
		overlayImage.setClipRegion(rect);
		overlayImage.setScaleValue(scaleValue);
		overlayImage.setNotMapLookdown(1);
		overlayImage.setNotMapRotation(1);
		overlayImage.setIsNotDepth(true);
		overlayImage.render();
		return 0;
	}
	
	/* 根据与上次位置的距离计算朝向，距离过小时沿用上次的朝向 */
	private float calcHeading4XY(long x, long y, float heading, float minDistance) {
		if(lastPositionX != 0 && lastPositionY != 0) {
			HPMathAPI mathAPI = HPAppEnv.getSysEnv().getMathAPI();
			if(HPAppEnv.getSysEnv().getMathAPI().getLengthByMeterEx((int) x, (int) y, (int) lastPositionX, (int) lastPositionY) < minDistance) {
				return lastCalcHeading;
			}
			// Computes (450 - a) % 360 and rounds it, where a is getAngle of dy and dx: a = 0
			// gives 90, a = 90 gives 0, and a = 180 gives 270.
			float newHeading = (int) ((450.0f - mathAPI.getAngle((int) (y - lastPositionY), (int) (x - lastPositionX))) % 360.0f + 0.5);
			lastPositionX = x;
			lastPositionY = y;
			lastCalcHeading = newHeading;
			return newHeading;
		}
		lastPositionX = x;
		lastPositionY = y;
		lastCalcHeading = heading;
		return heading;
	}
	
	/**
	 * Smooths headings using the shared static state. A change of 3 degrees or less is held at the
	 * last heading, a change of up to headingThreshold is accepted at once, and a larger one is
	 * held until it persists for more than 1000 ms from the first such reading. The first call,
	 * with lastHeading at -1, is always accepted.
	 */
	private int getHeadingFilter(long moveX, long moveY, int heading, long locatedTime) {
		if(lastHeading == heading)
		{
			headingStartTime = locatedTime;
			lastHeadingSign = 0;
			return heading;
		}
		int diff = 0;
		int diff2 = 0;
		int diff3 = 0;
		
		int indicator=Integer.MAX_VALUE;
		int absi = Integer.MAX_VALUE;
		boolean headingChanging = false;
		boolean suddenTurn = false;
		
        if(lastHeading != -1) {
        	diff = heading - lastHeading;
            // diff2 and diff3 give the wrapped difference: from 350 to 5, diff is -345 but diff2
            // is 15, so absi becomes 15 and the change is accepted.
            diff2 = (heading + 360 - lastHeading) % 360;
            diff3 = (heading - (lastHeading + 360)) % 360;
            
            absi = Math.min(Math.abs(Math.min(Math.abs(diff), Math.abs(diff2))), Math.abs(diff3));
            // For example, from 10 to 12 gives absi 2, which is held and returns 10; from 0 to 180
            // gives absi 180, a sudden turn.
            if(absi <= 3) {
            	headingChanging = true;
            	suddenTurn = false;
            } else if(absi <= headingThreshold) {
            	headingChanging = false;
            	suddenTurn = false;
            	headingStartTime = -1;
            } else {
                headingChanging = true;
                suddenTurn = true;
            }
            
            if(headingChanging) {
                if(headingStartTime < 0) {
                	headingStartTime = locatedTime;
                }
                if(suddenTurn) {
                    if (turnStartTime < 0) {
                    	turnStartTime = locatedTime;
                    }
                    // A turn first seen at time 0 and still reported at 1001 ms is accepted, and
                    // turnStartTime resets to -1.
                    if (locatedTime - turnStartTime > 1000) {
                    	turnStartTime = -1;
                    	headingChanging = false;
                    }
                }        
            }
        }
        if(headingChanging) {
            if(absi == Math.abs(diff)) {
                indicator = diff;
            }
            else if(absi == Math.abs(diff2)) {
                indicator = diff2;
            }
            else if(absi == Math.abs(diff3)) {
                indicator = diff3;
            }
            
            if (indicator > 0) {
            	indicator = 1;
            }
            else {
            	indicator = -1;
            }
            // lastHeadingSign + indicator reaches plus or minus 2 only when the direction repeats;
            // a first or reversed direction restarts headingStartTime.
            if (Math.abs(lastHeadingSign + indicator) < 2) {
            	headingStartTime = locatedTime;
            }
            lastHeadingSign = indicator;
            // Held changes return the previous accepted heading, while lastHeading stays
            // unchanged.
            heading = lastHeading;
        }
        else {
        	lastHeading = heading;
        	headingStartTime = locatedTime;
        	lastHeadingSign = 0;
        	turnStartTime = -1;
        }
		return heading;
	}

	// 计算两点连线相对x轴的角度(0~360)
	private float calcAngle(int sourceX, int sourceY, int oppositeX, int oppositeY) {
		float angle = (float)Math.toDegrees(Math.atan2((sourceY - oppositeY), (sourceX - oppositeX)));

		if(angle < 0){
			angle += 360;
		}

		return angle;
	}

	public Cld3dImage getAureoleImage() {
		return aureoleImage;
	}

	public void setAureoleImage(Cld3dImage aureoleImage) {
		this.aureoleImage = aureoleImage;
	}
	
	public boolean isTransformMapRotation() {
		return transformMapRotation;
	}

	/**
	 * False makes render subtract the map's rotation angle from angle[2] for each frame, then
	 * restore it.
	 */
	public void setTransformMapRotation(boolean transformMapRotation) {
		this.transformMapRotation = transformMapRotation;
	}
	
	/**
	 * Picks a shadow resource id by model type, with 0 for any other type, and creates the shadow
	 * image only for a listed type; shadowVisibility is set true either way, but nothing is drawn
	 * without an image. A model must be set.
	 */
	private void initModelShadow() {
		shadowVisibility = true;
		
		int shadowResId;
		switch (model.getType()) {
		case 64201030:
			shadowResId = 70090;
			break;
		case 64201031:
			shadowResId = 70140;
			break;
		case 64201032:
			shadowResId = 70080;
			break;
		case 64201033:
			shadowResId = 70130;
			break;
		case 64201035:
			shadowResId = 70120;
			break;
		case 64201037:
			shadowResId = 70110;
			break;
		case 64201038:
			shadowResId = 70100;
			break;
		case 120120120:
			shadowResId = 70300;
			break;
		default:
			shadowResId = 0;
			break;
		}
		if(shadowResId != 0) {
			shadowImage = new Cld3dImage(shadowResId, 130);
		}
	}

	public boolean isCollisionToHide() {
		return collisionToHide;
	}

	public void setCollisionToHide(boolean collisionToHide) {
		this.collisionToHide = collisionToHide;
	}

	/**
	 * Added to the smoothed z only in locate mode.
	 */
	public void setRenderOffsetZ(int renderOffsetZ) {
		this.renderOffsetZ = renderOffsetZ;
	}

	public Cld3dFanshaped getAlertFanshaped() {
		return alertFanshaped;
	}

	/**
	 * Drawn only while alertFanshapedVisibility is true and a model box exists.
	 */
	public void setAlertFanshaped(Cld3dFanshaped alertFanshaped) {
		this.alertFanshaped = alertFanshaped;
	}

	public boolean isAlertFanshapedVisibility() {
		return alertFanshapedVisibility;
	}

	public void setAlertFanshapedVisibility(boolean alertFanshapedVisibility) {
		this.alertFanshapedVisibility = alertFanshapedVisibility;
	}

}
