/*
 * Records a new unlock gesture, or removes the stored one when a gesture exists and alert mode is
 * off. initSetUpScreen picks the mode from whether the stored gesture string is empty and from the
 * "DataKey:isAlertMode" extra. It shows the nine indicators only for first-time setup, then
 * installs one completion listener. Recording takes two draws tracked by stepIndex: the first
 * lights the indicators and asks for a redraw, the second saves, enables the lock and posts result
 * 1. Each finish() here is preceded by a GESTURE_LOCK post.
 */
package com.ralvivik.elfinbook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.event.AppEvents;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.Widgets.CustomLockView;
import com.ralvivik.elfinbook.ui.Widgets.GestureLockUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.tools.DensityUtils;

import androidx.core.view.ViewKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SetUpGestureLockActivity extends BaseActivity {

    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @BindView(R.id.iva)
    ImageView iva;
    @BindView(R.id.ivb)
    ImageView ivb;
    @BindView(R.id.ivc)
    ImageView ivc;
    @BindView(R.id.ivd)
    ImageView ivd;
    @BindView(R.id.ive)
    ImageView ive;
    @BindView(R.id.ivf)
    ImageView ivf;
    @BindView(R.id.ivg)
    ImageView ivg;
    @BindView(R.id.ivh)
    ImageView ivh;
    @BindView(R.id.ivi)
    ImageView ivi;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.cl)
    CustomLockView cl;

    /**
     * Holds the indicators in grid order, iva at 0 through ivi at 8, so pattern values index it
     * directly.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Is 0 before the first completed draw in record mode and 1 after it. No other value is
     * reached, since the second draw closes the screen.
     */
    private int stepIndex = 0;
    private int[] firstPattern = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gesturelock_layout);
        ButterKnife.bind(this);
        initSetUpScreen();
    }

    private void initSetUpScreen() {

        ViewKt.updateLayoutParams(normalToolbarLeft, this::adjustToolbarIconSize);
        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);

        indicatorViews.add(iva);
        indicatorViews.add(ivb);
        indicatorViews.add(ivc);
        indicatorViews.add(ivd);
        indicatorViews.add(ive);
        indicatorViews.add(ivf);
        indicatorViews.add(ivg);
        indicatorViews.add(ivh);
        indicatorViews.add(ivi);


        // The result of this check fixes the title and indicator visibility. The listener below
        // re-reads the stored value on each callback.
        boolean isPsdEmpty = StringUtils.isEmpty(PreferManager.getInstance(this).getGestureLockPsd());
        if (isPsdEmpty) {
            for (ImageView iv : indicatorViews)
                if (iv != null)
                    iv.setVisibility(View.VISIBLE);
            normalToolbarTitle.setText(getLocalizedString(R.string.SetUnlockGesture));
            tvWarn.setText(getLocalizedString(R.string.DrawUnlockGesture));
        } else {
            for (ImageView iv : indicatorViews)
                if (iv != null)
                    iv.setVisibility(View.GONE);
            normalToolbarTitle.setText(getLocalizedString(R.string.ModifyUnlockGesture));

            // InvalidateGestureLockActivity passes true only after its own check accepts a
            // pattern, so here the lock view goes straight to drawing.
            boolean isAlertMode = getIntent().getBooleanExtra("DataKey:isAlertMode", false);
            if (!isAlertMode) {
                int[] correctPattern = GestureLockUtils.getPattern(this);
                cl.setmIndexs(correctPattern);
                // 1: verify the drawn pattern against the saved one
                cl.setStatus(1);
            } else
                // 0: draw a new pattern
                cl.setStatus(0);

            // These are applied only when a gesture is stored, so first-time setup leaves the lock
            // view's own values.
            cl.setErrorTimes(4);
            cl.setShow(false);
        }

        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onError() {
                // Shows the inconsistent-drawing tip when no gesture is stored and the
                // wrong-password text otherwise, both in red.
                boolean isPsdEmpty =
                        StringUtils.isEmpty(PreferManager.getInstance(SetUpGestureLockActivity.this).getGestureLockPsd());
                if (isPsdEmpty) {
                    tvWarn.setText(getLocalizedString(R.string.TipDrawInconsistent));
                    tvWarn.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvWarn.setText(getLocalizedString(R.string.WrongPassword));
                    tvWarn.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onComplete(int[] pattern) {

                boolean isPsdEmpty =
                        StringUtils.isEmpty(PreferManager.getInstance(SetUpGestureLockActivity.this).getGestureLockPsd());
                boolean isAlertMode = getIntent().getBooleanExtra("DataKey:isAlertMode", false);
                // The else branch covers a stored gesture with alert mode off, where the lock view
                // was set to verify status; completing it deletes the gesture.
                if (isPsdEmpty || isAlertMode) {
                    SetUpGestureLockActivity.this.firstPattern = pattern;

                    if (stepIndex == 0) {
                        for (int index = 0; index < pattern.length; ++index) {
                            // Each value selects an indicator, so values must lie in 0..8. For
                            // pattern {0, 4, 8}, iva, ive and ivi get small_select.
                            ImageView iv = indicatorViews.get(pattern[index]);
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.small_select));
                        }
                        tvWarn.setText(getLocalizedString(R.string.RedrawUnlockGesture));
                        tvWarn.setTextColor(getResources().getColor(R.color.colorPrimary));

                        stepIndex++;
                    } else if (stepIndex == 1) {
                        if (isAlertMode) {
                            TdUtils.trackEvent("Setting_ModifyUnlockGesture");
                        } else {
                            TdUtils.trackEvent("Setting_SetUnlockGesture");
                        }

                        // The pattern and the enabled flag are written before result 1 is posted.
                        GestureLockUtils.savePattern(SetUpGestureLockActivity.this, firstPattern);
                        GestureLockUtils.setLockEnabled(SetUpGestureLockActivity.this, true);
                        // 1: gesture lock set
                        LiveDataBus.post(AppEvents.GESTURE_LOCK, new AppEvents.Setting.GestureLockResult(1));
                        finish();
                    }
                } else {
                    TdUtils.trackEvent("Setting_DeleteUnlockGesture");
                    // Clearing to the empty string makes the next visit start first-time setup,
                    // since isEmpty decides the mode.
                    PreferManager.getInstance(SetUpGestureLockActivity.this).setGestureLockPsd("");
                    // 2: gesture lock cleared
                    LiveDataBus.post(AppEvents.GESTURE_LOCK, new AppEvents.Setting.GestureLockResult(2));
                    finish();
                }
            }
        });
    }

    /**
     * The Unit return suits ViewKt.updateLayoutParams. The back icon becomes a 32 dp square in
     * pixels.
     */
    private Unit adjustToolbarIconSize(ViewGroup.LayoutParams params) {
        params.width = params.height = DensityUtils.dp2px(this, 32.0F);
        return Unit.INSTANCE;
    }

    /**
     * Passing true selects record mode even when a gesture is stored.
     */
    public static void startWithAlertMode(Context context, boolean isAlertMode) {
        Intent intent = new Intent(context, SetUpGestureLockActivity.class);
        intent.putExtra("DataKey:isAlertMode", isAlertMode);
        context.startActivity(intent);
    }

    /**
     * Posting result 0 tells listeners the change was abandoned.
     */
    @OnClick({R.id.normal_toolbar_left})
    public void back() {
        // 0: setting canceled
        LiveDataBus.post(AppEvents.GESTURE_LOCK, new AppEvents.Setting.GestureLockResult(0));
        finish();
    }
}
