/*
 * Fluent setter contract for a text list item covering its text, styling, icon, badge and click
 * handling; every setter returns the builder so calls can be chained, and the item is keyed
 * through id with a CharSequence.
 */
package com.ralvivik.elfinbook.ui.user.view;

import com.ralvivik.elfinbook.ui.user.view.entity.Icon;
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle;
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle;

public interface TextItemBuilder {

    public abstract TextItemBuilder setTitleStyle(TextStyle titleStyle);

    public abstract TextItemBuilder setBadge(Icon badge);

    public abstract TextItemBuilder setAction(SplitStyle action);

    public abstract TextItemBuilder setTitle(java.lang.CharSequence title);

    public abstract TextItemBuilder setTextRes(int textRes);

    public abstract TextItemBuilder setTextColor(int textColor);

    public abstract TextItemBuilder setActionClickListener(android.view.View.OnClickListener actionClickListener);

    public abstract TextItemBuilder setSubtitleStyle(TextStyle subtitleStyle);

    public abstract TextItemBuilder setSubtitle(java.lang.CharSequence subtitle);

    public abstract TextItemBuilder setShowArrow(boolean showArrow);

    public abstract TextItemBuilder setItemClickListener(android.view.View.OnClickListener itemClickListener);

    /**
     * A boxed Integer, so a caller may pass null as well as a count.
     */
    public abstract TextItemBuilder setBadgeCount(Integer badgeCount);

    /**
     * A plain int, so unlike the badge count there is no null case here.
     */
    public abstract TextItemBuilder setIconRes(int iconRes);

    public abstract TextItemBuilder id(java.lang.CharSequence key);
}
