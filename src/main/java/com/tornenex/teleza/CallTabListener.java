package com.tornenex.teleza;

import android.widget.CompoundButton;

/**
 * Checking the call tab scrolls to its screen, which then moves the highlight there.
 */
final class CallTabListener implements CompoundButton.OnCheckedChangeListener {

	final HomeActivity activity;

	CallTabListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked)
			activity.scrollLayout.snapToScreen(HomeActivity.TAB_VIEW_CALL);
	}
}
