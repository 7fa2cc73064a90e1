/*
 * Keeps readings in one SQLite table, rates, which has an autoincrement id and the name, date and
 * rate texts of an Items. saveData, getRate and deleteItem each open the database, do a single
 * insert, query or delete, and close it before returning. getRate copies each row's id into its
 * Items, so deleteItem can later remove exactly that row.
 */
package com.solvetro.pulse.rate.detector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved readings, one row each, in the order they were saved.
 */
public class MyDatabase extends SQLiteOpenHelper {

	public MyDatabase(Context context) {
		super(context, "pulse.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE rates (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, rate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveData(Items item) {
		ContentValues values = new ContentValues();
		values.put("name", item.getName());
		values.put("date", item.getSaveDate());
		values.put("rate", item.getRate());
		SQLiteDatabase db = getWritableDatabase();
		db.insert("rates", null, values);
		db.close();
	}

	public ArrayList<Items> getRate() {
		ArrayList<Items> items = new ArrayList<Items>();
		SQLiteDatabase db = getReadableDatabase();
		// Null columns select all four in table order, so indices 0 to 3 are id, name, date and
		// rate; ordering by id returns rows in save order.
		Cursor cursor = db.query("rates", null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			Items item = new Items(cursor.getString(1), cursor.getString(2), cursor.getString(3));
			item.id = cursor.getInt(0);
			items.add(item);
		}
		cursor.close();
		db.close();
		return items;
	}

	public void deleteItem(int id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("rates", "id = ?", new String[] { String.valueOf(id) });
		db.close();
	}
}
