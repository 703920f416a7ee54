package com.ralvivik.elfinbook.ui.user.view;

import com.ralvivik.elfinbook.ui.user.view.entity.CardContent;

/**
 * Builder interface for {@link UserVipCardModel}.
 */
public interface VipCardModelBuilder {

    /**
     * Each setter returns the builder, so calls can be chained.
     */
    public abstract VipCardModelBuilder setTitle(java.lang.CharSequence title);


    /**
     * Vip Content
     *
     * @param vipContent Required.
     */
    public abstract VipCardModelBuilder setVipContent(CardContent vipContent);


    /**
     * @param actionListener May be null.
     */
    public abstract VipCardModelBuilder setActionListener(android.view.View.OnClickListener actionListener);

}
