package com.solvetro.pulse.rate.detector;

/**
 * One saved reading: who it was, when, and the rate text. The id is the database row's, set when
 * the reading is loaded back.
 */
public class Items {
	int id;
	String name, saveDate, rate;

	public Items(String name, String saveDate, String rate) {
		this.name = name;
		this.saveDate = saveDate;
		this.rate = rate;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSaveDate() {
		return saveDate;
	}

	public String getRate() {
		return rate;
	}
}
