/*
 * Holds typed references to the views of the act_edit_folder_layout layout. Either inflate
 * overload inflates that layout and passes the root to bind. Bind looks up every required view by
 * id and wraps the included bottom bar in its own binding. An instance exists only when every
 * lookup succeeded, because bind throws before the private constructor runs. The final fields stay
 * tied to that one view tree.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.widget.IOSIndicator;

/**
 * 目录编辑
 */
public final class ActEditFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final IOSIndicator indicator;

  /**
   * Built from the include's root view rather than from the whole tree, so the bottom bar's own
   * ids are resolved inside that subtree.
   */
  @NonNull
  public final EditBottomBarBinding bottomBar;

  @NonNull
  public final TextView finishText;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View splitBottomView;

  @NonNull
  public final View splitTopView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActEditFolderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTopBar, @NonNull IOSIndicator indicator,
      @NonNull EditBottomBarBinding bottomBar, @NonNull TextView finishText,
      @NonNull TextView selectText, @NonNull TextView titleText, @NonNull View splitBottomView,
      @NonNull View splitTopView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.flTopBar = flTopBar;
    this.indicator = indicator;
    this.bottomBar = bottomBar;
    this.finishText = finishText;
    this.selectText = selectText;
    this.titleText = titleText;
    this.splitBottomView = splitBottomView;
    this.splitTopView = splitTopView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActEditFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActEditFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attachToParent is true, and the view is then added by hand. A
    // non-null parent still supplies layout params. With attachToParent true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.act_edit_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActEditFolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of this
    // block, id still names the first missing view, and later views are never checked.
    missingId: {
      id = R.id.fl_top_bar;
      FrameLayout flTopBar = rootView.findViewById(id);
      if (flTopBar == null) {
        break missingId;
      }

      id = R.id.ii_indicator;
      IOSIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.include_bottom_bar;
      View includeBottomBar = rootView.findViewById(id);
      if (includeBottomBar == null) {
        break missingId;
      }
      EditBottomBarBinding bindBottomBar = EditBottomBarBinding.bind(includeBottomBar);

      id = R.id.tv_finish;
      TextView finishText = rootView.findViewById(id);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView selectText = rootView.findViewById(id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View splitBottomView = rootView.findViewById(id);
      if (splitBottomView == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View splitTopView = rootView.findViewById(id);
      if (splitTopView == null) {
        break missingId;
      }

      id = R.id.vp2_container;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActEditFolderLayoutBinding((ConstraintLayout) rootView, flTopBar, indicator,
          bindBottomBar, finishText, selectText, titleText, splitBottomView, splitTopView,
          viewPager);
    }
    // For example, if fl_top_bar is found but ii_indicator is not, id holds R.id.ii_indicator. The
    // message then ends with its full name, in the form package:id/ii_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
