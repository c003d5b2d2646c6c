package com.belbetra.navisdk.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbetra.mapapi.frame.CldSdkCxt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The one progress dialog of the SDK, built from its resource package: it shows the message, and
 * back tells the cancel listener and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldProgressTest {

	@Test
	public void progressShowsTheMessageAndBackCancelsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> heard = new ArrayList<String>();
		CldProgress.showProgress(activity, "正在规划路线...", new CldProgress.CldProgressListener() {
			public void onCancel() {
				heard.add("cancel");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CldProgress && dialog.isShowing());
		View content = dialog.getWindow().getDecorView();
		assertEquals("正在规划路线...", findText(content));

		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("[cancel]", heard.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void progressWithoutContextAndNoActivityShowsNothing() {
		Context previous = CldSdkCxt.getAppContext();
		CldSdkCxt.setAppContext(RuntimeEnvironment.getApplication());
		try {
			CldProgress.showProgress("正在规划路线...");
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(CldProgress.isShowProgress());
		} finally {
			CldSdkCxt.setAppContext(previous);
		}
	}

	private static String findText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String text = findText(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
