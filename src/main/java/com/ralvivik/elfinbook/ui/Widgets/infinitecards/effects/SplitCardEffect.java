/*
 * Splits a card stack visually by scaling each card view with the same formula as the linear
 * effect and choosing one of two X offset formulas depending on whether the outer page progress is
 * below one half. Below half the card sits near the right edge, and from half on it slides back
 * toward the left as progress rises. reset changes nothing.
 */
package com.ralvivik.elfinbook.ui.Widgets.infinitecards.effects;

import android.view.View;

import com.ralvivik.elfinbook.ui.Widgets.infinitecards.CardTransformer;

/**
 * @description: 卡片分离效果（属性动画方式）
 */
public class SplitCardEffect implements CardTransformer {

    @Override
    public void transform(View page, float outerPagePercent, int outerPageWidth, int position, int outterPageIndex, int progressOffset) {
        // Index 0 and offset 0 keep the scale at 0.8 for any progress, so both branches below lose
        // their (0.8 - score) term.
        float score = 0.8f - outterPageIndex * 0.1f + outerPagePercent * 0.1f * (outterPageIndex - progressOffset);
        page.setScaleX(score);
        page.setScaleY(score);
        float x;
        // The two branches do not meet at 0.5. With width 1000, index 0, offset 0 and position 0,
        // the first branch gives 1000 just below 0.5, and the second gives 500 - 100 = 400 at 0.5.
        if (outerPagePercent < 0.5) {
            // Starts from the full page width and subtracts 1% of the width per index level, plus
            // a small amount that grows with position and progress.
            x = outerPageWidth - (0.8f - score) * position * 0.5f
                    - outerPageWidth * 0.01f * outterPageIndex
                    - position * outerPagePercent;
        } else {
            // The (1 - progress) * width term shrinks to zero as progress reaches 1, leaving the
            // index terms minus 10% of the width; index 0 and progress 1 give -100 for width 1000.
            x = (0.8f - score) * outerPageWidth * 0.5f
                    + (outterPageIndex * 0.01f + outerPagePercent * 0.01f * (outterPageIndex - progressOffset)) * outerPageWidth
                    + (1 - outerPagePercent) * outerPageWidth
                    - outerPageWidth * 0.1f;
        }

        page.setTranslationX(x);
    }

    @Override
    public void reset(View page, float outerPagePercent, int outerPageWidth, int position, int outterPageIndex, int progressOffset) {

    }
}
