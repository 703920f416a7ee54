/*
 * Inflates one guide page and picks its picture from two inputs: the integer stored under
 * img_index and the language string from AccountUtils. Indexes 2, 3 and 4 have their own picture,
 * and any other value, including 1, falls to the default case and shows picture 1. Each case
 * prefers the zh set, then the JP set, then the plain d set.
 */
package com.ralvivik.elfinbook.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.utils.AccountUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

public class ImageFragment extends BaseFragment {

    @Bind(R.id.spalsh_bg)
    ImageView spalshBg;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_fg_layout, container, false);
        ButterKnife.bind(this, view);

        // The tests use case-sensitive String.contains, and zh is checked first, so a value
        // holding both zh and JP gets the zh picture, and an empty language gets the d picture.
        // For example, index 3 with a language holding JP but not zh shows jp_guide_3.
        String language = AccountUtils.getLanguage(p());
        int index = m().getInt("img_index");
        switch (index) {
            case 2:
                if (!StringUtils.isEmpty(language) && language.contains("zh")) {
                    spalshBg.setImageResource(R.drawable.zd2);
                } else if (!StringUtils.isEmpty(language) && language.contains("JP")) {
                    spalshBg.setImageResource(R.drawable.jp_guide_2);
                } else {
                    spalshBg.setImageResource(R.drawable.d2);
                }
                break;
            case 3:
                if (!StringUtils.isEmpty(language) && language.contains("zh")) {
                    spalshBg.setImageResource(R.drawable.zd3);
                } else if (!StringUtils.isEmpty(language) && language.contains("JP")) {
                    spalshBg.setImageResource(R.drawable.jp_guide_3);
                } else {
                    spalshBg.setImageResource(R.drawable.d3);
                }
                break;
            case 4:
                if (!StringUtils.isEmpty(language) && language.contains("zh")) {
                    spalshBg.setImageResource(R.drawable.zd4);
                } else if (!StringUtils.isEmpty(language) && language.contains("JP")) {
                    spalshBg.setImageResource(R.drawable.jp_guide_4);
                } else {
                    spalshBg.setImageResource(R.drawable.d4);
                }
                break;
            default:
                if (!StringUtils.isEmpty(language) && language.contains("zh")) {
                    spalshBg.setImageResource(R.drawable.zd1);
                } else if (!StringUtils.isEmpty(language) && language.contains("JP")) {
                    spalshBg.setImageResource(R.drawable.jp_guide_1);
                } else {
                    spalshBg.setImageResource(R.drawable.d1);
                }
                break;
        }
        return view;
    }

    @Override
    public void i() {
        super.i();
        // Unbinding after the superclass call sets spalshBg back to null through the generated
        // binder.
        ButterKnife.unbind(this);
    }
}
