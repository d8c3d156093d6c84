// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

/**
 * A base price, in GetJar gold, to be localised. The stand-in localises nothing, so it keeps no
 * price.
 */
public class Pricing {

	public Pricing(final int price) {
	}
}
