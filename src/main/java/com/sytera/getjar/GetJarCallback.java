package com.sytera.getjar;

/**
 * Told when GetJar has delivered a purchase result, so the game can check the purchase counts.
 */
public interface GetJarCallback {

	/**
	 * Called once a GetJar purchase result has arrived, so the game can reread its purchase
	 * counts.
	 */
	public void handleCallback();
}
