package com.sytera.agrr;

import com.sytera.ads.DynamicAdLoader;
import com.sytera.agrr.screens.StoreScreen;
import com.sytera.agrr.screens.TitleScreen;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.AndroidActivityBase;
import com.sytera.core.InAppCallback;
import com.sytera.getjar.GetJarCallback;
import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.sound.SoundPlayer;
import com.sytera.sound.SoundPlayerInterface;
import com.badlogic.gdx.Gdx;

/**
 * The runner game. It loads the settings, art and sounds, starts on the title screen, and gives
 * the player what the billing manager and GetJar report as bought. Each purchase is granted once:
 * Settings keeps how many of each were already granted.
 */
public class RadioActiveRunGame extends AVGame implements InAppCallback, GetJarCallback {

	/**
	 * Google Play ids of the infinite run leaderboard and of the achievements for completing
	 * levels 26 and 32.
	 */
	private static final String LEADERBOARD_INFINITE = "LEADERBOARD_ID_PLACEHOLDER";
	private static final String ACHIEVEMENT_LEVEL26 = "ACHIEVEMENT_ID_LEVEL26_PLACEHOLDER";
	private static final String ACHIEVEMENT_LEVEL32 = "ACHIEVEMENT_ID_LEVEL32_PLACEHOLDER";

	/**
	 * Simple constructor.
	 * 
	 * @param base
	 *            is the Android Activity
	 * @param soundPlayer
	 *            is the sound player to use, AVSound.getSoundPlayer()
	 */
	public RadioActiveRunGame(final AndroidActivityBase base, final SoundPlayerInterface soundPlayer) {
		super(base, soundPlayer);
	}

	/**
	 * Loads the settings, art and sounds, registers for purchase news, grants purchases made while
	 * the game was closed and starts loading the adverts.
	 */
	@Override
	public AVScreen getStartScreen() {

		// Settings come first: the volumes and the granted counts that the grant passes compare
		// against are read from it.
		Settings.load();
		// The title screen built at the end needs the atlases and font.
		Assets.load();

		// The cast holds because AVSound only makes a SoundPlayer; load() has to wait until libGDX
		// is up.
		final SoundPlayer player = (SoundPlayer) AVSound.getSoundPlayer();
		player.load();
		player.setMusicVolume(Settings.musicVol);
		player.setSfxVolume(Settings.sfxVol);
		player.startMusic(1);

		// The handlers are set before the first grant passes, so news that arrives afterwards is
		// granted too.
		getBase().getBillingManager().setInAppHandler(this);
		getBase().getGetJar().setCallback(this);
		grantNewPurchases();
		testGetJarPurchases();

		// The loader reads the ad list over the network, so it runs off the render thread. An empty
		// address means no adverts.
		final String adList = Gdx.app.getPreferences(Settings.PREFS_NAME).getString(Settings.AD_LIST_KEY, "");
		if (adList.length() > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DynamicAdLoader.loadAds(RadioActiveRunGame.this, adList);
				}
			}).start();
		}

		return new TitleScreen(this);
	}

	@Override
	public void save() {
		Settings.save();
	}

	@Override
	public void pause() {
		// Progress is written before the app is paused, since it may not come back to save it.
		save();
		super.pause();
	}

	/**
	 * Called after each run: completing level 26 unlocks the penguin and level 32 the dino, the
	 * best distance and the achievements go to Google Play when signed in, and the settings are
	 * saved.
	 */
	public void checkAchievements() {

		// completed is 0 based: index 25 is level 26 and index 31 is level 32. The penguin and
		// dino can also be bought.
		if (Settings.completed[25]) {
			Settings.unlockedPenguin = true;
		}
		if (Settings.completed[31]) {
			Settings.unlockedDino = true;
		}

		final GooglePlayInterface play = getBase().getGooglePlayManager();
		if (play.isSignedIn()) {
			// Zero means no infinite run yet, so nothing is posted.
			if (Settings.bestInfinite > 0) {
				play.updateLeaderboard(LEADERBOARD_INFINITE, Settings.bestInfinite);
			}
			if (Settings.completed[25]) {
				play.unlockAchievement(ACHIEVEMENT_LEVEL26);
			}
			if (Settings.completed[31]) {
				play.unlockAchievement(ACHIEVEMENT_LEVEL32);
			}
		}

		// Saved so the unlocks stay even if Google Play is not signed in.
		save();
	}

	/**
	 * Billing news can come from another thread, so the purchases are granted on the render
	 * thread.
	 */
	@Override
	public void handleNewPurchases() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				grantNewPurchases();
			}
		});
	}

	/**
	 * GetJar results come from another thread, so the purchases are granted on the render thread.
	 */
	@Override
	public void handleCallback() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				testGetJarPurchases();
			}
		});
	}

	/**
	 * Grants each billing purchase that the billing manager counts and the player has not been
	 * given yet.
	 */
	private void grantNewPurchases() {
		boolean granted = false;
		for (int i = 0; i < Settings.purchaseCodes.length; i++) {
			// Places in purchaseCodes that no store line uses are skipped.
			if (Settings.purchaseCodes[i] == null) {
				continue;
			}
			final int amount = getBase().getBillingManager().getAmountPurchased(Settings.purchaseCodes[i]);
			// One grant per purchase not yet given: billing counting 3 with 1 granted gives two
			// grants and leaves the count at 3.
			while (Settings.purchasesGranted[i] < amount) {
				Settings.purchasesGranted[i]++;
				grantPurchase(i);
				granted = true;
			}
		}
		if (granted) {
			purchasesChanged();
		}
	}

	/**
	 * Grants each GetJar purchase that GetJar counts and the player has not been given yet.
	 */
	public void testGetJarPurchases() {
		boolean granted = false;
		for (int i = 0; i < GetJarConstants.CONSUMABLE_PRODUCT_NAMES.length; i++) {
			// GetJar is asked by product name, not id.
			final int amount = getBase().getGetJar().getAmountPurchased(GetJarConstants.CONSUMABLE_PRODUCT_NAMES[i]);
			while (Settings.getJarGranted[i] < amount) {
				Settings.getJarGranted[i]++;
				grantGetJar(i);
				granted = true;
			}
		}
		if (granted) {
			purchasesChanged();
		}
	}

	/**
	 * Gives one purchase of Settings.purchaseCodes[code].
	 */
	private void grantPurchase(final int code) {
		switch (code) {
		case 2:
			Settings.unlockedBanana = true;
			break;
		case 3:
			Settings.unlockedAfro = true;
			break;
		case 4:
			Settings.unlockedWonder = true;
			break;
		case 5:
			Settings.unlockedZombie = true;
			break;
		case 7:
			addSuits(3);
			break;
		case 9:
			// Unlimited is stored as -1; addSuits then leaves it as it is.
			Settings.radiationSuits = -1;
			break;
		case 10:
			Settings.unlockedPenguin = true;
			break;
		case 11:
			Settings.unlockedDino = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Gives one purchase of GetJar product pos: 0-3 the banana, seventies, wonder and zombie
	 * outfits, 4-7 20, 45, 100 and unlimited suits.
	 */
	private void grantGetJar(final int pos) {
		switch (pos) {
		case 0:
			Settings.unlockedBanana = true;
			break;
		case 1:
			Settings.unlockedAfro = true;
			break;
		case 2:
			Settings.unlockedWonder = true;
			break;
		case 3:
			Settings.unlockedZombie = true;
			break;
		case 4:
			addSuits(20);
			break;
		case 5:
			addSuits(45);
			break;
		case 6:
			addSuits(100);
			break;
		case 7:
			Settings.radiationSuits = -1;
			break;
		default:
			break;
		}
	}

	/**
	 * Adds suits unless the player already has unlimited ones (-1).
	 */
	private static void addSuits(final int amount) {
		// Without this check, adding to -1 would end unlimited suits: -1 + 20 gives 19.
		if (Settings.radiationSuits != -1) {
			Settings.radiationSuits += amount;
		}
	}

	/**
	 * Saves what was granted and refreshes an open store.
	 */
	private void purchasesChanged() {
		// Saved at once so the grant counts survive a restart and nothing is granted twice.
		save();
		if (m_Screen instanceof StoreScreen) {
			((StoreScreen) m_Screen).handleNewPurchases();
		}
	}

	/**
	 * Every input method returns false, leaving the events to other processors.
	 */
	@Override
	public boolean keyDown(final int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(final int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(final char character) {
		return false;
	}

	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		return false;
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		return false;
	}

	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(final int screenX, final int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(final float amountX, final float amountY) {
		return false;
	}

}
