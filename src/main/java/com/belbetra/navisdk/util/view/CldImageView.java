/*
 * Image view that lets one listener draw extra content on the same canvas after the normal image
 * has been drawn.
 */
package com.belbetra.navisdk.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CldImageView extends ImageView{
    
    public CldImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CldImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CldImageView(Context context) {
        super(context);
    }
    
    private ICldImageViewDrawAfterListener drawAfterListener;

    @SuppressLint("WrongCall")
	@Override
    public void onDraw(Canvas canvas) {
        // The base image is drawn first, so anything the listener paints lands on top of it.
        super.onDraw(canvas);
        if (drawAfterListener != null) {
            // Exceptions from the listener are printed and swallowed, so a failing overlay does
            // not break drawing; its boolean result is ignored.
            try {
                drawAfterListener.onDrawAfter(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    public void setOnDrawAfterListener(ICldImageViewDrawAfterListener listener){
        drawAfterListener = listener;
    }
    
    public interface ICldImageViewDrawAfterListener {
        /**
         * 画完后用的。View画完后，执行此回调
         */
        public boolean onDrawAfter(Canvas canvas);
    }

}
