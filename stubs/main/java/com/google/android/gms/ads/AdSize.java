// Stand-in for the Google Mobile Ads SDK (no ad service here): only the members the game's managers call.
package com.google.android.gms.ads;

/**
 * The size of a banner, in density-independent pixels.
 */
public final class AdSize {

	/**
	 * The standard 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int m_Width;
	final int m_Height;

	private AdSize(final int width, final int height) {
		m_Width = width;
		m_Height = height;
	}
}
