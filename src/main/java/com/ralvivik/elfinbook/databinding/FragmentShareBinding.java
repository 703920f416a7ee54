/*
 * Holds typed references to the views of the fragment_share layout. Both inflate overloads
 * delegate to bind, which looks up every required id under the root view, stopping at the first
 * absent one with an exception naming it. When all are found, bind passes them to the private
 * constructor, which stores them in final fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class FragmentShareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final ConstraintLayout shareLayout;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final ImageView circleImage;
    @NonNull
    public final ImageView downloadImage;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView moreImage;
    @NonNull
    public final ImageView profilePictureImage;
    @NonNull
    public final ImageView wechatImage;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView bottomTitleText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final TextView rankNumText;
    @NonNull
    public final TextView subNameText;
    @NonNull
    public final TextView subTitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView todayText;
    @NonNull
    public final TextView todayNumText;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final TextView totalNumText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final View sparDivider;


    /**
     * Called only from bind once every view is non-null. Most parameters are ImageView or
     * TextView, so a reordered argument compiles but binds a field to the wrong view.
     */
    private FragmentShareBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout shareLayout, @NonNull ImageView closeImage, @NonNull ImageView circleImage, @NonNull ImageView downloadImage, @NonNull ImageView image, @NonNull ImageView moreImage, @NonNull ImageView profilePictureImage, @NonNull ImageView wechatImage, @NonNull ScrollView scrollView, @NonNull TextView bottomTitleText, @NonNull TextView nicknameText, @NonNull TextView rankText, @NonNull TextView rankNumText, @NonNull TextView subNameText, @NonNull TextView subTitleText, @NonNull TextView titleText, @NonNull TextView todayText, @NonNull TextView todayNumText, @NonNull TextView totalText, @NonNull TextView totalNumText, @NonNull View bottomDivider, @NonNull View sparDivider) {
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
        this.infoLayout = infoLayout;
        this.shareLayout = shareLayout;
        this.closeImage = closeImage;
        this.circleImage = circleImage;
        this.downloadImage = downloadImage;
        this.image = image;
        this.moreImage = moreImage;
        this.profilePictureImage = profilePictureImage;
        this.wechatImage = wechatImage;
        this.scrollView = scrollView;
        this.bottomTitleText = bottomTitleText;
        this.nicknameText = nicknameText;
        this.rankText = rankText;
        this.rankNumText = rankNumText;
        this.subNameText = subNameText;
        this.subTitleText = subTitleText;
        this.titleText = titleText;
        this.todayText = todayText;
        this.todayNumText = todayNumText;
        this.totalText = totalText;
        this.totalNumText = totalNumText;
        this.bottomDivider = bottomDivider;
        this.sparDivider = sparDivider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated view as the return value; with true, LayoutInflater
        // would hand back the parent and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById searches root and its descendants, so binding gives the same result whether
        // or not root was just attached.
        return bind(root);
    }

    @NonNull
    public static FragmentShareBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // A break from any lookup skips the return below. Only the first missing id in this order
        // is reported.
        missingId:
        {
            id = R.id.cl_bottom;
            // The generic findViewById casts to the variable's type, so a view of another class
            // under this id throws ClassCastException rather than reaching the break.
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_info;
            ConstraintLayout infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.cl_share;
            ConstraintLayout shareLayout = rootView.findViewById(id);
            if (shareLayout == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.iv_cricle;
            ImageView circleImage = rootView.findViewById(id);
            if (circleImage == null) {
                break missingId;
            }

            id = R.id.iv_download;
            ImageView downloadImage = rootView.findViewById(id);
            if (downloadImage == null) {
                break missingId;
            }

            // Example: if iv_image is absent, id keeps R.id.iv_image, the block is left here, and
            // the message names iv_image; later ids such as iv_more are not looked up.
            id = R.id.iv_image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView moreImage = rootView.findViewById(id);
            if (moreImage == null) {
                break missingId;
            }

            id = R.id.iv_profile_picture;
            ImageView profilePictureImage = rootView.findViewById(id);
            if (profilePictureImage == null) {
                break missingId;
            }

            id = R.id.iv_wechat;
            ImageView wechatImage = rootView.findViewById(id);
            if (wechatImage == null) {
                break missingId;
            }

            // The lookup is limited to this root's tree, so the id only has to be unique within
            // fragment_share.
            id = R.id.scroll;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_bot_title;
            TextView bottomTitleText = rootView.findViewById(id);
            if (bottomTitleText == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView nicknameText = rootView.findViewById(id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            TextView rankText = rootView.findViewById(id);
            if (rankText == null) {
                break missingId;
            }

            id = R.id.tv_rank_num;
            TextView rankNumText = rootView.findViewById(id);
            if (rankNumText == null) {
                break missingId;
            }

            id = R.id.tv_sub_name;
            TextView subNameText = rootView.findViewById(id);
            if (subNameText == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView subTitleText = rootView.findViewById(id);
            if (subTitleText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_today;
            TextView todayText = rootView.findViewById(id);
            if (todayText == null) {
                break missingId;
            }

            id = R.id.tv_today_num;
            TextView todayNumText = rootView.findViewById(id);
            if (todayNumText == null) {
                break missingId;
            }

            id = R.id.tv_total;
            TextView totalText = rootView.findViewById(id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.tv_total_num;
            TextView totalNumText = rootView.findViewById(id);
            if (totalNumText == null) {
                break missingId;
            }

            id = R.id.v_bottom;
            // Typed as plain View, so any view class under this id passes; only absence fails.
            View bottomDivider = rootView.findViewById(id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.v_spar;
            View sparDivider = rootView.findViewById(id);
            if (sparDivider == null) {
                break missingId;
            }

            return new FragmentShareBinding((ConstraintLayout) rootView, bottomLayout, infoLayout,
                    shareLayout, closeImage, circleImage, downloadImage, image, moreImage,
                    profilePictureImage, wechatImage, scrollView, bottomTitleText, nicknameText,
                    rankText, rankNumText, subNameText, subTitleText, titleText, todayText,
                    todayNumText, totalText, totalNumText, bottomDivider, sparDivider);
        }
        // Runs only after a break; id is the failed lookup, and getResourceName turns it into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so a FragmentShareBinding never exists with an unbound
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
