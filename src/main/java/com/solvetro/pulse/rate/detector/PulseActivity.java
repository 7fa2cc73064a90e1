/*
 * Measures a pulse by running the camera preview with the torch on and reading the average red
 * level of each frame, counting a beat each time that level drops below a rolling average of
 * recent frames. About once a second, previewCallBack turns the beats counted since startTime into
 * a per-minute rate. It rejects rates outside 30 to 180 and shows the mean of the last three
 * accepted rates. Each accepted second also plays a sound, moves the countdown started by
 * timerTask, and drives the wave view. When the countdown runs out, closeCamera reports the
 * displayed value. The sample windows and their indices are static and are shared by every frame
 * callback, and the processing flag drops frames that arrive while one is still being handled. A
 * self-rescheduling Handler refreshes the date and time, and the lifecycle methods manage the wake
 * lock, camera and media player.
 */
package com.solvetro.pulse.rate.detector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class PulseActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback {

	private static final String TAG = "HeartRateMonitor";

	/**
	 * Static so it outlives the instance. It is replaced in onCreate and then acquired in onResume
	 * and released in onStop.
	 */
	private static PowerManager.WakeLock wakeLock = null;

	SurfaceHolder surfaceHolder;
	RelativeLayout waveLayout, centerLayout;
	PackageManager pm;
	private View display;
	private Camera camera;
	TextView date, time, heartBeat, remainingTime;
	TextView settingTxt, homeTxt, historyTxt, infoTxt, appNameTextView;
	ImageView base, start;
	Button btn;
	private Button button;
	private ThreeAxisWaveView threeAxisWaveViews;
	SurfaceView surfaceView;
	Context context;
	LinearLayout LayoutHome, layoutHistory, layoutInfo, layoutSetting;
	Calendar cal;
	Handler clockHandler = new Handler();
	Camera.Parameters para;
	MediaPlayer mediaPlayer;
	/**
	 * Index 0 is played after a rejected rate, index 1 on each accepted rate, and index 2 once
	 * when a valid reading turns invalid.
	 */
	int[] music = { R.raw.flatline, R.raw.beat, R.raw.warning };
	/**
	 * Set to false by a rejected rate and to true by an accepted one. It gates both the countdown
	 * step and the update of the displayed rate.
	 */
	Boolean isMeasuring = true;
	/**
	 * Seconds left in the countdown. It is reset to 10 on resume, on a rejected rate, and when the
	 * countdown reaches zero.
	 */
	int analysisTime = 10;
	/**
	 * playOnce becomes true after an accepted rate, so the warning sound and toast appear only on
	 * the first rejected second after it.
	 */
	Boolean playOnce = false, playTime = true;

	private boolean isFlashOn = false;
	Boolean isReading = false;
	int beatsAvg=0;

	public enum TYPE {
		GREEN, RED
	}

	/**
	 * Ring buffer of the last four usable frame red averages. Its mean is the threshold each new
	 * frame is compared against.
	 */
	private static final int     averageArraySize                  = 4;
	/**
	 * compareAndSet in the preview callback lets only one frame be processed at a time, and every
	 * exit path that handles a frame clears it.
	 */
	private static final AtomicBoolean processing = new AtomicBoolean(false);
	private static int           averageIndex                      = 0;
	private static final int[]   averageArray                      = new int[averageArraySize];
	/**
	 * A beat is counted only on a GREEN to RED transition, so a run of darker frames counts once.
	 */
	private static TYPE          currentType                       = TYPE.GREEN;
	public static TYPE getCurrent() {
		return currentType;
	}

	/**
	 * Ring buffer of the last three accepted per-minute rates, averaged for display.
	 */
	private static final int     beatsArraySize                    = 3;
	private static       int     beatsIndex                        = 0;
	private static final int[]   beatsArray                        = new int[beatsArraySize];
	/**
	 * A double so the division by elapsed seconds keeps its fraction.
	 */
	private static       double  beats                          = 0;
	private static       long    startTime                         = 0;

    /**
     * The activity forwards its resume, pause and back-press events to this ad object.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();

		analysisTime = 10;

		// The wake lock is created in onCreate without reference counting, so the one release in
		// onStop frees it however often onResume acquired it.
		wakeLock.acquire();
		// Restarts the rate interval, so time spent paused is not counted as measuring time.
		startTime = System.currentTimeMillis();
		start.setVisibility(View.VISIBLE);
		centerLayout.setVisibility(View.INVISIBLE);

		context = this;
		pm = context.getPackageManager();

	}

	@Override
	protected void onStop() {
		super.onStop();
		wakeLock.release();

		// The preview callback is detached before the preview stops and the camera is released, so
		// no frame reaches previewCallBack on a released camera.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			isFlashOn = false;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clockHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Returns true whenever some network is active, without checking whether it is actually
	 * connected.
	 */
	boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
		   // There are no active networks.
		   return false;
		} else
		   return true;	

				}
	

	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}


	public void onPause() {
		startAppAd.onPause();
		super.onPause();
	}



	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		StartAppAd.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);

		// The banner is built and loaded only when a network exists; otherwise its container is
		// hidden.
		if(isNetworkConnected()){
			AdView adView = new AdView(this);
			adView.setBackgroundColor(Color.TRANSPARENT);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}else{
			adLayout.setVisibility(View.INVISIBLE);
		}

		LayoutHome = (LinearLayout) findViewById(R.id.layoutHome1);
		layoutHistory = (LinearLayout) findViewById(R.id.layoutHistory1);
		layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo1);
		layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting1);
		LayoutHome.setOnClickListener(this);
		layoutHistory.setOnClickListener(this);
		layoutInfo.setOnClickListener(this);
		layoutSetting.setOnClickListener(this);
		appNameTextView = (TextView) findViewById(R.id.appNameTextView);
		appNameTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"fontface.TTF"));
		appNameTextView.setTextSize(13 * getResources().getDisplayMetrics().density);
		appNameTextView.setShadowLayer(1, 1, 1, Color.WHITE);

		// The holder of this surface, built in code, is what openCamera passes as the preview
		// display. Its SurfaceHolder callbacks below do nothing.
		surfaceView = new SurfaceView(this);
		display = findViewById(R.id.image);
		threeAxisWaveViews = new ThreeAxisWaveView(this);
		threeAxisWaveViews.setVisibility(View.GONE);
		waveLayout = (RelativeLayout) findViewById(R.id.waveLayout);
		centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
		// The wave view gets a fixed height of 60 pixels inside waveLayout.
		RelativeLayout.LayoutParams xgraphLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 60);
		xgraphLayoutParams.setMargins(0, 0, 0, 0);
		waveLayout.addView(threeAxisWaveViews, xgraphLayoutParams);
		context = this;
		pm = context.getPackageManager();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers are the surface type that camera preview needs on older platform versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness during a measurement.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"DoNotDimScreen");
		wakeLock.setReferenceCounted(false);

		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);

		time.setTypeface(Typeface.createFromAsset(getAssets(), "decent.otf"));
		time.setTextSize(10 * getResources().getDisplayMetrics().density);
		time.setShadowLayer(1, 1, 1, Color.WHITE);

		date.setTypeface(Typeface.createFromAsset(getAssets(), "decent.otf"));
		date.setTextSize(10 * getResources().getDisplayMetrics().density);
		date.setShadowLayer(1, 1, 1, Color.WHITE);

		start = (ImageView) findViewById(R.id.start);
		base = (ImageView) findViewById(R.id.base);

		start.setOnClickListener(this);

		final Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fontface.TTF");
		settingTxt = (TextView) findViewById(R.id.settingTxt);
		homeTxt = (TextView) findViewById(R.id.measureTxt);
		historyTxt = (TextView) findViewById(R.id.historyTxt);
		infoTxt = (TextView) findViewById(R.id.infoTxt);

		settingTxt.setTypeface(typeface);
		homeTxt.setTypeface(typeface);
		historyTxt.setTypeface(typeface);
		infoTxt.setTypeface(typeface);

		heartBeat = (TextView) findViewById(R.id.heartBeat);
		heartBeat.setTypeface(Typeface
				.createFromAsset(getAssets(), "decent.otf"));
		remainingTime = (TextView) findViewById(R.id.remainingTime);
		remainingTime.setTypeface(Typeface.createFromAsset(getAssets(),
				"decent.otf"));
		heartBeat.setTextColor(Color.parseColor("#ffffff"));
		remainingTime.setTextColor(Color.parseColor("#ffffff"));
		cal = Calendar.getInstance();
		String Month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
				Locale.US);
		String Day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
				Locale.US);

		int Minutes = cal.get(Calendar.MINUTE);
		// Calendar.HOUR runs 0 to 11, so getHourFormate turns 0 into 12. The AM or PM suffix is
		// then chosen from AM_PM.
		int Hour = cal.get(Calendar.HOUR);

		int currentDate = cal.get(Calendar.DATE);

		String Date = Day + ", " + Month + " " + currentDate;
		String Time = getHourFormate(Hour) + ":"
				+ getMinute_SecondFormate(Minutes);
		date.setText(Date);

		if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM)
			time.setText(Time + " AM");
		else
			time.setText(Time + " PM");

		// Starts the once-a-second clock refresh.
		changeDateTime();
	}

	/**
	 * Formats a 12-hour value. For example 0 gives "12", 7 gives "07" and 11 gives "11"; a
	 * negative value yields an empty string.
	 */
	private String getHourFormate(int no) {
		String n = "";

		if (no < 10 && no >= 1) {
			n = String.format("0%s", no);
		}

		if (no >= 10) {
			n = String.valueOf(no);
		}
		if (no == 0) {
			n = String.valueOf(12);
		}
		return n;
	}

	/**
	 * Pads values 0 to 9 to two digits, so 5 gives "05" and 42 stays "42".
	 */
	private String getMinute_SecondFormate(int no) {
		String n = "";

		if (no < 10 && no >= 0) {
			n = String.format("0%s", no);
		}

		if (no >= 10) {
			n = String.valueOf(no);
		}
		return n;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			start.setVisibility(View.INVISIBLE);
			centerLayout.setVisibility(View.VISIBLE);
			playTime = true;
			// Resets the interval so the first rate is measured from the tap, not from resume.
			startTime = System.currentTimeMillis();
			openCamera();
			break;
		case R.id.layoutSetting1: {
			// Each navigation case releases the camera and restores the start button before it
			// opens the next screen.
			closeCameraOnly();
			Intent intent = new Intent(PulseActivity.this,
					SettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
			break;
		case R.id.layoutInfo1: {
			closeCameraOnly();
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
			break;

		case R.id.layoutHistory1: {
			closeCameraOnly();
			Intent i = new Intent(this, HistoryActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
			break;
		}
	}

	/**
	 * Each run schedules the next one, so the clock refreshes about every second on the main
	 * thread until onDestroy removes the pending run.
	 */
	private void changeDateTime() {
		clockHandler.postDelayed(new Runnable() {

			@SuppressLint("NewApi")
			public void run() {

				Calendar cal = Calendar.getInstance();
				String Month = cal.getDisplayName(Calendar.MONTH,
						Calendar.SHORT, Locale.US);
				String Day = cal.getDisplayName(Calendar.DAY_OF_WEEK,
						Calendar.LONG, Locale.US);

				int Minutes = cal.get(Calendar.MINUTE);
				int Hour = cal.get(Calendar.HOUR);

				int currentDate = cal.get(Calendar.DATE);

				String Date = Day + ", " + Month + " " + currentDate;
				String Time = getHourFormate(Hour) + ":"
						+ getMinute_SecondFormate(Minutes);

				date.setText(Date);
				if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM)
					time.setText(Time + " AM");
				else
					time.setText(Time + " PM");

				changeDateTime();

			}

		}, 999);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Toggles on isFlashOn. When off, it opens the camera, starts the preview and then switches on
	 * the torch. When on, it shows 0, turns the torch off and releases the camera.
	 */
	void openCamera() {

		// Only a camera opened here sets isFlashOn, and both close paths clear it, so a later tap
		// opens the camera again.
		if (!isFlashOn) {
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				camera = Camera.open();
				if (camera != null) {
					para = camera.getParameters();
					try {
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					camera.setPreviewCallback(previewCallBack);
					camera.startPreview();

					Log.i("info", "torch is turned on!");
					para.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(para);
					isFlashOn = true;

				}
			}

		} else {
			if (camera != null) {

				heartBeat.setText("0");

				Log.i("info", "torch is turned off!");
				para = camera.getParameters();
				para.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(para);
				isFlashOn = false;
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;

			}
		}

	}

	final Camera.PreviewCallback previewCallBack = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			isReading = true;
			if (data == null)
				throw new NullPointerException();
			Camera.Size size = cam.getParameters().getPreviewSize();
			if (size == null)
				throw new NullPointerException();

			// If another frame is still being processed, this one is dropped.
			if (!processing.compareAndSet(false, true))
				return;

			int width = size.width;
			int height = size.height;

			// A copy of the preview buffer is decoded. A result at either extreme of the 0 to 255
			// range is treated as an unusable frame and skipped.
			int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(
					data.clone(), height, width);
			if (imgAvg == 0 || imgAvg == 255) {
				processing.set(false);
				isReading = false;
				return;
			}

			// Only positive slots are averaged, so unfilled zeros do not pull the threshold down.
			// For example, {120, 124, 0, 0} gives 122.
			int averageArrayAvg = 0;
			int averageArrayCnt = 0;
			for (int i = 0; i < averageArray.length; i++) {
				if (averageArray[i] > 0) {
					averageArrayAvg += averageArray[i];
					averageArrayCnt++;
				}
			}

			// With an empty window the threshold is 0, so the first usable frame is classed GREEN.
			int rollingAverage = (averageArrayCnt > 0) ? (averageArrayAvg / averageArrayCnt)
					: 0;
			TYPE newType = currentType;
			// A frame equal to the threshold keeps the current state.
			if (imgAvg < rollingAverage) {
				newType = TYPE.RED;
				if (newType != currentType) {
					beats++;
				}
			} else if (imgAvg > rollingAverage) {
				newType = TYPE.GREEN;
			}

			// The index wraps before the write, so slot 0 is reused after slot 3.
			if (averageIndex == averageArraySize)
				averageIndex = 0;
			averageArray[averageIndex] = imgAvg;
			averageIndex++;

			// Transitioned from one state to another
			if (newType != currentType) {
				currentType = newType;
			}

			long endTime = System.currentTimeMillis();
			double totalTimeInSecs = (endTime - startTime) / 1000d;
			// Rates are judged only after at least one second has passed. For example, 2 beats in
			// 1.2 s gives 1.667 beats per second, which is 100 per minute.
			if (totalTimeInSecs >= 1) {
				double bps = (beats / totalTimeInSecs);
				int dpm = (int) (bps * 60d);
				// A rate outside 30 to 180 resets the interval and the countdown and stops the
				// display from updating. It returns early after clearing the processing flag.
				if (dpm < 30 || dpm > 180) {
					startTime = System.currentTimeMillis();
					beats = 0;
					processing.set(false);
					remainingTime.setText("measure stopped ");
					isMeasuring = false;
					analysisTime = 10;
					Log.e("if called", "if");

					if (playOnce) {
						if (new CustomPrefferences(PulseActivity.this)
								.getMusic())
							startMusic(music[2]);
						playOnce = false;
						Toast.makeText(context,
								"Please Put Your Finger Tip On Cam", 100)
								.show();
					}
					if (new CustomPrefferences(PulseActivity.this).getMusic()) {
						// The flatline clip starts 500 ms later, after the warning clip has begun.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								startMusic(music[0]);
							}
						}, 500);
					}

					return;
				}

				// Accepted rate: it plays the beat sound and advances the countdown by one
				// scheduled step.
				if (new CustomPrefferences(PulseActivity.this).getMusic())
					startMusic(music[1]);
				playOnce = true;
				Log.e("else called", "else");
				isMeasuring = true;
				timerTask();
				playTime = false;

				threeAxisWaveViews.setVisibility(View.VISIBLE);
				if (beatsIndex == beatsArraySize)
					beatsIndex = 0;
				beatsArray[beatsIndex] = dpm;
				beatsIndex++;

				int beatsArrayAvg = 0;
				int beatsArrayCnt = 0;
				Log.e("in if", "reading");
				for (int i = 0; i < beatsArray.length; i++) {
					if (beatsArray[i] > 0) {
						beatsArrayAvg += beatsArray[i];
						beatsArrayCnt++;
					}
				}
				
				// Random values only drive the wave graph
				Random r = new Random();
				int Low = 10;
				// value falls in 10..99, and the same value is used for all three axes.
				int value = r.nextInt(90) + Low;
				
				float[] values = { value, value, value };
				// The count is at least 1 because dpm, which is at least 30, was just stored. For
				// example, {72, 80, 0} shows 76.
				beatsAvg = (beatsArrayAvg / beatsArrayCnt);

				if (isMeasuring)
					heartBeat.setText(String.valueOf(beatsAvg));

				threeAxisWaveViews.setData(values);
				Log.e(String.valueOf(beatsAvg), "reading");
				// A new interval starts after each accepted rate, so every rate covers about one
				// second of beats.
				startTime = System.currentTimeMillis();
				beats = 0;
			}
			processing.set(false);
			isReading = false;

		}
	};

	/**
	 * Shows the current count and schedules one decrement a second later. It is called once per
	 * accepted second, so ten steps take 10 down to 0 and the next step closes the camera and
	 * resets to 10.
	 */
	void timerTask() {

		remainingTime.setText("Time Left: " + analysisTime);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A step that runs after a rejected rate does nothing, because isMeasuring is then
				// false.
				if (isMeasuring) {
					if (analysisTime == 0) {
						analysisTime = 10;

						closeCamera();
					} else {
						analysisTime--;
					}
				}
			}
		}, 1000);
	}

	/**
	 * The displayed rate is read and handed to ShowDialog before the text is reset to 0, so the
	 * order of these two lines matters.
	 */
	void closeCamera() {
		closeCameraOnly();
		new ShowDialog(this, heartBeat.getText().toString()); 
		heartBeat.setText("0");

	}

	/**
	 * Restores the idle screen and releases the camera. It leaves the wake lock and the media
	 * player as they are.
	 */
	void closeCameraOnly() {

		remainingTime.setText("Measuring");
		start.setVisibility(View.VISIBLE);
		centerLayout.setVisibility(View.INVISIBLE);

		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			isFlashOn = false;
		}

	}

	/**
	 * Any earlier player is released first, so only one clip plays at a time.
	 */
	void startMusic(int music) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = MediaPlayer.create(this, music);
		mediaPlayer.start();

	}

}
