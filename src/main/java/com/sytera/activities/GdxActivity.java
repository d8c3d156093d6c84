/*
 * An abstract libGDX Android activity that builds the app's service managers (analytics, banners,
 * native control, interstitials, billing, GetJar and the Google game service) in onCreate. It
 * builds them from keys and data that its subclass supplies, then embeds the game's view in a
 * LinearLayout. Ad downloads for DynamicAdLoader are routed through a Copier that writes into the
 * app's private files. Later lifecycle callbacks, window focus changes and activity results are
 * forwarded to the managers, which the public getters also hand out.
 */
package com.sytera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sytera.ads.Copier;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.billing.AVInAppManager;
import com.sytera.billing.IAP;
import com.sytera.core.AVGame;
import com.sytera.core.AnalyticsControl;
import com.sytera.core.AndroidActivityBase;
import com.sytera.core.BannerControl;
import com.sytera.core.BillingControl;
import com.sytera.core.InterstitialInterface;
import com.sytera.core.NativeControl;
import com.sytera.getjar.AndroidGetJar;
import com.sytera.getjar.GetJarInterface;
import com.sytera.googleplay.AVGoogleGameService;
import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.managers.AndroidAnalytics;
import com.sytera.managers.AndroidBanners;
import com.sytera.managers.AndroidControl;
import com.sytera.managers.AndroidInterstitials;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public abstract class GdxActivity extends AndroidApplication implements AndroidActivityBase {

	/**
	 * The game service that gets the lifecycle events and activity results; onCreate sets it to
	 * playManager.
	 */
	private GooglePlayInterface googleGameService;

	protected LinearLayout m_MainView;
	
	protected AVGoogleGameService playManager;
	protected AndroidControl nativeManager;
	protected AndroidInterstitials interstitialManager;
	protected AndroidBanners bannerManager;
	protected AndroidAnalytics analyticsManager;
	protected AVInAppManager billingManager;
	protected AndroidGetJar getJarManager;
	
	protected AVGame game;
	protected View gameView;


	
	/**
	 * MultiDex.install needs the attached base context, so it runs after super; since
	 * attachBaseContext runs before onCreate, classes from the secondary dex files are available
	 * there.
	 */
	protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
 }
    
    abstract public boolean isLandscape();

	abstract protected IAP[] getInventory();

	abstract protected String getAnalyticsKey();

	abstract protected String getInterstitialKey();

	abstract protected String getBannerKey();

	abstract protected AVGame getGame();

	abstract protected String getBase64Key();

	abstract protected String getFacebookID();

	public AnalyticsControl getAnalyticsManager() {
		return analyticsManager;
	}

	public NativeControl getNativeControlManager() {
		return nativeManager;
	}

	public BannerControl getBannerManager() {
		return bannerManager;
	}

	public BillingControl getBillingManager() {
		return billingManager;
	}

	public GooglePlayInterface getGooglePlayManager() {
		return playManager;
	}

	public InterstitialInterface getInterstitialManager() {
		return interstitialManager;
	}

	public GetJarInterface getGetJar() {
		return getJarManager;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Android calls onCreate before onStart, so analyticsManager is already set here; the same
		// holds for the other managers used below without null checks.
		analyticsManager.onStart();

		if (googleGameService != null)
			googleGameService.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
		analyticsManager.onStop();

		if (googleGameService != null)
			googleGameService.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
		billingManager.onDestroy();
	}

	public void onResume() {
		super.onResume();
		nativeManager.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Ad images are written with openFileOutput in MODE_PRIVATE, so localLocation must be a
		// bare file name without path separators; a failure is thrown on to the loader, which
		// drops the partial file.
		DynamicAdLoader.setCopier(new Copier() {

			@Override
			public void copyFile(String serverLocation, String localLocation) {
				URL copyurl;

				try {
					copyurl = new URL(serverLocation);
					try (InputStream in = copyurl.openStream();
							FileOutputStream out = openFileOutput(localLocation, MODE_PRIVATE)) {

						int c;
						while ((c = in.read()) != -1) {
							out.write(c);
						}
					}
				} catch (Exception e) {
					// This override declares no checked exceptions, so failures from the URL or
					// the streams are wrapped in a RuntimeException to reach the caller.
					throw new RuntimeException(e);
				}
			}
		});

		// Android requires window features to be requested before any content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		m_MainView = new LinearLayout(this);

		setContentView(m_MainView);

		// The subclass's abstract getters are called here, during onCreate, so they must not
		// depend on anything the subclass sets up later.
		analyticsManager = new AndroidAnalytics(this, getAnalyticsKey());
		bannerManager = new AndroidBanners(this, getBannerKey());
		nativeManager = new AndroidControl(this, isLandscape(), null);
		interstitialManager = new AndroidInterstitials(this,
				getInterstitialKey());
		billingManager = new AVInAppManager(this, getBase64Key(),
				getInventory());
		getJarManager = new AndroidGetJar(this);

		playManager = new AVGoogleGameService(this);
		googleGameService = playManager;
		nativeManager.createPreLoader();
		nativeManager.hideSystemUI();
		nativeManager.establishScreenSize();

		// The game is obtained only after every manager exists, so code run while it is built can
		// already reach them through the getters.
		game = getGame();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Asks libGDX for a multisample buffer with 5 samples per pixel, for anti-aliasing.
		config.numSamples = 5;
		config.useAccelerometer = true;

		// initializeForView returns the GL view instead of making it the content view, so it is
		// added to m_MainView, which is already the content.
		gameView = initializeForView(game, config);

		m_MainView.addView(gameView);

	}

	protected void onPause() {
		super.onPause();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		nativeManager.onWindowFocusChanged(hasFocus);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Billing sees every result; the game service gets it only when it is an
		// AVGoogleGameService, which is reached through a cast.
		billingManager.onActivityResult(requestCode, resultCode, data);

		if (googleGameService != null
				&& googleGameService instanceof AVGoogleGameService) {
			((AVGoogleGameService) googleGameService).onActivityResult(
					requestCode, resultCode, data);
		}

	}

	@Override
	public String getUserLanguage() {
		// Always reports English, whatever the device locale.
		return "English";
	}

}
