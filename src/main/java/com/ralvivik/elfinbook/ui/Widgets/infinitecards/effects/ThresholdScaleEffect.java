/*
 * Sets a card's scale in a single step instead of a blend: below half progress it uses the
 * position level, and from half on it uses the outer page index level. reset changes nothing.
 */
package com.ralvivik.elfinbook.ui.Widgets.infinitecards.effects;

import com.ralvivik.elfinbook.ui.Widgets.infinitecards.CardScaler;
import com.ralvivik.elfinbook.ui.Widgets.infinitecards.CardState;

/**
 * @description: 阈值缩放效果（进度过半时切换到目标层级的缩放）
 */
public class ThresholdScaleEffect implements CardScaler {
    @Override
    public void applyScale(CardState itemState, float outerPagePercent, int outerPageWidth, int outerPageHeight, int position, int outterPageIndex) {
        // Position 3 and index 1 give 1.03 up to progress 0.49 and 1.01 from 0.5 on, with no
        // values in between.
        if (outerPagePercent < 0.5f) {
            itemState.scale = position * 0.01f + 1;
        } else {
            itemState.scale = outterPageIndex * 0.01f + 1;
        }
    }

    @Override
    public void reset(CardState itemState, float outerPagePercent, int outerPageWidth, int outerPageHeight, int position, int outterPageIndex) {

    }
}
