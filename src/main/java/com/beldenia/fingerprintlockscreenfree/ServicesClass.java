package com.beldenia.fingerprintlockscreenfree;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ServicesClass extends Service
{
	/*The screen on||off events can't be declared in the manifest:
	 * the receiver hears them only while this service runs*/
	private RecevierClass receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new RecevierClass();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs the registration in onCreate; once destroyed, screen-off starts no lock screen, as
		// serviceHearsTheScreenWhileItRuns checks.
		unregisterReceiver(receiver);
	}
}
