// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk.response;

import java.io.Serializable;

/**
 * The result of a paid purchase, sent to the app's receiver.
 */
public class PurchaseSucceededResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String m_ProductName;

	public PurchaseSucceededResponse(final String productName) {
		m_ProductName = productName;
	}

	public String getProductName() {
		return m_ProductName;
	}
}
