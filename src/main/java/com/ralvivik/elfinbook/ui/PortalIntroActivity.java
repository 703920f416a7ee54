/*
 * Shows a fixed intro screen under the shared toolbar. After binding, the right text button is
 * hidden with INVISIBLE, which keeps its layout space, the left icon is set and closes the
 * activity when tapped, and the title comes from a localized string.
 */
package com.ralvivik.elfinbook.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class PortalIntroActivity extends BaseActivity {

    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;

    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_intro);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since the toolbar fields are null until then.
        initToolbar();
    }
    private void initToolbar() {
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getLocalizedString(R.string.TipPortalUseFor));
    }
}
