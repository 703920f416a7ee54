/*
 * Snapshots and restores a View's translation, rotation and scale as serializable data. The text
 * variants also save and restore the view's width and height through its layout params.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public class ViewMatrixInfo implements Serializable{
	static final long serialVersionUID = 1;

	private float translationX, translationY;
	private float rotate;
	private float scaleX, scaleY;
	private int width;
	private int height;

	public ViewMatrixInfo() {
	}

	public ViewMatrixInfo(ViewMatrixInfo info) {
		this.translationX = info.translationX;
		this.translationY = info.translationY;
		this.rotate = info.rotate;
		this.scaleX = info.scaleX;
		this.scaleY = info.scaleY;

		this.width = info.width;
		this.height = info.height;
	}

	/**
	 * Leaves width and height untouched; a fresh instance holds scale 0, so call get before set.
	 */
	public void get(View view) {
		translationX = view.getTranslationX();
		translationY = view.getTranslationY();
		rotate = view.getRotation();
		scaleX = view.getScaleX();
		scaleY = view.getScaleY();
	}

	public void set(View view) {
		view.setTranslationX(translationX);
		view.setTranslationY(translationY);
		view.setRotation(rotate);
		view.setScaleX(scaleX);
		view.setScaleY(scaleY);
	}

	public void textGet(View view) {
		get(view);
		width = view.getWidth();
		height = view.getHeight();
	}

	/**
	 * Needs the view to have layout params; requestLayout makes the new size take effect.
	 */
	public void textSet(View view) {
		set(view);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.requestLayout();
	}
}
