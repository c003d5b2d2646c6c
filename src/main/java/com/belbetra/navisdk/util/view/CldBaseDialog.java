/*
 * Dialog base that keeps the context it was built with and, after every show, passes itself to one
 * listener shared by all instances, so code elsewhere can adjust any dialog once it is on screen.
 */
package com.belbetra.navisdk.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CldBaseDialog extends Dialog {
     
    public interface OnModifyListener {
         void onModify(CldBaseDialog dialog);
     }
     
    /**
     * Static, so one setter call affects every instance, including subclasses; null turns the hook
     * off.
     */
    private static OnModifyListener modifyListener;

    private Context dialogContext;
    
    public CldBaseDialog(Context context) {
        super(context);
        this.dialogContext = context;
    }

    public CldBaseDialog(Context context, int theme) {
        super(context, theme);
        this.dialogContext = context;
    }
    
    public CldBaseDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.dialogContext = context;
    }
    
    @Override
    public void show() {
    	// Calling the base first means the listener sees a dialog whose window is already shown.
    	super.show();
        if (modifyListener != null) {
            modifyListener.onModify(this);
        }
    }
    
    public static void setOnModifyListener(OnModifyListener listener) {
        modifyListener = listener;
    }

    public Context getCldBaseDialogContext() {
        return dialogContext;
    }

}
