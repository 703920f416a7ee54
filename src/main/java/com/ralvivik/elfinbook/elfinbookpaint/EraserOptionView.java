/*
 * Overlay panel for eraser options: a full-size black mask at zero alpha lies under a content view
 * inflated from a tablet or phone layout. show makes the overlay visible and slides the content
 * down from one content-height above over 200 ms. hide slides it back up and sets the whole
 * overlay to GONE when that animation ends. Tapping the mask calls hide.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundEraserSizeView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

public class EraserOptionView extends FrameLayout implements View.OnClickListener {


    View maskView;
    View contentView;

    public EraserOptionView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        initMask(context);
        // clearInstances runs before inflation, so it completes before any view of the new layout
        // is built.
        RoundEraserSizeView.clearInstances();
        if (DensityUtils.isTablet(context)) {
            LayoutInflater.from(context).inflate(LayoutRes.view_eraser_option_pad, this);
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.view_eraser_option, this);
        }
        contentView = findViewById(ViewIds.content);
        // Giving the content a click listener makes it clickable, so taps on the panel are
        // consumed there instead of falling through to the mask behind it, which would hide the
        // overlay.
        contentView.setOnClickListener(this);

    }

    private void initMask(Context context) {
        maskView = new View(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setBackgroundColor(getResources().getColor(ColorResourceIds.black));
        maskView.setAlpha(0);
        maskView.setOnClickListener(this::onMaskClick);
        addView(maskView, params);
    }


    private void onMaskClick(View view) {
        hide();
    }


    @Override
    public void onClick(View v) {

    }

    public void show() {
        setVisibility(VISIBLE);
        // Before the first layout getHeight returns 0, so the first show starts at its final
        // position with no visible slide.
        contentView.setTranslationY(-contentView.getHeight());
        // Clearing the listener matters because a view's animator keeps its listener: otherwise
        // the GONE listener from an earlier hide would fire when this show ends and hide the
        // overlay again.
        contentView.animate().translationY(0f).setDuration(200).setListener(null);
    }

    public void hide() {
        contentView.animate()
                .translationY(-contentView.getHeight())
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                    }
                });
    }
}
