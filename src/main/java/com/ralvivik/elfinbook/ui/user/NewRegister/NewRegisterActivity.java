/*
 * Builds a registration screen whose pager holds two RegisterFragment pages, phone first and email
 * second, each given its index as the "login_type" argument. The intent extra "email_login" picks
 * the opening page. currentMode (0 for phone, 1 for email) and the switch label are kept in step
 * with the pager. Tapping the label moves the pager, and any page change sets the mode again. The
 * label is shown only when LanguageUtil reports Simplified Chinese.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabFragmentPagerAdapter;
import com.ralvivik.elfinbook.tools.LanguageUtil;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.user.view.NoSwipeViewPager;

public class NewRegisterActivity extends BaseActivity  {

    @BindView(R.id.vp2_container)
    NoSwipeViewPager actViewpager;

    @BindView(R.id.tv_switch_mode)
    TextView mTvSwitchMode;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private TabFragmentPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * 0 means the phone page (index 0) and 1 means the email page (index 1); setCurrentMode is the
     * only writer.
     */
    private int currentMode = 0;

    /**
     * Runs after ButterKnife.bind, because it dereferences mTvSwitchMode and actViewpager.
     */
    private void setupPager() throws Exception {
        tabTitles     = new String[]{getLocalizedString(R.string.Phone), getLocalizedString(R.string.Email)};
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), false);

        for (int i = 0; i < tabTitles.length; i++) {

            // The loop index becomes the argument, so the Phone tab gets "0" and the Email tab
            // gets "1"; reordering tabTitles changes which page each fragment gets.
            RegisterFragment phoneEmailLoginFragment = new RegisterFragment();
            Bundle bundle_ = new Bundle();
            bundle_.putString("login_type",i+"");
            phoneEmailLoginFragment.setArguments(bundle_);

            pagerAdapter.addFragment(phoneEmailLoginFragment, tabTitles[i]);
        }

        // Runs before the adapter is attached so that currentMode is already set when
        // setCurrentItem reads it below.
        setCurrentMode(getIntent().getBooleanExtra("email_login",false) ? 1 : 0);

        mTvSwitchMode.setVisibility(LanguageUtil.isSimplifiedChineseSelected() ? View.VISIBLE : View.GONE);
        mTvSwitchMode.setOnClickListener(this::onSwitchModeClick);

        actViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps the label right when the page changes without going through toggleMode.
                setCurrentMode(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        actViewpager.setAdapter(pagerAdapter);
        actViewpager.setCurrentItem(currentMode == 0 ? 0 : 1, false);
    }

    /**
     * The extra is only added when true, and a missing extra reads as false in setupPager, so both
     * cases open the phone page unless email_login is set.
     */
    public static void start(Context context, boolean email_login) {
        Intent starter = new Intent(context, NewRegisterActivity.class);
        if (email_login) {
            starter.putExtra("email_login",true);
        }
        context.startActivity(starter);
    }

    private void onSwitchModeClick(View view) {
        toggleMode();
    }

    private void toggleMode() {
        setCurrentMode(currentMode == 0 ? 1 : 0);
        // The smooth scroll makes onPageSelected call setCurrentMode again with the same value,
        // which only sets the same text a second time.
        actViewpager.setCurrentItem(currentMode != 0 ? 1 : 0, true);

    }

    private void setCurrentMode(int position) {
        currentMode = position;
        // The label names the other mode: on the phone page it shows UseMail, on the email page
        // UsePhone.
        String text = getString(currentMode == 0 ? R.string.UseMail : R.string.UsePhone);
        mTvSwitchMode.setText(text);
    }

    @OnClick(R.id.login_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // An exception from setupPager is printed and the activity stays open with whatever part
        // of the pager was already built.
        try {
            setupPager();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
