/*
 * Builds one intro page from a section index passed in its arguments: the index selects
 * background, text and images, a tablet check selects the layout and image set, and the language
 * setting picks Chinese or other artwork. onCreate reads the index and must run before
 * onCreateView, because updatePage switches on it after the views are found. Only the third page,
 * index 2, makes the confirm button visible; tapping it records that the intro was seen and moves
 * to the next screen.
 */
package com.ralvivik.elfinbook.ui.intro.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.ui.InitActivity;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

/**
 * A fragment showing one page of the intro.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * Bundle key for the page index, written by newInstance and read in onCreate.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private PageViewModel viewModel;

    private ConstraintLayout rootLayout;
    private ImageView topImage, bottomImage;
    private TextView confirmButton, contentText;

    /**
     * Page index, 0 to 2 for the adapter's pages; stays 1 when the fragment has no arguments.
     */
    private int sectionNumber;

    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModel scoped to this fragment, so each page gets its own instance.
        viewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        sectionNumber = 1;
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        viewModel.setIndex(sectionNumber);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root;
        // Tablets get a separate layout; isPad is checked again in updatePage so the image set
        // matches the layout.
        if(isPad()) {
            root = inflater.inflate(R.layout.fragment_intro_pad, container, false);
        }else {
            root = inflater.inflate(R.layout.fragment_intro, container, false);
        }

        rootLayout = root.findViewById(R.id.constraintLayout);
        topImage = root.findViewById(R.id.iv_top);
        bottomImage = root.findViewById(R.id.iv_bottom);
        confirmButton = root.findViewById(R.id.tv_confirm);
        confirmButton.setText(getString(R.string.ExpImmediately));
        contentText = root.findViewById(R.id.tv_content);

        final Observer<String> observer = s -> {
        };

        viewModel.getText().observe(this, observer);
        // Must follow the findViewById calls, since updatePage writes to these views.
        updatePage();
        return root;
    }


    private void updatePage() {
        if(isPad()) {
            // Index values outside 0 to 2 match no case, leaving the layout's defaults but still
            // wiring the confirm click.
            switch (sectionNumber) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.intro_bg_0);

                    contentText.setText(getString(R.string.TipWhatsNewIn3_5_0_1));
                    // Example: language type 5 on a tablet shows guide_ic_zhelfiinbook_pad; any
                    // type other than 5 or 8 shows guide_ic_enelfinbook_pad.
                    topImage.setImageResource(isChinese() ? R.mipmap.guide_ic_zhelfiinbook_pad : R.mipmap.guide_ic_enelfinbook_pad);
                    bottomImage.setImageResource(R.mipmap.guide_ic_t);
                    break;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.intro_bg_1);

                    contentText.setText(getString(R.string.TipWhatsNewIn3_5_0_2));
                    topImage.setImageResource(isChinese() ? R.mipmap.guide_ic_zhwritingpad_pad : R.mipmap.guide_ic_enwritingpad_pad);
                    bottomImage.setImageResource(R.mipmap.guide_ic_pen);
                    break;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.intro_bg_2);

                    contentText.setText(getString(R.string.TipWhatsNewIn3_5_0_3));
                    topImage.setImageResource(isChinese() ? R.mipmap.guide_ic_zhportal_pad : R.mipmap.guide_ic_enportal_pad);
                    bottomImage.setImageResource(R.mipmap.guide_ic_door);
                    confirmButton.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            // Phone branch: the same pages and texts as above, with the non-tablet top images.
            switch (sectionNumber) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.intro_bg_0);

                    contentText.setText(getString(R.string.TipWhatsNewIn3_5_0_1));
                    topImage.setImageResource(isChinese() ? R.mipmap.guide_ic_zhelfiinbook : R.mipmap.guide_ic_enelfinbook);
                    bottomImage.setImageResource(R.mipmap.guide_ic_t);
                    break;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.intro_bg_1);

                    contentText.setText(getString(R.string.TipWhatsNewIn3_5_0_2));
                    topImage.setImageResource(isChinese() ? R.mipmap.guide_ic_zhwritingpad : R.mipmap.guide_ic_enwritingpad);
                    bottomImage.setImageResource(R.mipmap.guide_ic_pen);
                    break;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.intro_bg_2);

                    contentText.setText(getString(R.string.TipWhatsNewIn3_5_0_3));
                    topImage.setImageResource(isChinese() ? R.mipmap.guide_ic_zhportal : R.mipmap.guide_ic_enportal);
                    bottomImage.setImageResource(R.mipmap.guide_ic_door);
                    confirmButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The listener is set on every page, though only the last page makes the button visible
        // here.
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    private boolean isChinese() {
        // Language type codes 5 and 8 select the Chinese artwork.
        return AppConfig.getLanguageType() == 5 || AppConfig.getLanguageType() == 8;
    }

    private boolean isPad() {
        // Uses the application instance, so the check does not depend on this fragment being
        // attached.
        return DensityUtils.isTablet(EApp.getInstance());
    }

    private void onConfirmClick(View view) {
        Activity act = getActivity();
        // Records the flag before starting the next screen.
        PreferManager.getInstance(act).setNotNewTo3_5_0();

        // InitActivity opens only when the preferences report a first open and AppConfig reports
        // this is not the app's first login; every other combination goes to MainActivity.
        if (PreferManager.getInstance(act).isFirstOpen() && !AppConfig.isAppFirstLogin()) {
            Intent intent = new Intent(act, InitActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(act, MainActivity.class);
            startActivity(intent);
        }
        // Finishing the host activity removes the intro from the back stack, so Back from the next
        // screen does not return here.
        act.finish();
    }
}
