/*
 * Shows a static contact screen: onCreate sets the layout, binds the views through ButterKnife and
 * then styles them, and the back arrow finishes the activity.
 */
package com.ralvivik.elfinbook.ui.User;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class ContactUsActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;

    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.act_contact_email)
    TextView actContactEmail;
    @Bind(R.id.act_contact_weichat)
    TextView actContactWeichat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_us_layout);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; initViews then relies on every bound field being set.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getResString(R.string.menu_contact));
        // INVISIBLE hides the right-side button but keeps its space in the toolbar, unlike GONE.
        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);

        // OR-ing the underline flag into the current paint flags adds underlining without clearing
        // flags already set.
        actContactEmail.getPaint().setFlags(actContactEmail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        actContactWeichat.getPaint().setFlags(actContactWeichat.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }
}
