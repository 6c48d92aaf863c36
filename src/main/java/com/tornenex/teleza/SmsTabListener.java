package com.tornenex.teleza;

import android.widget.CompoundButton;

/**
 * Checking the SMS tab scrolls to its screen, which then moves the highlight there.
 */
final class SmsTabListener implements CompoundButton.OnCheckedChangeListener {

	final HomeActivity activity;

	SmsTabListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked)
			activity.scrollLayout.snapToScreen(HomeActivity.TAB_VIEW_SMS);
	}
}
