/*
 * One sampled stroke position with its pressure and color, all public and mutable.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

public class StrokePoint {
	public float posX, posY, pressure;
	public int color;

	public StrokePoint(float posX, float posY, float pressure, int color) {
		this.posX = posX;
		this.posY = posY;
		this.pressure = pressure;
		this.color = color;
	}
}
