package com.tornenex.teleza;

import com.tornenex.teleza.widget.ButtonListener;

/**
 * Keeps the activity reference and overrides nothing from ButtonListener.
 */
final class HomeWidgetListener implements ButtonListener {

	final HomeActivity activity;

	HomeWidgetListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

}
