// Stand-in for the Google Mobile Ads SDK (no ad service here): only the members the game's managers call.
package com.google.android.gms.ads;

/**
 * A request for an advert. The stand-in serves none, so a request carries nothing.
 */
public final class AdRequest {

	private AdRequest() {
	}

	/**
	 * Builds an AdRequest.
	 */
	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
