/*
 * Holds one purchasable item: its two store IDs, its display name, its fallback price text, the
 * coin count kept as value, and whether it is managed or consumed after purchase.
 */
package com.sytera.billing;

public class IAP {

	public String googleID;
	public String amazonID;
	public int value;
	public String defaultPrice;
	public String name;
	public boolean isManaged;

	public IAP(String id_g, String id_a, final String name, final String defPrice, final boolean managed, final int coins) {
		googleID = id_g;
		amazonID = id_a;
		defaultPrice = defPrice;
		this.name = name;
		isManaged = managed;
		value = coins;
	}

}
