package com.sytera.agrr;

import com.sytera.scene.text.AVFont;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;

/**
 * The game's art: one TextureManager per atlas and the text font. load() must run on the render
 * thread once libGDX is up, before the first screen is built.
 */
public class Assets {

	/**
	 * Menu backgrounds, buttons and the logo.
	 */
	public static TextureManager title;

	/**
	 * Screen titles, panels and store tiles.
	 */
	public static TextureManager title2;

	/**
	 * Outfit art, store panels, sliders and the close button.
	 */
	public static TextureManager title3;

	/**
	 * The game world, its obstacles and the HUD.
	 */
	public static TextureManager inGame;

	/**
	 * The gran's animation frames, split over two atlases.
	 */
	public static TextureManager gran1;
	public static TextureManager gran2;

	/**
	 * The free suits page and window.
	 */
	public static TextureManager getjar;

	/**
	 * The text font, read from a BMFont file.
	 */
	public static AVFont font;

	/**
	 * Loads every atlas and the font. The game calls it once as it starts, since a new start has a
	 * new GL context.
	 */
	public static void load() {
		// Each load makes new managers, so references kept from an earlier load point at the old
		// ones.
		title = new TextureManager("data/title.atlas");
		title2 = new TextureManager("data/title2.atlas");
		title3 = new TextureManager("data/title3.atlas");
		inGame = new TextureManager("data/inGame.atlas");
		gran1 = new TextureManager("data/gran1.atlas");
		gran2 = new TextureManager("data/gran2.atlas");
		getjar = new TextureManager("data/getjar.atlas");
		// Gdx.files is set only once libGDX is up, which is why this is not a static initializer.
		font = new AVFont(Gdx.files.internal("data/font.fnt"));
	}

}
