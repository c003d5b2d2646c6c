package com.belbetra.navisdk.util.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt with a title, a message and a sure and a cancel button. Either button closes it and
 * then tells the PromptDialogListener.
 */
public class CldPromptDialog extends CldBaseDialog {

    public interface PromptDialogListener {
        void onSure();

        void onCancel();
    }

    public CldPromptDialog(Context context) {
        super(context);
    }

    /**
     * Texts by resource id; a title of -1 (or 0) shows no title.
     */
    public static CldPromptDialog createPromptDialog(Context context, int title, int message, int sure, int cancel,
            PromptDialogListener listener) {
        return createPromptDialog(context, title > 0 ? context.getString(title) : null,
                message > 0 ? context.getString(message) : null, sure > 0 ? context.getString(sure) : null,
                cancel > 0 ? context.getString(cancel) : null, listener);
    }

    /**
     * An empty title shows no title; an empty cancel text shows no cancel button.
     */
    public static CldPromptDialog createPromptDialog(Context context, String title, String message, String sure,
            String cancel, final PromptDialogListener listener) {
        final CldPromptDialog dialog = new CldPromptDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvTitle.setPadding(0, 0, 0, pad);
            root.addView(tvTitle);
        }
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(tvMessage);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        if (!TextUtils.isEmpty(cancel)) {
            Button btnCancel = new Button(context);
            btnCancel.setText(cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            buttons.addView(btnCancel);
        }
        Button btnSure = new Button(context);
        btnSure.setText(sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        buttons.addView(btnSure);
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
