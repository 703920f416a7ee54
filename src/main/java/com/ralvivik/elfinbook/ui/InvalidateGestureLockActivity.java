/*
 * Asks the user to draw the stored unlock gesture before it can be changed or turned off. onCreate
 * binds the views, and initLockScreen then styles the toolbar and loads the stored pattern into
 * the lock view. On an accepted pattern, the listener either opens SetUpGestureLockActivity in
 * alert mode to record a new gesture, or clears the stored one and posts result 2. In both cases
 * this screen closes.
 */
package com.ralvivik.elfinbook.ui;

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
import com.ralvivik.elfinbook.ui.Widgets.CustomLockView;
import com.ralvivik.elfinbook.ui.Widgets.GestureLockUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.tools.DensityUtils;

import androidx.core.view.ViewKt;

import kotlin.Unit;

public class InvalidateGestureLockActivity extends BaseActivity {

    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.cl)
    CustomLockView cl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invail_gesturelock_layout);
        // Binding must come after setContentView because the views are looked up in that layout,
        // and initLockScreen needs them non-null.
        ButterKnife.bind(this);

        initLockScreen();
    }

    private void initLockScreen() {

        ViewKt.updateLayoutParams(normalToolbarLeft, this::adjustToolbarIconSize);
        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarTitle.setText(getLocalizedString(R.string.VerifyUnlockGesture));

        int[] correctPattern = GestureLockUtils.getPattern(this);
        cl.setmIndexs(correctPattern);
        cl.setErrorTimes(4);
        // 1: verify the drawn pattern against the saved one
        cl.setStatus(1);
        cl.setShow(false);
        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onError() {
                tvWarn.setText(getLocalizedString(R.string.WrongPassword));
                tvWarn.setTextColor(getResources().getColor(R.color.red));
            }

            @Override
            public void onComplete(int[] pattern) {

                // The branch depends on the "alter_psd" boolean extra, so a caller that omits it
                // gets the clear-gesture branch.
                boolean isAlertMode = getIntent().getBooleanExtra("alter_psd", false);
                if (isAlertMode) {
                    SetUpGestureLockActivity.startWithAlertMode(InvalidateGestureLockActivity.this, true);
                } else {
                    // SetUpGestureLockActivity reads this empty string through StringUtils.isEmpty
                    // as no gesture being set.
                    PreferManager.getInstance(InvalidateGestureLockActivity.this).setGestureLockPsd("");
                    // 2: gesture lock cleared
                    LiveDataBus.post(AppEvents.GESTURE_LOCK, new AppEvents.Setting.GestureLockResult(2));
                }
                finish();
            }
        });
    }

    /**
     * Returns Unit because ViewKt.updateLayoutParams takes a Kotlin lambda. Width and height both
     * get 32 dp converted to pixels by DensityUtils.dp2px.
     */
    private Unit adjustToolbarIconSize(ViewGroup.LayoutParams params) {
        params.width = params.height = DensityUtils.dp2px(this, 32.0F);
        return Unit.INSTANCE;
    }

    /**
     * Unlike the set-up screen, leaving by the back icon here posts no GESTURE_LOCK result.
     */
    @OnClick({R.id.normal_toolbar_left})
    public void back() {
        finish();
    }
}
