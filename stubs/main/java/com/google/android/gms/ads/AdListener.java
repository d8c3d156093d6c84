// Stand-in for the Google Mobile Ads SDK (no ad service here): only the members the game's managers call.
package com.google.android.gms.ads;

/**
 * Told what happens to an advert.
 */
public abstract class AdListener {

	/**
	 * Called when a shown interstitial has been closed.
	 */
	public void onAdClosed() {
	}
}
