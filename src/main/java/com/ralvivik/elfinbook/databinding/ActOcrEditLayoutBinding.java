/*
 * Binds the OCR edit screen's layout to typed references, so callers reach its views through
 * fields instead of repeated lookups. Both inflate overloads build the view tree from
 * R.layout.act_ocr_edit_layout and hand its root to bind. bind looks up each of the twenty-four
 * child views by ID and then passes them, with the root, to the private constructor. The first
 * lookup that finds nothing stops the process with an exception naming that ID, so a binding
 * object exists only when every view was present. After construction the fields are final and
 * simply point into the view tree.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.view.ZoomLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaConstraintLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaLinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Holds final references to the root and to every ID'd view this screen's code reads, and is
 * obtained only through the static inflate and bind methods.
 */
public final class ActOcrEditLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final QMUIRoundButton btnFinish;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final QMUIAlphaConstraintLayout clCopyText;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ConstraintLayout clEditActionBar;

  @NonNull
  public final QMUIAlphaConstraintLayout clExportWord;

  /**
   * Typed as the top bar widget itself, not as a nested binding, so callers work with the toolbar
   * view directly.
   */
  @NonNull
  public final QMUITopBarLayout includeToolbar;

  @NonNull
  public final ImageView ivCopyText;

  @NonNull
  public final ImageView ivCopyVip;

  @NonNull
  public final ImageView ivEditVip;

  @NonNull
  public final ImageView ivExportWord;

  @NonNull
  public final ImageView ivPaperImage;

  @NonNull
  public final ImageView ivReselectText;

  @NonNull
  public final LinearLayout llBottomNavigator;

  @NonNull
  public final QMUIAlphaLinearLayout llReselectText;

  @NonNull
  public final EditText ocrEditEditText;

  @NonNull
  public final NestedScrollView slEditorContainer;

  /**
   * A ZoomLayout from the file-management view package holds the image side, while the text side
   * sits in the NestedScrollView above.
   */
  @NonNull
  public final ZoomLayout slImageContainer;

  @NonNull
  public final TextView tvCopyText;

  @NonNull
  public final TextView tvEditTip;

  @NonNull
  public final TextView tvExportWord;

  @NonNull
  public final TextView tvReselectText;

  @NonNull
  public final View vDragHandle;

  @NonNull
  public final View vSplitBottom;

  /**
   * Private, so a binding can be made only by bind, which has already checked that every argument
   * is non-null before calling here.
   */
  private ActOcrEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull QMUIRoundButton btnFinish, @NonNull ConstraintLayout clContent,
      @NonNull QMUIAlphaConstraintLayout clCopyText,
      @NonNull ConstraintLayout clEdit, @NonNull ConstraintLayout clEditActionBar,
      @NonNull QMUIAlphaConstraintLayout clExportWord, @NonNull QMUITopBarLayout includeToolbar,
      @NonNull ImageView ivCopyText, @NonNull ImageView ivCopyVip, @NonNull ImageView ivEditVip,
      @NonNull ImageView ivExportWord, @NonNull ImageView ivPaperImage,
      @NonNull ImageView ivReselectText, @NonNull LinearLayout llBottomNavigator,
      @NonNull QMUIAlphaLinearLayout llReselectText, @NonNull EditText ocrEditEditText,
      @NonNull NestedScrollView slEditorContainer, @NonNull ZoomLayout slImageContainer,
      @NonNull TextView tvCopyText, @NonNull TextView tvEditTip, @NonNull TextView tvExportWord,
      @NonNull TextView tvReselectText, @NonNull View vDragHandle, @NonNull View vSplitBottom) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.clContent = clContent;
    this.clCopyText = clCopyText;
    this.clEdit = clEdit;
    this.clEditActionBar = clEditActionBar;
    this.clExportWord = clExportWord;
    this.includeToolbar = includeToolbar;
    this.ivCopyText = ivCopyText;
    this.ivCopyVip = ivCopyVip;
    this.ivEditVip = ivEditVip;
    this.ivExportWord = ivExportWord;
    this.ivPaperImage = ivPaperImage;
    this.ivReselectText = ivReselectText;
    this.llBottomNavigator = llBottomNavigator;
    this.llReselectText = llReselectText;
    this.ocrEditEditText = ocrEditEditText;
    this.slEditorContainer = slEditorContainer;
    this.slImageContainer = slImageContainer;
    this.tvCopyText = tvCopyText;
    this.tvEditTip = tvEditTip;
    this.tvExportWord = tvExportWord;
    this.tvReselectText = tvReselectText;
    this.vDragHandle = vDragHandle;
    this.vSplitBottom = vSplitBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout passed to bind, so it can be handed to setContentView or
    // added to a parent.
    return rootView;
  }

  @NonNull
  public static ActOcrEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into LayoutParams, so whoever
    // later adds the root supplies those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActOcrEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root; attaching is
    // left out here because inflating with attach set to true would return the parent rather than
    // the layout's own root.
    View root = inflater.inflate(R.layout.act_ocr_edit_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must supply a non-null parent, since the view is
      // added to it here.
      parent.addView(root);
    }
    // Binding always goes through bind, so inflated and pre-existing views are checked the same
    // way.
    return bind(root);
  }

  @NonNull
  public static ActOcrEditLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, control leaves the block with id set to that view's ID.
    int id;
    // The return at the end of this block is reached only when every lookup succeeded; falling out
    // of the block means one was missing.
    missingId: {
      // Lookups run in the order written, and findViewById searches the whole subtree under
      // rootView, so a view nested at any depth is found.
      id = R.id.btn_finish;
      QMUIRoundButton btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_copy_text;
      QMUIAlphaConstraintLayout clCopyText = rootView.findViewById(id);
      if (clCopyText == null) {
        break missingId;
      }

      id = R.id.cl_edit;
      ConstraintLayout clEdit = rootView.findViewById(id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.cl_edit_action_bar;
      ConstraintLayout clEditActionBar = rootView.findViewById(id);
      if (clEditActionBar == null) {
        break missingId;
      }

      id = R.id.cl_export_word;
      QMUIAlphaConstraintLayout clExportWord = rootView.findViewById(id);
      if (clExportWord == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      QMUITopBarLayout includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }

      id = R.id.iv_copy_text;
      ImageView ivCopyText = rootView.findViewById(id);
      if (ivCopyText == null) {
        break missingId;
      }

      id = R.id.iv_copy_vip;
      ImageView ivCopyVip = rootView.findViewById(id);
      if (ivCopyVip == null) {
        break missingId;
      }

      id = R.id.iv_edit_vip;
      ImageView ivEditVip = rootView.findViewById(id);
      if (ivEditVip == null) {
        break missingId;
      }

      id = R.id.iv_export_word;
      ImageView ivExportWord = rootView.findViewById(id);
      if (ivExportWord == null) {
        break missingId;
      }

      id = R.id.iv_paper_image;
      ImageView ivPaperImage = rootView.findViewById(id);
      if (ivPaperImage == null) {
        break missingId;
      }

      id = R.id.iv_reselect_text;
      ImageView ivReselectText = rootView.findViewById(id);
      if (ivReselectText == null) {
        break missingId;
      }

      id = R.id.ll_bottom_navigator;
      LinearLayout llBottomNavigator = rootView.findViewById(id);
      if (llBottomNavigator == null) {
        break missingId;
      }

      id = R.id.ll_reselect_text;
      QMUIAlphaLinearLayout llReselectText = rootView.findViewById(id);
      if (llReselectText == null) {
        break missingId;
      }

      id = R.id.ocr_edit_edit_text;
      EditText ocrEditEditText = rootView.findViewById(id);
      if (ocrEditEditText == null) {
        break missingId;
      }

      id = R.id.sl_editor_container;
      NestedScrollView slEditorContainer = rootView.findViewById(id);
      if (slEditorContainer == null) {
        break missingId;
      }

      id = R.id.sl_image_container;
      ZoomLayout slImageContainer = rootView.findViewById(id);
      if (slImageContainer == null) {
        break missingId;
      }

      id = R.id.tv_copy_text;
      TextView tvCopyText = rootView.findViewById(id);
      if (tvCopyText == null) {
        break missingId;
      }

      id = R.id.tv_edit_tip;
      TextView tvEditTip = rootView.findViewById(id);
      if (tvEditTip == null) {
        break missingId;
      }

      id = R.id.tv_export_word;
      TextView tvExportWord = rootView.findViewById(id);
      if (tvExportWord == null) {
        break missingId;
      }

      id = R.id.tv_reselect_text;
      TextView tvReselectText = rootView.findViewById(id);
      if (tvReselectText == null) {
        break missingId;
      }

      id = R.id.v_drag_handle;
      View vDragHandle = rootView.findViewById(id);
      if (vDragHandle == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View vSplitBottom = rootView.findViewById(id);
      if (vSplitBottom == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when a
      // view from a different layout that happens to contain the same IDs is passed in.
      return new ActOcrEditLayoutBinding((RelativeLayout) rootView, btnFinish, clContent, clCopyText, clEdit,
          clEditActionBar, clExportWord, includeToolbar, ivCopyText, ivCopyVip, ivEditVip,
          ivExportWord, ivPaperImage, ivReselectText, llBottomNavigator, llReselectText,
          ocrEditEditText, slEditorContainer, slImageContainer, tvCopyText, tvEditTip, tvExportWord,
          tvReselectText, vDragHandle, vSplitBottom);
    }
    // id still holds the ID that failed, and getResourceName turns it into the package:type/entry
    // form; for a missing tv_edit_tip the message ends in "<package>:id/tv_edit_tip".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: callers either get a fully populated binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
