package com.sytera.ads;

import com.badlogic.gdx.Preferences;

/**
 * One advert place, filled by Gson from the adverts JSON: its id, the address the advert opens and
 * the address of its image.
 */
public class Slot {

	/**
	 * The id also forms the preferences key, so a changed id loses the address saved for the slot.
	 */
	public String slotid;
	public String adurl;
	public String imgurl;

	/**
	 * The image is downloaded again when its address differs from the one last saved for this
	 * slot, or when none was saved.
	 * 
	 * @param prefs
	 *            The preferences that save() wrote to.
	 * @return True when the image must be downloaded.
	 */
	public boolean needToUpdate(Preferences prefs) {
		// A slot never saved reads the default, which differs from any image address the JSON
		// sets, so it counts as needing a download.
		return !prefs.getString(key(), "").equals(imgurl);
	}

	/**
	 * Stores this slot's image address under its id; the caller flushes.
	 */
	public void save(Preferences prefs) {
		prefs.putString(key(), imgurl);
	}

	private String key() {
		// Prefixed so a slot id can't clash with the loader's own "json" and "lastUpdate" keys.
		return "imgurl_" + slotid;
	}
}
