package com.belbetra.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper. duration is Toast.LENGTH_SHORT / LENGTH_LONG, or a time in milliseconds: 2000 ms
 * and more shows long.
 */
public class CldToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (duration > Toast.LENGTH_LONG) {
            duration = (duration >= 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        return Toast.makeText(context, text, duration);
    }
}
