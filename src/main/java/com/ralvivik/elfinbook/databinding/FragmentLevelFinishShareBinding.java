/*
 * Builds a typed holder for the views of the fragment_level_finish_share layout, either by
 * inflating that layout or by taking a root that is already inflated. Both inflate overloads lead
 * into bind. bind looks up each of the 27 child views by its R.id in a fixed order and builds the
 * holder only when every one is found. The first lookup that returns null stops the search, and
 * its ID is turned into a resource name for the exception message. Once built, the holder's fields
 * are final and never change.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class FragmentLevelFinishShareBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the view it is given to ConstraintLayout, so a root of any
   * other type fails with ClassCastException after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once by the constructor from the matching lookup in bind and is
   * final, so it points at the same view object for the holder's lifetime.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView code;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCricle;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvBotTitle;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSubName;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTodayLearn;

  @NonNull
  public final TextView tvTodayNum;

  @NonNull
  public final TextView tvTodayWord;

  @NonNull
  public final TextView tvTotalLearn;

  @NonNull
  public final TextView tvTotalNum;

  @NonNull
  public final TextView tvTotalWord;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vSpar;

  /**
   * Private so that bind is the only way to create an instance. It stores the arguments as given
   * and does no checks of its own, relying on bind to have rejected every null.
   */
  private FragmentLevelFinishShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clShare,
      @NonNull ConstraintLayout clTop, @NonNull ImageView code, @NonNull ImageView ivClose,
      @NonNull ImageView ivCricle, @NonNull ImageView ivDownload, @NonNull ImageView ivMore,
      @NonNull ImageView ivProfilePicture, @NonNull ImageView ivTopBg,
      @NonNull ImageView ivWechat, @NonNull LinearLayout llCard, @NonNull RecyclerView rvResult,
      @NonNull ScrollView scroll, @NonNull TextView tvBotTitle, @NonNull TextView tvNickname,
      @NonNull TextView tvSubName, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTodayLearn, @NonNull TextView tvTodayNum, @NonNull TextView tvTodayWord,
      @NonNull TextView tvTotalLearn, @NonNull TextView tvTotalNum, @NonNull TextView tvTotalWord,
      @NonNull View vBottom, @NonNull View vSpar) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clShare = clShare;
    this.clTop = clTop;
    this.code = code;
    this.ivClose = ivClose;
    this.ivCricle = ivCricle;
    this.ivDownload = ivDownload;
    this.ivMore = ivMore;
    this.ivProfilePicture = ivProfilePicture;
    this.ivTopBg = ivTopBg;
    this.ivWechat = ivWechat;
    this.llCard = llCard;
    this.rvResult = rvResult;
    this.scroll = scroll;
    this.tvBotTitle = tvBotTitle;
    this.tvNickname = tvNickname;
    this.tvSubName = tvSubName;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTodayLearn = tvTodayLearn;
    this.tvTodayNum = tvTodayNum;
    this.tvTodayWord = tvTodayWord;
    this.tvTotalLearn = tvTotalLearn;
    this.tvTotalNum = tvTotalNum;
    this.tvTotalWord = tvTotalWord;
    this.vBottom = vBottom;
    this.vSpar = vSpar;
  }

  /**
   * Meets the ViewBinding contract by returning the stored root with its concrete type, so callers
   * need no cast to reach ConstraintLayout methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and no attaching, so the root gets no LayoutParams generated from
   * a parent.
   */
  @NonNull
  public static FragmentLevelFinishShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentLevelFinishShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root, but attaching is
    // left false. With attaching, inflate would return the parent instead of the layout root, and
    // bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_level_finish_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups happen here on both paths, so a layout missing a required ID throws even after
    // its root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view that is already inflated. findViewById searches the given view and its
   * descendants, so every required ID must lie within rootView's subtree.
   */
  @NonNull
  public static FragmentLevelFinishShareBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is set before each findViewById call so that,
    // after a break, it names exactly the view that was not found.
    int id;
    // The labeled block gives one exit for every missing view. A break skips the return and falls
    // through to the exception below, while success returns from inside the block.
    missingId: {
      // Lookups follow the order of the constructor's parameters and stop at the first null, so
      // only the earliest missing ID is reported, even if several views are absent.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_share;
      ConstraintLayout clShare = rootView.findViewById(id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.code;
      ImageView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cricle;
      ImageView ivCricle = rootView.findViewById(id);
      if (ivCricle == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_profile_picture;
      ImageView ivProfilePicture = rootView.findViewById(id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = rootView.findViewById(id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_card;
      LinearLayout llCard = rootView.findViewById(id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_bot_title;
      TextView tvBotTitle = rootView.findViewById(id);
      if (tvBotTitle == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_sub_name;
      TextView tvSubName = rootView.findViewById(id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_today_learn;
      TextView tvTodayLearn = rootView.findViewById(id);
      if (tvTodayLearn == null) {
        break missingId;
      }

      id = R.id.tv_today_num;
      TextView tvTodayNum = rootView.findViewById(id);
      if (tvTodayNum == null) {
        break missingId;
      }

      id = R.id.tv_today_word;
      TextView tvTodayWord = rootView.findViewById(id);
      if (tvTodayWord == null) {
        break missingId;
      }

      id = R.id.tv_total_learn;
      TextView tvTotalLearn = rootView.findViewById(id);
      if (tvTotalLearn == null) {
        break missingId;
      }

      id = R.id.tv_total_num;
      TextView tvTotalNum = rootView.findViewById(id);
      if (tvTotalNum == null) {
        break missingId;
      }

      id = R.id.tv_total_word;
      TextView tvTotalWord = rootView.findViewById(id);
      if (tvTotalWord == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = rootView.findViewById(id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_spar;
      View vSpar = rootView.findViewById(id);
      if (vSpar == null) {
        break missingId;
      }

      // Reached only when all 27 lookups found a view. The cast of rootView happens only here, so
      // a root that is not a ConstraintLayout raises ClassCastException at this point.
      return new FragmentLevelFinishShareBinding((ConstraintLayout) rootView, clBottom, clShare,
          clTop, code, ivClose, ivCricle, ivDownload, ivMore, ivProfilePicture, ivTopBg, ivWechat,
          llCard, rvResult, scroll, tvBotTitle, tvNickname, tvSubName, tvSubTitle, tvTitle,
          tvTodayLearn, tvTodayNum, tvTodayWord, tvTotalLearn, tvTotalNum, tvTotalWord, vBottom,
          vSpar);
    }
    // Turns the numeric ID into its package:type/entry name for a readable message. For example,
    // if cl_bottom is found but cl_share is not, id still holds R.id.cl_share, and the name ends
    // in id/cl_share.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind time with the ID's name appended, so the failure points to the layout entry
    // rather than to a null used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
