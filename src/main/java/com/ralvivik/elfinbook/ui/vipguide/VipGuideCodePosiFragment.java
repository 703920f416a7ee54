/*
 * Guide page where the user picks one of two ways to verify a membership and then continues.
 * Tapping an option panel sets verifyMode and highlights that panel. The continue button then
 * moves the container to page 3 for mode 1, or launches BarCodeCaptureActivity for a result with
 * request code 45 for mode 2. A successful scan shows a toast and moves to page 4; result code 1
 * ends the guide instead.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zallarix.provider.qrscan.activity.BarCodeCaptureActivity;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;

public class VipGuideCodePosiFragment extends VipGuideBaseFragment {

    @BindView(R.id.vip_verify_old)
    LinearLayout vipVerifyOld;
    @BindView(R.id.vip_verify_new)
    LinearLayout vipVerifyNew;
    @BindView(R.id.choose_text)
    TextView chooseText;
    private Unbinder unbinder;

    // 0: nothing chosen, 1: old verify way, 2: new verify way (code scan)
    private int verifyMode;

    // creates the page view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_vip_guide_vip_code_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        try {
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    // releases the view bindings
    @Override
    public void h() {
        super.h();
        unbinder.unbind();
    }

    private void setupViews() {

    }

    @OnClick(R.id.check_jump_btn)
    public void toJump() {
        ((MainActivity) m()).closeVipGuide();
    }

    @OnClick(R.id.vip_guide_to_use_code)
    public void toUseCode() {
        // While no option is chosen, the continue button is ignored.
        if (verifyMode == 0) {
            return;
        } else if (verifyMode == 1) {
            if (container != null) {
                container.selectPage(3);
            }
        } else if (verifyMode == 2) {
            // Request code 45 must match the check in a(int, int, Intent) below, or the scan
            // result is never handled.
            Intent intent = new Intent(l(), BarCodeCaptureActivity.class);
            a(intent, 45);
        }
    }

    @OnClick({R.id.vip_verify_old, R.id.vip_verify_new})
    public void onViewClicked(View view) {
        // Any choice recolours the prompt and changes its message; the switch then sets the mode
        // and gives only the chosen panel the checked background.
        chooseText.setBackgroundColor(n().getColor(R.color.colorPrimary));
        chooseText.setText(e(R.string.TipSelectAWayOK));
        switch (view.getId()) {
            case R.id.vip_verify_old:
                verifyMode = 1;
                vipVerifyOld.setBackgroundResource(R.drawable.big_round_corner_checked_shape);
                vipVerifyNew.setBackgroundResource(R.drawable.big_round_corner_shape);
                break;
            case R.id.vip_verify_new:
                verifyMode = 2;
                vipVerifyOld.setBackgroundResource(R.drawable.big_round_corner_shape);
                vipVerifyNew.setBackgroundResource(R.drawable.big_round_corner_checked_shape);
                break;
        }
    }

    // handles the result of the code scan
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Only results for the request code used in toUseCode are handled; other codes pass
        // through untouched.
        if (requestCode == 45) {
            if (resultCode == Activity.RESULT_OK) {
                showToast(e(R.string.TipMemberExchangeSuccess));
                if (container != null) {
                    container.selectPage(4);
                }
            } else if (resultCode == 1) {
                toJump();
            }
        }

    }

}
