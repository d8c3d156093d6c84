package com.sytera.agrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.sytera.agrr.entities.DistanceEntity;
import com.sytera.agrr.entities.HUD;
import com.sytera.agrr.entities.Level;
import com.sytera.agrr.entities.Obstacle;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.device.Device;
import com.sytera.scene.AVSprite;
import com.sytera.texture.AVTextureRegion;

import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private Device d;

	@Before
	public void launch() {
		d = new Device(RadioActiveRunActivity.class);
	}

	/**
	 * Each numbered cell places its obstacle at its comma's column in its row, or at the row's end
	 * when no comma follows it; the other cells place nothing.
	 */
	@Test
	public void levelStringPlacesItsNumberedCells() {
		// x = 800 + 90 × the number of the comma after the cell. The 5 in row 2 is followed by the
		// 2nd comma, so it lands at 980.
		assertEquals("7@890,16 5@980,30 13@1070,65 7@1160,16 11@1250,16 ", placed("a,,13,-12,4,\n,5,x0,16,\n7,,,07,1a1,\n"));
		// In ",3,,4" the 3 is followed by the 2nd comma, so x = 800 + 90 × 2 = 980. The 4 has no
		// comma after it and goes one column past the 3rd comma, at 1160.
		assertEquals("3@980,16 4@1160,16 ", placed("\n\n,3,,4\n"));
	}

	private String placed(String levelString) {
		AVScreen s = d.getScreen();
		Level level = new Level(1, Level.MODE.RANDOM, levelString, s, new HUD(s),
				(AVGame) d.getActivity().getApplicationListener());
		String placed = "";
		// A LinkedHashSet lists each obstacle once, in list order, even if the list holds one
		// twice.
		for (Obstacle o : new LinkedHashSet<>(ReflectionHelpers.<List<Obstacle>>getField(level, "obstacles"))) {
			placed += type(o) + "@" + (int) o.getXPos() + "," + (int) o.y + " ";
		}
		return placed;
	}

	/** A distance shows its digits without leading zeros and an m; a percentage its digits and a %. */
	@Test
	public void distanceShowsItsDigits() {
		DistanceEntity e = new DistanceEntity();
		assertEquals("0m", shown(e));
		e.setDistance(4052);
		assertEquals("4052m", shown(e));
		e.setDistance(100000);
		assertEquals("100000m", shown(e));
		e.setDistance(0);
		assertEquals("0m", shown(e));
		e.setPercentage(7);
		assertEquals("7%", shown(e));
		e.setPercentage(100);
		assertEquals("100%", shown(e));
	}

	/** The atlas hands out one shared region per name, with its bounds, and null for a name it lacks. */
	@Test
	public void regionsAreSharedAndMissingOnesNull() {
		// There is no region "15", so obstacle types stop at 14.
		assertNull(Assets.inGame.getTextureRegion("15"));
		AVTextureRegion r = Assets.inGame.getTextureRegion("hitarea");
		assertSame(r, Assets.inGame.getTextureRegion("hitarea"));
		// The bounds are in atlas pixels.
		assertEquals("495,877,10,10", r.getRegionX() + "," + r.getRegionY() + "," + r.getRegionWidth() + "," + r.getRegionHeight());
	}

	private static String type(Obstacle o) {
		// The obstacle's last child carries its image. The type is the region among "1" to "14"
		// with the same top-left texture coordinates.
		Sprite s = ((AVSprite) o.getChild(o.getNumChildren() - 1)).getSprite();
		for (int t = 1; t <= 14; t++) {
			AVTextureRegion r = Assets.inGame.getTextureRegion("" + t);
			if (r.getU() == s.getU() && r.getV() == s.getV()) {
				return "" + t;
			}
		}
		return "?";
	}

	private static String shown(DistanceEntity e) {
		String s = "";
		for (AVTextureRegion r : ReflectionHelpers.<List<AVTextureRegion>>getField(e, "regions")) {
			// split("") gives one string per character.
			for (String c : "0123456789m%".split("")) {
				// Identity works here because the atlas hands out one shared region per name. The
				// digits are "num" plus the digit, m is "letm" and % is "%".
				if (r == Assets.inGame.getTextureRegion(c.equals("m") ? "letm" : c.equals("%") ? c : "num" + c)) {
					s += c;
				}
			}
		}
		return s;
	}
}
