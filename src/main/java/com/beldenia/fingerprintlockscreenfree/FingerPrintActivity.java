/*
 * Shows a full-screen lock screen above the keyguard, with a clock that updates live and a
 * simulated fingerprint pad. onCreate sets the window flags, loads the ads, turns off the system
 * keyguard, starts the background services and registers a call listener. It then fills the clock
 * and schedules a refresh about once per second. Touching the pad records startTime, vibrates, and
 * animates a scan bar down and back up, with an optional sound. The screen finishes when the press
 * lasts at least a second; otherwise it shows "Access Denied". The static startTime and the mp
 * field are shared between the touch handler and the animation listeners.
 */
package com.beldenia.fingerprintlockscreenfree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Calendar;
import java.util.Locale;

public class FingerPrintActivity extends Activity {
	private Vibrator vb;
	ImageView bar, imageView;

	Display display;
	TextView slideToUnlock,tvDate,tvTime,tvformate,identify;
	MediaPlayer mp;
	Typeface face;
	int screenH,windowwidth,windowheight,screenW;
	int scanner1;
	KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Set when the pad is pressed and again when the downward scan animation starts; the release
	 * and the end of the return animation compare it with the current time against a 1000 ms
	 * threshold.
	 */
	static long startTime;
	RelativeLayout notificationLayout;
	Vibrator vibe;
	Point size;
	private PublisherInterstitialAd interstitialAd;
	Handler handler = new Handler();

	/**
	 * Consumes only the Home key; every other key returns false without calling the superclass, so
	 * the default dispatch is skipped.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// only the home key is consumed here
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keyguard-dialog window type, together with the show-when-locked and dismiss-keyguard
		// flags, lets this window appear over the locked device.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flags, flags);
		setContentView(R.layout.new_main);

		AdView adview = findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());

		InitAdmobInterstitial();

		// The KeyguardLock is kept in a field, and disableKeyguard turns off the system lock
		// screen under this one.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();
		// A launch intent whose "kill" extra is 1 finishes the activity; finish() does not return
		// early, so the rest of onCreate still runs.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
		}
		// Any exception from starting the service or registering the call listener is swallowed,
		// so the lock screen still builds its views.
		try {
			startService(new Intent(this,
					RecevierClass.class));
			StateListener phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			Log.d("Error", "Find in On create");
		} catch (Exception e) {
		}
		tvTime=findViewById(R.id.tvTime);
		tvDate=findViewById(R.id.tvDate);
		identify = findViewById(R.id.myTxt);

		face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		identify.setTypeface(face);
		display = getWindowManager().getDefaultDisplay();

		size = new Point();
		display.getSize(size);
		screenW = size.x;
		screenH = size.y;
		tvformate=findViewById(R.id.textView1);
		dateAndTime();
		changeDateTime();
		vibe = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// A 1000 ms countdown with 60 ms ticks; the touch handler captures it and cancels it on a
		// successful scan.
		MyCounter counter = new MyCounter(1000, 60);
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
		}
		bar = findViewById(R.id.bar);
		// The same drawable is applied on both press and release, so the pad looks the same in
		// either state.
		scanner1 = R.drawable.bg_sel2;
		bar.setVisibility(View.INVISIBLE);
		imageView = findViewById(R.id.righttrans);
		imageView.setBackgroundResource(R.drawable.bg_sel2);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both animations are rebuilt on every touch event. ta moves the bar vertically
				// from barStart to the pad height minus 50, and bt reverses that path; for
				// example, bar x 20 and pad height 300 give a move from 27 to 250 px.
				int barStart = (int) bar.getX() + 7;

				TranslateAnimation ta = new TranslateAnimation(0, 0, barStart,
						imageView.getHeight() - 50);
				TranslateAnimation bt = new TranslateAnimation(0, 0,
						imageView.getHeight() - 50, barStart);

				ta.setDuration(1000);
				switch (event.getAction()) {
				// A press starts the timer, shows and animates the bar, and vibrates for 2000 ms.
				case MotionEvent.ACTION_DOWN:
					startTime = System.currentTimeMillis();
					imageView.setBackgroundResource(scanner1);
					bar.setVisibility(View.VISIBLE);
					bar.setAnimation(ta);
					bar.startAnimation(ta);
					vibe.vibrate(2000);
					// When ta starts it resets startTime and creates and plays the scan sound if
					// enabled; when it ends it chains the return animation bt.
					ta.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

							startTime = System.currentTimeMillis();
							if (AddUtil.isTune(FingerPrintActivity.this)) {
								mp = MediaPlayer.create(FingerPrintActivity.this, R.raw.scan_music);
								mp.start();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							identify.setTextColor(getResources().getColor(R.color.red));
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							identify.setTextColor(getResources().getColor(R.color.white));
							identify.setText("Scanning...");
							bt.setDuration(1000);
							bar.setAnimation(bt);
							bar.startAnimation(bt);
						}

					});

					// If both 1000 ms animations run uninterrupted, about 2000 ms has passed since
					// ta started, giving Verified. A gap of exactly 1000 ms matches neither
					// branch, and the text stays unchanged.
					bt.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (System.currentTimeMillis() - startTime > 1000) {
								identify.setTextColor(getResources().getColor(R.color.green));
								identify.setText("Verified");
								counter.cancel();
								if (AddUtil.isTune(FingerPrintActivity.this)) {
									mp.stop();
								}
								finish();

							} else if (System.currentTimeMillis() - startTime < 1000) {
								identify.setTextColor(getResources().getColor(R.color.red));
								identify.setText("Access Denied");
								if (AddUtil.isTune(FingerPrintActivity.this)) {
									mp.stop();
								}
							}
						}
					});
					// Returning true on the down event makes the view keep receiving the rest of
					// the gesture, including the release.
					return true;
				// On release the bar is hidden, the vibration and the downward animation are
				// cancelled, and the held time decides the result: 1200 ms shows Verified and
				// closes, 400 ms shows Access Denied and stays. mp is checked for null because the
				// sound is created only once ta has started.
				case MotionEvent.ACTION_UP:
					bar.setVisibility(View.INVISIBLE);
					imageView.setBackgroundResource(scanner1);
					bar.setAnimation(bt);
					bar.startAnimation(bt);
					vibe.cancel();
					ta.cancel();
					if (System.currentTimeMillis() - startTime >= 1000) {
						identify.setTextColor(getResources().getColor(R.color.green));
						identify.setText("Verified");
						counter.cancel();
						if (AddUtil.isTune(FingerPrintActivity.this) && mp != null) {
							mp.stop();
						}
						finish();
					} else if (System.currentTimeMillis() - startTime < 1000) {
						identify.setTextColor(getResources().getColor(R.color.red));
						identify.setText("Access Denied");
						if (AddUtil.isTune(FingerPrintActivity.this) && mp != null) {
							mp.stop();
						}
					}
				}
				// Move events and the release case end here with false.
				return false;
			}
		});
		startService(new Intent(FingerPrintActivity.this, ServicesClass.class));
	}

	/**
	 * Fills the clock once, so it is not blank until the first scheduled refresh. The date reads
	 * "day , month year" with US English names, and the time uses the 12-hour Calendar.HOUR with
	 * the AM/PM marker in its own view.
	 */
	private void dateAndTime()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String month = cal.getDisplayName(Calendar.MONTH,Calendar.SHORT, Locale.US);
		String day = cal.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG, Locale.US);
		String amPm = cal.getDisplayName(Calendar.AM_PM,Calendar.SHORT, Locale.US);

		int minute = cal.get(Calendar.MINUTE);
		int hour = cal.get(Calendar.HOUR);
		String fulldate = day + " , " + month + " " + year;
		String Fulltime = getHourFormate(hour) + ":" + getMinute_SecondFormate(minute);

		tvDate.setTypeface(face);
		tvTime.setTypeface(face);
		tvformate.setTypeface(face);
		tvformate.setText(amPm);
		tvDate.setText(fulldate);
		tvTime.setText(Fulltime);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void changeDateTime() {
		// Each run repeats the formatting done in dateAndTime and then calls changeDateTime to
		// schedule the next run in 999 ms. The chain continues until onDestroy clears the handler.
		handler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() 
			{
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				String month = cal.getDisplayName(Calendar.MONTH,Calendar.SHORT, Locale.US);
				String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US);
				String amPm = cal.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US);
				int minute = cal.get(Calendar.MINUTE);
				int hour = cal.get(Calendar.HOUR);
				String fulldate = day + " , " + month + " " + year;
				String Fulltime = getHourFormate(hour) + ":" + getMinute_SecondFormate(minute);
                
				tvDate.setTypeface(face);
				tvTime.setTypeface(face);
				tvformate.setTypeface(face);
				tvformate.setText(amPm);
				tvDate.setText(fulldate);
				tvTime.setText(Fulltime);
				changeDateTime();
			}
		}, 999); 
	}
	/**
	 * Calendar.HOUR runs from 0 to 11: 0 becomes "12", 1 to 9 are zero-padded (7 gives "07"), and
	 * 10 and 11 are shown as they are. A negative input yields an empty string.
	 */
	private String getHourFormate(int hour) {
		String formatted = "";
		if (hour >= 10) {
			formatted = String.valueOf(hour);
		}
		if (hour < 10 && hour >= 1) {
			formatted = String.format("0%s", hour);
		} else if (hour == 0) {
			formatted = String.valueOf(12);
		}
		return formatted;
	}
	/**
	 * Pads 0 to 9 to two digits (5 gives "05") and leaves 10 to 59 unchanged; a negative input
	 * yields an empty string.
	 */
	private String getMinute_SecondFormate(int minute_second)
	{
		String formatted = "";
		if (minute_second >= 10) {
			formatted = String.valueOf(minute_second);
		}
		if (minute_second < 10 && minute_second >= 0) {
			formatted = String.format("0%s", minute_second);
		}
		return formatted;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes every pending runnable, which ends the once-per-second clock loop so it no
		// longer touches this activity's views.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles Home the same way as dispatchKeyEvent.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the scan sound if it is still playing when the screen is left.
		if (mp != null) {
			if (mp.isPlaying()) {
			      mp.stop();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * The empty body makes the Back key do nothing, so Back cannot dismiss the lock screen.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
	}

	/**
	 * Acts only on the off-hook state, closing the lock screen so an active call stays reachable;
	 * the idle and ringing states are ignored.
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// close the lock screen during a call
				System.out.println("Call Activity");
				finish();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			default:
				break;
			}
		}
	}

	//Init Admob Interstitial Ad
	public void InitAdmobInterstitial() {
		// The interstitial uses the unit id from AddUtil and is shown as soon as loading
		// completes.
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(AddUtil.ADMOBINID);
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}
	/**
	 * onTick does nothing; onFinish cancels vb and closes the screen.
	 */
	public class MyCounter extends CountDownTimer {
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			vb.cancel();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
}
