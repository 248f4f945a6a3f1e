/*
 * Handles the screen-off, screen-on and boot broadcasts. On screen-off or boot, if the "enable"
 * switch is true (false when never stored), it starts ServicesClass and opens FingerPrintActivity
 * in a new task. Screen-off also sets wasScreenOn to false. Screen-on reads the checkbox field
 * left by an earlier call on the same receiver object, false on a new one, and only then sets
 * wasScreenOn back to true.
 */
package com.beldenia.fingerprintlockscreenfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RecevierClass extends BroadcastReceiver
{
	/*Static variable with  initial value 
	 * Controlling the screen on||off event
	 * */
	public static boolean wasScreenOn = true;
	public static final String LOCK = MyPrefrencesActivity.LOCK;
	private boolean checkbox;
	private SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			// The switch is read again on every screen-off, so turning it off in settings takes
			// effect at the next broadcast.
			checkbox = pref.getBoolean(LOCK, false);
			if(checkbox == true)
			{
				
				/*Screen off event: show the lock screen*/
				wasScreenOn = false;
				Intent i= new Intent(context,ServicesClass.class);
				context.startService(i);
				Intent start=new Intent(context, FingerPrintActivity.class);
				// A receiver's context is not an activity, so starting one needs the new-task
				// flag.
				start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(start);
			}
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				if(checkbox == false)
				{
					wasScreenOn = true;
					Intent start=new Intent(context, FingerPrintActivity.class);
					start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
		else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			
			// Boot uses the same switch and the same default as screen-off, bringing the service
			// and the lock screen up after a restart.
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			checkbox = pref.getBoolean(LOCK, false);
			if(checkbox == true)
			{
				Intent i= new Intent(context,ServicesClass.class);
				context.startService(i);
				Intent start=new Intent(context,FingerPrintActivity.class);
				start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(start);
			}
			
		}
	}
}
