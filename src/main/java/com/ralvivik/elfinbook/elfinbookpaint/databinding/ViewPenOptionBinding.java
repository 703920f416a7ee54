/*
 * Resolves the many required views of LayoutRes.view_pen_option, under a RelativeLayout root, into
 * typed final fields. inflate builds the tree unattached, adds it to a parent on request, and
 * delegates to bind. bind runs 33 lookups in a fixed order plus one cast of the root, and it
 * builds the binding only when every lookup succeeds. The first id that cannot be found aborts the
 * whole binding with a NullPointerException naming that resource. Several fields come in pairs
 * with and without an edit prefix, each under its own id, so both copies must exist in the layout.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.customView.CircleColorPicker;
import com.ralvivik.elfinbook.elfinbookpaint.customView.CircleMaskView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.ColorBoardView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.CustomCirView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PaintPenView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.TextThumbSeekBar;

public final class ViewPenOptionBinding implements ViewBinding {
  /**
   * Root of the tree; bind passes the same cast root for this field and for container.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView, while its edit-prefixed counterpart editAddColor is a plain View, so
   * only this one restricts the view class the layout may use.
   */
  @NonNull
  public final TextView addColor;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout cirPickContainer;

  /**
   * colorBoard, colorCode and colorPick each have an edit-prefixed twin looked up under its own
   * id, such as edit_color_board; the twins are resolved independently and neither stands in for
   * the other.
   */
  @NonNull
  public final ColorBoardView colorBoard;

  @NonNull
  public final ConstraintLayout colorBoardContainer;

  @NonNull
  public final AppCompatEditText colorCode;

  @NonNull
  public final CircleColorPicker colorPick;

  @NonNull
  public final ImageView colordisk;

  /**
   * Same object as rootView; it is filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ConstraintLayout edit;

  /**
   * Plain View type with no cast in bind, so any view class at edit_add_color passes, and only
   * absence fails; editDelete, editOldColor, editSelectColor, oldColor and selectColor work the
   * same way.
   */
  @NonNull
  public final View editAddColor;

  @NonNull
  public final ImageView editAddImage;

  @NonNull
  public final ColorBoardView editColorBoard;

  @NonNull
  public final AppCompatEditText editColorCode;

  @NonNull
  public final CircleColorPicker editColorPick;

  @NonNull
  public final TextView editControl;

  @NonNull
  public final View editDelete;

  @NonNull
  public final ImageView editDeleteImage;

  @NonNull
  public final TextView editFinish;

  @NonNull
  public final View editOldColor;

  @NonNull
  public final View editSelectColor;

  /**
   * fountain, highlighter and pencil share the PaintPenView type, and ivFountain, ivHighlighter
   * and ivPencil share CircleMaskView; each trio differs only by id.
   */
  @NonNull
  public final PaintPenView fountain;

  @NonNull
  public final PaintPenView highlighter;

  @NonNull
  public final CircleMaskView ivFountain;

  @NonNull
  public final CircleMaskView ivHighlighter;

  @NonNull
  public final CircleMaskView ivPencil;

  @NonNull
  public final CustomCirView litcir;

  @NonNull
  public final ConstraintLayout normal;

  @NonNull
  public final View oldColor;

  @NonNull
  public final PaintPenView pencil;

  /**
   * Requires the layout to create a TextThumbSeekBar, or a subclass of it, at ViewIds.seekbar for
   * the cast in bind to pass.
   */
  @NonNull
  public final TextThumbSeekBar seekbar;

  @NonNull
  public final View selectColor;

  @NonNull
  public final TextView tips;

  /**
   * Parameter order differs from field order: container sits between pencil and seekbar, matching
   * the order bind resolves them. Many parameters share a type, so arguments swapped within a type
   * still compile and silently bind the wrong views.
   */
  private ViewPenOptionBinding(@NonNull RelativeLayout rootView, @NonNull TextView addColor,
      @NonNull ImageView addImage, @NonNull ImageView back,
      @NonNull ConstraintLayout cirPickContainer, @NonNull ColorBoardView colorBoard,
      @NonNull ConstraintLayout colorBoardContainer, @NonNull AppCompatEditText colorCode,
      @NonNull CircleColorPicker colorPick, @NonNull ImageView colordisk,
      @NonNull ConstraintLayout edit, @NonNull View editAddColor,
      @NonNull ImageView editAddImage, @NonNull ColorBoardView editColorBoard,
      @NonNull AppCompatEditText editColorCode, @NonNull CircleColorPicker editColorPick,
      @NonNull TextView editControl, @NonNull View editDelete,
      @NonNull ImageView editDeleteImage, @NonNull TextView editFinish,
      @NonNull View editOldColor, @NonNull View editSelectColor, @NonNull PaintPenView fountain,
      @NonNull PaintPenView highlighter, @NonNull CircleMaskView ivFountain,
      @NonNull CircleMaskView ivHighlighter, @NonNull CircleMaskView ivPencil,
      @NonNull CustomCirView litcir, @NonNull ConstraintLayout normal, @NonNull View oldColor,
      @NonNull PaintPenView pencil, @NonNull RelativeLayout container,
      @NonNull TextThumbSeekBar seekbar, @NonNull View selectColor, @NonNull TextView tips) {
    this.rootView = rootView;
    this.addColor = addColor;
    this.addImage = addImage;
    this.back = back;
    this.cirPickContainer = cirPickContainer;
    this.colorBoard = colorBoard;
    this.colorBoardContainer = colorBoardContainer;
    this.colorCode = colorCode;
    this.colorPick = colorPick;
    this.colordisk = colordisk;
    this.edit = edit;
    this.editAddColor = editAddColor;
    this.editAddImage = editAddImage;
    this.editColorBoard = editColorBoard;
    this.editColorCode = editColorCode;
    this.editColorPick = editColorPick;
    this.editControl = editControl;
    this.editDelete = editDelete;
    this.editDeleteImage = editDeleteImage;
    this.editFinish = editFinish;
    this.editOldColor = editOldColor;
    this.editSelectColor = editSelectColor;
    this.fountain = fountain;
    this.highlighter = highlighter;
    this.ivFountain = ivFountain;
    this.ivHighlighter = ivHighlighter;
    this.ivPencil = ivPencil;
    this.litcir = litcir;
    this.normal = normal;
    this.oldColor = oldColor;
    this.pencil = pencil;
    this.container = container;
    this.seekbar = seekbar;
    this.selectColor = selectColor;
    this.tips = tips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPenOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPenOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives this layout's root; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutRes.view_pen_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPenOptionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last id
    // that was tried.
    int id;
    // Lookups stop at the first failure; for example, if both back and tips are absent, only back
    // is reported, because it is checked third and tips last.
    missingId: {
      // findViewById searches the root and all of its descendants; if an id occurs more than once,
      // the first match in traversal order is bound.
      id = ViewIds.add_color;
      TextView addColor = (TextView) rootView.findViewById(id);
      if (addColor == null) {
        break missingId;
      }

      id = ViewIds.add_image;
      ImageView addImage = (ImageView) rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = ViewIds.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = ViewIds.cir_pick_container;
      ConstraintLayout cirPickContainer = (ConstraintLayout) rootView.findViewById(id);
      if (cirPickContainer == null) {
        break missingId;
      }

      id = ViewIds.color_board;
      ColorBoardView colorBoard = (ColorBoardView) rootView.findViewById(id);
      if (colorBoard == null) {
        break missingId;
      }

      id = ViewIds.color_board_container;
      ConstraintLayout colorBoardContainer = (ConstraintLayout) rootView.findViewById(id);
      if (colorBoardContainer == null) {
        break missingId;
      }

      id = ViewIds.color_code;
      AppCompatEditText colorCode = (AppCompatEditText) rootView.findViewById(id);
      if (colorCode == null) {
        break missingId;
      }

      id = ViewIds.color_pick;
      CircleColorPicker colorPick = (CircleColorPicker) rootView.findViewById(id);
      if (colorPick == null) {
        break missingId;
      }

      id = ViewIds.colordisk;
      ImageView colordisk = (ImageView) rootView.findViewById(id);
      if (colordisk == null) {
        break missingId;
      }

      id = ViewIds.edit;
      ConstraintLayout edit = (ConstraintLayout) rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = ViewIds.edit_add_color;
      // No cast is applied, so any View subclass satisfies this id and only the null check can
      // fail.
      View editAddColor = rootView.findViewById(id);
      if (editAddColor == null) {
        break missingId;
      }

      id = ViewIds.edit_add_image;
      ImageView editAddImage = (ImageView) rootView.findViewById(id);
      if (editAddImage == null) {
        break missingId;
      }

      id = ViewIds.edit_color_board;
      ColorBoardView editColorBoard = (ColorBoardView) rootView.findViewById(id);
      if (editColorBoard == null) {
        break missingId;
      }

      id = ViewIds.edit_color_code;
      AppCompatEditText editColorCode = (AppCompatEditText) rootView.findViewById(id);
      if (editColorCode == null) {
        break missingId;
      }

      id = ViewIds.edit_color_pick;
      CircleColorPicker editColorPick = (CircleColorPicker) rootView.findViewById(id);
      if (editColorPick == null) {
        break missingId;
      }

      id = ViewIds.edit_control;
      TextView editControl = (TextView) rootView.findViewById(id);
      if (editControl == null) {
        break missingId;
      }

      id = ViewIds.edit_delete;
      View editDelete = rootView.findViewById(id);
      if (editDelete == null) {
        break missingId;
      }

      id = ViewIds.edit_delete_image;
      ImageView editDeleteImage = (ImageView) rootView.findViewById(id);
      if (editDeleteImage == null) {
        break missingId;
      }

      id = ViewIds.edit_finish;
      TextView editFinish = (TextView) rootView.findViewById(id);
      if (editFinish == null) {
        break missingId;
      }

      id = ViewIds.edit_old_color;
      View editOldColor = rootView.findViewById(id);
      if (editOldColor == null) {
        break missingId;
      }

      id = ViewIds.edit_select_color;
      View editSelectColor = rootView.findViewById(id);
      if (editSelectColor == null) {
        break missingId;
      }

      id = ViewIds.fountain;
      PaintPenView fountain = (PaintPenView) rootView.findViewById(id);
      if (fountain == null) {
        break missingId;
      }

      id = ViewIds.highlighter;
      PaintPenView highlighter = (PaintPenView) rootView.findViewById(id);
      if (highlighter == null) {
        break missingId;
      }

      id = ViewIds.iv_fountain;
      CircleMaskView ivFountain = (CircleMaskView) rootView.findViewById(id);
      if (ivFountain == null) {
        break missingId;
      }

      id = ViewIds.iv_highlighter;
      CircleMaskView ivHighlighter = (CircleMaskView) rootView.findViewById(id);
      if (ivHighlighter == null) {
        break missingId;
      }

      id = ViewIds.iv_pencil;
      CircleMaskView ivPencil = (CircleMaskView) rootView.findViewById(id);
      if (ivPencil == null) {
        break missingId;
      }

      id = ViewIds.litcir;
      CustomCirView litcir = (CustomCirView) rootView.findViewById(id);
      if (litcir == null) {
        break missingId;
      }

      id = ViewIds.normal;
      ConstraintLayout normal = (ConstraintLayout) rootView.findViewById(id);
      if (normal == null) {
        break missingId;
      }

      id = ViewIds.old_color;
      View oldColor = rootView.findViewById(id);
      if (oldColor == null) {
        break missingId;
      }

      id = ViewIds.pencil;
      PaintPenView pencil = (PaintPenView) rootView.findViewById(id);
      if (pencil == null) {
        break missingId;
      }

      // The root cast runs after the first 30 lookups; it never reaches the missing-view path, but
      // a root that is not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout container = (RelativeLayout) rootView;

      id = ViewIds.seekbar;
      TextThumbSeekBar seekbar = (TextThumbSeekBar) rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = ViewIds.select_color;
      View selectColor = rootView.findViewById(id);
      if (selectColor == null) {
        break missingId;
      }

      id = ViewIds.tips;
      TextView tips = (TextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // container is passed twice, first as rootView and again in its own slot, so getRoot() and
      // container return the same instance.
      return new ViewPenOptionBinding(container, addColor, addImage, back,
          cirPickContainer, colorBoard, colorBoardContainer, colorCode, colorPick, colordisk,
          edit, editAddColor, editAddImage, editColorBoard, editColorCode,
          editColorPick, editControl, editDelete, editDeleteImage, editFinish, editOldColor,
          editSelectColor, fountain, highlighter, ivFountain, ivHighlighter, ivPencil, litcir,
          normal, oldColor, pencil, container, seekbar, selectColor, tips);
    }
    // The numeric id is turned into its resource name; for example, when only seekbar is absent,
    // the message carries the name behind ViewIds.seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
