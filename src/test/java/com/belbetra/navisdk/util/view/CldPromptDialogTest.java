package com.belbetra.navisdk.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synenix.flutter_lele.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stop prompt of the guide screens: texts by id or string, sure and cancel close it and tell
 * the listener which was chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldPromptDialogTest {

	private final List<String> chosen = new ArrayList<String>();

	private final CldPromptDialog.PromptDialogListener listener = new CldPromptDialog.PromptDialogListener() {
		public void onSure() {
			chosen.add("sure");
		}

		public void onCancel() {
			chosen.add("cancel");
		}
	};

	private static void texts(View view, List<String> out, List<Button> buttons) {
		if (view instanceof Button) {
			buttons.add((Button) view);
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out, buttons);
			}
		}
	}

	@Test
	public void sureAndCancelCloseTheDialogAndTellTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CldPromptDialog.createPromptDialog(activity, -1, R.string.navi_stop_prompt, R.string.common_dialog_ok,
				R.string.common_dialog_cancel, listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		List<String> shown = new ArrayList<String>();
		List<Button> buttons = new ArrayList<Button>();
		texts(dialog.getWindow().getDecorView(), shown, buttons);
		// No title for -1: the message, then cancel and sure.
		assertEquals("[Stop navigation?, Cancel, OK]", shown.toString());
		buttons.get(1).performClick();
		assertFalse(dialog.isShowing());

		CldPromptDialog.createPromptDialog(activity, "提示", "确定要停止导航？", "确定", "取消", listener);
		dialog = ShadowDialog.getLatestDialog();
		shown.clear();
		buttons.clear();
		texts(dialog.getWindow().getDecorView(), shown, buttons);
		assertEquals("[提示, 确定要停止导航？, 取消, 确定]", shown.toString());
		buttons.get(0).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[sure, cancel]", chosen.toString());
	}
}
