/*
 * Lets the user pick one of four model codes for either the take flow or the insert flow, chosen
 * by the choose_type extra. onCreate inflates the layout and binds the views. initView then reads
 * the saved code for that flow from SessionStore and shows the check mark beside it. Tapping an
 * option writes its code, from "1" to "4", to the matching SessionStore setting and closes the
 * screen; the back view closes without saving.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.util.StringUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class ChooseModelActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.model_enhance_image)
    ImageView modelEnhanceImage;
    @Bind(R.id.model_bw_image)
    ImageView modelBwImage;
    @Bind(R.id.model_slef_image)
    ImageView modelSlefImage;
    @Bind(R.id.model_auto_image)
    ImageView modelAutoImage;


    /**
     * Set once in initView from the intent. saveModelChoice compares it to pick which SessionStore
     * setting to write, so it must be read before any option click is handled.
     */
    private String chooseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_model_layout);
        // Binding must come before initView, because initView writes to the bound toolbar and
        // image fields.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.model_auto)
    public void modelAuto() {
        // The value is saved before finish, so it is stored when the caller resumes. The
        // check-mark update inside saveModelChoice is visible only until the screen closes.
        saveModelChoice("1");
        finish();
    }

    @OnClick(R.id.model_enhance)
    public void modelEnhance() {
        saveModelChoice("2");
        finish();
    }

    @OnClick(R.id.model_bw)
    public void modelBW() {
        saveModelChoice("3");
        finish();
    }

    @OnClick(R.id.model_slef)
    public void modelSelf() {
        saveModelChoice("4");
        finish();
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    private void initView() {
        normalToolbarTitle.setText(getString(R.string.choose_model_title));
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        Intent intent = getIntent();
        chooseType = intent.getStringExtra("choose_type");
        // An absent or empty extra closes the screen at once. Any other unmatched value leaves all
        // four check marks in their layout state, and clicks then save nothing.
        if (StringUtils.isEmpty(chooseType)) {
            finish();
        } else if (chooseType.equals("choose_type_take")) {
            selectModelImage(SessionStore.getInstance(this).getTakeModel());
        } else if (chooseType.equals("choose_type_insert")) {
            selectModelImage(SessionStore.getInstance(this).getInsertModel());
        }
    }

    private void selectModelImage(String filterType) {
        // Exactly one check mark is made VISIBLE and the rest INVISIBLE, so they keep their space
        // in the layout. Any code other than "2", "3" or "4" falls to default, so a stored "1" or
        // an unknown value marks the auto option.
        switch (filterType) {
            case "2":
                modelAutoImage.setVisibility(View.INVISIBLE);
                modelEnhanceImage.setVisibility(View.VISIBLE);
                modelBwImage.setVisibility(View.INVISIBLE);
                modelSlefImage.setVisibility(View.INVISIBLE);
                break;
            case "3":
                modelAutoImage.setVisibility(View.INVISIBLE);
                modelBwImage.setVisibility(View.VISIBLE);
                modelEnhanceImage.setVisibility(View.INVISIBLE);
                modelSlefImage.setVisibility(View.INVISIBLE);
                break;
            case "4":
                modelAutoImage.setVisibility(View.INVISIBLE);
                modelBwImage.setVisibility(View.INVISIBLE);
                modelEnhanceImage.setVisibility(View.INVISIBLE);
                modelSlefImage.setVisibility(View.VISIBLE);
                break;
            default:
                modelAutoImage.setVisibility(View.VISIBLE);
                modelEnhanceImage.setVisibility(View.INVISIBLE);
                modelBwImage.setVisibility(View.INVISIBLE);
                modelSlefImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void saveModelChoice(String filterType){
        // For example, with chooseType "choose_type_insert", a tap on the model_bw row stores "3"
        // through setInsertModel. An unmatched chooseType skips both writes but still moves the
        // check mark.
        if(chooseType.equals("choose_type_take")){
            SessionStore.getInstance(this).setTakeModel(filterType);
        }else if(chooseType.equals("choose_type_insert")){
            SessionStore.getInstance(this).setInsertModel(filterType);
        }
        selectModelImage(filterType);
    }
}
