/*
 * Chained setters, each returning the builder: an id key, the vipTip flag and onBuyActionListener.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

/**
 * Builder interface for {@link VipGuideCardEpoxyModel}.
 */
public interface VipGuideCardBuilder {

  VipGuideCardBuilder setId(CharSequence key);

  VipGuideCardBuilder setVipTip(boolean vipTip);

  VipGuideCardBuilder onBuyActionListener(
      View.OnClickListener onBuyActionListener);
}
