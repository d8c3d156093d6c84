// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

/**
 * The prices GetJar recommends for the given base prices. The stand-in recommends no change.
 */
public class RecommendedPrices {

	RecommendedPrices() {
	}
}
