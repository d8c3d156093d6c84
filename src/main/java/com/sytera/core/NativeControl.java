package com.sytera.core;

/**
 * Platform services for the game: links, the store, the version and the screen size.
 */
public interface NativeControl {

	/**
	 * Closes the game.
	 */
	public void endGame();

	/**
	 * Measures the device's screen and sets the game's screen size from it.
	 */
	public void establishScreenSize();

	/**
	 * @return The app's version name.
	 */
	public String getVersionNumber();

	/**
	 * Opens a web address or store page.
	 * 
	 * @param link
	 *            The address to open.
	 * @param slotId
	 *            The advert slot the link came from, or an empty string.
	 */
	public void openLink(String link, String slotId);

	/**
	 * Opens the store on the maker's other games.
	 */
	public void openMarketToOurGames();
}
