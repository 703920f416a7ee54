/*
 * Stores a rectangle as four corner points so a Matrix can rotate or skew it, and it can still be
 * hit-tested and turned back into an axis-aligned rect. mapRectF lays the corners down in the
 * order top-left, bottom-left, bottom-right, top-right. contains and debugDrawBorder both depend
 * on that order walking around the shape.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class RotateRect implements Serializable {
	static final long serialVersionUID = 1;

	public float[] points = new float[8]; // {x1, y1, x2, y2, x3, y3, x4, y4}

	public RotateRect() {
	}

	public RotateRect(RectF r) {
		mapRectF(r);
	}

	/**
	 * A null source leaves all eight coordinates at zero, which isEmpty reports as empty.
	 */
	public RotateRect(RotateRect r) {
		if(r == null){
			return;
		}
		for (int i = 0; i < 8; i++) {
			points[i] = r.points[i];
		}
	}

	public void copy(RotateRect r) {
		for (int i = 0; i < points.length; i++) {
			points[i] = r.points[i];
		}
	}

	public void mapMatrix(Matrix matrix) {
		matrix.mapPoints(points);
	}

	public void mapRectF(RectF r) {
		if(r == null){
			return;
		}
		points[0] = r.left;
		points[1] = r.top;
		points[2] = r.left;
		points[3] = r.bottom;
		points[4] = r.right;
		points[5] = r.bottom;
		points[6] = r.right;
		points[7] = r.top;
	}

	/**
	 * Uses only corners 0 and 2, so after a rotation this is the rect spanned by those two points,
	 * not the bounding box; casts truncate toward zero.
	 */
	public Rect toRect() {
		return new Rect((int) points[0], (int) points[1], (int) points[4], (int) points[5]);
	}

	public RectF toRectF() {
		return new RectF(points[0], points[1], points[4], points[5]);
	}

	/**
	 * True only when all eight coordinates are zero; a zero-size rect placed away from the origin
	 * is not empty.
	 */
	public boolean isEmpty() {
		for (float p : points) {
			if (p != 0) {
				return false;
			}
		}
		return true;
	}

	// The point is inside when it lies on the same side of each pair of opposite edges
	public boolean contains(float x, float y) {
		float f1, f2;
		f1 = crossProduct(points[0], points[1], points[2], points[3], x, y);
		f2 = crossProduct(points[4], points[5], points[6], points[7], x, y);
		// A product of zero means the point lies on an edge line, so points on the border count as
		// inside.
		if (f1 * f2 >= 0) {
			f1 = crossProduct(points[2], points[3], points[4], points[5], x, y);
			f2 = crossProduct(points[6], points[7], points[0], points[1], x, y);
			return (f1 * f2 >= 0);
		}
		return false;
	}

	/**
	 * Returns the z of (E-S) x (T-S): its sign tells which side of the line S->E the test point
	 * lies on. For S(0,0), E(0,10), T(5,5) it is 0*5 - 5*10 = -50.
	 */
	private float crossProduct(float xS, float yS, float xE, float yE, float xTest, float yTest) {
		float x1 = xE - xS;
		float y1 = yE - yS;
		float x2 = xTest - xS;
		float y2 = yTest - yS;
		return x1 * y2 - x2 * y1;
	}

	public void debugDrawBorder(Canvas canvas) {
		Paint p = new Paint();
		p.setStrokeWidth(3);
		p.setColor(Color.BLUE);
		// Draws the four edges; the modulo joins the last corner back to the first.
		for (int i = 0; i <= 6; i += 2) {
			canvas.drawLine(points[i], points[i + 1], points[(i + 2) % 8], points[(i + 3) % 8], p);
		}
	}
}
