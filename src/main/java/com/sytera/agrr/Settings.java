package com.sytera.agrr;

import com.sytera.agrr.entities.Level;
import com.sytera.billing.IAP;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's progress, unlocks and options, shared by every screen. load() and save() keep them
 * in the libGDX Preferences file PREFS_NAME; the same file holds the address of the advert list
 * under AD_LIST_KEY.
 */
public class Settings {

	/**
	 * Name of the game's Preferences file.
	 */
	public static final String PREFS_NAME = "RadioActiveRun";

	/**
	 * Preferences key of the advert list's address; unset or empty means no adverts.
	 */
	public static final String AD_LIST_KEY = "adListUrl";

	/**
	 * Number of mission levels, 5 packs of 7.
	 */
	public static final int LEVELS = 35;

	/**
	 * The outfits the gran can wear.
	 */
	public enum Outfit {
		/**
		 * save() stores these by name and load() reads them with valueOf, so renaming or removing
		 * one makes load() throw for a player who has that name saved.
		 */
		ORIGINAL, BANANA, SEVENTIES, WONDER, ZOMBIE, PENGUIN, DINO
	}

	/**
	 * Mode of the next run; the screens that start a run set it.
	 */
	public static Level.MODE mode;

	/**
	 * Current mission level, 1 based.
	 */
	public static int level;

	/**
	 * completed[i] is true once mission level i + 1 has been finished.
	 */
	public static boolean[] completed = new boolean[LEVELS];

	/**
	 * True until the first infinite run has shown its tutorial stops.
	 */
	public static boolean firstRun;

	/**
	 * Best distance of an infinite run; 0 means none yet.
	 */
	public static int bestInfinite;

	/**
	 * Radiation suits owned; -1 means unlimited.
	 */
	public static int radiationSuits;

	/**
	 * Saved by name, like Outfit's other uses.
	 */
	public static Outfit currentOutfit;

	public static boolean unlockedBanana;
	/**
	 * The seventies outfit.
	 */
	public static boolean unlockedAfro;
	public static boolean unlockedWonder;
	public static boolean unlockedZombie;
	public static boolean unlockedPenguin;
	public static boolean unlockedDino;

	/**
	 * Volumes from 0 to 1.
	 */
	public static float musicVol;
	public static float sfxVol;

	/**
	 * Number of the next advert slot shown on the level failed screen ("Slot" + advertSlot).
	 */
	public static int advertSlot;

	/**
	 * Number of the next full screen advert slot shown on the title screen ("fullscreen" +
	 * fullAdvertSlot).
	 */
	public static int fullAdvertSlot;

	/**
	 * Whether the game shows particle effects.
	 */
	public static boolean useParticles;

	public static boolean facebookedOnComplete;

	/**
	 * False once the player asked not to be offered free suits again.
	 */
	public static boolean showAgain;

	/**
	 * How often the free suits window has been built.
	 */
	public static int windowShows;

	/**
	 * What the store buys, indexed as ShopItem and StoreScreen ask for it: 2 banana, 3 seventies,
	 * 4 wonder, 5 zombie, 7 three suits, 9 unlimited suits, 10 penguin, 11 dino. Indices no store
	 * line names stay null.
	 */
	public static final IAP[] purchaseCodes = new IAP[12];

	static {
		// The index is the case grantPurchase switches on and the purchasesGranted slot and its
		// preferences key, so moving an item compares it with another item's saved count.
		purchaseCodes[2] = new IAP("outfit_banana", "outfit_banana", "Banana outfit", "$0.99", true, 0);
		purchaseCodes[3] = new IAP("outfit_seventies", "outfit_seventies", "Seventies outfit", "$0.99", true, 0);
		purchaseCodes[4] = new IAP("outfit_wonder", "outfit_wonder", "Wonder outfit", "$0.99", true, 0);
		purchaseCodes[5] = new IAP("outfit_zombie", "outfit_zombie", "Zombie outfit", "$0.99", true, 0);
		purchaseCodes[7] = new IAP("suits_3", "suits_3", "Three radiation suits", "$0.99", false, 3);
		purchaseCodes[9] = new IAP("suits_unlimited", "suits_unlimited", "Unlimited radiation suits", "$2.99", true, -1);
		purchaseCodes[10] = new IAP("outfit_penguin", "outfit_penguin", "Penguin outfit", "$0.99", true, 0);
		purchaseCodes[11] = new IAP("outfit_dino", "outfit_dino", "Dino outfit", "$0.99", true, 0);
	}

	/**
	 * purchasesGranted[i] counts the purchases of purchaseCodes[i] already given to the player.
	 */
	public static int[] purchasesGranted = new int[purchaseCodes.length];

	/**
	 * getJarGranted[i] counts the purchases of GetJar product i already given to the player.
	 */
	public static int[] getJarGranted = new int[GetJarConstants.CONSUMABLE_PRODUCT_NAMES.length];

	/**
	 * Level 1 can always be played; a later level once the one before it is completed.
	 * 
	 * @param index
	 *            the 0 based level index
	 * @return whether the level can be played
	 */
	public static boolean canPlay(int index) {
		// Index 0 is always playable; index 3 once completed[2] is true. Valid indices run from 0
		// to LEVELS.
		return index == 0 || completed[index - 1];
	}

	/**
	 * Reads every setting from the Preferences file, with its default where none was saved.
	 */
	public static void load() {
		// The same file holds the advert list address, which load() leaves alone.
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		// A saved name that is not a MODE constant makes valueOf throw.
		mode = Level.MODE.valueOf(prefs.getString("mode", Level.MODE.MISSION.name()));
		level = prefs.getInteger("level", 1);
		for (int i = 0; i < completed.length; i++) {
			completed[i] = prefs.getBoolean("completed" + i, false);
		}
		firstRun = prefs.getBoolean("firstRun", true);
		bestInfinite = prefs.getInteger("bestInfinite", 0);
		radiationSuits = prefs.getInteger("radiationSuits", 0);
		currentOutfit = Outfit.valueOf(prefs.getString("currentOutfit", Outfit.ORIGINAL.name()));
		unlockedBanana = prefs.getBoolean("unlockedBanana", false);
		unlockedAfro = prefs.getBoolean("unlockedAfro", false);
		unlockedWonder = prefs.getBoolean("unlockedWonder", false);
		unlockedZombie = prefs.getBoolean("unlockedZombie", false);
		unlockedPenguin = prefs.getBoolean("unlockedPenguin", false);
		unlockedDino = prefs.getBoolean("unlockedDino", false);
		musicVol = prefs.getFloat("musicVol", 1f);
		sfxVol = prefs.getFloat("sfxVol", 1f);
		// Slot numbers start at 1, so the first adverts are "Slot1" and "fullscreen1".
		advertSlot = prefs.getInteger("advertSlot", 1);
		fullAdvertSlot = prefs.getInteger("fullAdvertSlot", 1);
		useParticles = prefs.getBoolean("useParticles", true);
		facebookedOnComplete = prefs.getBoolean("facebookedOnComplete", false);
		showAgain = prefs.getBoolean("showAgain", true);
		windowShows = prefs.getInteger("windowShows", 0);
		// Keyed by index, "purchasesGranted0" to "purchasesGranted11", so these keys follow the
		// order of purchaseCodes.
		for (int i = 0; i < purchasesGranted.length; i++) {
			purchasesGranted[i] = prefs.getInteger("purchasesGranted" + i, 0);
		}
		for (int i = 0; i < getJarGranted.length; i++) {
			getJarGranted[i] = prefs.getInteger("getJarGranted" + i, 0);
		}
	}

	/**
	 * Writes every setting to the Preferences file and flushes it.
	 */
	public static void save() {
		// Needs load() to have run, since mode and currentOutfit are read with name() and are null
		// before it.
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putString("mode", mode.name());
		prefs.putInteger("level", level);
		for (int i = 0; i < completed.length; i++) {
			prefs.putBoolean("completed" + i, completed[i]);
		}
		prefs.putBoolean("firstRun", firstRun);
		prefs.putInteger("bestInfinite", bestInfinite);
		prefs.putInteger("radiationSuits", radiationSuits);
		prefs.putString("currentOutfit", currentOutfit.name());
		prefs.putBoolean("unlockedBanana", unlockedBanana);
		prefs.putBoolean("unlockedAfro", unlockedAfro);
		prefs.putBoolean("unlockedWonder", unlockedWonder);
		prefs.putBoolean("unlockedZombie", unlockedZombie);
		prefs.putBoolean("unlockedPenguin", unlockedPenguin);
		prefs.putBoolean("unlockedDino", unlockedDino);
		prefs.putFloat("musicVol", musicVol);
		prefs.putFloat("sfxVol", sfxVol);
		prefs.putInteger("advertSlot", advertSlot);
		prefs.putInteger("fullAdvertSlot", fullAdvertSlot);
		prefs.putBoolean("useParticles", useParticles);
		prefs.putBoolean("facebookedOnComplete", facebookedOnComplete);
		prefs.putBoolean("showAgain", showAgain);
		prefs.putInteger("windowShows", windowShows);
		for (int i = 0; i < purchasesGranted.length; i++) {
			prefs.putInteger("purchasesGranted" + i, purchasesGranted[i]);
		}
		for (int i = 0; i < getJarGranted.length; i++) {
			prefs.putInteger("getJarGranted" + i, getJarGranted[i]);
		}
		// The puts only change memory until flushed.
		prefs.flush();
	}

}
