package com.ralvivik.elfinbook.elfinbookpaint;

/** The pad's style resource ids, under the names its classes use. */
public final class StyleIds {
  public static final int CustomDialog = R.style.CustomDialog;

  public static final int DialogAnimation = R.style.DialogAnimation;

  public static final int alpha_anim = R.style.alpha_anim;

  public static final int bottom_pop_anim = R.style.bottom_pop_anim;

  private StyleIds() {
  }
}
