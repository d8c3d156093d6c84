package com.sytera.core;

import com.sytera.billing.IAP;

/**
 * In-app purchases through the platform's store.
 */
public interface BillingControl {

	/**
	 * Starts the store's purchase flow for an item; the result comes back later.
	 */
	public void requestPurchase(IAP iap);

	/**
	 * Asks the store again for the items the player owns.
	 */
	public void restorePurchases();

	/**
	 * @param price
	 *            The price to show when the item is not known.
	 * @return The price to show for the item.
	 */
	public String getLocalisedCost(IAP iap, String price);

	/**
	 * @return How many times the item has been bought.
	 */
	public int getAmountPurchased(IAP iap);

	/**
	 * Sets what is told when new purchases arrive.
	 */
	public void setInAppHandler(InAppCallback cb);
}
