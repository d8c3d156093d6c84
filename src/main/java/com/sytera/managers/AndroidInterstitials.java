/*
 * Keeps one AdMob interstitial ready for the activity. The constructor starts the first load, and
 * the listener reloads after each close. show displays the ad only if a load has finished and
 * otherwise does nothing.
 */
package com.sytera.managers;

import android.app.Activity;

import com.sytera.core.InterstitialInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidInterstitials implements InterstitialInterface {

    private Activity m_Activity;
    private String m_InterstitialKey;
    private InterstitialAd m_Interstitial;

    public AndroidInterstitials(Activity activity, String key) {
        m_Activity = activity;
        m_InterstitialKey = key;
        m_Interstitial = new InterstitialAd(m_Activity);
        m_Interstitial.setAdUnitId(m_InterstitialKey);
        // listener to reload the interstitial if one shown
        m_Interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    /**
     * The request is built and sent inside a Runnable posted to the UI thread.
     */
    public void loadInterstitial() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                m_Interstitial.loadAd(adRequest);
            }
        });
    }

    @Override
    public void show() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show request made before loading finishes is dropped, not queued.
                if (m_Interstitial.isLoaded()) {
                    m_Interstitial.show();
                }
            }
        });
    }
}
