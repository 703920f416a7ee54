/*
 * Guide page with a single done button; the button casts the result of m() to MainActivity and
 * calls closeVipGuide on it, which ends the guide.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;

public class VipGuideBeVipTipsFragment extends VipGuideBaseFragment {

    // creates the page view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_guide_be_vip_layout, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick(R.id.vip_guide_done)
    public void guideDone(){
        ((MainActivity)m()).closeVipGuide();
    }
}
