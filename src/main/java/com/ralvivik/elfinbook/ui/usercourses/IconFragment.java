/*
 * Shows one image page: the layout is inflated and bound, and then the image file named by the
 * "img_path" argument is loaded into the ImageView as a thumbnail. The bindings are released when
 * the view is destroyed.
 */
package com.ralvivik.elfinbook.ui.usercourses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

public class IconFragment extends BaseFragment {

    @BindView(R.id.spalsh_bg)
    ImageView spalshBg;
    private Unbinder unbinder;
    private String imagePath;

    private void loadImage() {
        // Assumes the fragment was created with arguments, as CourseDetailActivity does; without
        // them getArguments returns null and this throws.
        imagePath = getArguments().getString("img_path");
        ImageUtils.loadFileThumbnail(getActivity(), imagePath, spalshBg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_fg_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must come after binding, because spalshBg is assigned by ButterKnife.bind.
        loadImage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears spalshBg, so it must not be used after this point.
        unbinder.unbind();
    }
}
