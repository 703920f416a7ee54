package com.ralvivik.elfinbook.elfinbookpaint;

/** The pad's dimen resource ids, under the names its classes use. */
public final class DimensionIds {
  public static final int hw_dp_2 = R.dimen.hw_dp_2;

  public static final int hw_dp_4 = R.dimen.hw_dp_4;

  public static final int text_medium = R.dimen.text_medium;

  private DimensionIds() {
  }
}
