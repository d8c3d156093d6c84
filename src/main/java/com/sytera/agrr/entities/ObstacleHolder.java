/*
 * Draws a caller-supplied obstacle list in list order, stopping at the first obstacle whose
 * drawObstacle returns false.
 */
package com.sytera.agrr.entities;

import com.sytera.scene.Entity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class ObstacleHolder extends Entity {
	
	/**
	 * The list is not copied, so the caller, addChild and removeChild all change the same list
	 * that draw reads.
	 */
	private final ArrayList<Obstacle> obstacles;
	
	public ObstacleHolder(ArrayList<Obstacle> obstacles) {
		this.obstacles = obstacles;
	}
	
	public void addChild(Obstacle obstacle) {
		obstacles.add(obstacle);
	}
	
	public void removeChild(Obstacle obstacle) {
		obstacles.remove(obstacle);
	}

	public void draw(SpriteBatch batch) {
		boolean stillDrawing = true;
		for (int i = 0 ; i < obstacles.size() && stillDrawing ; i++) {
			stillDrawing = obstacles.get(i).drawObstacle(batch);
		}
	}
	
}
