/*
 * Declares setters for a profile row, each returning the builder so calls chain: title and
 * subtitle text, a SpaceInfo, a URL, arrow and divider flags, and a click listener.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.ralvivik.elfinbook.ui.user.view.entity.SpaceInfo;

public interface ProfileItemBuilder {
    ProfileItemBuilder setTitle(CharSequence title);
    ProfileItemBuilder setUserInfo(SpaceInfo space);
    ProfileItemBuilder setSubtitle(CharSequence title);
    ProfileItemBuilder setUrl(String url);
    ProfileItemBuilder setShowArrow(boolean show);
    ProfileItemBuilder setShowDivider(boolean show);
    ProfileItemBuilder setClickListener(View.OnClickListener listener);
}
