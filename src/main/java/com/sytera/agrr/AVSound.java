package com.sytera.agrr;

import com.sytera.sound.SoundPlayer;
import com.sytera.sound.SoundPlayerInterface;

/**
 * Hands out the game's one sound player. Effects: 0-2 jump, 3 slide, 4 death, 5 suit used, 6
 * button, 7 new best. Music: 0 in game, 1 menus.
 */
public class AVSound {

	/**
	 * The index in this array is the effect number passed to playSound, so adding or reordering
	 * files changes which sound each caller gets.
	 */
	private static final String[] SOUNDS = { "data/sounds/sfx0.wav", "data/sounds/sfx1.wav",
			"data/sounds/sfx2.wav", "data/sounds/sfx3.wav", "data/sounds/sfx4.wav", "data/sounds/sfx5.wav",
			"data/sounds/sfx6.wav", "data/sounds/sfx7.wav" };

	/**
	 * Index 1 is the menu music that getStartScreen starts.
	 */
	private static final String[] MUSIC = { "data/sounds/music0.wav", "data/sounds/music1.wav" };

	private static SoundPlayer m_SoundPlayer;

	/**
	 * Gets the sound player, creating it on first use. Its load(), which creates the sounds, runs
	 * once libGDX is up (RadioActiveRunGame.getStartScreen).
	 * 
	 * @return the game's sound player
	 */
	public static SoundPlayerInterface getSoundPlayer() {
		if (m_SoundPlayer == null) {
			m_SoundPlayer = new SoundPlayer(SOUNDS, MUSIC);
		}
		return m_SoundPlayer;
	}

}
