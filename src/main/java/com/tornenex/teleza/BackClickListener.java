package com.tornenex.teleza;

import android.view.View;

/**
 * The back button of the conversation screen.
 */
final class BackClickListener implements View.OnClickListener {

	final MmsThreadActivity activity;

	BackClickListener(MmsThreadActivity mmsThreadActivity) {
		activity = mmsThreadActivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
