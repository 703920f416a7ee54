/*
 * Builds a pen-type picker overlay, with a half-transparent black mask filling the view and the
 * inflated panel sitting above it. Tapping one of the three pen icons runs onClick, which swaps
 * every icon to its selected or outline image and updates the optional top toolbar icon. It then
 * stores the chosen type in ElfinBrushView.penType and PenPreferences and asks the size and colour
 * views to refresh. The constructor replays the saved choice through onClick with reporting off,
 * so the icons start out matching the stored pen. show slides the panel down from above, hide
 * slides it up and then sets the whole view GONE, and tapping the mask calls hide.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundCheckView;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.RoundPenSizeView;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

/**
 * 笔样式选择
 */
public class PenOptionView extends FrameLayout implements View.OnClickListener {

    ImageView pencilIcon;
    ImageView fountainIcon;
    ImageView highlighterIcon;
    View content;
    ImageView topPenIcon;
    View mask;

    public PenOptionView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Order matters: the mask is added before the layout is inflated, so it lies beneath the
     * panel. Giving content a click listener makes the panel consume its own taps, which onClick
     * then ignores, instead of letting them reach the mask and close the picker.
     * RoundPenSizeView.clearInstances runs before the layout's views are created.
     */
    private void initView(Context context) {
        initMask(context);
        RoundPenSizeView.clearInstances();
        LayoutInflater.from(context).inflate(LayoutRes.view_pen_option, this);
        content = findViewById(ViewIds.content);
        content.setOnClickListener(this);
        pencilIcon = findViewById(ViewIds.iv_pencil);
        fountainIcon = findViewById(ViewIds.iv_fountain);
        highlighterIcon = findViewById(ViewIds.iv_highlighter);

        pencilIcon.setOnClickListener(this);
        fountainIcon.setOnClickListener(this);
        highlighterIcon.setOnClickListener(this);
        // Runs last, after all three icons are bound, because it calls onClick, which touches
        // every icon.
        selectSavedPen(context);
    }

    private void initMask(Context context) {
        mask = new View(context);
        // The mask covers the whole view, and at alpha 0.5 its black background dims whatever lies
        // behind it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mask.setBackgroundColor(getResources().getColor(ColorResourceIds.black));
        mask.setAlpha(0.5f);
        mask.setOnClickListener(this::onMaskClick);
        addView(mask,lp);
    }

    private void onMaskClick(View v){
        hide();
    }

    //是否记录打点
    private static boolean reportEnabled = true;

    // 笔类型: 0 针管笔, 1 钢笔, 2 荧光笔
    private void selectSavedPen(Context context) {
        // reportEnabled is static, so all instances share it; it is switched off around the replay
        // so that restoring the saved pen logs no WritingPad_Set_PenType event.
        reportEnabled = false;
        int penType = PenPreferences.getPenType(context);
        // A stored type other than 0, 1 or 2 matches no case, so no icon is selected and nothing
        // is saved.
        switch (penType) {
            case 1:
                onClick(fountainIcon);
                break;
            case 2:
                onClick(highlighterIcon);
                break;
            case 0:
                onClick(pencilIcon);
        }
        reportEnabled = true;
    }

    private void playBounce(View v) {
        // Both axes shrink to 80% and return to full size over 200 ms; the two animators start
        // separately but with the same duration, so they stay in step.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.8f, 1.0f);
        animScaleX.setDuration(200).start();
        animScaleY.setDuration(200).start();
    }

    public void show() {
        setVisibility(VISIBLE);
        // Moves the panel up by its own height so it starts just out of view, then animates it to
        // 0. setListener(null) clears the listener left by hide; otherwise that listener's end
        // callback would set the view GONE once this show animation finished. Before the first
        // layout getHeight is 0, so the panel appears without sliding.
        content.setTranslationY(-content.getHeight());
        content.animate()
                .translationY(0)
                .setDuration(200)
                .setListener(null);
    }

    public void hide() {
        // Slides the panel up by its height over 200 ms, and sets the whole view, mask included,
        // GONE only when that animation ends.
        content.animate()
                .translationY(-content.getHeight())
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks on content arrive here only so that the panel consumes them; they return before
        // any pen state is touched.
        int id = v.getId();
        if (id == ViewIds.content) {
            return;
        }
        int brushType = 0;
        String text = "";
        if (id == ViewIds.iv_pencil) {
            brushType = 0;
            playBounce(pencilIcon);
            pencilIcon.setImageResource(PaintResourceIds.tablet_icon_neutral_real);
            fountainIcon.setImageResource(PaintResourceIds.navibar_icon_pen_silhouette);
            highlighterIcon.setImageResource(PaintResourceIds.navibar_icon_fluorescent_silhouette);
            if (topPenIcon != null) {
                topPenIcon.setImageResource(PaintResourceIds.navibar_icon_neutral_s);
            }
            text = "针管笔";

        } else if (id == ViewIds.iv_fountain) {
            brushType = 1;
            playBounce(fountainIcon);
            pencilIcon.setImageResource(PaintResourceIds.tablet_icon_neutral_silhouette);
            fountainIcon.setImageResource(PaintResourceIds.navibar_icon_pen_real);
            highlighterIcon.setImageResource(PaintResourceIds.navibar_icon_fluorescent_silhouette);
            if (topPenIcon != null) {
                topPenIcon.setImageResource(PaintResourceIds.navibar_icon_pen_s);
            }
            text = "钢笔";

        } else if (id == ViewIds.iv_highlighter) {
            brushType = 2;

            playBounce(highlighterIcon);
            pencilIcon.setImageResource(PaintResourceIds.tablet_icon_neutral_silhouette);
            fountainIcon.setImageResource(PaintResourceIds.navibar_icon_pen_silhouette);
            highlighterIcon.setImageResource(PaintResourceIds.navibar_icon_fluorescent_real);
            if (topPenIcon != null) {
                topPenIcon.setImageResource(PaintResourceIds.navibar_icon_fluorescent_s);
            }
            text = "荧光笔";

        }

        // Applies the choice in this order: the optional analytics event, the static
        // ElfinBrushView.penType, the stored preference, then refresh calls to RoundPenSizeView
        // and RoundCheckView.
        if(reportEnabled)
            WritingPadManager.getInstance().logEvent("WritingPad_Set_PenType", text);
        ElfinBrushView.penType = brushType;
        PenPreferences.savePenType(getContext(), brushType);
        RoundPenSizeView.refreshAll();
        RoundCheckView.refreshColors();
    }


    /**
     * Optional toolbar icon kept in step with the chosen pen; if it is never set, onClick skips
     * it.
     */
    public void setTopPenIcon(ImageView topPenIcon) {
        this.topPenIcon = topPenIcon;
    }
}
