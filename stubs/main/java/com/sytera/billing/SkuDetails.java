// Stand-in for the Google Play billing helper (no billing service here): it answers unpaid; only a test's own call to IabHelper.markPaidForTest marks a SKU paid.
package com.sytera.billing;

/**
 * The store's listing of a SKU. The stand-in has no store listings, so an Inventory gives none
 * and the game keeps its default prices.
 */
public class SkuDetails {

	private final String m_Price;

	SkuDetails(final String price) {
		m_Price = price;
	}

	public String getPrice() {
		return m_Price;
	}
}
