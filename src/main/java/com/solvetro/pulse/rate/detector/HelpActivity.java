/*
 * Shows a help walkthrough of two images that a next button steps through, with a bottom bar that
 * leads to the settings or history screens or back. The int field i counts next-button taps and
 * chooses the step, and onResume sets it back to 0. The "one" flag in CustomPrefferences marks a
 * first run: while it is true the bottom bar is hidden, and the last tap clears the flag and opens
 * PulseActivity instead of just closing.
 */
package com.solvetro.pulse.rate.detector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpActivity extends Activity implements View.OnClickListener {

    LinearLayout layout, LayoutHome, layoutHistory, layoutInfo, layoutSetting;
    ImageView nextImageView, help1, help2;

    TextView settingTxt, historyTxt, homeTxt, infoTxt;

    /**
     * Tap counter for the next button: 0 swaps the help images, 1 turns the button into a finish
     * button, and 2 leaves the screen. Higher values match no branch, so later taps do nothing.
     */
    int i = 0;
    int[] images = {R.drawable.help2};

    @Override
    public void onBackPressed() {
        // Calling finish and the fade transition after super's handling makes leaving with back
        // look the same as leaving through the bottom bar.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onResume() {

        super.onResume();

        i = 0;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);

        LayoutHome = (LinearLayout) findViewById(R.id.layoutHome2);
        layoutHistory = (LinearLayout) findViewById(R.id.layoutHistory2);
        layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo2);
        layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting2);

        LayoutHome.setOnClickListener(this);
        layoutHistory.setOnClickListener(this);
        layoutInfo.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);

        TextView appNameTextView = (TextView) findViewById(R.id.appNameTextView);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontface.TTF");
        appNameTextView.setTypeface(typeface);
        float density = getResources().getDisplayMetrics().density;
        // setTextSize takes scaled pixels, so multiplying by density makes the title larger on
        // denser screens; at density 2 it becomes 26 sp.
        appNameTextView.setTextSize(13 * density);
        appNameTextView.setShadowLayer(1, 1, 1, Color.WHITE);

        settingTxt = (TextView) findViewById(R.id.settingTxt);
        homeTxt = (TextView) findViewById(R.id.measureTxt);
        historyTxt = (TextView) findViewById(R.id.historyTxt);
        infoTxt = (TextView) findViewById(R.id.infoTxt);

        settingTxt.setTypeface(typeface);
        homeTxt.setTypeface(typeface);
        historyTxt.setTypeface(typeface);
        infoTxt.setTypeface(typeface);

        layout = (LinearLayout) findViewById(R.id.bottomLayout);
        nextImageView = (ImageView) findViewById(R.id.helpImage);
        nextImageView.setImageResource(R.drawable.next_btn);

        help1 = (ImageView) findViewById(R.id.help1);

        help2 = (ImageView) findViewById(R.id.help2);

        CustomPrefferences custom = new CustomPrefferences(HelpActivity.this);
        // On a first run the navigation bar is hidden, so the walkthrough can only be left with
        // back or by tapping through to the end.
        if (custom.getOne()) {
            layout.setVisibility(View.GONE);
        }

        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (i == 0) {
                    help1.setVisibility(View.INVISIBLE);
                    help2.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    nextImageView.setImageResource(R.drawable.finish);
                } else if (i == 2) {

                    CustomPrefferences custom = new CustomPrefferences(HelpActivity.this);

                    // The flag is read fresh here. If it is still true this is the first run, so
                    // it is cleared before PulseActivity opens, and later visits just close the
                    // help.
                    if (custom.getOne()) {
                        custom.setOne(false);
                        // This local Intent named i hides the counter only inside this block, so
                        // the i++ below still advances the field.
                        Intent i = new Intent(HelpActivity.this, PulseActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        finish();
                    }
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                i++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layoutSetting2:
                Intent i = new Intent(HelpActivity.this, SettingActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.layoutHistory2:
                Intent in = new Intent(HelpActivity.this, HistoryActivity.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.layoutHome2:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
