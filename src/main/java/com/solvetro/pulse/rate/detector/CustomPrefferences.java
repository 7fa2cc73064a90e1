/*
 * Stores two boolean flags, "music" and "one", in the default shared preferences. Each setter
 * writes through the single editor made in the constructor and commits at once, and each getter
 * returns true until its flag is first set.
 */
package com.solvetro.pulse.rate.detector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CustomPrefferences {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * The lint warning is suppressed because the editor is opened here but is committed only in
	 * the setters.
	 */
	@SuppressLint("CommitPrefEdits")
	public CustomPrefferences(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();
	}

	public void setMusic(Boolean music) {
		editor = editor.putBoolean("music", music);
		editor.commit();
	}

	public Boolean getMusic() {
		return sharedPreferences.getBoolean("music", true);
	}

	public void setOne(Boolean s) {
		editor = editor.putBoolean("one", s);
		editor.commit();
	}

	public Boolean getOne() {
		return sharedPreferences.getBoolean("one", true);
	}

}
