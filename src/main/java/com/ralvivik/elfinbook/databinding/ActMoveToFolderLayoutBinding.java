/*
 * Binds the act_move_to_folder_layout resource, rooted in a ConstraintLayout, to eleven fields.
 * They are a RecyclerView, two QMUIRoundButton buttons, a Barrier, two Groups, a title TextView,
 * two plain View fields, and nested bindings for an empty-view include and a toolbar include.
 * inflate builds the tree and calls bind, which resolves the eleven IDs in declaration order and
 * builds the object only when every one exists. The two includes are found as plain views and
 * wrapped by their own binding classes.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ActMoveToFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A Barrier only positions other constraints, and a Group only applies visibility to the views
   * it lists. bind still demands both, so removing either from the layout makes binding fail.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final QMUIRoundButton createFolderButton;

  @NonNull
  public final QMUIRoundButton moveButton;

  @NonNull
  public final Group bottomBarGroup;

  @NonNull
  public final Group createButtonGroup;

  /**
   * A nested binding, not a view. It wraps the view found by its include ID, as toolbar does
   * below.
   */
  @NonNull
  public final NoDataLayoutBinding emptyView;

  @NonNull
  public final ToolbarTypeNewBinding toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * Typed only as View, so no cast can fail for these two fields.
   */
  @NonNull
  public final View splitBottom;

  @NonNull
  public final View splitTop;

  private ActMoveToFolderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Barrier bottomBarrier,
      @NonNull QMUIRoundButton createFolderButton, @NonNull QMUIRoundButton moveButton,
      @NonNull Group bottomBarGroup, @NonNull Group createButtonGroup,
      @NonNull NoDataLayoutBinding emptyView, @NonNull ToolbarTypeNewBinding toolbar,
      @NonNull TextView titleText, @NonNull View splitBottom, @NonNull View splitTop) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.bottomBarrier = bottomBarrier;
    this.createFolderButton = createFolderButton;
    this.moveButton = moveButton;
    this.bottomBarGroup = bottomBarGroup;
    this.createButtonGroup = createButtonGroup;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.splitBottom = splitBottom;
    this.splitTop = splitTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMoveToFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMoveToFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-derived layout parameters
    // while returning the root itself for bind.
    View root = inflater.inflate(R.layout.act_move_to_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMoveToFolderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.act_recycleview;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.b_bottom;
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.btn_create_folder;
      QMUIRoundButton createFolderButton = rootView.findViewById(id);
      if (createFolderButton == null) {
        break missingId;
      }

      id = R.id.btn_move;
      QMUIRoundButton moveButton = rootView.findViewById(id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.g_bottom_bar;
      Group bottomBarGroup = rootView.findViewById(id);
      if (bottomBarGroup == null) {
        break missingId;
      }

      id = R.id.g_create_btn;
      Group createButtonGroup = rootView.findViewById(id);
      if (createButtonGroup == null) {
        break missingId;
      }

      // Each include is checked for null before its binding's bind runs, so that method never
      // receives null. Anything it throws propagates from here.
      id = R.id.include_empty_view;
      View includeEmptyView = rootView.findViewById(id);
      if (includeEmptyView == null) {
        break missingId;
      }
      NoDataLayoutBinding emptyView = NoDataLayoutBinding.bind(includeEmptyView);

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View splitBottom = rootView.findViewById(id);
      if (splitBottom == null) {
        break missingId;
      }

      id = R.id.v_split_top;
      View splitTop = rootView.findViewById(id);
      if (splitTop == null) {
        break missingId;
      }

      // Field names differ from resource IDs (act_recycleview becomes recyclerView, b_bottom
      // becomes bottomBarrier), so searching by ID will not find the field. The cast requires a
      // ConstraintLayout root.
      return new ActMoveToFolderLayoutBinding((ConstraintLayout) rootView, recyclerView,
          bottomBarrier, createFolderButton, moveButton, bottomBarGroup, createButtonGroup,
          emptyView, toolbar, titleText, splitBottom, splitTop);
    }
    // For example, if btn_move is absent, the three lookups before it succeed and the fourth
    // breaks out. The message then carries btn_move's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
