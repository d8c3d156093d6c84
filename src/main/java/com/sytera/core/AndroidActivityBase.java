/*
 * Gives the game access to the services the activity provides: adverts, interstitials, analytics,
 * billing, Google Play, native controls and another service manager, along with the package name
 * and the user's language.
 */
package com.sytera.core;

import com.sytera.getjar.GetJarInterface;
import com.sytera.googleplay.GooglePlayInterface;

public interface AndroidActivityBase {

    public BannerControl getBannerManager();
    public InterstitialInterface getInterstitialManager();

    public AnalyticsControl getAnalyticsManager();
    public BillingControl getBillingManager();
    public GooglePlayInterface getGooglePlayManager();
    public NativeControl getNativeControlManager();
    public GetJarInterface getGetJar();
    public String getPackageName();
    public String getUserLanguage();
}
