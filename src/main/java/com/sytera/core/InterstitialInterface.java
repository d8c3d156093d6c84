package com.sytera.core;

/**
 * Full-screen adverts shown between screens.
 */
public interface InterstitialInterface {

	/**
	 * Shows an interstitial if one is ready.
	 */
	public void show();
}
