// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

import com.getjar.sdk.listener.RecommendedPricesListener;

import java.util.List;

/**
 * Localises prices. The stand-in answers at once with the prices unchanged.
 */
public class Localization {

	public Localization(final GetJarContext context) {
	}

	public void getRecommendedPricesAsync(final List<Pricing> prices, final RecommendedPricesListener listener) {
		listener.recommendedPricesEvent(new RecommendedPrices());
	}
}
