/*
 * Checks start-up: building the menu shows its play button and left marble and starts the splash
 * screen. The splash is then built from that same intent and must finish by itself within ten
 * seconds of polling.
 */
package com.bridevio.marblematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void menuOpensTheSplashWhichClosesThroughItsTimer() throws Exception {
		// The menu's marbles animate forever: frames come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		ActivityMarbles menu = Robolectric.buildActivity(ActivityMarbles.class).setup().get();
		assertNotNull(menu.findViewById(R.id.marblesActivity_play_button));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.marblesActivity_left_marble).getVisibility());

		Intent splashIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ActivitySplash.class.getName(), splashIntent.getComponent().getClassName());
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, splashIntent).setup().get();
		assertFalse(splash.isFinishing());
		// until alternates 50 ms of real sleep with 100 ms of main-looper time, so the splash's
		// timer work gets to run.
		MainLooper.until(splash::isFinishing, 10);
	}
}
