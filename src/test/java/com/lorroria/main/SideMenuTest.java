/*
 * Signs up, then opens each listed screen with the side menu shown and checks three things. Its
 * menu button makes the menu visible. Every menu entry starts the screen that entry stands for,
 * except the entry pointing at the screen already open, which starts nothing.
 */
package com.lorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class SideMenuTest extends AppTestBase {

	/**
	 * ENTRIES and SCREENS are parallel, so clicking the entry at index i must start the screen at
	 * index i.
	 */
	static final int[] ENTRIES = { R.id.sidemenu_protectluggage, R.id.sidemenu_registerluggage,
			R.id.sidemenu_myvoucher, R.id.sidemenu_mybags, R.id.sidemenu_myprofile };
	static final Class<?>[] SCREENS = { ProtectLuggageActivity.class, RegisterLuggageActivity.class,
			MyVochersActivity.class, MyBagsActivity.class, ProfileActivity.class };

	@Test
	@SuppressWarnings("unchecked")
	public void everyScreenWithTheMenuSlidesItOpenAndItsEntriesOpenTheirScreens() throws Exception {
		signUp();
		// The second value is the index into ENTRIES of the entry that starts nothing from this
		// screen, or -1 where every entry starts a screen. For example, from FlightDetailsActivity
		// the registerluggage entry at index 1 starts no activity.
		Object[][] screens = { { ProtectLuggageActivity.class, 0 }, { RegisterLuggageActivity.class, 1 },
				{ MyVochersActivity.class, 2 }, { MyBagsActivity.class, 3 }, { ProfileActivity.class, 4 },
				{ NiceTripActivity.class, -1 }, { BagRegistrationFinished.class, -1 },
				{ FlightDetailsActivity.class, 1 } };
		for (Object[] screen : screens) {
			Activity activity = start((Class<Activity>) screen[0], new Intent().putExtra("isSidemenushow", true));
			forgetStarted();
			click(activity, R.id.menu_button);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
			for (int i = 0; i < ENTRIES.length; i++) {
				click(activity, ENTRIES[i]);
				// Robolectric's getNextStartedActivity takes the intent off the queue, so each
				// check sees only what its own click started.
				Intent opened = shadowOf(activity).getNextStartedActivity();
				if (i == (Integer) screen[1]) {
					assertNull(opened);
				} else {
					assertEquals(SCREENS[i].getName(), opened.getComponent().getClassName());
				}
			}
		}
	}
}
