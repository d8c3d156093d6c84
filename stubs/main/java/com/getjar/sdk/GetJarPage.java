// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

import android.util.Log;

/**
 * The GetJar purchase page. The stand-in shows none: no one pays here, so the purchase ends unpaid
 * and no result is sent.
 */
public class GetJarPage {

	private ConsumableProduct m_Product;

	public GetJarPage(final GetJarContext context) {
	}

	public void setProduct(final ConsumableProduct product) {
		m_Product = product;
	}

	public void showPage() {
		Log.i(GetJarManager.TAG, "purchase of " + m_Product.getProductName() + ": unpaid");
	}
}
