/*
 * Guide page offering to buy or upgrade a membership, with a skip link. When the view is created
 * it styles the skip text and chooses which buttons to show: the upgrade and buy buttons when
 * LanguageUtils.isChinese reports true, otherwise only the separate English upgrade button. Each
 * action first ends the guide through MainActivity.closeVipGuide; upgrade and buy then start
 * another screen.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.tools.LanguageUtils;
import com.ralvivik.elfinbook.ui.FileManage.MainActivity;
import com.ralvivik.elfinbook.ui.User.VipInfoActivity;

public class VipGuideToBuyFragment extends VipGuideBaseFragment {

    @BindView(R.id.vip_guide_to_buy_title)
    TextView vipGuideToBuyTitle;
    @BindView(R.id.vip_guide_to_upgrade)
    LinearLayout vipGuideToUpgrade;
    @BindView(R.id.vip_guide_to_jump)
    TextView vipGuideToJump;
    @BindView(R.id.vip_guide_to_buy)
    LinearLayout vipGuideToBuy;
    @BindView(R.id.vip_guide_to_upgrade_en)
    LinearLayout vipGuideToUpgradeEn;
    private Unbinder unbinder;

    // creates the page view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vip_guide_to_buy_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        try {
            updateBuyViews();
        }catch (Exception e){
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

    private void updateBuyViews() throws Exception {

        // 0x7fffffff is white at about half alpha (0x7f is 127 of 255). setFlags replaces every
        // paint flag with the underline flag, so antialiasing has to be switched back on
        // afterwards.
        vipGuideToJump.getPaint().setColor(0x7fffffff);
        vipGuideToJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipGuideToJump.getPaint().setAntiAlias(true); // 取消锯齿
        // Exactly one path is visible per language, so a tap can never reach both upgrade buttons.
        if (LanguageUtils.isChinese(m())) {
            vipGuideToUpgrade.setVisibility(View.VISIBLE);
            vipGuideToBuy.setVisibility(View.VISIBLE);
            vipGuideToUpgradeEn.setVisibility(View.GONE);
        } else {
            vipGuideToUpgrade.setVisibility(View.GONE);
            vipGuideToBuy.setVisibility(View.GONE);
            vipGuideToUpgradeEn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.vip_guide_to_jump)
    public void toJump(){
        ((MainActivity)m()).closeVipGuide();
    }

    @OnClick({R.id.vip_guide_to_upgrade, R.id.vip_guide_to_upgrade_en})
    public void vipUpgrade(){
        ((MainActivity)m()).closeVipGuide();
        // Both the Chinese and the English upgrade buttons lead here and open VipInfoActivity.
        Intent intent = new Intent(m(), VipInfoActivity.class);
        a(intent);
    }

    @OnClick({R.id.vip_guide_to_buy})
    public void vipBuy(){
        ((MainActivity)m()).closeVipGuide();
        // An implicit ACTION_VIEW intent carrying a web address, so the system picks the app that
        // opens it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://item.taobao.com/item.htm?id=000000000000");
        intent.setData(uri);
        a(intent);

    }
}
