/*
 * Launches the settings screen through the manifest's launcher intent and drives it by clicking
 * preference rows as a user would. The tests cover the first-run flag in the "prefs" file,
 * starting and stopping the lock service, the sound toggle and its summary, the share intent, and
 * the store links. Store links are tried twice: once while Robolectric resolves every intent, and
 * once with resolution checking turned on.
 */
package com.beldenia.fingerprintlockscreenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPrefrencesActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	/*Starts the launcher activity that the manifest names*/
	@SuppressWarnings("unchecked")
	ActivityController<MyPrefrencesActivity> launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// Casting to the settings type is unchecked; the start test's preference lookups depend on
		// the launcher being that activity.
		return (ActivityController<MyPrefrencesActivity>) Robolectric.buildActivity(type, launcher).setup();
	}

	/*Clicks the row of the preference with that key, as a finger would*/
	static void click(PreferenceActivity activity, String key) {
		// Uses the preference's order as its list position, which holds only while rows appear in
		// declaration order.
		activity.getListView().performItemClick(null, activity.findPreference(key).getOrder(), 0);
	}

	String nextService() {
		// Takes the next queued service start; with none queued, getNextStartedService returns
		// null and this call throws.
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	/*Clicks a store row with a store app there, then with none*/
	void assertMarket(String key, String uri) throws Exception {
		MyPrefrencesActivity activity = launch().get();
		click(activity, key);
		assertEquals(uri, shadowOf(app).getNextStartedActivity().getDataString());
		// From here on, an intent with no matching activity fails to start, which makes the screen
		// show its toast.
		shadowOf(app).checkActivities(true);
		click(activity, key);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void start() throws Exception {
		ActivityController<MyPrefrencesActivity> first = launch();
		for (String key : new String[] {"enable", "sound", "share", "rate", "moreapps"}) {
			assertEquals(key, first.get().findPreference(key).getKey());
		}
		// After the first launch the "firstRun" flag is true.
		assertTrue(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstRun", false));
		assertEquals(ServicesClass.class.getName(), nextService());
		assertFalse(first.get().isFinishing());

		MyPrefrencesActivity again = launch().get();
		// A second launch while the flag is still true opens the lock screen and finishes itself.
		assertEquals(FingerPrintActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());

		first.destroy();
		// Destroying the first instance sets the flag back to false.
		assertFalse(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstRun", true));
	}

	@Test
	public void lockOnOff() throws Exception {
		MyPrefrencesActivity activity = launch().get();
		// Drains the service start from launch, so the later start can only come from the second
		// click.
		nextService();
		click(activity, "enable");
		// The lock begins enabled, so the first click turns it off and stops the service.
		assertEquals(ServicesClass.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		click(activity, "enable");
		assertEquals(ServicesClass.class.getName(), nextService());
	}

	@Test
	public void soundOnOff() throws Exception {
		MyPrefrencesActivity activity = launch().get();
		click(activity, "sound");
		// The summary is the new value turned into text, and AddUtil.isTune reads the same setting
		// back.
		assertEquals("false", activity.mSound.getSummary());
		assertFalse(AddUtil.isTune(activity));
		click(activity, "sound");
		assertEquals("true", activity.mSound.getSummary());
		assertTrue(AddUtil.isTune(activity));
	}

	@Test
	public void share() throws Exception {
		click(launch().get(), "share");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("Fingerprint Lock Screen:\nhttps://play.google.com/store/apps/details?id=com.beldenia.fingerprintlockscreenfree",
				intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rate() throws Exception {
		assertMarket("rate", "market://details?id=com.beldenia.fingerprintlockscreenfree");
	}

	@Test
	public void moreApps() throws Exception {
		assertMarket("moreapps", "market://search?q=pub:\"SamplePublisher\"");
	}
}
