package com.tornenex.teleza.widget;

/**
 * Told the index of the screen that a ScrollLayout has snapped to.
 */
public interface ScrollListener {

	void onScreenChanged(int screen);
}
