/*
 * Java front end to a native graphics library. Apart from the listener accessors and one static
 * packing helper, each public method forwards its arguments in order to a private native method.
 * Some overloads add a trailing int so the native side knows which array or holder type it
 * received. Nested constant classes and plain field holders name the int codes and structures sent
 * across. Callbacks go the other way: a caller fills an HPGraphicListener with implementations of
 * the nested interfaces, then passes it to setGraphicListener, which rebuilds its bit mask and
 * hands the object to the native side.
 */
package hmi.packages;

import android.graphics.Bitmap;

/**
 * The native methods are instance methods, so the native side gets this object on every call. The
 * only Java-side state is the registered listener.
 */
public class HPGraphicAPI {
    /**
     * The last value passed to setGraphicListener, returned unchanged by getGraphicListener. It is
     * null until that first call and can be set back to null without any native call.
     */
    private HPGraphicListener mGraphicListener = null;

    /**
     * These are plain int constants rather than an enum, so callers pass raw numbers, and nothing
     * on the Java side checks that a value is one of those listed.
     */
    public static final class HPChopType {
        public static final int eHCChopType_EEllipsis = 3;
        public static final int eHCChopType_End = 1;
        public static final int eHCChopType_SEllipsis = 2;
        public static final int eHCChopType_Start = 0;
    }

    /**
     * Same method shape as HPCopyScreenToTargetInterface, but the listener setters below accept
     * only that other interface, so an implementation of this one cannot be stored in
     * HPGraphicListener.
     */
    public interface HPCopyScreenToTargetExInterface {
        int OnCopyScreenToTargetEx(int nCurScrId, int nTargetId, byte[] pData, HPDefine.HPIRect pRect, int nOffsetLines, int nLineOffset, HPDefine.HPIRect pTargetRect);
    }

    public interface HPCopyScreenToTargetInterface {
        int OnCopyScreenToTarget(int nCurScrId, int nTargetId, byte[] pData, HPDefine.HPIRect pRect, int nOffsetLines, int nLineOffset, HPDefine.HPIRect pTargetRect);
    }

    /**
     * Width, height and channel count come back through the HPIntResult holders, because a Java
     * method can return only one value and the int return is used for something else.
     */
    public interface HPDecompressPNGInterface {
        int OnDecompress(Object pPNG, int nPNGLength, Object outData, int nDataLength, HPDefine.HPIntResult nWidth, HPDefine.HPIntResult nHeight, HPDefine.HPIntResult nChannel);
    }

    /**
     * Not stored in HPGraphicListener: an implementation is handed in on each drawArrow call and
     * passed straight to the native method.
     */
    public interface HPDrawArrowInterface {
        int OnDrawArrow(int frameWidth, int frameHeight, int drawWidth, int drawHeight, int lineWidth, int lineStyle, int drawColor);
    }

    public static final class HPGRDrawParameter {
        public long lBColor;
        public long lFColor;
        public long lLineWidth;
    }

    public static final class HPGRPictureAlign {
        public static final int eGrPictureAlign_Center = 0;
        public static final int eGrPictureAlign_CenterBottom = 4;
        public static final int eGrPictureAlign_CenterTop = 1;
        public static final int eGrPictureAlign_LeftCenter = 2;
        public static final int eGrPictureAlign_RightCenter = 3;
    }

    public static final class HPGRTextAlign {
        public static final int eGrTextAlign_Default = 0;
        public static final int eGrTextAlign_HoriCenter = 1;
        public static final int eGrTextAlign_HoriRight = 4;
        public static final int eGrTextAlign_MultiLine = 65552;
        public static final int eGrTextAlign_VeriBottom = 8;
        public static final int eGrTextAlign_VeriCenter = 2;
    }

    public interface HPGetTargetScreenBufferInterface {
        Object OnGetTargetScreenBuffer(int nTargetId, int nWidth, int nHeight);
    }

    /**
     * Holds seven callback slots as Object fields. Every typed setter limits what can go into its
     * slot, so the casts in the getters cannot fail. The PNG row slot is the exception: it takes
     * and returns plain Object. A getter returns null for a slot that was never set.
     */
    public static class HPGraphicListener {
        /**
         * Holds its initial value until setListenerStatus first runs. That method overwrites the
         * field from scratch rather than adding to it.
         */
        private int mListenerStatus = 1;
        /**
         * The one slot with no bit in setListenerStatus, so filling or clearing it leaves the mask
         * as it was.
         */
        private Object mOnCopyScreenToTargetListener = null;
        private Object mOnScaleJpegToRgb565Listener = null;
        private Object mOnScaleRgb565Listener = null;
        private Object mOnCopyS2TBeforeListener = null;
        /**
         * Typed as Object in both its setter and getter, so any object is accepted, and nothing
         * here checks which interface it implements.
         */
        private Object mOnDecodePngRowListener = null;
        private Object mOnIsPNG_1Listener = null;
        private Object mOnDecompressPNGListener = null;

        // Builds the bit mask telling the native side which callbacks are registered.
        public void setListenerStatus() {
            // Starting from the base flag alone, instead of OR-ing into the old value, makes a
            // slot that was set back to null lose its bit.
            this.mListenerStatus = HPDefine.HPListenerStatus.eListenerStatus_001;
            // Example: with only the JPEG scaler and the PNG decompressor set, the mask ends as
            // eListenerStatus_001 | eListenerStatus_002 | eListenerStatus_040.
            if (this.mOnScaleJpegToRgb565Listener != null) {
                this.mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_002;
            }
            if (this.mOnScaleRgb565Listener != null) {
                this.mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_004;
            }
            if (this.mOnCopyS2TBeforeListener != null) {
                this.mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_008;
            }
            if (this.mOnDecodePngRowListener != null) {
                this.mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_010;
            }
            if (this.mOnIsPNG_1Listener != null) {
                this.mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_020;
            }
            if (this.mOnDecompressPNGListener != null) {
                this.mListenerStatus |= HPDefine.HPListenerStatus.eListenerStatus_040;
            }
        }

        public int getListenerStatus() {
            return this.mListenerStatus;
        }

        /**
         * The cast is sound because the only setter for this field takes
         * HPCopyScreenToTargetInterface.
         */
        public HPCopyScreenToTargetInterface getOnCopyS2TBeforeListener() {
            return (HPCopyScreenToTargetInterface) this.mOnCopyS2TBeforeListener;
        }

        public HPCopyScreenToTargetInterface getOnCopyScreenToTargetListener() {
            return (HPCopyScreenToTargetInterface) this.mOnCopyScreenToTargetListener;
        }

        public Object getOnDecodePngRowListener() {
            return this.mOnDecodePngRowListener;
        }

        public HPDecompressPNGInterface getOnDecompressPNGListener() {
            return (HPDecompressPNGInterface) this.mOnDecompressPNGListener;
        }

        public HPIsPNG_1Interface getOnIsPNG_1Listener() {
            return (HPIsPNG_1Interface) this.mOnIsPNG_1Listener;
        }

        public HPScaleJpegToRgb565Interface getOnScaleJpegToRgb565Listener() {
            return (HPScaleJpegToRgb565Interface) this.mOnScaleJpegToRgb565Listener;
        }

        public HPScaleRgb565Interface getOnScaleRgb565Listener() {
            return (HPScaleRgb565Interface) this.mOnScaleRgb565Listener;
        }

        /**
         * Setters only store the reference and leave mListenerStatus unchanged. After changing a
         * slot on a listener that is already registered, call setGraphicListener again so the mask
         * is rebuilt and re-sent.
         */
        public void setOnCopyS2TBeforeListener(HPCopyScreenToTargetInterface mOnCopyS2TBefor) {
            this.mOnCopyS2TBeforeListener = mOnCopyS2TBefor;
        }

        public void setOnCopyScreenToTargetListener(HPCopyScreenToTargetInterface mOnCopyScreenToTarget) {
            this.mOnCopyScreenToTargetListener = mOnCopyScreenToTarget;
        }

        public void setOnDecodePngRowListener(Object mOnDecodePngRow) {
            this.mOnDecodePngRowListener = mOnDecodePngRow;
        }

        public void setOnDecompressPNGListener(HPDecompressPNGInterface mOnDecompressPNG) {
            this.mOnDecompressPNGListener = mOnDecompressPNG;
        }

        public void setOnIsPNG_1Listener(HPIsPNG_1Interface mOnIsPNG_1) {
            this.mOnIsPNG_1Listener = mOnIsPNG_1;
        }

        public void setOnScaleJpegToRgb565Listener(HPScaleJpegToRgb565Interface mOnScaleJpegToRgb565) {
            this.mOnScaleJpegToRgb565Listener = mOnScaleJpegToRgb565;
        }

        public void setOnScaleRgb565Listener(HPScaleRgb565Interface mOnScaleRgb565) {
            this.mOnScaleRgb565Listener = mOnScaleRgb565;
        }
    }

    /**
     * Plain holder with public fields. getThermodynamicDiagram takes an array of these together
     * with a separate count.
     */
    public static final class HPHeatPoint {
        public int fromA;
        public int r;
        public int toA;
        public int x;
        public int y;
    }

    public interface HPIsPNG_1Interface {
        int OnIsPNG_1(Object pData, int nLength);
    }

    public interface HPOnDrawPngRowExInterface {
        void OnDrawPngRow(Object pData, Object pPng, int nOffsetY, int nLeft, int nRight);
    }

    public interface HPOnDrawPngRowInterface {
        void OnDrawPngRow(Object pPng, int nOffsetY, int nLeft, int nRight);
    }

    public interface HPReleaseTargetScreenBufferInterface {
        void OnReleaseTargetScreenBuffer(Object pData);
    }

    public interface HPScaleJpegToRgb565Interface {
        void OnScaleJpegToRgb565(Object InData, int nLength, Object outData, int outLineOffset, int outLineWidthOffset, Object InRect, Object OutRect, boolean bTarget);
    }

    public interface HPScaleRgb565Interface {
        void OnScaleRgb565(Object pIn, int nInPicWidth, int nInPicHeight, Object outData, int nOutPicOffset, int lineWidthOffset, int nTranp, boolean bTarget);
    }

    public static final class HPScreenType {
        public static final int eHCScreenType_None = -1025;
        public static final int eHPScreenType_MapVSN_Buffer = -1021;
        public static final int eHPScreenType_MapVSN_Master = -1023;
        public static final int eHPScreenType_MapVSN_Slave = -1022;
        public static final int eHPScreenType_Target = -1024;
    }

    // Packs lTop into the high 16 bits, keeping the sign of lLeft on the result.
    public static int NAVI_HC_GR_WORLDRECTANGLE_VSN(int lLeft, int lTop) {
        // Example: lLeft 5 and lTop 3 give (3 << 16) | 5 = 196608 + 5 = 196613, and lLeft -5 gives
        // -196613. The whole packed value is negated, not just the low half, so a reader must undo
        // the sign before splitting. lLeft must satisfy |lLeft| < 65536 to stay out of lTop's
        // bits, and lTop above 32767 reaches the sign bit.
        return lLeft < 0 ? -((lTop << 16) | (-lLeft)) : (lTop << 16) | lLeft;
    }

    /**
     * Private native entry points, reached only through the public wrappers in this class. Those
     * wrappers fix which Java array or holder type arrives in each Object parameter.
     */
    private native int hpDrawWorldPolyLineInCache(Object pPointBuf, int nPointNumber, long pPicCache, short usDefaultWidth, short usDefaultHeight, byte theGrayValue, byte theRed, byte theGreen, short drawMode);

    private native int hpDrawWorldPolyLineInCacheEx(Object pPointBuf, Object pPointZScale, int nPointNumber, long pPicCache, short usWidthZScale, short usHeightZScale, byte theGrayVal, byte theRed, byte theGreen, short drawMode);

    private native int hpDrawWorldPolyLineOfPng(Object pPointBuf, int nPointNumber, Object pFillImage, int thePixelSize, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode);

    private native int hpDrawWorldPolyLineOfPngEx(Object pPointBuf, Object pPointZScale, int nPointNumber, Object pFillImage, int thePixelSize, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode);

    private native int hpDrawWorldPolyLineOfPngExHp(Object pPointBuf, Object pPointZScale, int nPointNumber, int PngIdex, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode);

    private native int hpDrawWorldPolyLineOfPngHp(Object pPointBuf, int nPointNumber, int PngIdex, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode);

    private native int hpDrawWorldPolyLineOfRgbaColor(Object pPointBuf, int nPointNumber, int fillImage, int theImageSize, int thePixelSize, int lineWidth, byte alpha, byte red, short isRgba565);

    private native int hpDrawWorldPolyLineOfRgbaColor2(Object pPointBuf, int nPointNumber, int fillImage, int theImageSize, int thePixelSize, int lineWidth, byte alpha, byte red, short ucClrMode);

    private native int hpDrawWorldPolyLineOfRgbaColorEx(Object pPointBuf, Object pPointZScale, int nPointNumber, int fillImage, int theImageSize, int thePixelSize, int lineWidth, byte alpha, byte red, short ucClrMode);

    private native int hpDrawWorldPolyLineOfRgbaData(Object pPointBuf, int nPointNumber, Object fillImage, int theImageSize, int thePixelSize, byte alpha, byte red, byte green, int ucClrMode);

    private native int hpDrawWorldPolyLineOfRgbaDataEx(Object pPointBuf, Object pPointZScale, int nPointNumber, Object fillImage, int theImageSize, int thePixelSize, byte alpha, byte red, byte green, int ucClrMode);

    private native boolean hpCalcIntersectionRect(Object c_unlock_rect_t1, Object c_unlock_rect_t2, Object c_unlock_rect_t3);

    private native int hpCalcTextRect(Object Text, int TextColor, Object ptrect_t);

    private native boolean hpCalcUnionRect(Object c_unlock_rect_t1, Object c_unlock_rect_t2, Object c_unlock_rect_t3);

    private native Object hpClip16To24(Object c_unlock_image16_t1, Object c_unlock_rect_t1, Object c_unlock_image24_t2, Object c_unlock_rect_t2, int xOffset, int yOffset);

    private native Object hpClip16To32(Object c_unlock_image16_t1, Object c_unlock_rect_t1, Object c_unlock_image32_t2, Object c_unlock_rect_t2, int xOffset, int yOffset);

    private native int hpCopy16To24(Object c_unlock_image16_t1, int lineNum, int lineOffset, Object c_unlock_image24_t2);

    // ptype tells the native side which array types are passed as source and target.
    private native int hpCopy16To32(Object c_unlock_image16_t1, int lineNum, int lineOffset, Object c_unlock_image32_t2, int ptype);

    private native int hpCopyPixelsFromBitmap(Object c_unlock_rect_t1, int a, int colorOffset, Object bitmapInfo);

    private native int hpCopyPixelsToBitmap(Object c_unlock_rect_t1, int i, int v, Object bitmapBuffer, int channel);

    private native int hpCopyScreen(int scId, Object prect, int TargetSize, Object pExtern_paramter);

    private native int hpCopyScreenData(Object pBuffer, int nsrcEnum, int nBufferFormat, int nDatatype, Object pPos);

    private native int hpCopyScreenEx(int scId, Object prect, int TargetSize, Object pRectSource);

    private native int hpDrawArrow(Object a_StartPt, int startAngle, int apexAngle, int Radius, int arrowType, int filled, Object hpdrawArrowInterface, int arrow_HPHandle);

    private native int hpDrawLine(Object a, Object b, int lColor, int Xcenter, int Ycenter, int Color, int lineWidth);

    /**
     * getPicCacheByUID returns a long of the same kind that this, hpDrawPicInCacheEx, the in-cache
     * polyline calls and hpReleasePicCache take. Java never looks inside it.
     */
    private native int hpDrawPicInCache(int x, int y, int anchor, int colortype, long pPicCache, int attribute);

    private native int hpDrawPicInCacheEx(int x, int y, int scalew, int scaleh, long g_PicCache, int angle, int colortype, int flag);

    private native int hpDrawPng(int a, int b, int idex, int tranp);

    private native int hpDrawPngEx(int a, int b, Object pImage, int lineNum, int lineOffset);

    private native int hpDrawPngEx1(int a, int b, Object PngData, int lineNum, int xScale, int yScale, int lineWidth);

    private native int hpDrawPolyLine(Object prect, int Xorg, int Yorg, int Draw_color, int Mode_num, int offset_w, int lineWidth);

    private native int hpDrawPolyLineInCache(Object pPointBuf, int nPointNumber, long pPicCache, short usDefaultWidth, short usDefaultHeight, int isSmoothMode, int nPolyLineMode);

    private native int hpDrawPolyLineOfPng(Object a_StartPt, int thePoint, Object PngData, int xScale, int yScale, int nPolyLineMode);

    private native int hpDrawPolyLineOfPngEx(Object ImageId, int PngId, int xScale, int yScale, int nPolyLineMode);

    private native int hpDrawPolyLineOfTexture(Object pPointBuf, int nPointNumber, Object pFillImage, int thePixelSize, int isSmoothMode, int fillImageWidth, int fillImageHigh);

    private native int hpDrawPolygon(Object pPointBuf, int nPointNumber, int ptrect_t, int Xcenter, int Ycenter, int angle, int Color, int lineWidth, Object pFillImage, int thePixelSize);

    private native int hpDrawRDItemLine(int src_buffers, int dest_buffers, int nLen, int nLineNum, int flag, int alpha);

    private native int hpDrawRectangle(Object ptrect, int x, int y, int drawColor, int width);

    private native int hpDrawRgb565A8(int a, int b, int pic_draw, int lineNum, Object arrowColor, int startAngle, int apexAngle);

    private native int hpDrawRgbMatrix(int a, int b, int cxImage, int cyImage, Object Uirect_t1, int Ycenter, int matrixType, int picType);

    private native void hpDrawRotationTextW(int Color, String backgroundcolor, Object Font, int a, int b, int offset_w, int pic_draw, Object arrowColor, short startAngle, short apexAngle);

    private native void hpDrawTextExW(int Color, String backgroundcolor, Object Font, int a, int b, int offset_w, int pic_draw);

    private native void hpDrawTextW(int Color, String backgroundcolor, Object Font, int a, int b, int offset_w, int pic_draw);

    private native int hpGetScreenRect(int scId, Object prect);

    private native int hpGetThermodynamicDiagram(Object ptrect_t, Object heatParas, int paraNum, Object pFillImage, short width, short thickness, short horRanNum, Object colorStripImage);

    private native int hpGetVSNWorldRect(short iVSN, Object ptrect_t);

    private native int hpReleasePicCache(long pPicCache, int g_logic_pitch);

    private native int hpSetClipRegion(Object aDrawRect, int rcNum);

    /**
     * Receives the whole HPGraphicListener object, with its mListenerStatus already computed by
     * the caller.
     */
    private native int hpSetGraphicListener(Object graphicListener);

    private native void hpGetBmpInfo(Object pSrc, int nLength, int nGetWidth, int bGetRgb565);

    private native int hpGetClipRegion(int screenId, Object aClipRect);

    private native long hpGetPicCacheByUID(int pUid, int length);


    /**
     * Returns the stored reference itself, which may be null.
     */
    public HPGraphicListener getGraphicListener() {
        return this.mGraphicListener;
    }

    public void setGraphicListener(HPGraphicListener graphicListener) {
        this.mGraphicListener = graphicListener;
        // A null listener is stored, but neither setListenerStatus nor the native registration
        // runs, so this call does not withdraw a listener that was registered earlier.
        HPGraphicListener listener = this.mGraphicListener;
        if (listener != null) {
            // Must come before the native call so the mask matches the slots filled at this
            // moment.
            listener.setListenerStatus();
            hpSetGraphicListener(this.mGraphicListener);
        }
    }

    /**
     * Arguments travel by position under different names: width lands in nLen, high in nLineNum,
     * itemRgb_buffers in flag and mode in alpha.
     */
    public int DrawRDItemLine(int buffers, int RWbuffers, int width, int high, int itemRgb_buffers, int mode) {
        return hpDrawRDItemLine(buffers, RWbuffers, width, high, itemRgb_buffers, mode);
    }

    /**
     * The String goes across as a plain Object, and the resulting rectangle is meant to land in
     * ptrect_t; the int return comes straight from the native call.
     */
    public int calcTextRect(String Text, int TextColor, HPDefine.HPIRect ptrect_t) {
        return hpCalcTextRect(Text, TextColor, ptrect_t);
    }

    /**
     * Tag 0 tells the native side the source is an HPPointer holder. The byte[] overload below
     * sends 1.
     */
    public int copyPixelsToBitmap(HPDefine.HPPointer a, int i, int v, Bitmap bitmapBuffer) {
        return hpCopyPixelsToBitmap(a, i, v, bitmapBuffer, 0);
    }

    /**
     * Same native call with tag 1, so the native side treats a as a Java byte array.
     */
    public int copyPixelsToBitmap(byte[] a, int i, int v, Bitmap bitmapBuffer) {
        return hpCopyPixelsToBitmap(a, i, v, bitmapBuffer, 1);
    }

    /**
     * Forwarded by position, with native names that differ: data arrives as arrowColor, imageOff
     * as startAngle and colorMatrix as apexAngle. Reordering these silently changes their meaning.
     */
    public int drawRgb565A8(int x,  int y, int cxImage, int cyImage, byte[] data, int imageOff, int colorMatrix) {
        return hpDrawRgb565A8(x, y, cxImage, cyImage, data, imageOff, colorMatrix);
    }

    /**
     * The constant 1 goes into the native slot named Ycenter and marks pColMatrix as an int[]. The
     * HPPointer overload below sends 2 in the same slot.
     */
    public int drawRgbMatrix(int x, int y, int cxImage, int cyImage, int[] pColMatrix, int matrixType, int picType) {
        return hpDrawRgbMatrix(x, y, cxImage, cyImage, pColMatrix, 1, matrixType, picType);
    }

    public int drawRgbMatrix(int x, int y, int cxImage, int cyImage, HPDefine.HPPointer pColMatrix, int matrixType, int picType) {
        return hpDrawRgbMatrix(x, y, cxImage, cyImage, pColMatrix, 2, matrixType, picType);
    }

    /**
     * pic_draw is forwarded into the native lineWidth slot, because only position counts.
     */
    public int drawPolyLine(HPDefine.HPLPoint[] a_StartPt, int Xorg, int Yorg, int Draw_color, int Mode_num, int offset_w, int pic_draw) {
        return hpDrawPolyLine(a_StartPt, Xorg, Yorg, Draw_color, Mode_num, offset_w, pic_draw);
    }

    /**
     * nPointNumber is passed apart from the array length, and the Java side does not check that it
     * fits pPointBuf.
     */
    public int drawPolyLineInCache(HPDefine.HPLPoint[] pPointBuf, int nPointNumber, long pPicCache, short usDefaultWidth, short usDefaultHeight, int isSmoothMode, int nPolyLineMode) {
        return hpDrawPolyLineInCache(pPointBuf, nPointNumber, pPicCache, usDefaultWidth, usDefaultHeight, isSmoothMode, nPolyLineMode);
    }

    public int drawPolyLineOfTexture(HPDefine.HPLPoint[] pPointBuf, int nPointNumber, int[] pFillImage, int thePixelSize, int isSmoothMode, int fillImageWidth, int fillImageHigh) {
        return hpDrawPolyLineOfTexture(pPointBuf, nPointNumber, pFillImage, thePixelSize, isSmoothMode, fillImageWidth, fillImageHigh);
    }

    /**
     * The trailing 1 marks the picture as a Java byte array. The HPPointer overload sends 0 in the
     * same place.
     */
    public int drawWorldRectangle(HPDefine.HPLRect rect, byte[] piture, int offset, int colorType, int cxScreen, int cyScreen) {
        return hpDrawWorldRectangle(rect, piture, offset, colorType, cxScreen, cyScreen, 1);
    }

    public int drawWorldRectangle(HPDefine.HPLRect rect, HPDefine.HPPointer data, int offset, int colorType, int cxScreen, int cyScreen) {
        return hpDrawWorldRectangle(rect, data, offset, colorType, cxScreen, cyScreen, 0);
    }

    public int drawPolygon(HPDefine.HPLPoint[] pPointBuf, int nPointNumber, int ptrect_t, int Xcenter, int Ycenter, int angle, int Color, int lineWidth, byte[] pFillImage, int thePixelSize) {
        return hpDrawPolygon(pPointBuf, nPointNumber, ptrect_t, Xcenter, Ycenter, angle, Color, lineWidth, pFillImage, thePixelSize);
    }

    public int drawRectangle(HPDefine.HPLRect ptrect, int x, int y, int drawColor, int width) {
        return hpDrawRectangle(ptrect, x, y, drawColor, width);
    }

    /**
     * This overload names the PNG by index and goes to hpDrawPng. The byte[] overload below sends
     * the image bytes to hpDrawPngEx instead.
     */
    public int drawPng(int a, int b, int idex, int tranp) {
        return hpDrawPng(a, b, idex, tranp);
    }

    public int drawPng(int a, int b, byte[] pImage, int lineNum, int lineOffset) {
        return hpDrawPngEx(a, b, pImage, lineNum, lineOffset);
    }

    /**
     * The callback is used only for this call and is not kept anywhere on the Java side.
     */
    public int drawArrow(HPDefine.HPLPoint[] a_StartPt, int startAngle, int apexAngle, int Radius, int arrowType, int filled, HPDrawArrowInterface hpdrawArrowInterface, int arrow_HPHandle) {
        return hpDrawArrow(a_StartPt, startAngle, apexAngle, Radius, arrowType, filled, hpdrawArrowInterface, arrow_HPHandle);
    }

    public int drawPolyLineOfPng(HPDefine.HPLPoint[] a_StartPt, int thePoint, byte[] PngData, int xScale, int yScale, int nPolyLineMode) {
        return hpDrawPolyLineOfPng(a_StartPt, thePoint, PngData, xScale, yScale, nPolyLineMode);
    }

    /**
     * Forwarded by position: pPointBuf fills ImageId, colorType fills PngId, and the image width
     * and height fill xScale and yScale.
     */
    public int drawPolyLineOfPngEx(HPDefine.HPLPoint[] pPointBuf, int colorType, int fillImageWidth, int fillImageHigh, int nPolyLineMode) {
        return hpDrawPolyLineOfPngEx(pPointBuf, colorType, fillImageWidth, fillImageHigh, nPolyLineMode);
    }

    /**
     * Sends null as PngData. This overload differs from the next one only by having one parameter
     * fewer.
     */
    public int drawPngeEx(int a, int b, int lineNum, int xScale, int yScale, int lineWidth) {
        return hpDrawPngEx1(a, b, null, lineNum, xScale, yScale, lineWidth);
    }

    public int drawPngeEx(int a, int b, byte[] PngData, int lineNum, int xScale, int yScale, int lineWidth) {
        return hpDrawPngEx1(a, b, PngData, lineNum, xScale, yScale, lineWidth);
    }

    /**
     * No tag is added, so only the runtime class of a and b tells this call apart from the
     * HPLPoint overload below; both reach the same native method.
     */
    public int drawLine(HPDefine.HPWPoint a, HPDefine.HPWPoint b, int lColor, int Xcenter, int Ycenter, int Color, int lineWidth) {
        return hpDrawLine(a, b, lColor, Xcenter, Ycenter, Color, lineWidth);
    }

    public int drawLine(HPDefine.HPLPoint a, HPDefine.HPLPoint b, int lColor, int Xcenter, int Ycenter, int Color, int lineWidth) {
        return hpDrawLine(a, b, lColor, Xcenter, Ycenter, Color, lineWidth);
    }

    /**
     * Forwarded by position into oddly named native slots: font to Color, text to the String
     * backgroundcolor, rect to Font, center to arrowColor, and angle and scale to startAngle and
     * apexAngle.
     */
    public void drawRotationTextW(int font, String text, HPDefine.HPIRect rect, int color, int backColor, int align, int flags, HPDefine.HPPoint center, short angle, short scale) {
        hpDrawRotationTextW(font, text, rect, color, backColor, align, flags, center, angle, scale);
    }

    /**
     * Same argument order as drawRotationTextW minus center, angle and scale. drawTextW below
     * matches it exactly but calls a separate native method.
     */
    public void drawTextExW(int font, String text, HPDefine.HPIRect rect, int color, int backColor, int align, int flags) {
        hpDrawTextExW(font, text, rect, color, backColor, align, flags);
    }

    public void drawTextW(int font, String text, HPDefine.HPIRect rect, int color, int backColor, int align, int flags) {
        hpDrawTextW(font, text, rect, color, backColor, align, flags);
    }

    /**
     * There is only an HPPointer form, so no tag is sent. This differs from copyPixelsToBitmap,
     * whose native call takes a tag.
     */
    public int copyPixelsFromBitmap(HPDefine.HPPointer a, int i, int v, Bitmap bitmapInfo) {
        return hpCopyPixelsFromBitmap(a, i, v, bitmapInfo);
    }

    public int drawWorldPolyLineInCache(HPDefine.HPWPoint[] pPointBuf, int nPointNumber, long pPicCache, short usDefaultWidth, short usDefaultHeight, byte theGrayValue, byte theRed, byte theGreen, short drawMode) {
        return hpDrawWorldPolyLineInCache(pPointBuf, nPointNumber, pPicCache, usDefaultWidth, usDefaultHeight, theGrayValue, theRed, theGreen, drawMode);
    }

    /**
     * The Ex variants add a float[] pPointZScale beside the points. Neither array length is
     * checked against nPointNumber here.
     */
    public int drawWorldPolyLineInCacheEx(HPDefine.HPWPoint[] pPointBuf, float[] pPointZScale, int nPointNumber, long pPicCache, short usWidthZScale, short usHeightZScale, byte theGrayVal, byte theRed, byte theGreen, short drawMode) {
        return hpDrawWorldPolyLineInCacheEx(pPointBuf, pPointZScale, nPointNumber, pPicCache, usWidthZScale, usHeightZScale, theGrayVal, theRed, theGreen, drawMode);
    }

    public int drawWorldPolyLineOfPng(HPDefine.HPWPoint[] pPointBuf, int nPointNumber, byte[] pFillImage, int thePixelSize, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode) {
        return hpDrawWorldPolyLineOfPng(pPointBuf, nPointNumber, pFillImage, thePixelSize, theGrayValue, theRed, theGreen, TransparentMode);
    }

    public int drawWorldPolyLineOfPngEx(HPDefine.HPWPoint[] pPointBuf, float[] pPointZScale, int nPointNumber, byte[] pFillImage, int thePixelSize, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode) {
        return hpDrawWorldPolyLineOfPngEx(pPointBuf, pPointZScale, nPointNumber, pFillImage, thePixelSize, theGrayValue, theRed, theGreen, TransparentMode);
    }

    public int drawWorldPolyLineOfRgbaColor(HPDefine.HPWPoint[] pPointBuf, int nPointNumber, int fillImage, int theImageSize, int thePixelSize, int lineWidth, byte alpha, byte red, short isRgba565) {
        return hpDrawWorldPolyLineOfRgbaColor(pPointBuf, nPointNumber, fillImage, theImageSize, thePixelSize, lineWidth, alpha, red, isRgba565);
    }

    /**
     * Takes points as a flat int[] instead of HPWPoint[], so the native side gets a different
     * array type in the same Object slot.
     */
    public int drawWorldPolyLineOfRgbaColor2(int[] pPointBuf, int nPointNumber, int fillImage, int theImageSize, int thePixelSize, int lineWidth, byte alpha, byte red, short ucClrMode) {
        return hpDrawWorldPolyLineOfRgbaColor2(pPointBuf, nPointNumber, fillImage, theImageSize, thePixelSize, lineWidth, alpha, red, ucClrMode);
    }

    public int drawWorldPolyLineOfRgbaColorEx(HPDefine.HPWPoint[] pPointBuf, float[] pPointZScale, int nPointNumber, int fillImage, int theImageSize, int thePixelSize, int lineWidth, byte alpha, byte red, short ucClrMode) {
        return hpDrawWorldPolyLineOfRgbaColorEx(pPointBuf, pPointZScale, nPointNumber, fillImage, theImageSize, thePixelSize, lineWidth, alpha, red, ucClrMode);
    }

    public int drawWorldPolyLineOfRgbaData(HPDefine.HPWPoint[] pPointBuf, int nPointNumber, byte[] fillImage, int theImageSize, int thePixelSize, byte alpha, byte red, byte green, int ucClrMode) {
        return hpDrawWorldPolyLineOfRgbaData(pPointBuf, nPointNumber, fillImage, theImageSize, thePixelSize, alpha, red, green, ucClrMode);
    }

    public int drawWorldPolyLineOfRgbaDataEx(HPDefine.HPWPoint[] pPointBuf, float[] pPointZScale, int nPointNumber, byte[] fillImage, int theImageSize, int thePixelSize, byte alpha, byte red, byte green, int ucClrMode) {
        return hpDrawWorldPolyLineOfRgbaDataEx(pPointBuf, pPointZScale, nPointNumber, fillImage, theImageSize, thePixelSize, alpha, red, green, ucClrMode);
    }

    /**
     * The Hp variants name the fill image by PngIdex instead of passing its bytes and pixel size.
     */
    public int drawWorldPolyLineOfPngHp(HPDefine.HPWPoint[] pPointBuf, int nPointNumber, int PngIdex, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode) {
        return hpDrawWorldPolyLineOfPngHp(pPointBuf, nPointNumber, PngIdex, theGrayValue, theRed, theGreen, TransparentMode);
    }

    public int drawWorldPolyLineOfPngExHp(HPDefine.HPWPoint[] pPointBuf, float[] pPointZScale, int nPointNumber, int PngIdex, byte theGrayValue, byte theRed, byte theGreen, short TransparentMode) {
        return hpDrawWorldPolyLineOfPngExHp(pPointBuf, pPointZScale, nPointNumber, PngIdex, theGrayValue, theRed, theGreen, TransparentMode);
    }

    /**
     * Returns nothing to Java.
     */
    public void getBmpInfo(byte[] pSrc, int nLength, int nGetWidth, int bGetRgb565) {
        hpGetBmpInfo(pSrc, nLength, nGetWidth, bGetRgb565);
    }

    /**
     * The boolean comes straight back from the native side.
     */
    public boolean calcUnionRect(HPDefine.HPIRect c_unlock_rect_t1, HPDefine.HPIRect c_unlock_rect_t2, HPDefine.HPIRect c_unlock_rect_t3) {
        return hpCalcUnionRect(c_unlock_rect_t1, c_unlock_rect_t2, c_unlock_rect_t3);
    }

    /**
     * rcNum is passed separately and not compared with aDrawRect.length on the Java side.
     */
    public int setClipRegion(HPDefine.HPIRect[] aDrawRect, int rcNum) {
        return hpSetClipRegion(aDrawRect, rcNum);
    }

    public int getClipRegion(int screenId, HPDefine.HPIRect aClipRect) {
        return hpGetClipRegion(screenId, aClipRect);
    }

    public boolean calcIntersectionRect(HPDefine.HPIRect c_unlock_rect_t1, HPDefine.HPIRect c_unlock_rect_t2, HPDefine.HPIRect c_unlock_rect_t3) {
        return hpCalcIntersectionRect(c_unlock_rect_t1, c_unlock_rect_t2, c_unlock_rect_t3);
    }

    public int getScreenRect(int scId, HPDefine.HPIRect prect) {
        return hpGetScreenRect(scId, prect);
    }

    public int getVSNWorldRect(short iVSN, HPDefine.HPLRect ptrect_t) {
        return hpGetVSNWorldRect(iVSN, ptrect_t);
    }

    /**
     * Nothing on the Java side records which handles are live, so pairing each getPicCacheByUID
     * with a release is the caller's job.
     */
    public int releasePicCache(long pPicCache, int g_logic_pitch) {
        return hpReleasePicCache(pPicCache, g_logic_pitch);
    }

    public long getPicCacheByUID(int pUid, int length) {
        return hpGetPicCacheByUID(pUid, length);
    }

    public int drawPicInCache(int x, int y, int anchor, int colortype, long pPicCache, int attribute) {
        return hpDrawPicInCache(x, y, anchor, colortype, pPicCache, attribute);
    }

    public int drawPicInCacheEx(int x, int y, int scalew, int scaleh, long g_PicCache, int angle, int colortype, int flag) {
        return hpDrawPicInCacheEx(x, y, scalew, scaleh, g_PicCache, angle, colortype, flag);
    }

    /**
     * Forwarded by position: Xcenter reaches the native thickness slot and Ycenter the horRanNum
     * slot. paraNum is not checked against heatParas.length.
     */
    public int getThermodynamicDiagram(HPDefine.HPLRect ptrect_t, HPHeatPoint[] heatParas, int paraNum, HPDefine.HPPointer pFillImage, short width, short Xcenter, short Ycenter, int[] colorStripImage) {
        return hpGetThermodynamicDiagram(ptrect_t, heatParas, paraNum, pFillImage, width, Xcenter, Ycenter, colorStripImage);
    }

    /**
     * Tag 0 means byte[] to byte[], 1 means byte[] to int[], 2 means int[] to byte[], and 3 means
     * int[] to int[]. Adding a pairing needs a new tag value here and matching handling on the
     * native side.
     */
    public int copy16To32(byte[] c_unlock_image16_t1, int lineNum, int lineOffset, byte[] c_unlock_image32_t2) {
        return hpCopy16To32(c_unlock_image16_t1, lineNum, lineOffset, c_unlock_image32_t2, 0);
    }

    public int copy16To32(byte[] c_unlock_image16_t1, int lineNum, int lineOffset, int[] c_unlock_image32_t2) {
        return hpCopy16To32(c_unlock_image16_t1, lineNum, lineOffset, c_unlock_image32_t2, 1);
    }

    public int copy16To32(int[] c_unlock_image16_t1, int lineNum, int lineOffset, byte[] c_unlock_image32_t2) {
        return hpCopy16To32(c_unlock_image16_t1, lineNum, lineOffset, c_unlock_image32_t2, 2);
    }

    public int copy16To32(int[] c_unlock_image16_t1, int lineNum, int lineOffset, int[] c_unlock_image32_t2) {
        return hpCopy16To32(c_unlock_image16_t1, lineNum, lineOffset, c_unlock_image32_t2, 3);
    }

    /**
     * Only a byte[] to byte[] form exists, so no type tag is sent.
     */
    public int copy16To24(byte[] c_unlock_image16_t1, int lineNum, int lineOffset, byte[] c_unlock_image24_t2) {
        return hpCopy16To24(c_unlock_image16_t1, lineNum, lineOffset, c_unlock_image24_t2);
    }

    /**
     * The native Object result is cast to byte[]. A null passes the cast, and any other array type
     * would throw ClassCastException here.
     */
    public byte[] clip16To32(byte[] c_unlock_image16_t1, HPDefine.HPIRect c_unlock_rect_t1, byte[] c_unlock_image32_t2, HPDefine.HPIRect c_unlock_rect_t2, int xOffset, int yOffset) {
        return (byte[]) hpClip16To32(c_unlock_image16_t1, c_unlock_rect_t1, c_unlock_image32_t2, c_unlock_rect_t2, xOffset, yOffset);
    }

    public byte[] clip16To24(byte[] c_unlock_image16_t1, HPDefine.HPIRect c_unlock_rect_t1, byte[] c_unlock_image24_t2, HPDefine.HPIRect c_unlock_rect_t2, int xOffset, int yOffset) {
        return (byte[]) hpClip16To24(c_unlock_image16_t1, c_unlock_rect_t1, c_unlock_image24_t2, c_unlock_rect_t2, xOffset, yOffset);
    }

    public int copyScreen(int scId, HPDefine.HPIRect prect, int TargetSize, HPDefine.HPPoint pExtern_paramter) {
        return hpCopyScreen(scId, prect, TargetSize, pExtern_paramter);
    }

    public int copyScreenEx(int scId, HPDefine.HPIRect prect, int TargetSize, HPDefine.HPIRect pRectSource) {
        return hpCopyScreenEx(scId, prect, TargetSize, pRectSource);
    }

    /**
     * The int[] buffer is the only array form offered, and pPos goes across as an HPIRect.
     */
    public int copyScreenData(int[] pBuffer, int nsrcEnum, int nBufferFormat, int nDatatype, HPDefine.HPIRect pPos) {
        return hpCopyScreenData(pBuffer, nsrcEnum, nBufferFormat, nDatatype, pPos);
    }

    /**
     * The last parameter, bpp, receives the 1 or 0 tag that marks which drawWorldRectangle
     * overload was called. Declaring it after the wrappers makes no difference in Java.
     */
    private native int hpDrawWorldRectangle(Object object, Object mPoint, int mWidth, int anchor, int index, int lineWidth, int bpp);
}
