package com.sytera.core;

/**
 * Told by the billing manager when new purchases have been recorded.
 */
public interface InAppCallback {

	/**
	 * Called after a purchase has been counted, so the game can hand out what was bought.
	 */
	public void handleNewPurchases();
}
