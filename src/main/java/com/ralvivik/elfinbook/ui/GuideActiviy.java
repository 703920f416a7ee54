/*
 * Shows a four-page guide, then leaves it for MainActivity. onCreate inflates the layout, binds
 * the views and builds the pager: initPages adds ImageFragment pages numbered 1 to 4, and a page
 * listener shows the next and go_courses views only when its b callback reports 3. Clicking either
 * view runs toMain, which opens MainActivity and finishes this activity.
 */
package com.ralvivik.elfinbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabPagerAdapter;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

/**
 * 引导页
 */
public class GuideActiviy extends BaseActivity {

    @Bind(R.id.guide_vp)
    ViewPager guideVp;
    @Bind(R.id.next)
    View next;
    @Bind(R.id.go_courses)
    View goCourse;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide_layout);
        // Binding has to come before setupPageListener, which reads next, goCourse and guideVp.
        ButterKnife.bind(this);
        setupPageListener();
    }


    private void setupPageListener() {
        // next starts disabled until the listener's b callback reports 3.
        next.setEnabled(false);
        initPages();
        guideVp.a(new ViewPager.e() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                // Only the value 3 shows and enables the two views; every other value hides them,
                // so they can be reached from that one page only.
                if (position == 3) {
                    next.setVisibility(View.VISIBLE);
                    goCourse.setVisibility(View.VISIBLE);
                    next.setEnabled(true);
                    goCourse.setEnabled(true);
                } else {
                    next.setVisibility(View.GONE);
                    goCourse.setVisibility(View.GONE);
                    next.setEnabled(false);
                    next.setEnabled(false);
                }
            }

            @Override
            public void a(int state) {

            }
        });
    }

    private void initPages() {
        pagerAdapter = new TabPagerAdapter(f(), false);
        ImageFragment fragment;
        Bundle bundle;
        for (int i = 1; i < 5; i++) {
            fragment = new ImageFragment();
            bundle = new Bundle();
            // Each page gets its own number, 1 to 4, under img_index, which ImageFragment reads to
            // choose its picture.
            bundle.putInt("img_index", i);
            fragment.g(bundle);
            pagerAdapter.addFragment(fragment, "");
        }

        guideVp.setAdapter(pagerAdapter);
    }

    @OnClick({R.id.next, R.id.go_courses})
    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish takes the guide off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @OnClick(R.id.teaching)
    public void toTeaching() {
    }
}
