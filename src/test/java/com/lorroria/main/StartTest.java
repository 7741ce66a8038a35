/*
 * Runs SplashActivity's timer by moving the main looper's clock 3 seconds ahead, then checks which
 * screen it leads to. With no remembered login, it leads to the landing screen, whose login and
 * register buttons start their screens. With the remember flag stored, it leads to
 * ProtectLuggageActivity.
 */
package com.lorroria.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartOpensTheLandingScreenWhoseButtonsOpenLoginAndRegister() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		// idleFor advances the looper's clock and runs whatever falls due, such as the splash's
		// delayed start of its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		PagedViewActivity landing = next(splash);

		landing.findViewById(R.id.pagedviewlogin).performClick();
		assertEquals(AppLoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
		landing.findViewById(R.id.pagedviewregister).performClick();
		assertEquals(AppRegisterActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rememberedClientStartsOnProtectLuggage() throws Exception {
		// commit writes synchronously, so the flag is stored before the splash is started.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putBoolean("rememberbooleankey", true).commit();
		SplashActivity splash = start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ProtectLuggageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
