/*
 * Shows a single, shared loading dialog with an optional message and cancel button, built from
 * layout and drawable resources looked up by name. All showProgress overloads funnel into
 * createDialog, which builds the dialog on the activity's UI thread and keeps it, its view, the
 * resource helper and the cancel listener in static fields. Cancelling by the cancel button or by
 * Back calls the stored listener and then cancelProgress, which clears the shared dialog so the
 * next call builds a fresh one.
 */
package com.belbetra.navisdk.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.mapapi.util.ReflectResource.ResourcesType;

public class CldProgress extends CldBaseDialog {

    public interface CldProgressListener {
        void onCancel();
    }
    
    /**
     * The one dialog all static calls share; null or not showing means the next showProgress
     * builds a new one.
     */
    private static CldProgress progressDialog;
    
    private static View progressView;
    
    private static CldProgressListener cancelListener;
    
    /**
     * Set on Back key down so that key up only cancels for a press that this dialog saw begin.
     */
    private boolean backKeyPressed;
    
    private static ReflectResource reflectResource;

    public CldProgress(Context context, int theme) {
        super(context, theme);
    }
    
    public CldProgress(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public CldProgress(Context context) {
        super(context);
    }
    
    /**
     * When the dialog exists but is not showing, the field is left set; createDialog discards such
     * a stale dialog on its next call.
     */
    public static void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
    
    private static CldProgress createDialog(Context context, final String msg,
            final CldProgressListener mCancelListener) {
        
        // The listener is stored even when no dialog ends up shown or an existing one is reused,
        // so a later cancel calls the newest listener.
        cancelListener = mCancelListener;
        
        // A null context falls back to the application context. A context that is not an
        // activity cannot show a dialog, so nothing is shown then.
        if (context == null) {
            context = CldSdkCxt.getAppContext();
        }
        if(null == context) {
            return progressDialog;
        }
        final Activity activity = context instanceof Activity ? (Activity)context : null;
        if(null == activity) {
            return progressDialog;
        }
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so from a
        // background thread the value returned below is the dialog from before this call, possibly
        // null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing dialog that is still showing is reused as it is: its message and
                // cancel-button visibility are not updated for the new call.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog = null;
                }
                if (progressDialog == null) {
                    // Theme 0 makes the dialog use its default theme.
                    progressDialog = new CldProgress(activity, 0);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // requestWindowFeature has to come before setContentView, so the title is
                    // dropped here, before the layout is set.
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    
                    reflectResource = new ReflectResource(activity);
                    // 动态读取不同layout下的布局
                    progressView = reflectResource.getResLayoutView(activity, "layout_progress_dialog", ResourcesType.LAYOUT);
                    progressDialog.setContentView(progressView);
                    progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                    // Touching outside does not dismiss it; within this class only the cancel
                    // button, Back or cancelProgress close it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    
                    // 背景
                    LinearLayout lauBg = (LinearLayout)reflectResource.getResWidgetView(progressView, "progress_line", ResourcesType.ID);
            		Drawable draBg = reflectResource.getResDrawable("progress_line_bg", ResourcesType.DRAWABLE);
            		lauBg.setBackgroundDrawable(draBg);
                    
                    // cancel
                    ImageView iv = (ImageView)reflectResource.getResWidgetView(progressView, "btn_cancel", ResourcesType.ID);
                	Drawable draCancel = reflectResource.getResDrawable("progress_btn_cancel", ResourcesType.DRAWABLE);
                    iv.setImageDrawable(draCancel);
                    
                    // progress
                    ProgressBar pb = (ProgressBar)reflectResource.getResWidgetView(progressView, "pb_loading", ResourcesType.ID);
                    Drawable pbDrawable = reflectResource.getResDrawable("progress_animation", ResourcesType.DRAWABLE);
                    pb.setIndeterminateDrawable(pbDrawable);
                    
                    // set title
                    if (!TextUtils.isEmpty(msg)) {
                        TextView tv = (TextView)reflectResource.getResWidgetView(progressView,"id_tv_loadingmsg", ResourcesType.ID);
                        if (tv != null) {
                            tv.setText(msg);
                            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                tv.setTextColor(0xFF000000);
                            } else {
                                tv.setTextColor(0xFF000000);
                            }
                        }
                    }
                    
                    // Without a listener the cancel button is hidden, so the only user exit is
                    // Back, which still closes the dialog.
                    if (mCancelListener == null) {
                        iv.setVisibility(View.GONE);
                    }
                    // show also runs the shared modify hook of the base dialog.
                    progressDialog.show();
                }
                
            }
        });
        
        return progressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (progressDialog == null) {
                return;
            }
            // The click handler is attached whenever focus changes rather than at creation; it
            // reads the static view and helper, so it acts on the current shared dialog.
            ImageView iv = (ImageView)reflectResource.getResWidgetView(progressView, "btn_cancel", ResourcesType.ID);
            iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (null != cancelListener) {
                        cancelListener.onCancel();
                    }
                    // The listener runs before the dialog is cancelled and the shared field
                    // cleared.
                    cancelProgress();
                }
            });
        } catch (Exception e) {
            // Any lookup failure, such as a missing view, is only printed so the focus change
            // itself is unaffected.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyPressed = true;
            // Consuming key down keeps the base dialog from handling Back itself.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyPressed) {
            backKeyPressed = false;
            if (null != cancelListener) {
                cancelListener.onCancel();
            }
            cancelProgress();
            return true;
        } else {
            // Any other key up, or a Back up without a matching down, clears the flag and goes to
            // the base handling.
            backKeyPressed = false;
            return super.onKeyUp(keyCode, event);
        }
    }

    public static CldProgress showProgress() {
        // Overloads without a context pass null, so they show only if CldSdkCxt.getAppContext
        // returns an Activity.
        return createDialog(null, null, null);
    }

    public static CldProgress showProgress(int id) {
        Context appContext = CldSdkCxt.getAppContext();
        // The string id is resolved against the context from CldSdkCxt.getAppContext, even in the
        // overloads that also take ctx.
        return createDialog(null, appContext.getResources().getString(id), null);
    }

    public static CldProgress showProgress(String msg) {
        return createDialog(null, msg, null);
    }

    public static CldProgress showProgress(CldProgressListener mcancelListener) {
        return createDialog(null, null, mcancelListener);
    }

    public static CldProgress showProgress(String msg, CldProgressListener mcancelListener) {
        return createDialog(null, msg, mcancelListener);
    }

    public static CldProgress showProgress(int id,
            CldProgressListener mcancelListener) {
        Context appContext = CldSdkCxt.getAppContext();
        return createDialog(null, appContext.getResources().getString(id), mcancelListener);
    }

    public static CldProgress showProgress(Context ctx, String msg,
            CldProgressListener mcancelListener) {
        return createDialog(ctx, msg, mcancelListener);
    }

    public static CldProgress showProgress(Context ctx, int id,
            CldProgressListener mcancelListener) {
        Context appContext = CldSdkCxt.getAppContext();
        return createDialog(ctx, appContext.getResources().getString(id), mcancelListener);
    }

    public static CldProgress showProgress(Context ctx, int id) {
    	Context appContext = CldSdkCxt.getAppContext();
        return createDialog(ctx, appContext.getResources().getString(id), null);
    }

    /**
     * Clears the listener and view reference but leaves the dialog and resource helper in place;
     * the next build replaces the view.
     */
    public static void reset() {
        cancelListener = null;
        progressView = null;
    }
    
    /**
     * 返回加载框是否显示
     */
    public static boolean isShowProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
