// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

/**
 * A signed-in GetJar user.
 */
public class User {

	User() {
	}
}
