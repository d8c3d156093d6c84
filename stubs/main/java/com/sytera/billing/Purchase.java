// Stand-in for the Google Play billing helper (no billing service here): it answers unpaid; only a test's own call to IabHelper.markPaidForTest marks a SKU paid.
package com.sytera.billing;

/**
 * A paid purchase of one SKU.
 */
public class Purchase {

	private final String m_Sku;

	Purchase(final String sku) {
		m_Sku = sku;
	}

	public String getSku() {
		return m_Sku;
	}
}
