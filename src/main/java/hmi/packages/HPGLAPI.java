/*
 * Bridges Java callers to a native rendering library: each public instance method passes its
 * arguments unchanged to a private native method and returns that method's result. The nested
 * classes are plain data holders that go to the natives as Object parameters. The natives read
 * their fields, or fill them for the get-style calls. Several holders keep a field typed Object
 * behind typed accessors that cast on read. HPGLRecallApi bundles the two callback interfaces
 * handed over through setReCApi. HPGLAPI declares no fields, so on the Java side it keeps no state
 * between calls.
 */
package hmi.packages;

public class HPGLAPI {

    /**
     * Nine anchor codes laid out row by row over a 3x3 grid, numbered 1 to 9, so row = (v - 1) / 3
     * and column = (v - 1) % 3; for example MiddleRight is 6, giving row 1 and column 2.
     */
    public final static class HPRenderPictruesAlign {
        public static final int TopLeft = 1;
        public static final int TopCenter = 2;
        public static final int TopRight = 3;
        public static final int MiddleLeft = 4;
        public static final int MiddleCenter = 5;
        public static final int MiddleRight = 6;
        public static final int BottomLeft = 7;
        public static final int BottomCenter = 8;
        public static final int BottomRight = 9;
    }

    /**
     * Properties block given to renderHADModelByID as its Prop argument; its array and object
     * fields start as null, so the caller must allocate box, angle, scale and screenRect before
     * use.
     */
    public static class HPModelProperties {
        public int colorABGR;
        /**
         * The count is held apart from textureList.length and nothing in Java keeps the two equal,
         * so set both together.
         */
        public int numOfTexture;
        public HPTexTureData[] textureList;
        public HPDefine.HPLPoint3D[] box;
        public float[] angle;
        public float[] scale;
        public HPOSALDefine.MATH_RECT screenRect;
        public boolean isNotDepth;
    }


    /**
     * Texture record nested in HPModelProperties.textureList; num is held apart from items.length
     * in the same way.
     */
    public static class HPTexTureData {
        public int textureID;
        public int num;
        public HPPictureItem[] items;
        public short width;
        public short height;
        public short interval;
        public int colorABGR;
    }

    /**
     * Picture settings passed to renderPictrues and, as the arrow properties, to
     * setPosoffRouteParams; the float arrays and items start as null and must be allocated by the
     * caller.
     */
    public static class HPPictureProperties {
        public int colorABGR;
        public int notMapLookdown;
        public int notMapRotation;
        public boolean isPixelSize;
        public boolean isNotDepth;
        public int scaleValue;
        public int interval;
        public float[] offsetStep;
        public float[] zoom;
        public short dispWidth;
        public short dispHeight;
        public short width;
        public short height;
        public float[] angle;
        public short repeatWidth;
        public short repeatHeight;
        public int direction;
        /**
         * Held apart from items.length; nothing in Java checks that they agree.
         */
        public int num;
        public HPPictureItem[] items;
        public boolean isReverseZoom;
        public boolean isNotMipmap;
        public HPOSALDefine.MATH_RECT rect;
    }


    /**
     * One image payload; size is a separate int and is not derived from buffer.length, so a caller
     * that replaces buffer must update size too.
     */
    public static class HPPictureItem {
        public int format;
        public int size;
        public byte[] buffer;
        public int colorABGR;
    }

    /**
     * Line style shared by renderPolyline, renderParabola, setPosoffRouteParams and each of the
     * three segment arguments of setHADRouteTrafficJamPointRender, so one instance can be reused
     * across those calls.
     */
    public static class HPLineProperties {
        public HPPictureItem[] items;
        public int interval;
        public short width;
        public short height;
        public short repeatWidth;
        public short repeatHeight;
        public int num;
        public int scaleValue;
        public int fbABGR;
        public int fbWidth;
        public int bkABGR;
        public int bkWidth;
        public float[] transparent;
        public float[] offsetStep;
        public boolean isPixelSize;
        public boolean isNotDepth;
        public boolean isNotMipmap;
        public boolean isTriangleEnding;
        public boolean isNotSoomth;
    }

    /**
     * Texture description whose pixel bytes sit in an Object field behind byte[] accessors;
     * texDataSize is a separate value and does not follow the array's length.
     */
    public static class HPGlTexture {
        public int textureUId;
        public byte texFormat;
        public byte grade;
        public short width;
        public short height;
        public int texDataSize;
        public short reserved2;

        /**
         * The cast holds for anything stored through setpTexData, which takes only byte[]; an
         * unset field returns null.
         */
        public byte[] getpTexData() {
            return (byte[]) this.pTexData;
        }

        public void setpTexData(byte[] pTexData) {
            this.pTexData = pTexData;
        }

        private Object pTexData;
    }

    /**
     * Object attribute record; pEglImage is kept as an opaque Object and passed through without
     * inspection by Java.
     */
    public static class HPGlObjAttr {
        public int textureUId;
        public short layerId;
        public short objIdxType;
        public byte objType;
        public byte mipmapsLevel;
        public byte texInVBuffer;
        public byte reserved;

        public Object getpEglImage() {
            return pEglImage;
        }

        public void setpEglImage(Object pEglImage) {
            this.pEglImage = pEglImage;
        }

        private Object pEglImage;
    }

    /**
     * Bounding box, ids and origin for one overpass entry; instances go in the array given to
     * getOverPassInfo.
     */
    public static class HPGlOverPass {
        public int minX;
        public int minY;
        public int maxX;
        public int maxY;
        public int cellId;
        public int modelId;
        public int originX;
        public int originY;
        public short layerId;
        public byte type;
        public byte reserved;
    }

    /**
     * Parameters sent by setSugRouteOverpassJVParams and filled in by getSugRouteOverpassJVParams;
     * the constructor makes sure both arrays exist before either call.
     */
    public static class HPGlSugRouteOverPassJVParams {
        public byte eDisplayRouteMode;
        public short beginDistance;
        public short continueDistance;
        private short[] iLookDownAngle;
        public String sDataVersion;
        private int[] lScaleValue;
        public int aheadDownloadDistance;
        public short endDistance;
        public boolean blHide;
        public boolean blDisableOnHADLoc;

        /**
         * Allocates three-element arrays so the getters never return null on a freshly built
         * object, and a native fill has slots to write into.
         */
        public HPGlSugRouteOverPassJVParams() {
            this.setLookDownAngle(new short[3]);
            this.setScaleValue(new int[3]);
        }

        /**
         * Returns the live array, so writing its elements changes this object directly.
         */
        public short[] getLookDownAngle() {
            return iLookDownAngle;
        }

        /**
         * Stores the reference as given with no null or length check, unlike
         * HPGLControlParams.setPolygonOffset, which copies; a later change to the caller's array
         * is seen here.
         */
        public void setLookDownAngle(short[] iLookDownAngle) {
            this.iLookDownAngle = iLookDownAngle;
        }

        public int[] getScaleValue() {
            return lScaleValue;
        }

        public void setScaleValue(int[] lScaleValue) {
            this.lScaleValue = lScaleValue;
        }
    }

    /**
     * Callback whose arguments arrive as Object, so an implementation must cast them itself; it is
     * stored in HPGLRecallApi and registered through setReCApi.
     */
    public interface HPReCGetTexInfoInterface {
        int onReCGetTexInfo(Object objAttr, Object texture);
    }

    /**
     * Second callback slot in HPGLRecallApi; offset and length come in beside the untyped objects.
     */
    public interface HPReCUpdateTextureInterface {
        int onReCUpdateTexture(Object objAttr, int offset, int length, Object texture);
    }


    /**
     * Settings block for setContrlParam, sent with a separate long bit value. Several fields are
     * typed Object but are read through getters that cast to the concrete type. Byte fields with
     * int setters keep only the low 8 bits, and their int getters sign-extend: setMapMode(200)
     * stores -56, and getMapMode then returns -56.
     */
    public static class HPGLControlParams {
        private Object commonTexUnit;
        private float zOffsetUnit;                                               // 每层 地表层（道路面，水面，面，土地面，地形）的单位偏移量
        private int textureStyle;
        private byte glBufferFmt;                                                // 纹理格式
        private Object mipMapsTexs;
        /**
         * Fixed two-element array owned by this object; setPolygonOffset copies into it instead of
         * replacing it.
         */
        private float[] polygonOffset;
        private byte mapMode;
        private byte newTexSpec;
        private byte stencilBits;
        private byte lighting;
        private byte pfmAnalysis;
        private byte compilerShader;
        private Object noDisLayer;                                               // 不显示的层配置
        private Object poiRadiusArray;                                           // POI显示半径信息
        private byte texEffcet;

        private byte useVBO;
        private boolean roadShadow;                                              // 是否显示道路阴影
        private int textureMaxLevel;

        private Object modelDisCtrlArray;
        private int nearstPixel;//嵌套显示像素
        private float sugWidthRate; //各个车道压力的宽度和车道宽度之比
        private Object tBPColor;//3D面状建筑物颜色定制
        private byte landmarkAlpha;//地标透明度
        private int buildNameTopPixel;
        private Object show3DUINative;
        private byte delayDelTextures;
        private byte buildingMode;
        private short fadeOutStartAngle;
        private short fadeOutHeightPixels;
        private int fadoOutMaxScaleValue;
        private int maxGpuMemSize;//gpu可分配的纹理内存
        private int maxDisplayScale;//地图的最大显示比例尺
        private int maxRenderVerts;//多边形句柄中的最大顶点数
        private Object lightEffect;

        /**
         * Gives every Object field a default instance, so each typed getter returns a non-null
         * value of the type it casts to until a setter replaces it.
         */
        public HPGLControlParams() {
            this.mipMapsTexs = new HPOSALDefine.CNV_GL_MIPMAPSTEXDIS();
            this.noDisLayer = new HPOSALDefine.CNV_GL_NODISLAYERID();
            this.setPoiRadiusArray(new HPOSALDefine.CNV_GL_POIRADIUSARRAY());
            this.modelDisCtrlArray = new HPOSALDefine.CNV_GL_MODELDISCTRLARRAY();
            this.commonTexUnit = new HPOSALDefine.CNV_GL_COMMONTEXUNIT();
            this.lightEffect = new HPOSALDefine.CNV_GL_LIGHTEFFECT();
            this.setShow3DUINative(new HPOSALDefine.CNV_GL_SHOW3DUINATIVE());
            this.settBPColor(new HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR());
            this.polygonOffset = new float[2];
        }

        /**
         * Copies exactly two values into the existing array and silently ignores null or any other
         * length, so the internal array always has two elements and the caller's array is not
         * kept.
         */
        public void setPolygonOffset(float[] polygonOffset) {
            if (polygonOffset != null && polygonOffset.length == 2) {
                System.arraycopy(polygonOffset, 0, this.polygonOffset, 0, this.polygonOffset.length);
            }
        }

        public int getBuildNameTopPixel() {
            return buildNameTopPixel;
        }

        public byte getBuildingMode() {
            return buildingMode;
        }

        public HPOSALDefine.CNV_GL_COMMONTEXUNIT getCommonTexUnit() {
            return (HPOSALDefine.CNV_GL_COMMONTEXUNIT) commonTexUnit;
        }

        public byte getCompilerShader() {
            return compilerShader;
        }

        public byte getDelayDelTextures() {
            return delayDelTextures;
        }

        public short getFadeOutHeightPixels() {
            return fadeOutHeightPixels;
        }

        public short getFadeOutStartAngle() {
            return fadeOutStartAngle;
        }

        public int getFadoOutMaxScaleValue() {
            return fadoOutMaxScaleValue;
        }

        /**
         * Widens the stored byte with sign extension, so values set above 127 come back negative.
         */
        public int getGlBufferFmt() {
            return glBufferFmt;
        }

        public byte getLandmarkAlpha() {
            return landmarkAlpha;
        }

        public HPOSALDefine.CNV_GL_LIGHTEFFECT getLightEffect() {
            return (HPOSALDefine.CNV_GL_LIGHTEFFECT) lightEffect;
        }

        public int getLighting() {
            return lighting;
        }


        public int getMapMode() {
            return mapMode;
        }

        public int getMaxDisplayScale() {
            return maxDisplayScale;
        }

        public int getMaxGpuMemSize() {
            return maxGpuMemSize;
        }

        public int getMaxRenderVerts() {
            return maxRenderVerts;
        }

        public HPOSALDefine.CNV_GL_MIPMAPSTEXDIS getMipMapsTexs() {
            return (HPOSALDefine.CNV_GL_MIPMAPSTEXDIS) mipMapsTexs;
        }

        public HPOSALDefine.CNV_GL_MODELDISCTRLARRAY getModelDisCtrlArray() {
            return (HPOSALDefine.CNV_GL_MODELDISCTRLARRAY) modelDisCtrlArray;
        }

        public int getNearstPixel() {
            return nearstPixel;
        }

        public int getNewTexSpec() {
            return newTexSpec;
        }

        public HPOSALDefine.CNV_GL_NODISLAYERID getNoDisLayer() {
            return (HPOSALDefine.CNV_GL_NODISLAYERID) noDisLayer;
        }

        public int getPfmAnalysis() {
            return pfmAnalysis;
        }

        /**
         * Returned uncast as Object because its setter accepts any Object; it starts as a
         * CNV_GL_POIRADIUSARRAY from the constructor.
         */
        public Object getPoiRadiusArray() {
            return this.poiRadiusArray;
        }

        /**
         * Exposes the internal array itself, so element writes through it change the settings
         * without going through setPolygonOffset.
         */
        public float[] getPolygonOffset() {
            return polygonOffset;
        }

        /**
         * Like poiRadiusArray, this is returned uncast because the setter accepts any Object; it
         * defaults to a CNV_GL_SHOW3DUINATIVE.
         */
        public Object getShow3DUINative() {
            return show3DUINative;
        }

        public byte getStencilBits() {
            return stencilBits;
        }

        public float getSugWidthRate() {
            return sugWidthRate;
        }

        public int getTexEffcet() {
            return texEffcet;
        }

        public int getTextureMaxLevel() {
            return textureMaxLevel;
        }

        public int getTextureStyle() {
            return textureStyle;
        }

        public byte getUseVBO() {
            return useVBO;
        }

        public HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR gettBPColor() {
            return (HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR) this.tBPColor;
        }

        public float getzOffsetUnit() {
            return zOffsetUnit;
        }

        public boolean isRoadShadow() {
            return roadShadow;
        }

        public void setBuildNameTopPixel(int buildNameTopPixel) {
            this.buildNameTopPixel = buildNameTopPixel;
        }

        public void setBuildingMode(byte buildingMode) {
            this.buildingMode = buildingMode;
        }

        public void setCommonTexUnit(HPOSALDefine.CNV_GL_COMMONTEXUNIT commonTexUnit) {
            this.commonTexUnit = commonTexUnit;
        }

        public void setCompilerShader(byte compilerShader) {
            this.compilerShader = compilerShader;
        }

        public void setDelayDelTextures(byte delayDelTextures) {
            this.delayDelTextures = delayDelTextures;
        }

        public void setFadeOutHeightPixels(short fadeOutHeightPixels) {
            this.fadeOutHeightPixels = fadeOutHeightPixels;
        }

        public void setFadeOutStartAngle(short fadeOutStartAngle) {
            this.fadeOutStartAngle = fadeOutStartAngle;
        }

        /**
         * The parameter is a short although the field and its getter are int, so only values from
         * -32768 to 32767 can be passed in.
         */
        public void setFadoOutMaxScaleValue(short fadoOutMaxScaleValue) {
            this.fadoOutMaxScaleValue = fadoOutMaxScaleValue;
        }

        /**
         * Keeps the low 8 bits: 257 is stored as 1 and 255 as -1.
         */
        public void setGlBufferFmt(int glBufferFmt) {
            this.glBufferFmt = (byte) glBufferFmt;
        }

        public void setLandmarkAlpha(byte landmarkAlpha) {
            this.landmarkAlpha = landmarkAlpha;
        }

        public void setLightEffect(HPOSALDefine.CNV_GL_LIGHTEFFECT lightEffect) {
            this.lightEffect = lightEffect;
        }

        /**
         * Same narrowing to a byte as setGlBufferFmt; getLighting returns the sign-extended value.
         */
        public void setLighting(int lighting) {
            this.lighting = (byte) lighting;
        }

        public void setMapMode(int mapMode) {
            this.mapMode = (byte) mapMode;
        }

        public void setMaxDisplayScale(int maxDisplayScale) {
            this.maxDisplayScale = maxDisplayScale;
        }

        public void setMaxGpuMemSize(int maxGpuMemSize) {
            this.maxGpuMemSize = maxGpuMemSize;
        }

        public void setMaxRenderVerts(int maxRenderVerts) {
            this.maxRenderVerts = maxRenderVerts;
        }

        public void setMipMapsTexs(HPOSALDefine.CNV_GL_MIPMAPSTEXDIS mipMapsTexs) {
            this.mipMapsTexs = mipMapsTexs;
        }

        public void setModelDisCtrlArray(HPOSALDefine.CNV_GL_MODELDISCTRLARRAY modelDisCtrlArray) {
            this.modelDisCtrlArray = modelDisCtrlArray;
        }

        public void setNearstPixel(int nearstPixel) {
            this.nearstPixel = nearstPixel;
        }

        /**
         * Narrowed to a byte like the other int-taking setters in this class.
         */
        public void setNewTexSpec(int newTexSpec) {
            this.newTexSpec = (byte) newTexSpec;
        }

        public void setNoDisLayer(HPOSALDefine.CNV_GL_NODISLAYERID noDisLayer) {
            this.noDisLayer = noDisLayer;
        }

        /**
         * Narrowed to a byte like the other int-taking setters in this class.
         */
        public void setPfmAnalysis(int pfmAnalysis) {
            this.pfmAnalysis = (byte) pfmAnalysis;
        }

        public void setPoiRadiusArray(Object poiRadiusArray) {
            this.poiRadiusArray = poiRadiusArray;
        }

        public void setRoadShadow(boolean roadShadow) {
            this.roadShadow = roadShadow;
        }

        public void setShow3DUINative(Object show3DUINative) {
            this.show3DUINative = show3DUINative;
        }

        public void setStencilBits(byte stencilBits) {
            this.stencilBits = stencilBits;
        }

        public void setSugWidthRate(float sugWidthRate) {
            this.sugWidthRate = sugWidthRate;
        }

        /**
         * Narrowed to a byte, so only values from -128 to 127 come back unchanged from
         * getTexEffcet.
         */
        public void setTexEffcet(int iTexEffcet) {
            this.texEffcet = (byte) iTexEffcet;
        }

        public void setTextureMaxLevel(int textureMaxLevel) {
            this.textureMaxLevel = textureMaxLevel;
        }

        public void setTextureStyle(int textureStyle) {
            this.textureStyle = textureStyle;
        }

        public void setUseVBO(byte useVBO) {
            this.useVBO = useVBO;
        }

        public void settBPColor(HPOSALDefine.CNV_GL_BUILDINGPOLYGON_COLOR tBPColor) {
            this.tBPColor = tBPColor;
        }

        public void setzOffsetUnit(float zOffsetUnit) {
            this.zOffsetUnit = zOffsetUnit;
        }
    }


    /**
     * Holds the two callbacks as Object behind typed accessors; because the setters accept only
     * the matching interface, the getter casts hold, and an unset slot returns null. Passed whole
     * to setReCApi.
     */
    public static class HPGLRecallApi {
        public HPReCGetTexInfoInterface getReCGetTexInfo() {
            return (HPReCGetTexInfoInterface) this.mReCGetTexInfo;
        }

        public HPReCUpdateTextureInterface getReCUpdateTexture() {
            return (HPReCUpdateTextureInterface) this.mReCUpdateTexture;
        }

        public void setReCGetTexInfo(HPReCGetTexInfoInterface reCGetTexInfo) {
            this.mReCGetTexInfo = reCGetTexInfo;
        }

        public void setReCUpdateTexture(HPReCUpdateTextureInterface reCUpdateTexture) {
            this.mReCUpdateTexture = reCUpdateTexture;
        }

        private Object mReCGetTexInfo;
        private Object mReCUpdateTexture;
    }


    /**
     * Private native entry points: a library supplying them must be loaded before any call, or the
     * JVM throws UnsatisfiedLinkError. Each takes plain Object parameters, so type checking
     * happens only in the public wrappers below.
     */
    private native int hpClearTextures();

    private native int hpSetContrlParam(Object paramsOfControl, long iUintBits);

    private native int hpSetReCApi(Object apiForReC);

    private native int hpReEnter();

    private native int hpUnInit();

    private native int hpSwapBuffer();

    private native int hpClearBuffer(int whichBuffer);

    private native int hpDraw2DUIRect(int iCount, Object rectAttrs);

    private native int hpShow3DUIModelAnimation(Object modelParam, Object textures, int textureCount, Object frames);

    private native int hpAddHADRouteTrafficJamPoint(Object wPoint, float xOffset, int iStyle, float rho, float rho2, float yOffset);

    private native int hpDeleteHADRouteTrafficJamPoint(Object wPoint);

    private native int hpClearHADRouteTrafficJamPoint();

    private native int hpSetHADRouteTrafficJamPointRender(int bEnable, int iStyle, Object pNormalSeg, Object pTrafficSeg,
                                                          Object pNoDataSeg);

    private native int hpRenderHADRouteTrafficJamPoint();

    private native int hpSetSugRouteOverpassJVParams(Object params);

    private native int hpGetSugRouteOverpassJVParams(Object params);

    private native int hpClearSugRouteOverpassJVState();

    private native int hpGetOverPassInfo(Object[] modelArray, int iArraySize);

    private native int hpRenderHADModelByID(int iModelID, Object Pos, Object Prop, Object szBuffer, int iSize);

    private native int hpSetPosoffRouteParams(float fAngle, float fAngleM, float fAngleB, int iMaxVectorNum, Object pSegProp, int iSegPropSize, Object pArrowProp);

    private native int hpSetPosoffRoutePosition(Object pPos);

    private native int hpRenderPolyline(int iSize, Object points, Object pItemPro);

    private native int hpRenderParabola(int iSize, Object points, int iDivideNum, Object pItemPro);

    private native int hpRenderPictrues(int iSize, Object points, int iOutLine, Object pItemPro);

    private native int hpGetLastError(Object iCode, Object iExtend, Object sErr, Object sExtendErr, int iUtf8Type);

    private native int hpGetPerformaceAnalysis(Object pPfmInfo);

    /**
     * Each public wrapper in this class adds no checks, so null arguments and counts reach the
     * native side as given, and its int result comes back unchanged.
     */
    public int clearTextures() {
        return hpClearTextures();
    }

    public int setReCApi(HPGLRecallApi params) {
        return hpSetReCApi(params);
    }

    /**
     * The long bit value is forwarded next to the settings object without being derived from or
     * checked against any of its fields.
     */
    public int setContrlParam(HPGLControlParams params, long iUintBits) {
        return hpSetContrlParam(params, iUintBits);
    }

    public int swapBuffer() {
        return hpSwapBuffer();
    }

    /**
     * iSize is passed separately from szBuffer.length, and nothing here checks that the two agree.
     */
    public int renderHADModelByID(int iModelID, HPDefine.HPLPoint3D Pos, HPModelProperties Prop, byte[] szBuffer, int iSize) {
        return hpRenderHADModelByID(iModelID, Pos, Prop, szBuffer, iSize);
    }

    /**
     * Takes one line style for segments and one picture style for arrows, plus the three angles
     * and the vector limit, all forwarded unchanged.
     */
    public int setPosoffRouteParams(float fAngle, float fAngleM, float fAngleB,
                                    int iMaxVectorNum, HPLineProperties pSegProp, int iSegPropSize, HPPictureProperties pArrowProp) {
        return hpSetPosoffRouteParams(fAngle, fAngleM, fAngleB, iMaxVectorNum, pSegProp, iSegPropSize, pArrowProp);
    }

    public int setPosoffRoutePosition(HPDefine.HPLPoint3D pPos) {
        return hpSetPosoffRoutePosition(pPos);
    }

    /**
     * The five numeric arguments travel with the point untouched; deleteHADRouteTrafficJamPoint
     * takes only the point.
     */
    public int addHADRouteTrafficJamPoint(HPDefine.HPWPoint wPoint, float xOffset, int iStyle, float rho, float rho2, float yOffset) {
        return hpAddHADRouteTrafficJamPoint(wPoint, xOffset, iStyle, rho, rho2, yOffset);
    }

    public int deleteHADRouteTrafficJamPoint(HPDefine.HPWPoint wPoint) {
        return hpDeleteHADRouteTrafficJamPoint(wPoint);
    }

    public int clearHADRouteTrafficJamPoint() {
        return hpClearHADRouteTrafficJamPoint();
    }

    /**
     * The three segment styles are separate HPLineProperties arguments; the same instance may be
     * passed for more than one of them.
     */
    public int setHADRouteTrafficJamPointRender(int bEnable, int iStyle, HPLineProperties pNormalSeg, HPLineProperties pTrafficSeg, HPLineProperties pNoDataSeg) {
        return hpSetHADRouteTrafficJamPointRender(bEnable, iStyle, pNormalSeg, pTrafficSeg, pNoDataSeg);
    }

    /**
     * iSize is not derived from points.length, so the caller must keep it within the array's
     * bounds.
     */
    public int renderPictrues(int iSize, HPDefine.HPLPoint3D[] points, int iOutLine, HPPictureProperties pItemPro) {
        return hpRenderPictrues(iSize, points, iOutLine, pItemPro);
    }

    /**
     * iDivideNum goes to the native side as is; like iSize, it is not range-checked here.
     */
    public int renderParabola(int iSize, HPDefine.HPLPoint3D[] points, int iDivideNum, HPLineProperties pItemPro) {
        return hpRenderParabola(iSize, points, iDivideNum, pItemPro);
    }

    public int renderPolyline(int iSize, HPDefine.HPLPoint3D[] points, HPLineProperties pItemPro) {
        return hpRenderPolyline(iSize, points, pItemPro);
    }

    public int renderHADRouteTrafficJamPoint() {
        return hpRenderHADRouteTrafficJamPoint();
    }

    public int clearSugRouteOverpassJVState() {
        return hpClearSugRouteOverpassJVState();
    }

    /**
     * The object's arrays are sent as they stand; if they were replaced through the setters, their
     * current length is what the native side receives.
     */
    public int setSugRouteOverpassJVParams(HPGlSugRouteOverPassJVParams params) {
        return hpSetSugRouteOverpassJVParams(params);
    }

    /**
     * Pass an already constructed instance: the native side writes into it, and the constructor
     * supplies the two arrays it can fill.
     */
    public int getSugRouteOverpassJVParams(HPGlSugRouteOverPassJVParams params) {
        return hpGetSugRouteOverpassJVParams(params);
    }

    /**
     * The caller allocates modelArray and gives its size in iArraySize; the entries are filled in
     * place, and the two are not cross-checked in Java.
     */
    public int getOverPassInfo(HPGlOverPass[] modelArray, int iArraySize) {
        return hpGetOverPassInfo(modelArray, iArraySize);
    }

    /**
     * The four holder objects act as output slots that the native side fills; iUtf8Type is
     * forwarded as given.
     */
    public int getLastError(HPDefine.HPIntResult iCode, HPDefine.HPIntResult iExtend, HPDefine.HPStringResult sErr,
                            HPDefine.HPStringResult sExtendErr, int iUtf8Type) {
        return hpGetLastError(iCode, iExtend, sErr, sExtendErr, iUtf8Type);
    }

    /**
     * iCount is passed separately from rectAttrs.length and is not checked against it here.
     */
    public int draw2DUIRect(int iCount, HPOSALDefine.CNV_GL_2DUIRECTATTR[] rectAttrs) {
        return hpDraw2DUIRect(iCount, rectAttrs);
    }

    /**
     * textureCount is held apart from textures.length in the same way as the other count
     * arguments.
     */
    public int show3DUIModelAnimation(HPOSALDefine.CNV_GL_3DUIMODELPARAM modelParam, HPOSALDefine.CNV_GL_3DUITEXTURE[] textures,
                                      int textureCount, HPOSALDefine.CNV_GL_3DUIFRAMES frames) {
        return hpShow3DUIModelAnimation(modelParam, textures, textureCount, frames);
    }

    public int getPerformaceAnalysis(HPOSALDefine.CNV_GL_PFMINFO pPfmInfo) {
        return hpGetPerformaceAnalysis(pPfmInfo);
    }

    /**
     * The buffer selector is forwarded as a raw int with no range check.
     */
    public int clearBuffer(int iWhichBuffer) {
        return hpClearBuffer(iWhichBuffer);
    }

    public int reEnter() {
        return hpReEnter();
    }

    public int unInit() {
        return hpUnInit();
    }

    /**
     * Height in meters of a z level.
     */
    public float transformZLevel2Meters(int zLevel) {
        // Delegates straight to the native conversion, with no caching or bounds check on zLevel.
        return hpTransformZLevel2Meters(zLevel);
    }

    /**
     * The only native here that returns a float value instead of an int result.
     */
    private native float hpTransformZLevel2Meters(int zLevel);
}
