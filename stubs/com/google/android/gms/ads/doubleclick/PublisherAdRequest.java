/* Stand-in for the Google Mobile Ads SDK's publisher ad request, which no registry here serves. */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
