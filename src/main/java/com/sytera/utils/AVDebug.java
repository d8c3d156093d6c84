package com.sytera.utils;

import com.badlogic.gdx.Gdx;

/**
 * Debug logging that works with or without a running libGDX application.
 */
public class AVDebug {

	/**
	 * Logs a message under a tag, through libGDX when it is running and to standard out otherwise.
	 */
	public static void Log(String tag, String message) {
		// Gdx.app is null until a libGDX application has started, for example in tests run without
		// one.
		if (Gdx.app != null) {
			Gdx.app.log(tag, message);
		} else {
			System.out.println(tag + ": " + message);
		}
	}
}
