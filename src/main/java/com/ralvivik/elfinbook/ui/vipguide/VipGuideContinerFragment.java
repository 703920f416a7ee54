/*
 * Hosts the membership guide: a pager of five pages over a blurred copy of the activity's
 * background. It creates the pages in a fixed order (check, code position, buy, use code, tips)
 * and gives each page a back-reference to itself. The pages use selectPage to move between each
 * other by index. The attaching context is cast to MainActivity.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabPagerAdapter;
import com.ralvivik.elfinbook.tools.ImageBlurUtil;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;
import com.ralvivik.elfinbook.ui.Widgets.NoScrollViewPager;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

import java.util.ArrayList;

public class VipGuideContinerFragment extends BaseFragment {

    private final ArrayList<VipGuideBaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.act_viewpager)
    NoScrollViewPager actViewpager;
    @BindView(R.id.guide_vip_bg)
    ImageView guideVipBg;
    private MainActivity activity;

    // keeps the hosting activity
    @Override
    public void a(Context context) {
        super.a(context);
        // Throws ClassCastException if the context is not a MainActivity.
        activity = (MainActivity) context;
    }

    // creates the view, the pages and the blurred background
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_guide_container, container, false);
        ButterKnife.bind(this, view);
        try {
            initPages();
            // The dark translucent colour stays behind the image; the bitmap and blur are applied
            // only when an activity has been attached.
            guideVipBg.setBackgroundColor(0xCC000000);
            if (activity != null ){
                guideVipBg.setImageBitmap(activity.getBackgroundBitmap());
                ImageBlurUtil.blur(activity, guideVipBg, 25.f, activity.getResources().getColor(R.color.color_vip_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void h() {
        super.h();
    }

    private void initPages() throws Exception {

        // Clearing first keeps the list at exactly five pages if the view is created again, so the
        // indices pages pass to selectPage stay valid.
        fragments.clear();
        fragments.add(new VipGuideCheckVipFragment());
        fragments.add(new VipGuideCodePosiFragment());
        fragments.add(new VipGuideToBuyFragment());
        fragments.add(new VipGuideUseCodeFragment());
        fragments.add(new VipGuideBeVipTipsFragment());
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(p(), false);
        for (int i = 0; i < fragments.size(); i++) {
            VipGuideBaseFragment homeFragment = fragments.get(i);
            homeFragment.setContainer(this);
            String title = "";
            tabPagerAdapter.addFragment(homeFragment, title);
        }
        actViewpager.setAdapter(tabPagerAdapter);
    }

    public void selectPage(int pos) {

        // Out-of-range indices are clamped: with five pages, -2 becomes 0 and 7 becomes 4. The
        // false argument switches pages without animation.
        if(pos < 0) pos = 0;
        if(pos >= fragments.size()) pos = fragments.size()-1;
        actViewpager.setCurrentItem(pos,false);
    }

    @OnClick(R.id.container)
    public void click(){
        // intentionally does nothing
    }
}
