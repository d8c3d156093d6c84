// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

/**
 * A product that can be bought again and again, priced in GetJar gold.
 */
public class ConsumableProduct {

	private final String m_ProductId;
	private final String m_ProductName;
	private final String m_ProductDescription;
	private final long m_Amount;

	public ConsumableProduct(final String productId, final String productName, final String productDescription,
			final long amount) {
		m_ProductId = productId;
		m_ProductName = productName;
		m_ProductDescription = productDescription;
		m_Amount = amount;
	}

	public String getProductId() {
		return m_ProductId;
	}

	public String getProductName() {
		return m_ProductName;
	}

	public String getProductDescription() {
		return m_ProductDescription;
	}

	public long getAmount() {
		return m_Amount;
	}
}
