package com.ralvivik.elfinbook.elfinbookpaint.pen;

/**
 * Pen type 3, the brush: strokes whose width follows the writing speed, drawn the way the steel
 * pen draws them.
 */
public class BrushPen extends SteelPen {
  static final long serialVersionUID = 1L;

  public BrushPen() {
  }
}
