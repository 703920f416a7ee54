/*
 * Shows a language picker, marks the currently stored language, and on a row tap switches the app
 * to that language. The stored language is an int code kept in AppSettings: 5 simplified Chinese,
 * 6 English, 7 Japanese, 8 traditional Chinese and 9 French. initView reads that code once when
 * the screen opens and hands it to updateLanguageSelection. Each language handler stores the new
 * code and applies the matching Locale. It then marks the row, sends a "language_change" broadcast
 * and closes the screen.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.config.AppSettings;
import com.ralvivik.elfinbook.tools.LocaleUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    /****titlebar***/
    @BindView(R.id.normal_toolbar_left)      ImageView normalToolbarLeft;//返回
    @BindView(R.id.normal_toolbar_title)     TextView normalToolbarTitle;//标题
 
    /***数据***/
    @BindView(R.id.model_en_image)     ImageView ivEn; //英文盘
    @BindView(R.id.model_ja_image)         ImageView ivJa; // 日语
    @BindView(R.id.model_cn_image)        ImageView ivCn; // 中文简体
    @BindView(R.id.model_zhw_image)        ImageView ivZhw; // 中文繁体
    @BindView(R.id.model_fr_image)        ImageView ivFr; // 法语
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Binding has to come before initView, which dereferences the bound views; skipping it
        // leaves them null and the first setText throws.
        ButterKnife.bind(this);
        initView();
    }
 
    private void initView() {
        normalToolbarTitle.setText(getString(R.string.LanguageSettings));
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        // The stored code picks the marked row when the screen opens, e.g. a stored 7 shows ivJa
        // and hides the other four.
        int language = AppSettings.getLanguage();
        updateLanguageSelection(language);
 
    }
 
 
    /**
     * Every case sets all five images, so the result never depends on what was shown before. A
     * code other than 5 to 9 matches no case and leaves every image exactly as the layout or an
     * earlier call left it.
     */
    private void updateLanguageSelection(int modle) {
        switch (modle) {
            case 5:
                ivCn.setVisibility(View.VISIBLE);
                ivJa.setVisibility(View.GONE);
                ivEn.setVisibility(View.GONE);
                ivZhw.setVisibility(View.GONE);
                ivFr.setVisibility(View.GONE);
                break;
            case 6:
                ivCn.setVisibility(View.GONE);
                ivJa.setVisibility(View.GONE);
                ivEn.setVisibility(View.VISIBLE);
                ivZhw.setVisibility(View.GONE);
                ivFr.setVisibility(View.GONE);
                break;
            case 7:
                ivCn.setVisibility(View.GONE);
                ivJa.setVisibility(View.VISIBLE);
                ivEn.setVisibility(View.GONE);
                ivZhw.setVisibility(View.GONE);
                ivFr.setVisibility(View.GONE);
                break;
            case 8:
                ivCn.setVisibility(View.GONE);
                ivJa.setVisibility(View.GONE);
                ivEn.setVisibility(View.GONE);
                ivZhw.setVisibility(View.VISIBLE);
                ivFr.setVisibility(View.GONE);
                break;
            case 9:
                ivCn.setVisibility(View.GONE);
                ivJa.setVisibility(View.GONE);
                ivEn.setVisibility(View.GONE);
                ivZhw.setVisibility(View.GONE);
                ivFr.setVisibility(View.VISIBLE);
                break;
        }
    }


    /***
     * 英文模式
     */
    @OnClick(R.id.model_en)
    public void modelEn() {
        // All five language handlers follow this same order: store the code, apply the locale,
        // mark the row, broadcast, close. The code must match the case in updateLanguageSelection,
        // or the next visit marks the wrong row.
        AppSettings.setLanguage(6);
        LocaleUtils.setLocale(this, Locale.ENGLISH);
        updateLanguageSelection(6);
        // The intent names only an action, no component, so it reaches whatever receivers are
        // registered for "language_change". It goes out after the code is stored, so a receiver
        // that reads AppSettings already sees the new value.
        Intent intent = new Intent();
        intent.setAction("language_change");
        sendBroadcast(intent);
        // The screen closes right after the switch and is not recreated to show itself in the new
        // language.
        finish();
 
    }
 
 
    /***
     * 中文简体模式
     */
    @OnClick(R.id.model_cn)
    public void modelCn() {
        // Code 5 pairs with Locale.SIMPLIFIED_CHINESE, as in case 5 above.
        AppSettings.setLanguage(5);
        LocaleUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE);
        updateLanguageSelection(5);
        Intent intent = new Intent();
        intent.setAction("language_change");
        sendBroadcast(intent);
        finish();
 
    }
 
 
    /***
     * 日语模式
     */
    @OnClick(R.id.model_ja)
    public void modelJa() {
        // Code 7 pairs with Locale.JAPANESE, as in case 7 above.
        AppSettings.setLanguage(7);
        LocaleUtils.setLocale(this, Locale.JAPANESE);
        updateLanguageSelection(7);
        Intent intent = new Intent();
        intent.setAction("language_change");
        sendBroadcast(intent);
        finish();
    }
 
    /***
     * 中文繁体模式
     */
    @OnClick(R.id.model_zhw)
    public void modelZhw() {
        // Code 8 pairs with Locale.TRADITIONAL_CHINESE, as in case 8 above.
        AppSettings.setLanguage(8);
        LocaleUtils.setLocale(this, Locale.TRADITIONAL_CHINESE);
        updateLanguageSelection(8);
        Intent intent = new Intent();
        intent.setAction("language_change");
        sendBroadcast(intent);
        finish();
    }
 
    /***
     * 法语模式
     */
    @OnClick(R.id.model_fr)
    public void modelFr() {
        // Code 9 pairs with Locale.FRENCH, as in case 9 above.
        AppSettings.setLanguage(9);
        LocaleUtils.setLocale(this, Locale.FRENCH);
        updateLanguageSelection(9);
        Intent intent = new Intent();
        intent.setAction("language_change");
        sendBroadcast(intent);
        finish();
    }
 
    /***返回***/
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // Leaves without storing a language, changing the locale or sending the broadcast.
        finish();
    }

}
