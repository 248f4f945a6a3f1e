/*
 * Builds the settings screen from the prefrences XML: a sound switch plus share, rate and
 * more-apps entries. A "firstRun" flag in the "prefs" file controls launches. If the flag is
 * unset, onCreate sets it and the settings stay open; if it is set, onCreate opens
 * FingerPrintActivity and finishes. onDestroy clears the flag again. When the "enable" switch is
 * true, ServicesClass is started. While the screen is resumed, every preference change starts or
 * stops that service.
 */
package com.beldenia.fingerprintlockscreenfree;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class MyPrefrencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

	CheckBoxPreference mSound;
	private SharedPreferences pref2;
	/**
	 * RecevierClass uses the same key; when the value has never been stored, it counts as true
	 * here but as false in the receiver.
	 */
	public static final String LOCK = "enable";
	private boolean checkbox;
	SharedPreferences pref,settings;
	private Appnext appnext;
	private PublisherInterstitialAd interstitialAd;

	/** {@inheritDoc} */
	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefrences);

		InitAdmobInterstitial();

    	// Changing the sound switch puts the new value's text ("true" or "false") into its
    	// summary.
    	mSound = (CheckBoxPreference) findPreference("sound");
		mSound.setOnPreferenceChangeListener(mChangeListener);
		settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Defaults to false, so the first launch takes the marking branch.
        boolean first_run=settings.getBoolean("firstRun", false);
        if (!first_run)//not yet marked as running: mark it now
        {  
        	SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstRun", true);
            editor.commit();

        	
        }
        else
        {
        	// finish() does not end onCreate here, so the service start and the click listeners
        	// below still run.
        	Intent intent=new Intent(MyPrefrencesActivity.this, FingerPrintActivity.class);
			startActivity(intent);
			finish();

      
        }

		pref = getSharedPreferences("Wallpaper", Context.MODE_PRIVATE);
		pref2 = PreferenceManager.getDefaultSharedPreferences(this);
		pref.edit();

		// pref now points at the default preferences, which hold the "enable" switch read here and
		// in onSharedPreferenceChanged.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		checkbox = pref.getBoolean(LOCK, true);
		
		// A missing "enable" value counts as true, so the service starts on a fresh install.
		if (checkbox == true) 
		{
			startService(new Intent(MyPrefrencesActivity.this,ServicesClass.class));
		}
		Preference sharePreference = findPreference("share");
		sharePreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						// Shares plain text made of the app name and a store link built from the
						// package name.
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						intent.putExtra(Intent.EXTRA_TEXT, getResources()
								.getString(R.string.app_name)
								+ ":\n"
								+ "https://play.google.com/store/apps/details?id="
								+ getPackageName());
						startActivity(intent);
						return false;
					}
				});
		Preference rateMarket = findPreference("rate");
		rateMarket
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Opens the store page through the market scheme; a Toast replaces the
						// crash when no app can handle it.
						String uri = "market://details?id=" + getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW)
									.setData(Uri.parse(uri)));
						} catch (ActivityNotFoundException anfe) {
							Toast.makeText(MyPrefrencesActivity.this,
									"Couldn't launch the market",
									Toast.LENGTH_SHORT).show();
						}
						return false;
					}
				});
		Preference moreApp = findPreference("moreapps");
		moreApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {


				// Opens a store search for the publisher name in quotes, with the same Toast
				// fallback.
				String uri = "market://search?q=pub:" + "\"" + "SamplePublisher"+"\"" ;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(uri)));
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(MyPrefrencesActivity.this,
							"Couldn't launch the market", Toast.LENGTH_SHORT)
							.show();
				}

				return false;
			}
		});
		
	}

	private Preference.OnPreferenceChangeListener mChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			preference.setSummary(newValue.toString());

			return true;
		}
	};

	/*Checking prefrences Value to enable disable Service: when a value changes,
	 * start the service or stop it*/
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) 
	{
		// Runs for a change to any key, including "sound", and rereads "enable" from pref instead
		// of using the key. Starting a service that is already running only delivers another start
		// command.
		checkbox = pref.getBoolean(LOCK, true);
		{
			if (checkbox == true) {
				
				/*Lock is enabled*/
				startService(new Intent(MyPrefrencesActivity.this,ServicesClass.class));

			} else {
				stopService(new Intent(MyPrefrencesActivity.this,ServicesClass.class));

			}
		}
		
	}
	/*unRegister preference listener In Pause State*/
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	/*Registering preference listener In Resume State*/
	@Override
	protected void onResume() {
		super.onResume();
		// Because the listener exists only between onResume and onPause, switch changes made while
		// the screen is paused are not acted on.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag means the next launch takes the first-run branch and shows the
		// settings again; commit writes it synchronously.
		SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("firstRun", false);
	    editor.commit();
        
		super.onDestroy();
	}
	/**
	 * Works like the lock screen's interstitial: the ad loads with the AddUtil unit id and is
	 * shown as soon as it has loaded.
	 */
	public void InitAdmobInterstitial() {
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
}
