/*
 * Sets a card's scale by blending linearly between a level based on its position and a level based
 * on the outer page index as the outer page progress goes from 0 to 1; reset changes nothing.
 */
package com.ralvivik.elfinbook.ui.Widgets.infinitecards.effects;

import com.ralvivik.elfinbook.ui.Widgets.infinitecards.CardScaler;
import com.ralvivik.elfinbook.ui.Widgets.infinitecards.CardState;

/**
 * @description: 递增缩放效果类
 */
public class IncrementalScaleEffect implements CardScaler {
    @Override
    public void applyScale(CardState itemState, float outerPagePercent, int outerPageWidth, int outerPageHeight, int position, int outterPageIndex) {
        // At progress 0 this is 1 + 0.01 * position and at progress 1 it is 1 + 0.01 *
        // outterPageIndex; for position 2, index 1 and progress 0.5 it gives 1.02 - 0.005 = 1.015.
        itemState.scale = position * 0.01f + 1 + (outterPageIndex - position) * 0.01f * outerPagePercent;
    }

    @Override
    public void reset(CardState itemState, float outerPagePercent, int outerPageWidth, int outerPageHeight, int position, int outterPageIndex) {

    }
}
