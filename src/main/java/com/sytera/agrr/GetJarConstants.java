package com.sytera.agrr;

/**
 * GetJar configuration: the app's token and encryption key, and the products it sells. The four
 * product arrays are parallel: 0-3 are the banana, seventies, wonder and zombie outfits, 4-7 the
 * suit rows of RadSuitScreen (20, 45, 100 and unlimited suits). Prices are in GetJar gold.
 */
public class GetJarConstants {

	/**
	 * Configuration values issued by GetJar for this app.
	 */
	public static final String APP_TOKEN = "getjar-app-token";
	public static final String ENCRYPTION_KEY = "getjar-encryption-key";

	/**
	 * The index here is also the case number in RadioActiveRunGame.grantGetJar and the
	 * getJarGranted slot, so all of these must change together.
	 */
	public static final String[] CONSUMABLE_PRODUCT_IDS = { "outfit_banana", "outfit_seventies",
			"outfit_wonder", "outfit_zombie", "suits_20", "suits_45", "suits_100", "suits_unlimited" };

	public static final String[] CONSUMABLE_PRODUCT_NAMES = { "Banana Outfit", "Seventies Outfit",
			"Wonder Outfit", "Zombie Outfit", "20 Suits", "45 Suits", "100 Suits", "Infinite Suits" };

	public static final String[] CONSUMABLE_PRODUCT_DESCRIPTIONS = { "Dress the gran as a banana",
			"Dress the gran in seventies style", "Dress the gran as a wonder woman",
			"Dress the gran as a zombie", "20 radiation suits", "45 radiation suits",
			"100 radiation suits", "Unlimited radiation suits" };

	/**
	 * Indexed like the ids: 45 gold buys 20 suits, 145 gold 100 suits and 240 gold unlimited.
	 */
	public static final long[] CONSUMABLE_PRODUCT_PRICES = { 100, 100, 100, 100, 45, 100, 145, 240 };

}
