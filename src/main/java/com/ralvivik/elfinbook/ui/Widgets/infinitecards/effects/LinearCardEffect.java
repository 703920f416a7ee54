/*
 * Shrinks and shifts a card view by setting its scale and X translation directly from the outer
 * page progress, so deeper cards sit smaller and further right; reset changes nothing.
 */
package com.ralvivik.elfinbook.ui.Widgets.infinitecards.effects;

import android.view.View;

import com.ralvivik.elfinbook.ui.Widgets.infinitecards.CardTransformer;

/**
 * @description: 卡片线性效果（属性动画方式）
 */
public class LinearCardEffect implements CardTransformer {

    @Override
    public void transform(View page, float outerPagePercent, int outerPageWidth, int position, int outterPageIndex, int progressOffset) {
        // Scale starts at 0.8 and drops 0.1 per index level, then moves back by 0.1 per level of
        // (index - offset) as progress grows; index 1, offset 0 and progress 0.5 give 0.8 - 0.1 +
        // 0.05 = 0.75.
        float score = 0.8f - outterPageIndex * 0.1f + 0.1f * outerPagePercent * (outterPageIndex - progressOffset);
        page.setScaleX(score);
        page.setScaleY(score);

        // With score 0.75, position 2 and width 1000, the first term is 2 * 0.05 * 0.5 = 0.05 and
        // the second is 1000 * (0.04 + 0.02) = 60, so x is 60.05.
        float x = position * (0.8f - score) * 0.5f
                + outerPageWidth * (outterPageIndex * 0.04f + outerPagePercent * 0.04f * (outterPageIndex - progressOffset));

        page.setTranslationX(x);
    }

    @Override
    public void reset(View page, float outerPagePercent, int outerPageWidth, int position, int outterPageIndex, int progressOffset) {

    }
}
