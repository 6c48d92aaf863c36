package com.tornenex.teleza;

import android.widget.CompoundButton;

/**
 * Checking the setting tab scrolls to its screen, which then moves the highlight there.
 */
final class SettingTabListener implements CompoundButton.OnCheckedChangeListener {

	final HomeActivity activity;

	SettingTabListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked)
			activity.scrollLayout.snapToScreen(HomeActivity.TAB_VIEW_SETTING);
	}
}
