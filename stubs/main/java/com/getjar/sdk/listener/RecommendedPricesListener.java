// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk.listener;

import com.getjar.sdk.RecommendedPrices;

/**
 * Told the recommended prices.
 */
public interface RecommendedPricesListener {

	public void recommendedPricesEvent(RecommendedPrices prices);
}
