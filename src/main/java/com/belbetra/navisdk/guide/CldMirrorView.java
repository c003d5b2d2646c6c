/*
 * RelativeLayout whose whole draw pass can be handed to a MirrorDrawListener. The listener gets
 * the canvas and this view.
 */
package com.belbetra.navisdk.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CldMirrorView extends RelativeLayout {
	/**
	 * 纯事件消费页面画图监听器
	 */
	public interface MirrorDrawListener {
		public void draw(Canvas canvas, RelativeLayout view);
	}

	private MirrorDrawListener mirrorDrawListener;

	public CldMirrorView(Context context) {
		super(context);
	}

	public CldMirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CldMirrorView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}


	@Override
	public void draw(Canvas canvas) {
		if (mirrorDrawListener != null) {
			// When a listener is set, super.draw is not called, so background and children appear
			// only if the listener draws them, for example through superDraw.
			mirrorDrawListener.draw(canvas, this);
		} else {
			super.draw(canvas);
		}
	}

	public void setOnMirrorDrawListener(MirrorDrawListener listener) {
		mirrorDrawListener = listener;
	}

	/**
	 * 由于Draw方法被重写，所以如果要调用父类方法，通过该方法代替
	 *
	 * @param canvas
	 */
	public void superDraw(Canvas canvas) {
		// A null canvas is ignored instead of being passed to the parent draw.
		if (canvas == null) {
			return;
		}
		super.draw(canvas);
	}

}
