package com.sytera.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays sound effects and music tracks read from internal files, effect n from the n-th sound
 * file and track n from the n-th music file. It is built before libGDX starts and only keeps the
 * paths; load() opens the files once Gdx.audio is up.
 */
public class SoundPlayer implements SoundPlayerInterface {

	/**
	 * The arrays are kept as passed, not copied, so load() opens whatever paths they hold at that
	 * time.
	 */
	private final String[] m_SoundFiles;
	private final String[] m_MusicFiles;

	/**
	 * Null until load(). Calling playSound, startMusic or setMusicVolume before then throws a
	 * NullPointerException.
	 */
	private Sound[] m_Sounds;
	private Music[] m_Music;

	private float m_SfxVolume = 1;
	private float m_MusicVolume = 1;

	/**
	 * The track last started, or -1 before any.
	 */
	private int m_Current = -1;
	private boolean m_ResumeCurrent = false;

	/**
	 * Constructor keeping the internal paths of the files.
	 * 
	 * @param soundFiles
	 *            The sound effect files, in effect number order.
	 * @param musicFiles
	 *            The music files, in track number order.
	 */
	public SoundPlayer(String[] soundFiles, String[] musicFiles) {
		m_SoundFiles = soundFiles;
		m_MusicFiles = musicFiles;
	}

	/**
	 * Opens every sound and music file; called once Gdx.audio is up.
	 */
	public void load() {
		m_Sounds = new Sound[m_SoundFiles.length];
		for (int i = 0; i < m_SoundFiles.length; i++) {
			m_Sounds[i] = Gdx.audio.newSound(Gdx.files.internal(m_SoundFiles[i]));
		}

		m_Music = new Music[m_MusicFiles.length];
		for (int i = 0; i < m_MusicFiles.length; i++) {
			m_Music[i] = Gdx.audio.newMusic(Gdx.files.internal(m_MusicFiles[i]));
			// Looping keeps a started track going until stop or pause is called.
			m_Music[i].setLooping(true);
		}
	}

	@Override
	public void playSound(int sound) {
		m_Sounds[sound].play(m_SfxVolume);
	}

	@Override
	public void startMusic(int track) {
		// The requested track is left alone, so one that is already playing carries on without
		// restarting.
		for (int i = 0; i < m_Music.length; i++) {
			if (i != track) {
				m_Music[i].stop();
			}
		}
		m_Current = track;
		m_Music[track].setVolume(m_MusicVolume);
		if (!m_Music[track].isPlaying()) {
			m_Music[track].play();
		}
	}

	@Override
	public void pauseMusic(boolean remember) {
		// The game can be paused before any track has started.
		if (m_Current >= 0) {
			// Resume is remembered only if the track was really playing. A track that was already
			// paused or stopped therefore never comes back on resume.
			m_ResumeCurrent = remember && m_Music[m_Current].isPlaying();
			m_Music[m_Current].pause();
		}
	}

	@Override
	public void resumeMusic(boolean restart) {
		if (m_ResumeCurrent) {
			// The flag is cleared so that a second resume does nothing.
			m_ResumeCurrent = false;
			if (restart) {
				// Stopping a libGDX Music rewinds it, so the play below starts from the beginning.
				m_Music[m_Current].stop();
			}
			m_Music[m_Current].play();
		}
	}

	@Override
	public void setMusicVolume(float volume) {
		m_MusicVolume = volume;
		// Stopped tracks get the volume too, although startMusic sets it again anyway.
		for (int i = 0; i < m_Music.length; i++) {
			m_Music[i].setVolume(volume);
		}
	}

	@Override
	public void setSfxVolume(float volume) {
		// The effects volume is read on each play, so sounds already playing keep their old
		// volume.
		m_SfxVolume = volume;
	}
}
