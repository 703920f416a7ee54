/*
 * Shows each photo point in the shared EApp.photoPoints list as a CutFragment page in a ViewPager,
 * with the toolbar title giving the current page and the count. onCreate binds the views, and the
 * pages are built on the first window focus gain. The fragments list mirrors the pager index for
 * index, so toolbar buttons can act on the visible page. Deleting the current photo rebuilds every
 * page, and leaving opens TakePhotoActivity.
 */
package com.ralvivik.elfinbook.ui.ImageHandle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabPagerAdapter;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 多图处理页面
 */

public class MutilPhotoHandleActivity extends BaseActivity {
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.act_mutil_viewpager)
    ViewPager actMutilViewpager;

    private TabPagerAdapter pagerAdapter;
    /**
     * Holds the pages in the same order as the adapter, so a pager position is also an index here.
     */
    private ArrayList<Recoverable> fragments = new ArrayList<>();


    /**
     * Pages are built the first time the window gains focus. This happens after onCreate has bound
     * the views.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus can come and go many times, and pagerAdapter stays null until setupPages runs,
            // so this check builds the pages only once.
            if (pagerAdapter == null) {
                setupPages();
            }
        }else {
            showMessage("no");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mutilphoto_handle_layout);
        ButterKnife.bind(this);

    }

    private void setupPages() {

        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        // The pager starts at page 0, so with three photos the title starts as 1/3.
        normalToolbarTitle.setText("1/" + EApp.photoPoints.size());
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);


        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), false);

        for (int i = 0; i < EApp.photoPoints.size(); i++) {
            CutFragment fragment = new CutFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo_point", EApp.photoPoints.get(i));
            bundle.putInt("photo_index", i);
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, i + "");
            fragments.add(fragment);
        }
        actMutilViewpager.setAdapter(pagerAdapter);

        actMutilViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting position 2 of 3 photos shows 3/3.
                normalToolbarTitle.setText(position + 1 + "/" + EApp.photoPoints.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        // Passes on the string extra and the insert type this screen was started with, and the
        // type falls back to 1 when absent.
        intent.putExtra(AppConstants.stringExtraKey, getIntent().getStringExtra(AppConstants.stringExtraKey));
        intent.putExtra(SpecialEffectsActivity.insertTypeKey, getIntent().getIntExtra(SpecialEffectsActivity.insertTypeKey, 1));
        startActivity(intent);
        finish();
    }


    @OnClick(R.id.before)
    public void before() {
        // At page 0 the check 0 - 1 >= 0 fails, so the pager stays where it is and the is_first
        // message shows.
        if (actMutilViewpager.getCurrentItem() - 1 >= 0) {
            actMutilViewpager.setCurrentItem(actMutilViewpager.getCurrentItem() - 1 < 0 ? 0 : actMutilViewpager.getCurrentItem() - 1, true);
        } else {
            showMessage(getResString(R.string.is_first));
        }
    }

    @OnClick(R.id.next)
    public void next() {
        // With 3 photos the last index is 2, so at page 2 the check 3 <= 2 fails and the is_last
        // message shows.
        if (actMutilViewpager.getCurrentItem() + 1 <= EApp.photoPoints.size() - 1) {
            actMutilViewpager.setCurrentItem(actMutilViewpager.getCurrentItem() + 1 > EApp.photoPoints.size() - 1 ? 0 : actMutilViewpager.getCurrentItem() + 1, true);
        } else {
            showMessage(getResString(R.string.is_last));
        }
    }

    @OnClick(R.id.ic_recovery)
    public void recovery() {
        // Relies on fragments matching the pager order, so the visible page's fragment is the one
        // asked to recover.
        fragments.get(actMutilViewpager.getCurrentItem()).recover();
    }

    /**
     * The pages stored in fragments implement this, so the screen can call recover on the visible
     * page without knowing its class.
     */
    public interface Recoverable {
        void recover();
    }

    /**
     * Kept in a field so the confirm callback, which is built before the dialog exists, can
     * dismiss it.
     */
    private ConfirmDialog dialog;

    @OnClick(R.id.ic_deleltes)
    public void deletes() {
        dialog = new ConfirmDialog(this, R.style.Dialog, 18, getResString(R.string.del_paper_tips), new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String edittext) {
                dialog.dismiss();
                // Removes the photo at the visible position from the shared list, and every later
                // photo shifts down by one.
                EApp.photoPoints.remove(actMutilViewpager.getCurrentItem());
                if (EApp.photoPoints.size() < 1){
                    // With no photos left, the screen gives way to TakePhotoActivity, here without
                    // the extras that back forwards.
                    startActivity(new Intent(MutilPhotoHandleActivity.this, TakePhotoActivity.class));
                    finish();
                } else {
                    // The remaining photos have new indices, so the old fragments are dropped and
                    // every page is rebuilt from the list, keeping both lists aligned.
                    fragments.clear();
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), false);
                    for (int i = 0; i < EApp.photoPoints.size(); i++) {
                        CutFragment fragment = new CutFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_point", EApp.photoPoints.get(i));
                        bundle.putInt("photo_index", i);
                        fragment.setArguments(bundle);
                        pagerAdapter.addFragment(fragment, i + "");
                        fragments.add(fragment);
                    }
                    actMutilViewpager.setAdapter(pagerAdapter);
                    // The title is recomputed from the pager's current item after the new adapter
                    // is set. With the pager on item 0 and 2 photos left, it reads 1/2.
                    normalToolbarTitle.setText(actMutilViewpager.getCurrentItem() + 1 + "/" + EApp.photoPoints.size());
                }

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
}
