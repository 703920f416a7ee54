/*
 * Base for pen tools: subclasses must draw onto a canvas and may handle touches, reporting start,
 * move and end through PenListener; the default onTouchEvent consumes nothing.
 */
package com.ralvivik.elfinbook.elfinbookpaint.pen;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.Serializable;

public abstract class BasePen implements Serializable {
	static final long serialVersionUID = 1;

	public interface PenListener {
		void onPenStart();

		void onPenMove();

		void onPenEnd();
	}

	public boolean onTouchEvent(MotionEvent event, Canvas canvas, PenListener listener) {
		return false;
	}

	public abstract void draw(Canvas canvas);
}
