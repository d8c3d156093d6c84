package com.sytera.agrr;

import com.sytera.activities.GdxActivity;
import com.sytera.billing.IAP;
import com.sytera.core.AVGame;

import java.util.ArrayList;

/**
 * The launcher: the game in landscape, with the store's inventory and the services' configuration
 * keys. The keys are placeholders; real ones are issued by each service for this app.
 */
public class RadioActiveRunActivity extends GdxActivity {

	@Override
	public boolean isLandscape() {
		return true;
	}

	/**
	 * The items of Settings.purchaseCodes, leaving out its empty places, since the billing manager
	 * reads every entry it is given.
	 */
	@Override
	protected IAP[] getInventory() {
		final ArrayList<IAP> items = new ArrayList<IAP>();
		for (final IAP iap : Settings.purchaseCodes) {
			if (iap != null) {
				items.add(iap);
			}
		}
		// Null places are dropped, so indices in this array don't match purchaseCodes; code that
		// needs the index reads purchaseCodes.
		return items.toArray(new IAP[0]);
	}

	@Override
	protected String getAnalyticsKey() {
		return "analytics-key-placeholder";
	}

	@Override
	protected String getInterstitialKey() {
		return "interstitial-key-placeholder";
	}

	@Override
	protected String getBannerKey() {
		return "banner-key-placeholder";
	}

	@Override
	protected String getBase64Key() {
		return "billing-key-placeholder";
	}

	@Override
	protected String getFacebookID() {
		return "facebook-id-placeholder";
	}

	@Override
	protected AVGame getGame() {
		// AVSound hands out one player, so this is the same instance getStartScreen later loads
		// and sets the volumes on.
		return new RadioActiveRunGame(this, AVSound.getSoundPlayer());
	}

}
