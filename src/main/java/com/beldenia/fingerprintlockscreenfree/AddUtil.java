/*
 * Provides the ad unit identifiers that both activities use, and reports whether the scan sound is
 * on by reading the "sound" switch from the default shared preferences.
 */
package com.beldenia.fingerprintlockscreenfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AddUtil {
    public static String APPNEXTID = "YOUR_APPNEXT_PLACEMENT_ID";
    public static String ADMOBINID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static SharedPreferences mPreferences;

    /**
     * Returns true when "sound" has never been stored, so the sound is on by default.
     */
    public static boolean isTune(Context context){
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mPreferences.getBoolean("sound",true);
    }
}
