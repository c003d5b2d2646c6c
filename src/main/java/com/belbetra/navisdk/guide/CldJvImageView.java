/*
 * ImageView whose drawing can be replaced by a registered JvDrawInterface, which is tried before
 * the normal ImageView drawing.
 */
package com.belbetra.navisdk.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只是自定一个自己的JvImage，其他不变
 */
public class CldJvImageView extends ImageView {

    private JvDrawInterface drawListener;
    
    public CldJvImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CldJvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CldJvImageView(Context context) {
        super(context);
    }

    public JvDrawInterface getOnDrawListener() {
        return drawListener;
    }

    public void setOnDrawListener(JvDrawInterface drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * 重写的图像侦听接口
     *
     */
	public interface JvDrawInterface {
		/**
		 * Returning true means the listener has drawn everything and the default ImageView drawing
		 * is skipped.
		 */
		public boolean onDraw(CldJvImageView jvImageView, Canvas canvas);
	}

	@Override
	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {
		
		// If the listener returns false or throws, control falls through to super.onDraw, so the
		// image is still drawn normally.
		if (drawListener != null) {
			try {
				boolean ret = drawListener.onDraw(this, canvas);
				if (ret)
					return;
			} catch (Exception e) {
				
			}
		}
		super.onDraw(canvas);
	}

}
