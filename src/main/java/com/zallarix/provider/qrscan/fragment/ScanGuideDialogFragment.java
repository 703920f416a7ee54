/*
 * Shows the scan guide in a dialog whose pager inflates each layout in PAGES only when the pager
 * asks for that page. The adapter uses the page view itself as the key for each page. The confirm
 * click saves a flag in PreferManager before dismissing.
 */
package com.zallarix.provider.qrscan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.ScanGuideFragmentBinding;

/**
 * The QR scan screen's guide: two pages (scan_guide_one, scan_guide_two) in a pager; the confirm
 * text closes it and records that the guide has been shown.
 */
public class ScanGuideDialogFragment extends DialogFragment {
    private static final int[] PAGES = {R.layout.scan_guide_one, R.layout.scan_guide_two};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScanGuideFragmentBinding binding = ScanGuideFragmentBinding.inflate(inflater, container, false);
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is enough to match a
                // view to its key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                // attachToRoot is false and the page is added by hand, because PagerAdapter
                // expects instantiateItem to add its own view.
                View page = inflater.inflate(PAGES[position], pager, false);
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                pager.removeView((View) object);
            }
        });
        binding.confirmText.setOnClickListener(v -> {
            // Only this click saves the flag; closing the dialog another way leaves the guide
            // unmarked.
            PreferManager.getInstance(requireContext()).setScanUserGuideDisplayed();
            dismiss();
        });
        return binding.getRoot();
    }
}
