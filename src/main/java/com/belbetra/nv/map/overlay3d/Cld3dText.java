/*
 * Draws one line of text, optionally over a stretched background image, into an ARGB_8888 bitmap
 * and caches it. constructorBitmap returns the cached bitmap unless a setter has marked it dirty
 * or the bitmap has been recycled. Otherwise it sizes a new one from the measured text width and
 * font height, plus margins and an offset on every side. Setters set the dirty flag when the new
 * value differs, comparing objects by reference.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

/**
 * <h1> 描述 </h1>
 * 普通无旋转文字显示对象
 * 
 */
public class Cld3dText {

    private Cld3dImage bgImage;

    private String     textContent;

    private Rect       textMargin;

    /**
     * Padding in pixels added on each side, outside textMargin.
     */
    private int        textOffset = 10;

    private Paint      textPaint  = new Paint();

    private boolean    t_dity     = false;

    private Bitmap     bmp;

    /**
     * 根据文字内容、边距和背景图生成位图
     */
    public Bitmap constructorBitmap() {
        // Cache hit only when nothing changed and the old bitmap is still usable.
        if (!t_dity && bmp != null && !bmp.isRecycled()) {
            return bmp;
        }

        String text_content = getTextContent();
        Rect text_margin = getTextMargin();

        int text_offset = getTextOffset();

        Paint paint = getTextPaint();

        int bitmap_width, bitmap_height;
        bitmap_width = bitmap_height = 0;
        int text_width, text_height, text_offset_y;
        text_width = text_height = text_offset_y = 0;

        boolean has_text = !TextUtils.isEmpty(text_content);
        if (paint != null && has_text) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            text_width = (int)(paint.measureText(text_content));
            text_height = (int)(fm.bottom - fm.top);
            // Distance from the top of the text box to the baseline, used as the drawText y
            // offset.
            text_offset_y = (int)(fm.bottom - fm.top - fm.descent);
        }

        // Example: text 60x20 with no margin and offset 10 gives an 80x40 bitmap, with the text
        // starting at x 10. With no text, no margin and offset 0 the size is 0x0, which
        // Bitmap.createBitmap rejects.
        if (text_margin != null) {
            bitmap_width = text_width + text_margin.left + text_margin.right + text_offset * 2;
            bitmap_height = text_height + text_margin.top + text_margin.bottom + text_offset * 2;
        } else {
            bitmap_width = text_width + text_offset * 2;
            bitmap_height = text_height + text_offset * 2;

        }

        bmp = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);

        Cld3dImage bgImage = getBgImage();

        Canvas canvas = new Canvas(bmp);
        if (bgImage != null) {
            Bitmap bm = bgImage.constructorBitmap();
            // The background is stretched over the whole bitmap before the text is drawn, so the
            // text lands on top.
            Cld3dOverlayBase.drawBitmapOnCanvas(canvas, bm, null, new Rect(0, 0, bitmap_width, bitmap_height), null);
        }
        int start_x_offset = 0;
        int start_y_offset = 0;
        if (text_margin != null) {
            start_x_offset = text_offset + text_margin.left;
            start_y_offset = text_offset + text_margin.top;
        } else {
            start_x_offset = text_offset;
            start_y_offset = text_offset;
        }

        if (has_text) {
            canvas.drawText(text_content, start_x_offset, start_y_offset + text_offset_y, paint);
        }

        return bmp;
    }

    public Cld3dImage getBgImage() {
        return this.bgImage;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public Rect getTextMargin() {
        return this.textMargin;
    }

    public int getTextOffset() {
        return this.textOffset;
    }

    public Paint getTextPaint() {
        return this.textPaint;
    }

    public void setBgImage(Cld3dImage bgImage) {
        this.bgImage = bgImage;
    }

    public void setTextContent(String text) {
        // Reference comparison: an equal string held in a different object still marks the bitmap
        // dirty.
        if (textContent != text) {
            t_dity = true;
        }
        this.textContent = text;
    }

    public void setTextMargin(Rect margin) {
        if (textMargin != margin) {
            t_dity = true;
        }
        this.textMargin = margin;
    }

    public void setTextOffset(int offset) {
        if (textOffset != offset) {
            t_dity = true;
        }
        this.textOffset = offset;
    }

    public void setTextPaint(Paint paint) {
        if (textPaint != paint) {
            t_dity = true;
        }
        this.textPaint = paint;
    }

}
