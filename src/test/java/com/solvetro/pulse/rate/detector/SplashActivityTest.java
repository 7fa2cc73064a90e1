/*
 * Launches the splash screen from the package's launch intent twice, once on a first run and once
 * after the first-run flag is cleared, and checks which screen it opens each time. Each launch
 * also checks that the title fades from alpha 0 to 1 within 2.7 s of looper time.
 */
package com.solvetro.pulse.rate.detector;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Launch from the home screen; the README's start command runs it and prints the screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void titleFadesInThenFirstRunOpensHelpAndLaterRunsThePulseScreen() throws Exception {
		assertEquals(HelpActivity.class.getName(), launch().getComponent().getClassName());
		new CustomPrefferences(RuntimeEnvironment.getApplication()).setOne(false);
		assertEquals(PulseActivity.class.getName(), launch().getComponent().getClassName());
	}

	private Intent launch() throws InterruptedException {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solvetro.pulse.rate.detector");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		SecretTextView title = (SecretTextView) splash.findViewById(R.id.textView1);
		assertEquals(0f, title.getAlpha(), 0f);
		ShadowLooper.idleMainLooper(2700, MILLISECONDS);
		assertEquals(1f, title.getAlpha(), 0f);
		// Waiting for the splash's thread to end lets any activity start it makes be recorded
		// before the next started intent is read.
		splash.thread.join();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashActivity opened " + next.getComponent().getShortClassName());
		return next;
	}
}
