/*
 * Base class for the guide pages; it holds the container fragment the pages call back into to
 * switch pages.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import com.ralvivik.elfinbook.ui.base.BaseFragment;

public class VipGuideBaseFragment extends BaseFragment {

    VipGuideContinerFragment container ;

    public void setContainer(VipGuideContinerFragment container) {
        this.container = container;
    }
}
