package com.ralvivik.elfinbook.elfinbookpaint.object;

import java.io.Serializable;

/**
 * Smooths a pen stroke: each segment is a quadratic curve from the middle of one pair of input
 * points to the middle of the next, with the input point between them as control point; the line
 * width follows the same curve.
 */
public class Bezier implements Serializable {
    private final Point source = new Point();
    private final Point control = new Point();
    private final Point destination = new Point();
    private final Point nextControl = new Point();

    /** Starts a stroke with its first two points. */
    public void init(Point last, Point current) {
        source.set(last.x, last.y, last.width);
        control.set(mid(last.x, current.x), mid(last.y, current.y), mid(last.width, current.width));
        destination.set(mid(last.x, current.x), mid(last.y, current.y), mid(last.width, current.width));
        nextControl.set(current.x, current.y, current.width);
    }

    /** The next input point: the curve now runs to the middle between the previous and this one. */
    public void addNode(Point point) {
        source.set(destination.x, destination.y, destination.width);
        control.set(nextControl.x, nextControl.y, nextControl.width);
        destination.set(mid(nextControl.x, point.x), mid(nextControl.y, point.y), mid(nextControl.width, point.width));
        nextControl.set(point.x, point.y, point.width);
    }

    /** Ends the stroke: the last segment runs on to the last input point. */
    public void end() {
        addNode(new Point(nextControl));
    }

    /** The point at t (0..1) along the current segment. */
    public Point getPoint(double t) {
        Point point = new Point();
        point.set((float) value(source.x, control.x, destination.x, t),
                (float) value(source.y, control.y, destination.y, t),
                (float) value(source.width, control.width, destination.width, t));
        return point;
    }

    private static double value(double p0, double p1, double p2, double t) {
        return (p2 - 2 * p1 + p0) * t * t + 2 * (p1 - p0) * t + p0;
    }

    private static float mid(float a, float b) {
        return (a + b) / 2f;
    }
}
