// Stand-in for the GetJar SDK (no GetJar service here): it answers unpaid; only a test's own call to GetJarManager.deliverPurchaseForTest delivers a purchase.
package com.getjar.sdk;

import com.getjar.sdk.listener.EnsureUserAuthListener;

/**
 * Signs a GetJar user in. The stand-in has one user, who is signed in at once.
 */
public class UserAuth {

	public UserAuth(final GetJarContext context) {
	}

	public void ensureUserAsync(final String title, final EnsureUserAuthListener listener) {
		listener.userAuthCompleted(new User());
	}
}
