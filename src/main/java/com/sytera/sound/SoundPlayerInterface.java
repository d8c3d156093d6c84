package com.sytera.sound;

/**
 * Plays the game's sound effects and music, each chosen by its number.
 */
public interface SoundPlayerInterface {

	/**
	 * Plays the sound effect with the number once, at the effects volume.
	 */
	public void playSound(int sound);

	/**
	 * Plays the music track with the number on a loop, stopping any other track. A track already
	 * playing carries on.
	 */
	public void startMusic(int track);

	/**
	 * Pauses the music.
	 * 
	 * @param remember
	 *            True when resumeMusic should carry on with the track that was playing.
	 */
	public void pauseMusic(boolean remember);

	/**
	 * Carries on with the track that a remembering pauseMusic paused, if one was playing.
	 * 
	 * @param restart
	 *            True to play the track again from its start.
	 */
	public void resumeMusic(boolean restart);

	/**
	 * Sets the music volume, from 0 to 1.
	 */
	public void setMusicVolume(float volume);

	/**
	 * Sets the sound effects volume, from 0 to 1.
	 */
	public void setSfxVolume(float volume);
}
