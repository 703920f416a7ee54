// Replacement for TwinklingRefreshLayout's footer contract (com.lcodecore.tkrefreshlayout, not
// served): the callbacks a refresh layout gives its bottom view while the list is pulled up.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
