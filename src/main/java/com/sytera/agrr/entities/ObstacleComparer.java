/*
 * Orders obstacles by ascending x position, so a sort with it puts the leftmost obstacle first;
 * equal x positions compare as 0.
 */
package com.sytera.agrr.entities;

import java.util.Comparator;

public class ObstacleComparer implements Comparator<Obstacle> {

    @Override
    public int compare(Obstacle o1, Obstacle o2) {
        if (o1.getXPos() > o2.getXPos()) {
            return 1;
        } else if (o1.getXPos() < o2.getXPos()) {
            return -1;
        } else {
            return 0;
        }

    }
}
