/*
 * Adapts a list of Items to rows of the history screen: each row shows the name, save date and
 * rate in a typeface loaded from assets and slides in from the top. It keeps the caller's list
 * rather than a copy, so the count and rows follow any changes the caller makes to that list.
 */
package com.solvetro.pulse.rate.detector;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdaptor extends BaseAdapter {

	Animation animation;
	Context context;
	ArrayList<Items> arrayList;
	
	public ListViewAdaptor(Context context, ArrayList<Items> arrayList) {
		super();
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, and HistoryActivity reads entries from its
		// own list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "comics.ttf");
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so the animation
		// below replays each time a row is shown or scrolled back into view.
		View row = mInflater.inflate(R.layout.row, null);
		TextView personNameTextView = (TextView) row.findViewById(R.id.personName);
		TextView saveDateTextView = (TextView) row.findViewById(R.id.saveDate);
		TextView saveRateTextView = (TextView) row.findViewById(R.id.saveRate);

		personNameTextView.setText(arrayList.get(position).getName());
		saveDateTextView.setText(arrayList.get(position).getSaveDate());
		saveRateTextView.setText(arrayList.get(position).getRate());

		personNameTextView.setTypeface(typeface);
		saveDateTextView.setTypeface(typeface);
		saveRateTextView.setTypeface(typeface);

		Animation animation = AnimationUtils.loadAnimation(context , R.anim.slide_from_top);
		row.startAnimation(animation);

		return row;
	}

}
