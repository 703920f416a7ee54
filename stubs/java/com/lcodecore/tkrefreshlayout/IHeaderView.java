// Replacement for TwinklingRefreshLayout's header contract (com.lcodecore.tkrefreshlayout, not
// served): the callbacks a refresh layout gives its header view while the list is pulled down.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish();

    void reset();
}
