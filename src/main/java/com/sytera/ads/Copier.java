package com.sytera.ads;

/**
 * Copies a file from a web address to local storage; the platform sets one on DynamicAdLoader.
 */
public interface Copier {

	/**
	 * Throws when the copy fails, so the caller can drop the partial file.
	 * 
	 * @param serverLocation
	 *            The address to read.
	 * @param localLocation
	 *            The local file to write.
	 */
	public void copyFile(String serverLocation, String localLocation);
}
