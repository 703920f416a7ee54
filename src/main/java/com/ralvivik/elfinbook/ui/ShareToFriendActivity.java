/*
 * Shares an app download link to one of four social platforms. onCreate binds the toolbar and
 * creates a single ShareAction that shareLink reuses for every share. Tapping the share button
 * while the network is available shows a SharePopup under the back button, and each platform
 * button calls shareLink with the same link, title and content. When the user returns to the
 * screen, onResume closes any popup left open.
 */
package com.ralvivik.elfinbook.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.util.NetworkUtils;
import com.ralvivik.elfinbook.ui.Widgets.SharePopup;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 社交分享界面
 */
public class ShareToFriendActivity extends BaseActivity {
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    /**
     * A single instance, created in initToolbar, is reconfigured by each shareLink call.
     */
    private ShareAction shareAction;
    /**
     * Built on the first share tap and reused afterwards; onResume dismisses it.
     */
    private SharePopup sharePopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_to_activity);
        ButterKnife.bind(this);
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    private void initToolbar() {
        shareAction = new ShareAction(this);
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarTitle.setText(getResString(R.string.share_to_friend));

    }

    @OnClick(R.id.normal_toolbar_left)
    public void back()
    {
        finish();
    }

    @OnClick(R.id.share_to_friend_btn)
    public void toShareFriend() {
        // With no network the tap does nothing and shows no message.
        if (!NetworkUtils.isNetworkUnavailable()) {
            final String title = getResString(R.string.share_title);
            final String content = getResString(R.string.share_content);
            // The popup's listener captures the title and content read on the first tap and keeps
            // them for later shares.
            if (sharePopup == null) {
                sharePopup = new SharePopup(ShareToFriendActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the four share ids act; any other id falls through without closing
                        // the popup.
                        switch (view.getId()) {
                            case R.id.share_to_wechat:
                                shareLink("http://www.docscan.example/app_download.html", title, content, SHARE_MEDIA.WEIXIN);
                                break;
                            case R.id.share_to_circle:
                                shareLink("http://www.docscan.example/app_download.html", title, content, SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case R.id.share_to_weibo:
                                shareLink("http://www.docscan.example/app_download.html", title, content, SHARE_MEDIA.SINA);
                                break;
                            case R.id.share_to_qq:
                                shareLink("http://www.docscan.example/app_download.html", title, content, SHARE_MEDIA.QQ);
                                break;
                        }
                    }
                });
            }


            sharePopup.showAsDropDown(normalToolbarLeft);
        }
    }

    /**
     * Builds the web item from the URL, title, app icon and content, then sets the platform, media
     * and callback on the shared ShareAction before calling share.
     */
    private void shareLink(String url, String title, String content, SHARE_MEDIA media) {
        UMWeb web = new UMWeb(url);
        web.b(title);
        web.a(new UMImage(this, R.mipmap.icon));
        web.a(content);

        shareAction.setPlatform(media)//传入平台
                .withMedia(web)//分享内容
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    // Only an error is reported to the user, with a share-failed toast; start,
                    // result and cancel are silent.
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showToast(getResString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();

    }
}
