package com.sytera.getjar;

/**
 * The game's access to GetJar purchases. Products are numbered by their position in the
 * GetJarConstants arrays; purchases are counted by product name.
 */
public interface GetJarInterface {

	/**
	 * Starts the purchase of a product.
	 * 
	 * @param pos
	 *            the product's index in the GetJarConstants arrays
	 */
	public void purchaseItem(int pos);

	/**
	 * Gets how many times a product has been bought.
	 * 
	 * @param id
	 *            the product's name
	 * @return the number of successful purchases, 0 if none
	 */
	public int getAmountPurchased(String id);

	/**
	 * Sets the callback told when a purchase result arrives.
	 * 
	 * @param callback
	 *            the callback to notify
	 */
	public void setCallback(GetJarCallback callback);
}
