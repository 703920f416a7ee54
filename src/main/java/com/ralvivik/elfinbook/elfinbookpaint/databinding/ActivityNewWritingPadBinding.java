/*
 * Holds direct references to the views of the writing-pad screen layout, so callers can reach each
 * one without repeated lookups. Both inflate overloads inflate LayoutRes.activity_new_writing_pad
 * and pass the result to bind. bind looks up every required child by id in a fixed order, stops at
 * the first one it does not find, and throws a NullPointerException naming it. When every lookup
 * succeeds, bind passes the views to the private constructor, which stores them in final fields.
 * The root ConstraintLayout is kept privately and returned by getRoot, and instances can only be
 * obtained through the static factories.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.newpaint.widget.text.TextKitBoxView;

/**
 * Every public field is final and assigned once in the constructor, so a binding keeps pointing at
 * the views of the one inflated hierarchy it was built from.
 */
public final class ActivityNewWritingPadBinding implements ViewBinding {
  /**
   * The view fields are declared in a different order from the one bind uses for its lookups, so
   * new entries must be added consistently in the field list, the constructor parameters, the
   * lookup block and the constructor call.
   */
  public final ImageView barCompleteIcon;

  public final ImageView barDeleteIcon;

  public final ImageView barRotateIcon;

  public final RelativeLayout barLayout;

  public final View guideLineLeft;

  public final View guideLineRight;

  public final ImageView createPageIcon;

  public final TextView docNamePreviewText;

  public final FrameLayout toolbarBackground;

  public final RelativeLayout editLayout;

  public final RelativeLayout fakeBarBack;

  public final RelativeLayout fakeBottomBarLayout;

  public final ImageView moreIcon;

  public final ImageView morePreviewIcon;

  /**
   * The same object as the private root: bind casts rootView and passes it both as the root and as
   * this field, so getRoot() == contentLayout.
   */
  public final ConstraintLayout contentLayout;

  public final LinearLayout loadingLayout;

  public final ImageView editIcon;

  public final FrameLayout painterViewContainer;

  public final FrameLayout pdfViewContainer;

  public final TextView pageIndicatorText;

  public final LinearLayout pageIndicatorLayout;

  public final ImageView previewIcon;

  public final RelativeLayout previewLayout;

  public final ImageView redoIcon;

  public final ImageView returnIcon;

  public final ImageView returnPreviewIcon;

  public final TextView returnText;

  public final TextView progressText;

  public final ImageView sharePreviewIcon;

  public final FrameLayout progressContainer;

  public final RecyclerView toolRecyclerView;

  public final ImageView thumbnailIcon;

  public final ImageView thumbnailPreviewIcon;

  /**
   * A project-specific view type, so the layout element with id text_box_kit must be of this class
   * or a subclass, or bind fails with a ClassCastException at the lookup.
   */
  public final TextKitBoxView textBoxKit;

  public final ImageView undoIcon;

  public final Toolbar toolbar;

  public final ImageView switchAnimateIcon;

  public final View hideSettingView;

  public final View popShade;

  public final View notchEmptyLeftView;

  public final View notchEmptyMiddleView;

  public final FrameLayout settingContainer;

  public final View settingBackgroundView;

  public final ImageView writePadControl;

  /**
   * Kept private and exposed only through getRoot, which is what callers hand to setContentView or
   * add to a parent.
   */
  private final ConstraintLayout rootView;

  /**
   * Private so that only bind creates instances, after it has checked that every reference is
   * non-null. Many parameters share a type (ImageView, View, RelativeLayout), so the compiler
   * cannot catch two arguments swapped at the call site.
   */
  private ActivityNewWritingPadBinding(ConstraintLayout rootView, ImageView barCompleteIcon,
      ImageView barDeleteIcon, ImageView barRotateIcon, RelativeLayout barLayout,
      View guideLineLeft, View guideLineRight, ImageView createPageIcon,
      TextView docNamePreviewText, FrameLayout toolbarBackground, RelativeLayout editLayout,
      RelativeLayout fakeBarBack, RelativeLayout fakeBottomBarLayout, ImageView moreIcon,
      ImageView morePreviewIcon, ConstraintLayout contentLayout, LinearLayout loadingLayout,
      ImageView editIcon, FrameLayout painterViewContainer, FrameLayout pdfViewContainer,
      TextView pageIndicatorText, LinearLayout pageIndicatorLayout, ImageView previewIcon,
      RelativeLayout previewLayout, ImageView redoIcon, ImageView returnIcon,
      ImageView returnPreviewIcon, TextView returnText, TextView progressText,
      ImageView sharePreviewIcon, FrameLayout progressContainer, RecyclerView toolRecyclerView,
      ImageView thumbnailIcon, ImageView thumbnailPreviewIcon, TextKitBoxView textBoxKit,
      ImageView undoIcon, Toolbar toolbar, ImageView switchAnimateIcon, View hideSettingView,
      View popShade, View notchEmptyLeftView, View notchEmptyMiddleView,
      FrameLayout settingContainer, View settingBackgroundView, ImageView writePadControl) {
    // The root is stored first, but the assignment order has no effect because each field is
    // independent.
    this.rootView = rootView;
    this.barCompleteIcon = barCompleteIcon;
    this.barDeleteIcon = barDeleteIcon;
    this.barRotateIcon = barRotateIcon;
    this.barLayout = barLayout;
    this.guideLineLeft = guideLineLeft;
    this.guideLineRight = guideLineRight;
    this.createPageIcon = createPageIcon;
    this.docNamePreviewText = docNamePreviewText;
    this.toolbarBackground = toolbarBackground;
    this.editLayout = editLayout;
    this.fakeBarBack = fakeBarBack;
    this.fakeBottomBarLayout = fakeBottomBarLayout;
    this.moreIcon = moreIcon;
    this.morePreviewIcon = morePreviewIcon;
    this.contentLayout = contentLayout;
    this.loadingLayout = loadingLayout;
    this.editIcon = editIcon;
    this.painterViewContainer = painterViewContainer;
    this.pdfViewContainer = pdfViewContainer;
    this.pageIndicatorText = pageIndicatorText;
    this.pageIndicatorLayout = pageIndicatorLayout;
    this.previewIcon = previewIcon;
    this.previewLayout = previewLayout;
    this.redoIcon = redoIcon;
    this.returnIcon = returnIcon;
    this.returnPreviewIcon = returnPreviewIcon;
    this.returnText = returnText;
    this.progressText = progressText;
    this.sharePreviewIcon = sharePreviewIcon;
    this.progressContainer = progressContainer;
    this.toolRecyclerView = toolRecyclerView;
    this.thumbnailIcon = thumbnailIcon;
    this.thumbnailPreviewIcon = thumbnailPreviewIcon;
    this.textBoxKit = textBoxKit;
    this.undoIcon = undoIcon;
    this.toolbar = toolbar;
    this.switchAnimateIcon = switchAnimateIcon;
    this.hideSettingView = hideSettingView;
    this.popShade = popShade;
    this.notchEmptyLeftView = notchEmptyLeftView;
    this.notchEmptyMiddleView = notchEmptyMiddleView;
    this.settingContainer = settingContainer;
    this.settingBackgroundView = settingBackgroundView;
    this.writePadControl = writePadControl;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for activities: no parent and no attachment, so the caller must attach
   * getRoot() itself, for example with setContentView.
   */
  public static ActivityNewWritingPadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws a
   * NullPointerException.
   */
  public static ActivityNewWritingPadBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. With a non-null parent the
    // inflater still uses it to build layout params for the root, and attachment is done below by
    // addView.
    View root = inflater.inflate(LayoutRes.activity_new_writing_pad, parent, false);
    // Attaching here rather than through the inflater makes the inflater always return the
    // inflated root itself, which bind needs. Attaching through the inflater would return the
    // parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path, attached or not, goes through the same validation in bind.
    return bind(root);
  }

  /**
   * Accepts any already inflated hierarchy whose root is a ConstraintLayout holding all the
   * required ids. It returns a fully populated binding or throws; it never returns a binding with
   * a null field.
   */
  public static ActivityNewWritingPadBinding bind(View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Each successful lookup runs on to the next one; only a null result breaks out, so the code
    // after the block runs only on failure.
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with a
      // ClassCastException rather than the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id is overwritten before each lookup, so on a break it holds exactly the id whose lookup
      // just failed. If, for example, fake_bar_back and rl_edit were both absent, only
      // fake_bar_back would be reported, because it is checked first.
      id = ViewIds.fake_bar_back;
      // findViewById searches the root and all its descendants and is generic, so the result is
      // cast to the declared local type. A view of the wrong class gives a ClassCastException here
      // rather than a null.
      RelativeLayout fakeBarBack = rootView.findViewById(id);
      if (fakeBarBack == null) {
        break missingId;
      }

      id = ViewIds.fl_progress;
      FrameLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = ViewIds.fl_setting;
      FrameLayout settingContainer = rootView.findViewById(id);
      if (settingContainer == null) {
        break missingId;
      }

      id = ViewIds.fl_toolbar_background;
      FrameLayout toolbarBackground = rootView.findViewById(id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = ViewIds.guide_line_left;
      // The two guide-line views are kept as plain View, so any view class in the layout satisfies
      // these lookups; only their presence is checked.
      View guideLineLeft = rootView.findViewById(id);
      if (guideLineLeft == null) {
        break missingId;
      }

      id = ViewIds.guide_line_right;
      View guideLineRight = rootView.findViewById(id);
      if (guideLineRight == null) {
        break missingId;
      }

      id = ViewIds.iv_bar_complete;
      ImageView barCompleteIcon = rootView.findViewById(id);
      if (barCompleteIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_bar_delete;
      ImageView barDeleteIcon = rootView.findViewById(id);
      if (barDeleteIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_bar_rotate;
      ImageView barRotateIcon = rootView.findViewById(id);
      if (barRotateIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_create_page;
      ImageView createPageIcon = rootView.findViewById(id);
      if (createPageIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_return;
      ImageView returnIcon = rootView.findViewById(id);
      if (returnIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_return_preview;
      ImageView returnPreviewIcon = rootView.findViewById(id);
      if (returnPreviewIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_share_preview;
      ImageView sharePreviewIcon = rootView.findViewById(id);
      if (sharePreviewIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_switch_animate;
      ImageView switchAnimateIcon = rootView.findViewById(id);
      if (switchAnimateIcon == null) {
        break missingId;
      }

      id = ViewIds.ll_loading;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.ll_page_indicator;
      LinearLayout pageIndicatorLayout = rootView.findViewById(id);
      if (pageIndicatorLayout == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_edit;
      ImageView editIcon = rootView.findViewById(id);
      if (editIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_more;
      ImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_more_preview;
      ImageView morePreviewIcon = rootView.findViewById(id);
      if (morePreviewIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_preview;
      ImageView previewIcon = rootView.findViewById(id);
      if (previewIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_redo;
      ImageView redoIcon = rootView.findViewById(id);
      if (redoIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_thumbnail;
      ImageView thumbnailIcon = rootView.findViewById(id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_thumbnail_preview;
      ImageView thumbnailPreviewIcon = rootView.findViewById(id);
      if (thumbnailPreviewIcon == null) {
        break missingId;
      }

      id = ViewIds.navi_icon_undo;
      ImageView undoIcon = rootView.findViewById(id);
      if (undoIcon == null) {
        break missingId;
      }

      id = ViewIds.painter_view_container;
      FrameLayout painterViewContainer = rootView.findViewById(id);
      if (painterViewContainer == null) {
        break missingId;
      }

      id = ViewIds.pdf_view_container;
      FrameLayout pdfViewContainer = rootView.findViewById(id);
      if (pdfViewContainer == null) {
        break missingId;
      }

      id = ViewIds.pop_shade;
      View popShade = rootView.findViewById(id);
      if (popShade == null) {
        break missingId;
      }

      id = ViewIds.rl_bar;
      RelativeLayout barLayout = rootView.findViewById(id);
      if (barLayout == null) {
        break missingId;
      }

      id = ViewIds.rl_edit;
      RelativeLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = ViewIds.rl_fake_bottom_bar;
      RelativeLayout fakeBottomBarLayout = rootView.findViewById(id);
      if (fakeBottomBarLayout == null) {
        break missingId;
      }

      id = ViewIds.rl_preview;
      RelativeLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = ViewIds.rv_tool;
      RecyclerView toolRecyclerView = rootView.findViewById(id);
      if (toolRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.text_box_kit;
      // The cast to TextKitBoxView is the only check on this element's class besides the id match.
      TextKitBoxView textBoxKit = rootView.findViewById(id);
      if (textBoxKit == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // Declared as the androidx Toolbar, so the layout element must be that class and not the
      // platform android.widget.Toolbar.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.tv_doc_name_preview;
      TextView docNamePreviewText = rootView.findViewById(id);
      if (docNamePreviewText == null) {
        break missingId;
      }

      id = ViewIds.tv_page_indicator;
      TextView pageIndicatorText = rootView.findViewById(id);
      if (pageIndicatorText == null) {
        break missingId;
      }

      id = ViewIds.tv_progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = ViewIds.tv_return;
      TextView returnText = rootView.findViewById(id);
      if (returnText == null) {
        break missingId;
      }

      id = ViewIds.view_hide_setting;
      View hideSettingView = rootView.findViewById(id);
      if (hideSettingView == null) {
        break missingId;
      }

      id = ViewIds.view_notch_empty_left;
      View notchEmptyLeftView = rootView.findViewById(id);
      if (notchEmptyLeftView == null) {
        break missingId;
      }

      id = ViewIds.view_notch_empty_middle;
      View notchEmptyMiddleView = rootView.findViewById(id);
      if (notchEmptyMiddleView == null) {
        break missingId;
      }

      id = ViewIds.view_setting_background;
      View settingBackgroundView = rootView.findViewById(id);
      if (settingBackgroundView == null) {
        break missingId;
      }

      // The last check. Reaching the return below means all forty-four child lookups returned
      // non-null views.
      id = ViewIds.write_pad_control;
      ImageView writePadControl = rootView.findViewById(id);
      if (writePadControl == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the lookup order above. The
      // root is cast again and passed twice, once as the root and once as contentLayout.
      return new ActivityNewWritingPadBinding((ConstraintLayout) rootView, barCompleteIcon,
          barDeleteIcon, barRotateIcon, barLayout, guideLineLeft, guideLineRight, createPageIcon,
          docNamePreviewText, toolbarBackground, editLayout, fakeBarBack, fakeBottomBarLayout,
          moreIcon, morePreviewIcon, contentLayout, loadingLayout, editIcon, painterViewContainer,
          pdfViewContainer, pageIndicatorText, pageIndicatorLayout, previewIcon, previewLayout,
          redoIcon, returnIcon, returnPreviewIcon, returnText, progressText, sharePreviewIcon,
          progressContainer, toolRecyclerView, thumbnailIcon, thumbnailPreviewIcon, textBoxKit,
          undoIcon, toolbar, switchAnimateIcon, hideSettingView, popShade, notchEmptyLeftView,
          notchEmptyMiddleView, settingContainer, settingBackgroundView, writePadControl);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message names the layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used for the missing required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
