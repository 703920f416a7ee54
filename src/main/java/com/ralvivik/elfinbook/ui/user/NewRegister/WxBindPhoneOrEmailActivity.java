/*
 * Hosts two WxBindFragment pages in a ViewPager: phone (type "1") first and email (type "2")
 * second, each given the WeChat code from this activity's intent. onCreate sets the layout and
 * binds views before initPager runs, so the bound fields exist when used. A switch label moves to
 * the other page, and page changes keep the title and switch text in step through currentPosition.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabFragmentPagerAdapter;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class WxBindPhoneOrEmailActivity extends BaseActivity {
    @BindView(R.id.vp2_container)
    ViewPager actViewpager;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_switch_mode)
    TextView mTvSwitchMode;
    private String[] tabTitles;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * 0 means the phone page and 1 the email page; only updateTitles assigns it.
     */
    private int currentPosition = 0;


    private void initPager() throws Exception {
        updateTitles(0);
        mTvSwitchMode.setOnClickListener(v -> switchPage());

        String wxCode = getIntent().getStringExtra("wx_code");

        tabTitles = new String[]{getLocalizedString(R.string.Phone),
                getLocalizedString(R.string.Email)};
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), false);

        for (int i = 0; i < tabTitles.length; i++) {
            WxBindFragment fragment = new WxBindFragment();
            Bundle bundle = new Bundle();
            // i + 1 yields the bind types "1" for phone and "2" for email, in tab order.
            bundle.putString("wx_bind_type", (i + 1) + "");
            bundle.putString("wx_code", wxCode);
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, tabTitles[i]);
        }

        actViewpager.setAdapter(pagerAdapter);
        // 设置监听状态变化监听
        actViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                // Flips the stored position rather than reading position, so from 0 any selection
                // sets the titles for 1.
                updateTitles(currentPosition == 0 ? 1 : 0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * The title names the current mode and the switch label names the other. Example: 0 gives
     * title BindPhone and switch text BindEmail.
     */
    private void updateTitles(int nextPosition) {
        currentPosition = nextPosition;
        String nextTitle = getString(nextPosition == 0 ? R.string.BindEmail : R.string.BindPhone);
        String title = getString(currentPosition == 0 ? R.string.BindPhone : R.string.BindEmail);
        mTvSwitchMode.setText(nextTitle);
        mTvTitle.setText(title);
    }

    private void switchPage() {
        // Targets the other page with animation; the titles then update through onPageSelected.
        int cur = currentPosition == 0 ? 1 : 0;
        actViewpager.setCurrentItem(cur, true);
    }

    @OnClick(R.id.login_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_login_template_layout);
        ButterKnife.bind(this);


        // An exception from initPager is printed and the activity stays open, partly set up.
        try {
            initPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
