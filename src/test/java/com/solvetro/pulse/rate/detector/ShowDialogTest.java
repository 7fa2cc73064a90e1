/*
 * Builds the pulse screen, opens the result dialog for a rate of "72" and picks it up as
 * Robolectric's latest dialog. The tests then click its three rows: share sends text, save writes
 * a row and cancel closes. Each test starts with an empty table, because Robolectric gives every
 * test a fresh application.
 */
package com.solvetro.pulse.rate.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The result dialog as the pulse screen opens it when a measure ends. */
@RunWith(RobolectricTestRunner.class)
public class ShowDialogTest {

	PulseActivity pulse;
	Dialog dialog;
	EditText name;

	@Before
	public void setUp() {
		pulse = Robolectric.setupActivity(PulseActivity.class);
		new ShowDialog(pulse, "72");
		dialog = ShadowDialog.getLatestDialog();
		name = (EditText) dialog.findViewById(R.id.getName);
	}

	@Test
	public void shareSendsTheNameRateAndTime() {
		name.setText("Ann");
		dialog.findViewById(R.id.layoutOne).performClick();
		Intent sent = shadowOf(pulse).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// (?s) lets the final .* cross line breaks, so anything may follow the name, the rate with
		// Bpm and the hh:mm time.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)Ann\n72 Bpm\n\\d\\d:\\d\\d [AP]m\n.*"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void saveStoresTheNameDateAndRate() {
		name.setText("Ann");
		dialog.findViewById(R.id.layoutTwo).performClick();
		ArrayList<Items> saved = new MyDatabase(pulse).getRate();
		assertEquals(1, saved.size());
		assertEquals("Ann", saved.get(0).getName());
		// The date is expected as month, day, a line break and the time, as in "Mar 7\n12:05 Pm".
		assertTrue(saved.get(0).getSaveDate().matches("[A-Z][a-z]{2} \\d+\n\\d\\d:\\d\\d [AP]m"));
		assertEquals("72 Bpm", saved.get(0).getRate());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anEmptyNameIsRefusedBySaveAndShare() {
		// With the name left empty, both rows are refused: the field shows an error, nothing
		// starts, nothing is saved and the dialog stays open.
		dialog.findViewById(R.id.layoutOne).performClick();
		dialog.findViewById(R.id.layoutTwo).performClick();
		assertEquals("Please Enter Your Name ", name.getError().toString());
		assertNull(shadowOf(pulse).getNextStartedActivity());
		assertTrue(new MyDatabase(pulse).getRate().isEmpty());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void cancelCloses() {
		dialog.findViewById(R.id.layoutThree).performClick();
		assertFalse(dialog.isShowing());
	}
}
