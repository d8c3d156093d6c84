// Stand-in for the Google Play billing helper (no billing service here): it answers unpaid; only a test's own call to IabHelper.markPaidForTest marks a SKU paid.
package com.sytera.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user owns, and the store's listings of SKUs.
 */
public class Inventory {

	private final Map<String, Purchase> m_Purchases = new LinkedHashMap<String, Purchase>();

	Inventory() {
	}

	void addPurchase(final Purchase purchase) {
		m_Purchases.put(purchase.getSku(), purchase);
	}

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>(m_Purchases.keySet());
	}

	public Purchase getPurchase(final String sku) {
		return m_Purchases.get(sku);
	}

	/**
	 * The stand-in has no store listings, so there are no details for any SKU.
	 */
	public SkuDetails getSkuDetails(final String sku) {
		return null;
	}

	public boolean hasPurchase(final String sku) {
		return m_Purchases.containsKey(sku);
	}
}
