package com.ralvivik.elfinbook.elfinbookpaint.object;

import java.io.Serializable;

/**
 * A point of a pen stroke: position, line width there, alpha (0-255, for the steel pen) and
 * whether the stroke is broken after it.
 */
public class Point implements Serializable {
    public float x;
    public float y;
    public float width;
    public int alpha = 255;
    public boolean isGapPoint;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.alpha = other.alpha;
        this.isGapPoint = other.isGapPoint;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    void set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }
}
