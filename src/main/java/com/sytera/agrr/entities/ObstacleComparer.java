package com.sytera.agrr.entities;

import java.util.Comparator;

/**
 * Orders obstacles by x position, ascending, so a sorted list runs left to right.
 */
public class ObstacleComparer implements Comparator<Obstacle> {

    @Override
    public int compare(Obstacle x, Obstacle y) {
        if (x.getXPos() > y.getXPos()) {
            return 1;
        } else if (x.getXPos() < y.getXPos()) {
            return -1;
        } else {
            return 0;
        }

    }
}
