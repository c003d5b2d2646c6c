/*
 * Button that centres its left compound drawable and text together as one block by shifting the
 * canvas before the normal drawing.
 */
package com.belbetra.navisdk.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context) {
		super(context);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {

		Drawable[] drawables = this.getCompoundDrawables();

		if (drawables != null) {

			Drawable drawableLeft = drawables[0];

			if (drawableLeft != null) {

				float textWidth = this.getPaint().measureText(this.getText()
						.toString());

				int drawablePadding = this.getCompoundDrawablePadding();

				int drawableWidth = 0;

				drawableWidth = drawableLeft.getIntrinsicWidth();

				float bodyWidth = textWidth + drawableWidth + drawablePadding;

				// The shift is half the free width; for example width 200, text 60, drawable 24
				// and padding 8 give a body of 92 and a shift of 54 pixels.
				canvas.translate((this.getWidth() - bodyWidth) / 2, 0);

			}

		}

		super.onDraw(canvas);

	}
}
