/*
 * Keeps a static registry of ad slots and their textures, keyed by slot id. loadAds fetches a JSON
 * slot list and caches it in libGDX preferences. For each slot it either downloads the image on a
 * new thread or reuses the local file. Textures are always created later through the game's
 * delayed-code queue, so getTexture returns null until then. getSlot resolves ids with fallbacks,
 * and addDefault appends bundled slots when an id does not resolve.
 */
package com.sytera.ads;

import com.sytera.core.AVGame;
import com.sytera.scene.transitions.CodeOnEndOfTransition;
import com.sytera.scene.transitions.DelayedCode;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

public class DynamicAdLoader {

	private static Slots slots;
	/**
	 * Entries are added by the delayed code in loadAds and by addDefault; an id has no entry until
	 * its image has been turned into a texture.
	 */
	private static HashMap<String, Texture> textures = new HashMap<String, Texture>();
	private static final long UPDATE_PERIOD = 1000 * 60 * 60; // 1 hour
	/**
	 * Set by loadAds; getSlot needs it to read the package name, and the loader needs it to
	 * schedule texture creation.
	 */
	private static AVGame game;
	private static Copier copier;
	

	
	/**
	 * Returns the adurl of the first slot whose id matches exactly, or null if none does.
	 */
	public static String getLink(String slotid){
		
		for (int i=0;i<slots.slots.length;i++){
			if (slots.slots[i].slotid.equals(slotid))return slots.slots[i].adurl;
			
		}
		return null;
		
	}
	
	
	/**
	 * Resolution order: an exact id match wins, unless its adurl equals this app's own package
	 * name, in which case id + "FallBack" is looked up instead. With no exact match, id + "1" is
	 * tried, ignoring case, so getSlot("menu") with no "menu" slot can return "MENU1". On return,
	 * slots and slots.slots are never null, which addDefault relies on.
	 */
	public static Slot getSlot(String slotid) {
		if (slots == null)
			slots = new Slots();
		
		if (slots.slots != null){
			for(int i=0;i<slots.slots.length;i++){
				System.out.println("looking for "+slotid+" found "+slots.slots[i].slotid);
			if (slots.slots[i].slotid.equals(slotid)){
				
				if (slots.slots[i].adurl.equals(game.getBase().getPackageName())){
					return getSlotFallback(slotid+"FallBack");
					
				}else{
				
					return slots.slots[i];
				}
				
			}
		}
			return getSlotFallback(slotid+"1");
		}else{
			slots.slots = new Slot[0];
			return null;
		}
	}

	private static Slot getSlotFallback(String slotid) {
		if (slots == null)
			slots = new Slots();
		
		if (slots.slots != null){
			for(int i=0;i<slots.slots.length;i++){
		
			if (slots.slots[i].slotid.toLowerCase().equals(slotid.toLowerCase())){
				
				return slots.slots[i];
				
			}
		}
		}else{
			slots.slots = new Slot[0];
		}
		
		return null;
	}
	
	public static void addDefault(String slotid,String imgLocation,String target){
		
		// The new Slot is added after the loaded ones, with its texture, so getSlot finds it.
		if (getSlot(slotid) == null){
			Slot slot = new Slot();
			slot.adurl = target;
			slot.slotid = slotid;
			Texture t = new Texture(Gdx.files.local(imgLocation+".png"));
			textures.put(slotid, t);
			// getSlot has just ensured that slots.slots is non-null, so copying it here cannot
			// fail on a null array.
			slots.slots = Arrays.copyOf(slots.slots, slots.slots.length + 1);
			slots.slots[slots.slots.length - 1] = slot;
		}
	}

	public static Texture getTexture(String slotid) {
		return textures.get(slotid);
	}

	/**
	 * Resets textures and reads the slot JSON over the network; call it off the render thread. The
	 * textures are built later on the render thread. Any exception is swallowed, leaving whatever
	 * state was built so far.
	 */
	public static void loadAds(AVGame game, String link) {
		System.out.println("loading adverts");
		try{
			DynamicAdLoader.game = game;
			// A fresh map drops every texture from earlier loads, so getTexture returns null for
			// all ids until the new textures are created.
			textures = new HashMap<String, Texture>();
			Preferences prefs = Gdx.app.getPreferences("adverts");
			prefs.getString("json", "");
			String json = getJSONFromLink(link);
			System.out.println(json);
			prefs.putLong("lastUpdate", System.currentTimeMillis());
			prefs.putString("json", json);
	
			Gson gson = new Gson();
	
			// getJSONFromLink returns an empty string on failure, and Gson parses that to null, so
			// a failed fetch ends in the else branch with an empty slot list.
			slots = gson.fromJson(json, Slots.class);
			if (slots != null && slots.slots != null) {
				for (int i = 0; i < slots.slots.length; i++) {
	
					System.out.println("adding slot " + slots.slots[i].slotid);
					// needToUpdate reads prefs before this slot's save, at the end of the
					// iteration, writes them.
					boolean update = slots.slots[i].needToUpdate(prefs);
					String tExt = ".png";
					String file = slots.slots[i].imgurl;
					
					// The extension is .jpg only when the image URL contains .jpg and no .png:
					// "a.jpg" gives .jpg, while "a.png?b.jpg" gives .png.
					if (file.contains(".jpg") && !file.contains(".png"))tExt = ".jpg";
					final String extension=tExt;
					// An id that resolves outside local storage, such as one holding "../", is
					// skipped entirely, so it is neither downloaded nor saved.
					if (!isInsideLocalStorage(slots.slots[i].slotid + extension))
						continue;
					if (update || !Gdx.files.local(slots.slots[i].slotid+extension).exists()) {
						final int pos = i;
						Runnable r = new Runnable() {
	
							@Override
							public void run() {
								File f = Gdx.files.local(slots.slots[pos].slotid + extension).file();
								if (!f.exists()) {
									try {
										f.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
	
								final String URL_LOCATION = slots.slots[pos].imgurl;
	
								try {
									copyFile(URL_LOCATION, Gdx.files.local(slots.slots[pos].slotid+extension).path());
	
									// the texture has to be created on the render thread
									CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {
	
										@Override
										public void codeToRun() {
											Texture t = new Texture(Gdx.files.local(slots.slots[pos].slotid+extension));
											textures.put(slots.slots[pos].slotid, t);
										}
	
									});
	
									DynamicAdLoader.game.addDelayed(cd);
	
								} catch (Exception e) {
									// A failed download leaves no partial file, so it is fetched
									// again on the next load.
									Gdx.files.local(slots.slots[pos].slotid + extension).delete();
									e.printStackTrace();
								}
	
							}
						};
	
						// Each download gets its own thread, so loadAds returns without waiting
						// for the images.
						Thread t = new Thread(r);
						t.start();
	
					} else {
						final int pos = i;
						// A cached image also becomes a texture on the render thread.
						DynamicAdLoader.game.addDelayed(new CodeOnEndOfTransition(new DelayedCode() {
	
							@Override
							public void codeToRun() {
								try {
									Texture t = new Texture(Gdx.files.local(slots.slots[pos].slotid+extension));
									textures.put(slots.slots[pos].slotid, t);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
	
						}));
					}
	
					// Runs before the background download finishes, so the slot's state is stored
					// even if that download later fails.
					slots.slots[i].save(prefs);
				}
			}else{
				slots = new Slots();
				slots.slots = new Slot[0];
			}
	
			// Only this flush persists the puts above; an exception earlier in the method skips
			// it.
			prefs.flush();

		}catch (Exception e){
			
		}

	}

	public static void setCopier(Copier c) {
		copier = c;

	}

	public static void copyFile(String serverLocation, String localLocation)
			throws Exception {

		if (copier == null) {

			File localFile = new File(localLocation);
			URL copyurl = new URL(serverLocation);
			try (InputStream in = copyurl.openStream();
					FileOutputStream out = new FileOutputStream(localFile)) {

				int c;
				while ((c = in.read()) != -1) {
					out.write(c);
				}
			}
			
		} else
			copier.copyFile(serverLocation, localLocation);

	}

	private static boolean isInsideLocalStorage(String name) {
		try {
			File base = Gdx.files.local("").file().getCanonicalFile();
			File target = Gdx.files.local(name).file().getCanonicalFile();
			// Canonical paths resolve ".." segments and links, and the added separator makes the
			// base directory itself fail the test; any IOException counts as outside.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	private static String getJSONFromLink(String link) {
		String s = "";
		try (InputStream is = new URL(link).openStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is,
						Charset.forName("UTF-8")))) {
			s = readAll(rd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public static void addDefault(Slot slot) {
		// Acts only when the slot does not resolve yet; the longer copy is stored back in slots.
		if (getSlot(slot.slotid) == null){
			Slot[] newSlots = new Slot[slots.slots.length+1];
			for (int i=0;i<slots.slots.length;i++){
				newSlots[i] =slots.slots[i];
				
			}
			newSlots[slots.slots.length] = slot;
			slots.slots = newSlots;
			
			// Unlike the other addDefault, this one reads the image from the app's internal files
			// at slot.imgurl as given, with no extension added.
			Texture t = new Texture(Gdx.files.internal(slot.imgurl));
			textures.put(slot.slotid, t);
		}
	}

}
