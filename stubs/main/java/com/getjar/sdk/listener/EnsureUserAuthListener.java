// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk.listener;

import com.getjar.sdk.User;

/**
 * Told when a user has been signed in, with null when none was.
 */
public interface EnsureUserAuthListener {

	public void userAuthCompleted(User user);
}
