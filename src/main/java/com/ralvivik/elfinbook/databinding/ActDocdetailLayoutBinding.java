/*
 * Gives the document-detail screen typed access to eighteen views: app bar and collapsing toolbar
 * containers, two FrameLayouts, a ConstraintLayout, a toolbar, a pager, a round button, seven
 * image views, two text views and one plain View. Either inflate overload builds the tree and
 * passes its root to bind. Bind resolves each id in declaration order and constructs the binding
 * only when every lookup succeeds. Otherwise it throws, naming the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ActDocdetailLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind requires it to
   * be a FrameLayout.
   */
  private final FrameLayout rootView;

  public final AppBarLayout appBarLayout;

  public final FrameLayout bottomContainer;

  public final ConstraintLayout toolBarLayout;

  public final CollapsingToolbarLayout collapsingToolbarLayout;

  public final QMUIRoundButton docIndexButton;

  public final FrameLayout contentContainer;

  public final ImageView backButton;

  public final ImageView bottomMoreButton;

  public final ImageView moreButton;

  public final ImageView paperTypeIcon;

  public final Toolbar toolbar;

  public final ImageView ocrButton;

  public final ImageView shareButton;

  public final ImageView writingPadButton;

  public final TextView ocrLimitText;

  public final TextView paperNameText;

  /**
   * Declared as a plain View, so its lookup accepts any view class and cannot fail a cast, unlike
   * the typed fields.
   */
  public final View splitTopView;

  public final ViewPager viewPager;

  /**
   * Only bind calls this, after all eighteen lookups returned non-null. The argument order must
   * match the field list: several parameters share a type, so a swap would still compile but
   * attach views to the wrong fields.
   */
  private ActDocdetailLayoutBinding(FrameLayout rootView, AppBarLayout appBarLayout,
      FrameLayout bottomContainer, ConstraintLayout toolBarLayout,
      CollapsingToolbarLayout collapsingToolbarLayout, QMUIRoundButton docIndexButton,
      FrameLayout contentContainer, ImageView backButton, ImageView bottomMoreButton,
      ImageView moreButton, ImageView paperTypeIcon, Toolbar toolbar, ImageView ocrButton,
      ImageView shareButton, ImageView writingPadButton, TextView ocrLimitText,
      TextView paperNameText, View splitTopView, ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomContainer = bottomContainer;
    this.toolBarLayout = toolBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.docIndexButton = docIndexButton;
    this.contentContainer = contentContainer;
    this.backButton = backButton;
    this.bottomMoreButton = bottomMoreButton;
    this.moreButton = moreButton;
    this.paperTypeIcon = paperTypeIcon;
    this.toolbar = toolbar;
    this.ocrButton = ocrButton;
    this.shareButton = shareButton;
    this.writingPadButton = writingPadButton;
    this.ocrLimitText = ocrLimitText;
    this.paperNameText = paperNameText;
    this.splitTopView = splitTopView;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout and returns the same object
   * bind received.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes produce no layout parameters and the
   * view stays unattached until the caller adds it.
   */
  public static ActDocdetailLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActDocdetailLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root, not parent; a non-null
    // parent still supplies layout parameters. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.act_docdetail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActDocdetailLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.abl_container;
      // findViewById searches rootView and its whole subtree and returns the first match, so a
      // repeated id binds whichever view comes first. A view of another class under the id throws
      // ClassCastException at the assignment.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom;
      FrameLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout toolBarLayout = rootView.findViewById(id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.ctl_container;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.doc_index;
      QMUIRoundButton docIndexButton = rootView.findViewById(id);
      if (docIndexButton == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_bottom_more;
      ImageView bottomMoreButton = rootView.findViewById(id);
      if (bottomMoreButton == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.iv_paper_type;
      ImageView paperTypeIcon = rootView.findViewById(id);
      if (paperTypeIcon == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      // This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under this id
      // would fail the cast.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toOcr;
      ImageView ocrButton = rootView.findViewById(id);
      if (ocrButton == null) {
        break missingId;
      }

      id = R.id.to_share;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.to_writing_pad;
      ImageView writingPadButton = rootView.findViewById(id);
      if (writingPadButton == null) {
        break missingId;
      }

      id = R.id.tv_ocr_limit;
      TextView ocrLimitText = rootView.findViewById(id);
      if (ocrLimitText == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      TextView paperNameText = rootView.findViewById(id);
      if (paperNameText == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View splitTopView = rootView.findViewById(id);
      if (splitTopView == null) {
        break missingId;
      }

      id = R.id.vp2_container;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException unless
      // rootView is a FrameLayout.
      return new ActDocdetailLayoutBinding((FrameLayout) rootView, appBarLayout, bottomContainer,
          toolBarLayout, collapsingToolbarLayout, docIndexButton, contentContainer, backButton,
          bottomMoreButton, moreButton, paperTypeIcon, toolbar, ocrButton, shareButton,
          writingPadButton, ocrLimitText, paperNameText, splitTopView, viewPager);
    }
    // Only a break reaches here, so id names the first failure in lookup order. If iv_back and
    // tv_paper_name were both missing, the message names iv_back, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
