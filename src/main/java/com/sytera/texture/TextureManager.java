package com.sytera.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.util.HashMap;

/**
 * Loads one libGDX texture atlas (the .atlas text and its PNG pages) and hands out its regions by
 * name. Each name has one shared region, so a caller that changes a region must copy() it first.
 */
public class TextureManager {

	/**
	 * Holds one region per name; the first region read under a name wins.
	 */
	private final HashMap<String, AVTextureRegion> m_Regions = new HashMap<String, AVTextureRegion>();

	/**
	 * Constructor loading the atlas and its pages.
	 * 
	 * @param atlasPath
	 *            The internal path of the .atlas file; its pages lie beside it.
	 */
	public TextureManager(String atlasPath) {
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(atlasPath));

		// A libGDX atlas can list several regions under one name, such as indexed frames. Only the
		// first of them is kept.
		for (AtlasRegion r : atlas.getRegions()) {
			// The atlas offsets count the pixels stripped from the left and from the bottom;
			// AVSprite draws the region at -trimX and +trimY, so the x offset is negated.
			if (!m_Regions.containsKey(r.name)) {
				// The float offsets are cut to int. Offsets of 3 and 5 give trimX -3 and trimY 5.
				m_Regions.put(r.name, new AVTextureRegion(r.getTexture(), r.getRegionX(), r.getRegionY(), r.getRegionWidth(), r.getRegionHeight(), -(int) r.offsetX, (int) r.offsetY, r.originalWidth, r.originalHeight));
			}
		}
	}

	/**
	 * @param name
	 *            The region's name in the atlas.
	 * @return The shared region of that name, or null when the atlas has none.
	 */
	public AVTextureRegion getTextureRegion(String name) {
		return m_Regions.get(name);
	}
}
