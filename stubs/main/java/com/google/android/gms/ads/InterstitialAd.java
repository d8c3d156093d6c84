// Stand-in for the Google Mobile Ads SDK (no ad service here): only the members the game's managers call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen advert. It serves no adverts: a load completes at once with nothing to show, and
 * an interstitial it "shows" is closed at once, so the listener's onAdClosed runs.
 */
public final class InterstitialAd {

	private String m_AdUnitId;
	private AdListener m_Listener;
	private boolean m_Loaded = false;

	public InterstitialAd(final Context context) {
	}

	public void setAdUnitId(final String adUnitId) {
		m_AdUnitId = adUnitId;
	}

	public void setAdListener(final AdListener listener) {
		m_Listener = listener;
	}

	public void loadAd(final AdRequest request) {
		// This counts as loaded at once, while in the SDK isLoaded turns true only after an advert
		// arrives.
		m_Loaded = true;
		Log.i(AdView.TAG, "interstitial " + m_AdUnitId + ": loaded, no advert served");
	}

	public boolean isLoaded() {
		return m_Loaded;
	}

	/**
	 * Shows the loaded interstitial, which closes at once. It can be shown only once, like a real
	 * one.
	 */
	public void show() {
		if (!m_Loaded) {
			return;
		}
		m_Loaded = false;
		Log.i(AdView.TAG, "interstitial " + m_AdUnitId + ": shown and closed");
		if (m_Listener != null) {
			m_Listener.onAdClosed();
		}
	}
}
