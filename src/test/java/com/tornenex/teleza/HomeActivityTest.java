/*
 * Builds the home screen through Robolectric's full create-start-resume setup and checks its
 * start-up state: five pages in the scrolling container, four of them matched to their fields by
 * position, the call tab's checkbox selected, and the first service the application was asked to
 * start carrying the device service's action.
 */
package com.tornenex.teleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startsWithFiveTabsOnTheCallTab() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(5, activity.scrollLayout.getChildCount());
		assertSame(activity.mmsListView, activity.scrollLayout.getChildAt(0));
		assertSame(activity.callLogView, activity.scrollLayout.getChildAt(1));
		assertSame(activity.contactsView, activity.scrollLayout.getChildAt(2));
		assertSame(activity.settingView, activity.scrollLayout.getChildAt(4));
		assertEquals(true, activity.callCheck.isChecked());
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.tornenex.teleza.service.SocBlueService", service.getAction());
	}
}
