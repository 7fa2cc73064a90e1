package com.solvetro.pulse.rate.detector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text fades in or out over mDuration milliseconds on each toggle().
 */
public class SecretTextView extends TextView {

	int mDuration = 1000;
	boolean isVisible = true;

	public SecretTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
		setAlpha(isVisible ? 1f : 0f);
	}

	public void toggle() {
		isVisible = !isVisible;
		animate().alpha(isVisible ? 1f : 0f).setDuration(mDuration);
	}
}
