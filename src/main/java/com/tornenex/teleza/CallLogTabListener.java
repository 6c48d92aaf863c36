package com.tornenex.teleza;

import android.widget.CompoundButton;

/**
 * Checking the call log tab scrolls to its screen, which then moves the highlight there.
 */
final class CallLogTabListener implements CompoundButton.OnCheckedChangeListener {

	final HomeActivity activity;

	CallLogTabListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked)
			activity.scrollLayout.snapToScreen(HomeActivity.TAB_VIEW_CALL_LOG);
	}
}
