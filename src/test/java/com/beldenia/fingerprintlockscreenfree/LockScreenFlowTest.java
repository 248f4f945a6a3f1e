/*
 * Robolectric tests of the lock flow, driven through the shared default preferences: they check
 * that the screen-off and boot broadcasts open the lock screen only while the lock preference is
 * on, and only while the service keeps its receiver registered. They also check the lock screen's
 * window flags and its refreshing clock, what it ignores and what closes it, and how a fingerprint
 * press is judged by how long it is held. Started activities and services are read back from the
 * application's shadow queues, and each read removes the entry it returns.
 */
package com.beldenia.fingerprintlockscreenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenFlowTest {
	Application app = RuntimeEnvironment.getApplication();

	/*Sets a checkbox of the settings screen*/
	void set(String key, boolean value) {
		// commit() writes synchronously, so the receiver or activity that runs next already reads
		// the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcasts are queued on the main looper; idling runs the receivers before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/*The class of the next activity started, or null*/
	String nextActivity() {
		// Each call takes the next entry off the queue, so a second call sees only later starts.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void touch(FingerPrintActivity activity, int action) {
		activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		// 100 ms of looper time lets posted work and timers run; the paused choreographer draws
		// frames only as this clock moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void serviceHearsTheScreenWhileItRuns() {
		set(MyPrefrencesActivity.LOCK, true);
		// create() runs onCreate, which registers the receiver for screen on and off.
		ServiceController<ServicesClass> service = Robolectric.buildService(ServicesClass.class).create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(FingerPrintActivity.class.getName(), nextActivity());
		// onDestroy unregisters the receiver, so the second screen-off broadcast starts nothing.
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(nextActivity());
	}

	@Test
	public void screenOffShowsTheLockScreenWhileTheLockIsOn() {
		set(MyPrefrencesActivity.LOCK, true);
		// Calls onReceive directly, without the service, to test the receiver alone.
		new RecevierClass().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(ServicesClass.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(FingerPrintActivity.class.getName(), start.getComponent().getClassName());
		// An activity started from a receiver's non-activity context needs FLAG_ACTIVITY_NEW_TASK;
		// masking checks that bit whatever other flags are set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		set(MyPrefrencesActivity.LOCK, false);
		new RecevierClass().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(nextActivity());
	}

	@Test
	public void bootShowsTheLockScreenWhileTheLockIsOn() {
		set(MyPrefrencesActivity.LOCK, true);
		// Boot completion goes through sendBroadcast, unlike the direct onReceive call in the
		// screen-off test.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(ServicesClass.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(FingerPrintActivity.class.getName(), nextActivity());
		set(MyPrefrencesActivity.LOCK, false);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(nextActivity());
	}

	@Test
	public void lockScreenShowsTheTimeOverTheKeyguard() {
		/*a zone where it is now between 12 and 1, which shows as 12*/
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset moves local time back to the last multiple of 12 hours. For example, at 15
		// UTC 15 % 12 = 3, so the offset is -3 h, local time is 12, the clock shows 12 and the
		// marker is PM. At 0 UTC the offset is 0, local time is 0, the clock shows 12 and the
		// marker is AM.
		TimeZone.setDefault(new SimpleTimeZone(-(utcHour % 12) * 3600000, "noon"));
		ActivityController<FingerPrintActivity> controller = Robolectric.buildActivity(FingerPrintActivity.class).setup();
		FingerPrintActivity activity = controller.get();
		int flags = activity.getWindow().getAttributes().flags;
		// Masking with both flags requires each of them to be set.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));
		assertFalse(shadowOf(activity.keyguardLock).isEnabled());
		assertTrue(activity.tvTime.getText().toString().matches("12:[0-5][0-9]"));
		assertEquals(utcHour < 12 ? "AM" : "PM", activity.tvformate.getText().toString());
		// %<t reuses the same Calendar, so the label is weekday name, " , ", short month, then
		// year, in US English.
		assertEquals(String.format(Locale.US, "%tA , %<tb %<tY", Calendar.getInstance()), activity.tvDate.getText().toString());
		assertEquals(activity.face, activity.tvTime.getTypeface());
		activity.tvTime.setText("");
		// Clearing the text and then advancing one second shows the activity rewrites the time on
		// its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.tvTime.getText().toString().matches("12:[0-5][0-9]"));
		/*no refresh once it is closed*/
		controller.pause().stop().destroy();
		activity.tvTime.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", activity.tvTime.getText().toString());
	}

	@Test
	public void lockScreenClosesOnlyOnKillOrCall() {
		FingerPrintActivity activity = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
		// A HOME key down must be reported as consumed.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Only an off-hook call state closes the screen; BACK did not.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
		Intent kill = new Intent(app, FingerPrintActivity.class).putExtra("kill", 1);
		// With a "kill" extra the activity is already finishing once setup completes.
		assertTrue(Robolectric.buildActivity(FingerPrintActivity.class, kill).setup().get().isFinishing());
	}

	@Test
	public void heldScanUnlocksAndShortOneIsDenied() throws Exception {
		// Every media source reports a 1000 ms duration with no preparation delay, so the player
		// can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<FingerPrintActivity> controller = Robolectric.buildActivity(FingerPrintActivity.class).setup();
		FingerPrintActivity activity = controller.get();
		/*frames run only as the clock moves: the bar animation doesn't run to its end at once*/
		ShadowChoreographer.setPaused(true);
		/*a tap lifted before the bar animation starts*/
		activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The release comes before any bar frame has run, so the scan is denied.
		touch(activity, MotionEvent.ACTION_UP);
		assertEquals("Access Denied", activity.identify.getText().toString());
		assertFalse(activity.isFinishing());
		touch(activity, MotionEvent.ACTION_DOWN);
		// A real press vibrates for 2000 ms and starts the sound.
		assertEquals(2000, shadowOf(activity.vibe).getMilliseconds());
		assertTrue(activity.mp.isPlaying());
		controller.pause();
		assertFalse(activity.mp.isPlaying());
		controller.resume();
		// Only about 200 ms of looper time has passed with frames paused, so this release is still
		// denied.
		touch(activity, MotionEvent.ACTION_UP);
		assertEquals("Access Denied", activity.identify.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.red), activity.identify.getCurrentTextColor());
		assertFalse(activity.isFinishing());

		set("sound", false);
		// With sound off and no player, a press must not create one, which the check after the
		// release confirms.
		activity.mp = null;
		touch(activity, MotionEvent.ACTION_DOWN);
		// The looper clock does not move during sleep, so only wall-clock time passes between this
		// press and its release.
		Thread.sleep(1000);
		touch(activity, MotionEvent.ACTION_UP);
		assertNull(activity.mp);
		assertEquals("Verified", activity.identify.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.green), activity.identify.getCurrentTextColor());
		assertTrue(activity.isFinishing());
	}
}
