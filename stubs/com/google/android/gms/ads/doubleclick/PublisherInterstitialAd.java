/* Stand-in for the Google Mobile Ads SDK's interstitial ad, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(PublisherAdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		// Always false here, unlike the SDK, which returns true once loaded.
		return false;
	}

	public void show() {
	}
}
