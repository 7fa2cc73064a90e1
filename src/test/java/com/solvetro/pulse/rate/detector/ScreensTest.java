/*
 * Exercises the help tour, the history list, the settings row, the bottom bars and the ad area
 * through Robolectric activities, by clicking views and reading started intents, finishing state,
 * dialogs and preferences. CustomPrefferences carries state between screens: getOne marks the
 * first run and getMusic holds the music setting. History rows are written straight through
 * MyDatabase, then checked in both the table and the list adapter. The bottom-bar test calls opens
 * once per item.
 */
package com.solvetro.pulse.rate.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The help tour, history, settings, the bottom bars and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void firstRunTourPagesThroughHelpThenOpensThePulseScreen() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		// On the first run the bottom bar is hidden, and one click on the help image moves from
		// the first page to the second.
		assertEquals(View.GONE, help.findViewById(R.id.bottomLayout).getVisibility());
		View next = help.findViewById(R.id.helpImage);
		next.performClick();
		assertEquals(View.INVISIBLE, help.findViewById(R.id.help1).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.help2).getVisibility());
		next.performClick();
		// The third click leaves the tour: the first-run flag is cleared, the pulse screen is
		// started and help finishes.
		next.performClick();
		assertFalse(new CustomPrefferences(help).getOne());
		assertEquals(PulseActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void laterRunsShowTheBarAndTheTourJustCloses() {
		// Clearing the first-run flag before the screen is built makes this a later run.
		new CustomPrefferences(RuntimeEnvironment.getApplication()).setOne(false);
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		assertEquals(View.VISIBLE, help.findViewById(R.id.bottomLayout).getVisibility());
		for (int i = 0; i < 3; i++)
			help.findViewById(R.id.helpImage).performClick();
		assertNull(shadowOf(help).getNextStartedActivity());
		assertTrue(help.isFinishing());
	}

	@Test
	public void historyListsNewestFirstAndDeletesOnlyOnYes() {
		MyDatabase database = new MyDatabase(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "Ann", "Bob", "Cid" })
			database.saveData(new Items(name, "Mar 7\n12:05 Pm", "72 Bpm"));
		HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.listView1);
		// The rows were saved as Ann, Bob, Cid, yet the list shows Cid at position 0, so it runs
		// newest first and position 1 is Bob.
		assertEquals("Cid", name(list, 0));

		shadowOf(list).performItemClick(1);
		// A negative answer keeps the row; idling the looper lets any posted work finish before
		// the table is counted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, database.getRate().size());

		shadowOf(list).performItemClick(1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are You Sure You Want to Delete Bob", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ArrayList<Items> left = database.getRate();
		// getRate still returns rows in id order, Ann then Cid, while the list, newest first, now
		// has Ann at position 1.
		assertEquals("Ann", left.get(0).getName());
		assertEquals("Cid", left.get(1).getName());
		assertEquals(2, left.size());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ann", name(list, 1));
	}

	static String name(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, which is then read for its
		// name text.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.personName)).getText().toString();
	}

	@Test
	public void theMusicRowFlipsThePreferenceAndTheCheckbox() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		CheckBox checkBox = (CheckBox) settings.findViewById(R.id.checkBox);
		// Music starts on, and each click on the row flips both the checkbox and the stored
		// preference.
		assertTrue(checkBox.isChecked());
		settings.findViewById(R.id.layout).performClick();
		assertFalse(checkBox.isChecked());
		assertFalse(new CustomPrefferences(settings).getMusic());
		settings.findViewById(R.id.layout).performClick();
		assertTrue(checkBox.isChecked());
		assertTrue(new CustomPrefferences(settings).getMusic());
	}

	@Test
	public void eachBottomBarOpensItsScreensWithAFade() {
		// Every item on each of the four bars is checked; no home item is tested on the pulse
		// screen's bar.
		opens(PulseActivity.class, R.id.layoutHistory1, HistoryActivity.class);
		opens(PulseActivity.class, R.id.layoutInfo1, HelpActivity.class);
		opens(PulseActivity.class, R.id.layoutSetting1, SettingActivity.class);
		opens(HelpActivity.class, R.id.layoutHome2, null);
		opens(HelpActivity.class, R.id.layoutHistory2, HistoryActivity.class);
		opens(HelpActivity.class, R.id.layoutSetting2, SettingActivity.class);
		opens(SettingActivity.class, R.id.layoutHome3, null);
		opens(SettingActivity.class, R.id.layoutHistory3, HistoryActivity.class);
		opens(SettingActivity.class, R.id.layoutInfo3, HelpActivity.class);
		opens(HistoryActivity.class, R.id.layoutHome4, null);
		opens(HistoryActivity.class, R.id.layoutInfo4, HelpActivity.class);
		opens(HistoryActivity.class, R.id.layoutSetting4, SettingActivity.class);
	}

	/** A null target means the item only closes its screen, back to the pulse screen. */
	static void opens(Class<? extends Activity> screen, int item, Class<? extends Activity> target) {
		Activity activity = Robolectric.setupActivity(screen);
		activity.findViewById(item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(target == null ? null : target.getName(), next == null ? null : next.getComponent().getClassName());
		// Any screen but the pulse screen is expected to finish unless it opens the pulse screen:
		// History opening Help finishes, while Pulse opening History does not.
		assertEquals(target != PulseActivity.class && screen != PulseActivity.class, activity.isFinishing());
		// Every item, including those that only close their screen, must request fade_in as the
		// enter animation.
		assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void withANetworkTheBannerIsAddedElseTheAdAreaIsInvisible() {
		Class<?>[] screens = { PulseActivity.class, HistoryActivity.class, SettingActivity.class };
		for (Class<?> screen : screens) {
			View adLayout = Robolectric.setupActivity(screen.asSubclass(Activity.class)).findViewById(R.id.adlayout);
			// With Robolectric's default network, an AdView is the first child of each ad area;
			// with no active network, the area is left invisible.
			assertTrue(((android.view.ViewGroup) adLayout).getChildAt(0) instanceof AdView);
		}
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		for (Class<?> screen : screens) {
			View adLayout = Robolectric.setupActivity(screen.asSubclass(Activity.class)).findViewById(R.id.adlayout);
			assertEquals(View.INVISIBLE, adLayout.getVisibility());
		}
	}
}
