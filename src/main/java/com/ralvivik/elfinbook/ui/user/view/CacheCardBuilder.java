/*
 * Chained setters for a cache card row, each returning the builder so calls can be strung
 * together. CacheCardModel implements every one returning itself, and requires title, usage, tip
 * and action text before it is added.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle;

/**
 * Builder interface for {@link CacheCardModel}.
 */
public interface CacheCardBuilder {

  CacheCardBuilder setActionDisable(boolean actionDisable);

  CacheCardBuilder setId(CharSequence key);

  CacheCardBuilder setActionListener(View.OnClickListener actionListener);

  CacheCardBuilder setTitleRes(int titleRes);

  CacheCardBuilder setActionTextRes(int actionTextRes);

  CacheCardBuilder setBtnStyle(ButtonStyle btnStyle);

  CacheCardBuilder setUsage(CharSequence usage);

  CacheCardBuilder setDrawSplitLine(boolean drawSplitLine);

  CacheCardBuilder setTipRes(int tipRes);
}
