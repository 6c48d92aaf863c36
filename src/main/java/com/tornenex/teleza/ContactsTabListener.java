package com.tornenex.teleza;

import android.widget.CompoundButton;

/**
 * Checking the contacts tab scrolls to its screen, which then moves the highlight there.
 */
final class ContactsTabListener implements CompoundButton.OnCheckedChangeListener {

	final HomeActivity activity;

	ContactsTabListener(HomeActivity homeactivity) {
		activity = homeactivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked)
			activity.scrollLayout.snapToScreen(HomeActivity.TAB_VIEW_CONTACT);
	}
}
