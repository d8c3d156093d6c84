/*
 * Builds a level from comma-separated obstacle grids and scrolls it under the runner each frame. A
 * grid, read from a file or a generated string, has three lines for the upper, middle and ground
 * rows; each cell is an obstacle type placed GAP pixels after the previous one, and curX carries
 * the next free x across successive grids. The obstacles list is shared with ObstacleHolder and
 * Gran, so obstacles added, sorted or dropped here are what they see. update moves the scenery,
 * culls passed obstacles and, in infinite mode, appends a random grid whenever fewer than ten
 * remain.
 */
package com.sytera.agrr.entities;

import com.sytera.agrr.Settings;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.Entity;
import com.sytera.scene.text.AVTextObject;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;

public class Level extends Entity {

	public enum MODE {
		MISSION, RANDOM, INFINITE
	};

	private final static int START_X = 800;

	/**
	 * Horizontal spacing between columns; infinite mode halves it to 45.
	 */
	private int GAP = 90;

	/**
	 * Static copy of the last x set in update, read by Obstacle.drawObstacle.
	 */
	public static float levelX = 0;

	private final float BOUNDARY = 600;

	private float end;
	private MODE mode = MODE.MISSION;

	private final ArrayList<Obstacle> obstacles;
	private final ArrayList<Obstacle> spentObstacles;
	private final ObstacleHolder obstacleHolder;
	private final Buildings buildings;
	private final Bridge ground;
	private final Gran gran;
	private final AVScreen screen;
	private String currentLevelString;

	public Level(int num, MODE mode, AVScreen screen, HUD hud, AVGame game) {
		this(num, mode, null, screen, hud, game);
	}

	public Level(int num, MODE mode, String lev, AVScreen screen, HUD hud, AVGame game) {
		this.mode = mode;
		this.screen = screen;
		if (mode == MODE.INFINITE) {
			GAP /= 2;
		}

		buildings = new Buildings();
		buildings.y = -130;
		addChild(buildings);
		ground = new Bridge();
		addChild(ground);

		obstacles = new ArrayList<Obstacle>(0);
		obstacleHolder = new ObstacleHolder(obstacles);
		addChild(obstacleHolder);
		spentObstacles = new ArrayList<Obstacle>(0);
		gran = new Gran(obstacles, hud, game);

		if (mode == MODE.MISSION) {
			generatePieces("data/levels/level" + Settings.level + ".csv", true);
		} else if (mode == MODE.INFINITE) {
			if (Settings.firstRun) {

				// On a first run, types 1 and 13 open the infinite track at x 1600 and 2400, and
				// random grids start at 4000.
				curX += 800;
				addItem(curX, 1, 1, screen);
				curX += 800;
				addItem(curX, 13, 3, screen);
				curX += 1600;

			}
			generateInfinite();
		} else if (mode == MODE.RANDOM) {
			if (lev == null) {
				generatePieces(getRandomLevel(), false);
			} else {
				generatePieces(lev, false);
			}
		}

		// Gran is not a child of the level; granHolder copies the level's x and y in update so it
		// lines up with the obstacles.
		granHolder = new Entity();
		granHolder.addChild(gran);
	}

	private int curX = START_X;

	private void generatePieces(String file, boolean isFile) {

		// Precondition: the grid must yield at least one obstacle, or reading the last sorted one
		// fails. A final line without a newline neither places its last cell nor counts toward
		// endX.
		final int beginX = curX;
		int row = 3;
		String lev;
		if (isFile) {
			lev = Gdx.files.internal(file).readString();
		} else {
			lev = file;
		}
		this.currentLevelString = lev;

		int currentNum = 0;
		int endX = 0;

		boolean ignore = false;

		// row starts at 3 and drops on each newline. Tracing "1,,13" plus newline from x 800 with
		// GAP 90: the first comma places type 1 at 890, the second only advances to 980, and the
		// newline places 13 at 1070 and rewinds to 800.
		for (int i = 0; i < lev.length(); i++) {

			char cur = lev.charAt(i);
			if (cur == '\n') {

				// A cell that ends its row without a comma is placed as if one followed it.
				if (currentNum != 0 && !ignore) {
					curX += GAP;
					addItem(curX, currentNum, row, screen);
				}
				ignore = false;
				currentNum = 0;
				if (curX > endX) {
					endX = curX;
				}

				curX = beginX;
				row--;

			} else if (cur == ',') {
				curX += GAP;

				if (currentNum != 0 && !ignore) {
					addItem(curX, currentNum, row, screen);
				}

				ignore = false;
				currentNum = 0;

			} else {

				if (cur == 'a') {
					continue;
				}
				// A leading '-' marks the whole cell as skipped; any other non-digit is multiplied
				// in and divided back out, leaving the number unchanged.
				if (cur == '-' & currentNum == 0) {
					currentNum *= -1;
					ignore = true;
					// Ignore a - value!

				}

				currentNum *= 10;

				try {
					currentNum += Integer.parseInt("" + cur);
				} catch (Exception e) {

					currentNum /= 10;
				}

			}

		}

		Collections.sort(obstacles, new ObstacleComparer());
		// The final sorted element's right edge sets the finish: an edge at 6300 with SPEED 630
		// gives 100, which becomes the floored multiple of 10 plus 10, so 110.
		final Obstacle lastOb = obstacles.get(obstacles.size() - 1);
		end = lastOb.getX() + lastOb.getWidth();
		end = 10 * (end / Gran.SPEED);

		final int endI = (int) (end / 10);
		end = endI * 10 + 10;

		// The next grid starts 100 px past the furthest row end.
		curX = endX;
		curX += 100;

	}

	public boolean isGranDead() {
		return gran.isDead();
	}

	public void update(float deltaTime, boolean jump, boolean slide, AVScreen screen, AVTextObject text) {
		gran.update(deltaTime, jump, slide, screen, text);

		// Scenery scrolls only while gran lives and the finish is not reached; x then puts gran 50
		// px in from the left edge.
		if (!gran.isDead() && getDistance() < getTotalDistance()) {
			ground.setX(gran.x);
			buildings.setX(gran.x);
			// Gran.SPEED, 630 pixels per second, is also the divisor used for distance. The
			// buildings scroll at a fifth of that speed to create parallax.
			ground.move(deltaTime * Gran.SPEED);
			buildings.move(deltaTime * Gran.SPEED * .2f);
			x = -gran.getX() - (AVGame.getScreenWidth() / 2) + 50;

		}
		levelX = x;

		if (!gran.isDead()) {

			for (int i = 0; i < obstacles.size(); i++) {

				// Obstacles more than 190 px behind gran move to spentObstacles; i-- revisits the
				// slot the removal shifted into.
				if (obstacles.get(i).getX() < gran.getX() - 190) {
					obstacleHolder.removeChild(obstacles.get(i));
					spentObstacles.add(obstacles.get(i));
					obstacles.remove(i);
					i--;
				}

			}
		}
		if (mode == MODE.INFINITE) {
			generateInfinite();
		}

		for (int i = 0; i < obstacles.size(); i++) {
			obstacles.get(i).update(deltaTime, gran.x);

		}
		granHolder.x = x;
		granHolder.y = y;
	}

	private final static int AIR_OBSTACLE_BOUNDARY = 12;

	private void generateInfinite() {
		// Refills only below 10 obstacles; num becomes an index from 0 to num-1, so easy and hard
		// draw among 53 files and medium among 28.
		if (obstacles.size() < 10) {
			int difficulty = getDifficulty();

			String difStr;
			int num;
			switch (difficulty) {
			case 1:
				difStr = "easy";
				num = 53;
				break;
			case 2:
				difStr = "med";
				num = 28;
				break;
			case 3:
				difStr = "hard";
				num = 53;
				break;
			default:
				difStr = "med";
				num = 28;
				break;
			}

			num = (int) Math.floor((Math.random() * num));
			generatePieces("data/levels/infinite/" + difStr + num + ".csv", true);

		}
	}

	private int getDifficulty() {
		// Below distance 600 easy wins with chance (600 - distance)/600, e.g. 0.75 at 150;
		// otherwise hard wins with chance (distance - 600)/600 capped at 1, e.g. 0.5 at 900 and
		// certain from 1200. Other rolls stay medium.
		int result = 2;

		if (gran.getDistance() < 600) {
			float val = 600 - gran.getDistance();
			if (val < 0) {
				val = 0;
			}
			double chanceOfEasy = 1 - ((600 - val) / 600);

			double rand = Math.random();
			if (rand < chanceOfEasy) {
				result = 1;
			}

		} else {

			double chanceOfHard = Math.min(1, ((gran.getDistance() - 600) / 600));
			double rand = Math.random();
			if (!(rand > chanceOfHard)) {
				result = 3;
			}

		}

		return result;

	}

	private void addItem(int curX, int type, int row, AVScreen screen) {
		// Cells the Obstacle constructor rejects, such as a type below 12 in row 3 or a missing
		// texture, are silently dropped.
		try {
			final Obstacle o = new Obstacle(curX, type, row, screen);
			obstacles.add(o);
			obstacleHolder.addChild(o);
		} catch (Exception e) {

		}

	}

	public float getDistance() {
		return gran.getDistance();
	}

	public float getTotalDistance() {
		return end;
	}

	public boolean getFinished() {
		return getDistance() > getTotalDistance();
	}

	public String getLevelString() {
		return currentLevelString;
	}

	private String getRandomLevel() {
		// Builds 540 columns with an obstacle in every sixth, then 20 empty ones and a closing 75
		// cell on each row. Types come from 4..17 with 15..17 folded to 12..14, so 12, 13 and 14
		// are twice as likely as 4..11; types from 12 up go in the air row, the rest on the
		// ground, and the middle row stays empty.
		int gapBetweenObjects = 6;
		String airObjects = "";
		String middleObjects = "";
		String groundObjects = "";
		int i = 0;

		for (i = 0; i < 540; i++) {
			if (i % gapBetweenObjects == 0) {
				int randomObstacle = (int) (Math.random() * 14 + 3 + 1);
				if (randomObstacle > 14) {
					randomObstacle -= 3;
				}
				if (randomObstacle >= AIR_OBSTACLE_BOUNDARY) {
					airObjects += "," + randomObstacle;
					groundObjects += ",";
				} else {
					groundObjects += "," + randomObstacle;
					airObjects += ",";
				}
				middleObjects += ",";

			} else {
				airObjects += ",";
				middleObjects += ",";
				groundObjects += ",";
			}
		}

		for (i = 0; i < 20; i++) {
			airObjects += ",";
			middleObjects += ",";
			groundObjects += ",";
		}

		airObjects += "75\n";
		middleObjects += "75\n";
		groundObjects += "75\n";

		return airObjects + middleObjects + groundObjects;
	}

	public void renewGran() {
		gran.renewGranArt();
	}

	private final Entity granHolder;

	public Entity getGran() {
		return granHolder;
	}

}
