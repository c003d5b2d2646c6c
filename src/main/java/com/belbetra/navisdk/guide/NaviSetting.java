/*
 * Shows a bottom-right settings panel where the user picks the map orientation, mute, day/night
 * rendering and voice broadcast detail, and can enter HUD mode. The constructor calls show(),
 * which runs onCreate and then onInit. onInit loads the layout and every widget by resource name,
 * styles them, and attaches listeners that write each choice straight to CldMapApi, CldNvSetting
 * or CldMapSetting and refresh the map. Only after that does initData read the stored settings
 * back into the controls. Because the listeners are already attached, checking a control there
 * also fires its listener and writes the same value back.
 */
package com.belbetra.navisdk.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.util.view.CldBaseDialog;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.nv.setting.CldNvSetting;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPGLRenderer;

/**
 * Dialog that builds its whole UI in onInit and keeps no state of its own beyond widget references
 * and the HUD callback.
 */
public class NaviSetting extends CldBaseDialog {
	private RadioGroup naviDirectGroup;
	private RadioGroup dayNightGroup;
	private RadioGroup playModeGroup;
	private RadioButton mapNorthRadio;
	private RadioButton carDirectUpRadio;
	private RadioButton mode3dRadio;
	private CheckBox muteCheckBox;
	private RadioButton autoRadio;
	private RadioButton dayRadio;
	private RadioButton nightRadio;
	private RadioButton conciseRadio;
	private RadioButton detailedRadio;
	private Button completeButton;
	private ReflectResource resourceHelper;
	private View rootView;
	private RelativeLayout hudLayout;
	/**
	 * Stays null until setEnterHudListener is called; while it is null, the HUD row does nothing.
	 */
	private OnEnterHudListener enterHudListener;
	private LinearLayout videoLayout;

	/**
	 * Calling show() here means that by the time create() returns, the dialog is visible and
	 * onCreate has already built the widgets.
	 */
	public NaviSetting(Context context) {
		super(context);
		show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A touch outside the window cancels the dialog, and the root layout's click listener
		// below covers taps on the empty parts inside it.
		setCanceledOnTouchOutside(true);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// This must run before setContentView in onInit, because Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		onInit();
	}

	public static interface OnEnterHudListener {
		public void OnEnterHud();
	}

	public static NaviSetting create(Context context) {
		return new NaviSetting(context);
	}

	private void onInit() {
		// Layouts, ids, drawables and colours are all looked up by string name at runtime, so
		// every name used below must exist in the package's resources.
		resourceHelper = new ReflectResource(getContext());
		rootView = resourceHelper.getResLayoutView(getContext(), "navisdk_setting",
				ReflectResource.ResourcesType.LAYOUT);
		setContentView(rootView);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// The width comes from the display's width in portrait but its height in landscape, so the
		// panel keeps the same width when rotated: a 1080x1920 screen gives 1080 in portrait and
		// again 1080 in landscape (1920x1080).
		if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			lp.width = d.getWidth();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			lp.width = d.getHeight();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		// Anchors the full-width, content-height panel to the bottom edge.
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		window.setAttributes(lp);
		//点击空白处，消失
		RelativeLayout mainLayout = (RelativeLayout) rootView;
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		completeButton = (Button)resourceHelper.getResWidgetView(rootView, "complete", ReflectResource.ResourcesType.ID);
		completeButton.setBackgroundDrawable(resourceHelper.getResDrawable("selector_btn_complete", ReflectResource.ResourcesType.DRAWABLE));
		naviDirectGroup = (RadioGroup)resourceHelper.getResWidgetView(rootView, "rg_navi_direct", ReflectResource.ResourcesType.ID);
		naviDirectGroup.setBackgroundDrawable(resourceHelper.getResDrawable("progress_line_bg", ReflectResource.ResourcesType.DRAWABLE));
		// The three orientation buttons use the ids "radioGroup1" to "radioGroup3"; the
		// orientation listener compares checked ids against these same names, so a rename must
		// change both places.
		mapNorthRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "radioGroup1", ReflectResource.ResourcesType.ID);
		mapNorthRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_navi_mode_selector", ReflectResource.ResourcesType.DRAWABLE));
		mapNorthRadio.setCompoundDrawablesWithIntrinsicBounds(resourceHelper.getResDrawable("img_map_north", ReflectResource.ResourcesType.DRAWABLE), null, null, null);
		mapNorthRadio.setTextColor(resourceHelper.getResColorStateList("navi_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		carDirectUpRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "radioGroup2", ReflectResource.ResourcesType.ID);
		carDirectUpRadio.setCompoundDrawablesWithIntrinsicBounds(resourceHelper.getResDrawable("img_car_direct_up", ReflectResource.ResourcesType.DRAWABLE), null, null, null);
		carDirectUpRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_navi_mode_selector", ReflectResource.ResourcesType.DRAWABLE));
		carDirectUpRadio.setTextColor(resourceHelper.getResColorStateList("navi_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		mode3dRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "radioGroup3", ReflectResource.ResourcesType.ID);
		mode3dRadio.setCompoundDrawablesWithIntrinsicBounds(resourceHelper.getResDrawable("img_3d", ReflectResource.ResourcesType.DRAWABLE), null, null, null);
		mode3dRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_navi_mode_selector", ReflectResource.ResourcesType.DRAWABLE));
		mode3dRadio.setTextColor(resourceHelper.getResColorStateList("navi_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		videoLayout = (LinearLayout)resourceHelper.getResWidgetView(rootView, "llt_vidio", ReflectResource.ResourcesType.ID);
		videoLayout.setBackgroundDrawable(resourceHelper.getResDrawable("progress_line_bg", ReflectResource.ResourcesType.DRAWABLE));
		muteCheckBox = (CheckBox)resourceHelper.getResWidgetView(rootView, "cb_mute", ReflectResource.ResourcesType.ID);
		// The check drawable goes on the right side of the mute box.
		Drawable  muteCheckDrawable = resourceHelper.getResDrawable("checkbox_selector", ReflectResource.ResourcesType.DRAWABLE);
		muteCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, muteCheckDrawable, null);
		
		dayNightGroup = (RadioGroup)resourceHelper.getResWidgetView(rootView, "rg_day_night_mode", ReflectResource.ResourcesType.ID);
		dayRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "day", ReflectResource.ResourcesType.ID);
		dayRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_left_selector", ReflectResource.ResourcesType.DRAWABLE));
		dayRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		nightRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "night", ReflectResource.ResourcesType.ID);
		nightRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_middle_selector", ReflectResource.ResourcesType.DRAWABLE));
		nightRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		autoRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "auto",ReflectResource.ResourcesType.ID);
		autoRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_right_selector", ReflectResource.ResourcesType.DRAWABLE));
		autoRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		playModeGroup = (RadioGroup)resourceHelper.getResWidgetView(rootView,"rg_play_mode",ReflectResource.ResourcesType.ID);
		conciseRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "rb_concise", ReflectResource.ResourcesType.ID);
		conciseRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_left_selector", ReflectResource.ResourcesType.DRAWABLE));
		conciseRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		
		detailedRadio = (RadioButton)resourceHelper.getResWidgetView(rootView, "rb_detaild", ReflectResource.ResourcesType.ID);
		detailedRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_right_selector", ReflectResource.ResourcesType.DRAWABLE));
		detailedRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
	
		hudLayout = (RelativeLayout)resourceHelper.getResWidgetView(rootView, "rlt_hud", ReflectResource.ResourcesType.ID);
		hudLayout.setBackgroundDrawable(resourceHelper.getResDrawable("selector_btn_click", ReflectResource.ResourcesType.DRAWABLE));
		
		// The limit-drive row is always hidden in this dialog.
		RelativeLayout limitDriveParent = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "llt_limit_drive", ReflectResource.ResourcesType.ID);
		limitDriveParent.setVisibility(View.GONE);
		

		// Maps the checked button to map angle 0, 1 or 2, then saves whatever angle CldMapApi now
		// reports. It also turns GL rendering and map updates on and redraws. An unmatched id
		// leaves the angle unchanged but still saves it and redraws.
		naviDirectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == resourceHelper.getResourceId("radioGroup1", ReflectResource.ResourcesType.ID)) {
					// 车头朝北
					CldMapApi.setMapAngleView(0);
				} else if (checkedId == resourceHelper.getResourceId("radioGroup2", ReflectResource.ResourcesType.ID)) {
					// 车头朝上
					CldMapApi.setMapAngleView(1);
				} else if (checkedId == resourceHelper.getResourceId("radioGroup3", ReflectResource.ResourcesType.ID)) {
					CldMapApi.setMapAngleView(2);
				}
				CldNvSetting.setNaviMapMode(CldMapApi.getMapAngleView());
				HPGLRenderer.setMapGLRenderer(true);
				HPGLRenderer.setMapUpdateEnable(true);
				HPMapAPI.setContainMapView(true);
				CldMapController.getInstatnce().updateMap(true);
			}
		});

		// Muting turns off both play-mode buttons and gives them the disabled background and text
		// styles. Unmuting restores the styles set in onInit. initData repeats this logic, so the
		// two must be kept in step.
		muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CldNvSetting.setMute(isChecked);
				conciseRadio.setEnabled(!isChecked);
				detailedRadio.setEnabled(!isChecked);
				if (isChecked) {
					conciseRadio.setBackgroundDrawable(resourceHelper.getResDrawable("ck_left_selector", ReflectResource.ResourcesType.DRAWABLE));
					conciseRadio.setTextColor(resourceHelper.getResColorStateList("radiobutton_disenable_textcolor_selector", ReflectResource.ResourcesType.COLOR));
					
					detailedRadio.setBackgroundDrawable(resourceHelper.getResDrawable("ck_right_selector", ReflectResource.ResourcesType.DRAWABLE));
					detailedRadio.setTextColor(resourceHelper.getResColorStateList("radiobutton_disenable_textcolor_selector", ReflectResource.ResourcesType.COLOR));
				} else {
					conciseRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_left_selector", ReflectResource.ResourcesType.DRAWABLE));
					conciseRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
					
					detailedRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_right_selector", ReflectResource.ResourcesType.DRAWABLE));
					detailedRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
				}
			}
		});

		// The render codes and the stored codes are reversed. Day gives render mode 1 and stored
		// mode 2, night gives render mode 2 and stored mode 1, and auto lets CldModeUtils choose
		// and stores 0. initData reads the stored code, so stored 2 checks Day again.
		dayNightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == resourceHelper.getResourceId("day", ReflectResource.ResourcesType.ID)) {
					CldMapSetting.setRenderMode(1);
					CldNvSetting.setNaviDayNightMode(2);
				} else if (checkedId == resourceHelper.getResourceId("night", ReflectResource.ResourcesType.ID)) {
					CldMapSetting.setRenderMode(2);
					CldNvSetting.setNaviDayNightMode(1);
				} else if (checkedId == resourceHelper.getResourceId("auto", ReflectResource.ResourcesType.ID)) {
					CldModeUtils.checkDayNight(true);
					CldNvSetting.setNaviDayNightMode(0);
				}
				CldMapController.getInstatnce().updateMap(true);
			}
		});

		// Only the concise button gives 0. Any other id, including -1 when the group is cleared,
		// stores 1, the detailed mode.
		playModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == resourceHelper.getResourceId("rb_concise", ReflectResource.ResourcesType.ID)) {
					CldNvSetting.setNaviVoicePlayMod(0);
				} else {
					CldNvSetting.setNaviVoicePlayMod(1);
				}
			}
		});
		
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The callback runs before dismiss. With no listener set, the tap is ignored and the
		// dialog stays open.
		hudLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enterHudListener != null) {
					enterHudListener.OnEnterHud();
					dismiss();
				}
			}
		});
		// This has to follow the listener setup, since the radio buttons checked by initData only
		// then fire the listeners that re-apply each stored value.
		initData();
	}

	private void initData() {
		int mapAngle = CldMapApi.getMapAngleView();
		// An angle outside 0 to 2 leaves no orientation button checked.
		switch (mapAngle) {
		case 0:
			mapNorthRadio.setChecked(true);
			break;
		case 1:
			carDirectUpRadio.setChecked(true);
			break;
		case 2:
			mode3dRadio.setChecked(true);
			break;
		}
		// 静音
		boolean isMuteOpen = CldNvSetting.isMute();
		
		// 导航播报模式
		int playMod = CldNvSetting.getNaviVoicePlayMod();
			
		// Setting the box to true fires the mute listener. Setting it to false on an already
		// unchecked box fires nothing, which is why the styles are applied again below for both
		// cases.
		muteCheckBox.setChecked(isMuteOpen);
		// Stored play mode 0 checks concise. Any other value checks detailed, matching what the
		// play-mode listener writes.
		if (playMod == 0) {
			conciseRadio.setChecked(true);
		} else {
			detailedRadio.setChecked(true);
		}
		// 静音时，精简和详细显示为不可用样式
		if (isMuteOpen) {
			conciseRadio.setBackgroundDrawable(resourceHelper.getResDrawable("ck_left_selector", ReflectResource.ResourcesType.DRAWABLE));
			detailedRadio.setBackgroundDrawable(resourceHelper.getResDrawable("ck_right_selector", ReflectResource.ResourcesType.DRAWABLE));
			conciseRadio.setTextColor(resourceHelper.getResColorStateList("radiobutton_disenable_textcolor_selector", ReflectResource.ResourcesType.COLOR));
			detailedRadio.setTextColor(resourceHelper.getResColorStateList("radiobutton_disenable_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		} else {
			conciseRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_left_selector", ReflectResource.ResourcesType.DRAWABLE));
			detailedRadio.setBackgroundDrawable(resourceHelper.getResDrawable("checkbox_right_selector", ReflectResource.ResourcesType.DRAWABLE));
			conciseRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
			detailedRadio.setTextColor(resourceHelper.getResColorStateList("mode_textcolor_selector", ReflectResource.ResourcesType.COLOR));
		}
		// Disabled buttons still show their checked state, so the stored play mode stays visible
		// while muted.
		conciseRadio.setEnabled(!isMuteOpen);
		detailedRadio.setEnabled(!isMuteOpen);
		
		int dayNightMode = CldNvSetting.getNaviDayNightMode();
		// Stored 2 is day and 1 is night. 0, or any unexpected value, falls through to auto.
		if (dayNightMode == 2) {
			dayRadio.setChecked(true);
		} else if(dayNightMode == 1) {
			nightRadio.setChecked(true);
		} else {
			autoRadio.setChecked(true);
		}
	}

	/**
	 * The dialog is already showing when this is called, which is fine because the listener is
	 * only read when the HUD row is clicked.
	 */
	public void setEnterHudListener(OnEnterHudListener enterHudListener) {
		this.enterHudListener = enterHudListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the dialog on key down and returns true so the event is not passed
		// on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key up is handled the same way, so a back release that reaches the dialog without its
		// key down still closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
}
