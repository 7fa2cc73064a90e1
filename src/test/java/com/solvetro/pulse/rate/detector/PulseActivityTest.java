/*
 * Runs a measure on the pulse screen by advancing the main looper in 500 ms steps and passing NV21
 * frames to the open camera's preview callback. setUp registers the sounds, builds the activity
 * and clicks start, so each test begins mid-measure. The tests feed alternating BRIGHT and DARK
 * frames as beats. They read results from views, toasts, the latest dialog, the media player's
 * data source and, by reflection, the camera field.
 */
package com.solvetro.pulse.rate.detector;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Measuring, a lost finger and the clock, with frames fed through the camera's preview callback. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvetro.pulse.rate.detector")
public class PulseActivityTest {

	static final byte[] BRIGHT = frame(188), DARK = frame(100);

	PulseActivity pulse;
	TextView heartBeat, remainingTime;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// ShadowMediaPlayer needs media info for a data source before the player can load it; here
		// each sound lasts 100 ms and has no preparation delay.
		for (int id : new int[] { R.raw.flatline, R.raw.beat, R.raw.warning })
			ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(100, 0));
		pulse = Robolectric.setupActivity(PulseActivity.class);
		heartBeat = (TextView) pulse.findViewById(R.id.heartBeat);
		remainingTime = (TextView) pulse.findViewById(R.id.remainingTime);
		pulse.findViewById(R.id.start).performClick();
	}

	@Test
	public void beatsShowTheRateCountDownAndEndInTheResultDialog() {
		beatUntilARateShows();
		assertEquals(sound(R.raw.beat), shadowOf(pulse.mediaPlayer).getDataSource());
		View wave = ((RelativeLayout) pulse.findViewById(R.id.waveLayout)).getChildAt(0);
		assertEquals(View.VISIBLE, wave.getVisibility());
		// Up to 40 more feeds, 20 s of looper time; one BRIGHT and one DARK each second is 60
		// cycles a minute, the rate the dialog is expected to show.
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++)
			feed(i % 2 == 0 ? BRIGHT : DARK);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Your Heart Beat 60",
				((TextView) result.findViewById(R.id.heartBeatTxt)).getText().toString());
		// Once the dialog is up, the test expects the rate text reset to 0 and the camera
		// released.
		assertEquals("0", heartBeat.getText().toString());
		assertNull(ReflectionHelpers.getField(pulse, "camera"));
	}

	@Test
	public void aLostFingerStopsTheMeasureWithTheWarning() {
		beatUntilARateShows();
		// Two BRIGHT frames in a row break the alternation, whichever frame the previous loop
		// ended on.
		feed(BRIGHT);
		feed(BRIGHT);
		assertEquals("measure stopped ", remainingTime.getText().toString());
		assertEquals("Please Put Your Finger Tip On Cam", ShadowToast.getTextOfLatestToast());
		assertEquals(sound(R.raw.warning), shadowOf(pulse.mediaPlayer).getDataSource());
		// The warning is expected to give way to the flatline sound within 500 ms, and
		// analysisTime is expected to read 10 afterwards.
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertEquals(sound(R.raw.flatline), shadowOf(pulse.mediaPlayer).getDataSource());
		assertEquals(10, pulse.analysisTime);
	}

	@Test
	public void withMusicOffTheSettingsRowSilencesTheBeat() {
		// One click on the settings row turns music off, and the pulse screen is already built, so
		// the setting must take effect for this running measure.
		Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.layout).performClick();
		beatUntilARateShows();
		assertNull(pulse.mediaPlayer);
	}

	@Test
	public void theClockShowsTheDateAndTimeAndRefreshesEverySecond() {
		TextView date = (TextView) pulse.findViewById(R.id.date);
		TextView time = (TextView) pulse.findViewById(R.id.time);
		date.setText("");
		time.setText("");
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertEquals(new SimpleDateFormat("EEEE, MMM d", Locale.US).format(new Date()), date.getText().toString());
		assertEquals(new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()), time.getText().toString());
	}

	@Test
	public void leavingTheScreenFreesTheWakeLockAndStopsTheClock() {
		ActivityController<PulseActivity> screen = Robolectric.buildActivity(PulseActivity.class).setup();
		screen.pause().resume().pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		TextView date = (TextView) screen.get().findViewById(R.id.date);
		screen.destroy();
		// After destroy, a blanked date that stays blank through a second of looper time shows
		// that no clock tick is still scheduled.
		date.setText("");
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertEquals("", date.getText().toString());
	}

	void beatUntilARateShows() {
		for (int i = 0; i < 8 && !remainingTime.getText().toString().startsWith("Time Left: "); i++)
			feed(i % 2 == 0 ? BRIGHT : DARK);
		assertTrue(remainingTime.getText().toString().startsWith("Time Left: "));
	}

	/** Half a second passes, then the camera, while it is open, delivers the frame. */
	void feed(byte[] frame) {
		// The looper runs first, so work posted for this half second happens before the frame; a
		// null camera means no measure is running and the frame is dropped.
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		Camera camera = ReflectionHelpers.getField(pulse, "camera");
		if (camera != null)
			shadowOf(camera).invokePreviewCallback(frame);
	}

	/** A 640x480 NV21 frame of one grey level, so its red average follows y alone. */
	static byte[] frame(int y) {
		// NV21 holds 640*480 Y bytes, then half as many interleaved V and U bytes; 128 is the
		// neutral chroma value.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, 0, 640 * 480, (byte) y);
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		return frame;
	}

	static DataSource sound(int id) {
		return DataSource.toDataSource("android.resource://com.solvetro.pulse.rate.detector/" + id);
	}
}
