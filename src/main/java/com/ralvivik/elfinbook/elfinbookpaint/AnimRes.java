package com.ralvivik.elfinbook.elfinbookpaint;

/** The pad's anim resource ids, under the names its classes use. */
public final class AnimRes {
  public static final int anim_no = R.anim.anim_no;

  public static final int bottom_pop_in = R.anim.bottom_pop_in;

  public static final int bottom_pop_up = R.anim.bottom_pop_up;

  private AnimRes() {
  }
}
