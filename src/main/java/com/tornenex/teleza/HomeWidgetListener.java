package com.tornenex.teleza;

import com.tornenex.teleza.widget.ScrollListener;

/**
 * Moves the tab highlight to the screen that the ScrollLayout has snapped to.
 */
final class HomeWidgetListener implements ScrollListener {

	final HomeActivity activity;

	HomeWidgetListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	public final void onScreenChanged(int screen) {
		HomeActivity.switchTab(activity, screen);
	}
}
