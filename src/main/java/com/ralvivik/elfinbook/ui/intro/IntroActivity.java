/*
 * Shows the full-screen intro: a ViewPager of intro pages with a page indicator that hides on the
 * last page, and starts loading the document database while the intro is shown.
 */
package com.ralvivik.elfinbook.ui.intro;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.intro.pager.IntroPagerAdapter;
import com.rd.PageIndicatorView;

public class IntroActivity extends BaseActivity {

    PageIndicatorView pageIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_intro);

        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);

        IntroPagerAdapter sectionsPagerAdapter = new IntroPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 2 is the third and last of the adapter's three pages; the indicator is
                // hidden there, the page that shows its own confirm button.
                if(position == 2) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the database load here; the callback ignores the loaded root folder.
        DocumentStore.getInstance().loadDatabase(true, rootFolder -> {

        });
    }

}
