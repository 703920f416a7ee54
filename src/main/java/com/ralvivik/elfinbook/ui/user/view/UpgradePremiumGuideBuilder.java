/*
 * Declares chained setters for the premium guide row: a text and separate click and close
 * listeners.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

public interface UpgradePremiumGuideBuilder {
    UpgradePremiumGuideBuilder setDescription(CharSequence description);
    UpgradePremiumGuideBuilder clickAction(View.OnClickListener action);
    UpgradePremiumGuideBuilder closeAction(View.OnClickListener action);
}
