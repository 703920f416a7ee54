/*
 * Holds typed references to the views of the pen option layout, so callers reach each one through
 * a public final field instead of searching the tree by id. Creation runs one way: inflate turns
 * the layout resource into a view tree and hands its root to bind. bind looks up every required
 * view under that root, fails on the first one absent, and otherwise passes them all to the
 * private constructor. An instance never changes after that, and its fields all point into that
 * single inflated tree. Callers that already hold an inflated tree can skip inflate and call bind
 * directly.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.customView.CircleColorPicker;
import com.ralvivik.elfinbook.elfinbookpaint.customView.CircleMaskView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.CustomCirView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.TextThumbSeekBar;
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolPenView;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.newpaint.view.ColorBoardView;

/**
 * Every field is final and set only by the private constructor, which only bind calls, so an
 * instance exists only when all lookups succeeded.
 */
public final class IncludePenOptionBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot; bind fills it with the view it was
   * given, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addColor;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout cirPickContainer;

  /**
   * Same type as editColorBoard. The plain and edit-prefixed views (color board, color code, color
   * picker, old and selected color) are looked up by separate ids, so each group has its own
   * instances.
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
  public final ImageView colorDisk;

  /**
   * The edit container is a ConstraintLayout while normal is a LinearLayout; both are required, so
   * the layout must contain both at once.
   */
  @NonNull
  public final ConstraintLayout edit;

  /**
   * Typed as plain View, unlike addColor, which is a TextView, so only View methods are reachable
   * here without a cast.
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
   * fountain, highlighter and pencil share the ToolPenView type, and ivFountain, ivHighlighter and
   * ivPencil share CircleMaskView; each is found by its own id.
   */
  @NonNull
  public final ToolPenView fountain;

  @NonNull
  public final ToolPenView highlighter;

  @NonNull
  public final ImageView ivCopyPen;

  @NonNull
  public final ImageView ivDeletePen;

  @NonNull
  public final CircleMaskView ivFountain;

  @NonNull
  public final CircleMaskView ivHighlighter;

  @NonNull
  public final CircleMaskView ivPencil;

  @NonNull
  public final CustomCirView litCir;

  @NonNull
  public final LinearLayout normal;

  /**
   * Plain View like selectColor, editOldColor and editSelectColor, so only View methods are
   * reachable on these without a cast.
   */
  @NonNull
  public final View oldColor;

  @NonNull
  public final ToolPenView pencil;

  // Same view as the root.
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextThumbSeekBar seekbar;

  @NonNull
  public final View selectColor;

  @NonNull
  public final TextView tips;

  /**
   * Many parameters share a type, so the argument order in bind must match this list by position.
   * A swapped pair still compiles and quietly exchanges two fields.
   */
  private IncludePenOptionBinding(@NonNull FrameLayout rootView, @NonNull TextView addColor,
      @NonNull ImageView addImage, @NonNull ImageView back,
      @NonNull ConstraintLayout cirPickContainer, @NonNull ColorBoardView colorBoard,
      @NonNull ConstraintLayout colorBoardContainer, @NonNull AppCompatEditText colorCode,
      @NonNull CircleColorPicker colorPick, @NonNull ImageView colorDisk,
      @NonNull ConstraintLayout edit, @NonNull View editAddColor, @NonNull ImageView editAddImage,
      @NonNull ColorBoardView editColorBoard, @NonNull AppCompatEditText editColorCode,
      @NonNull CircleColorPicker editColorPick, @NonNull TextView editControl,
      @NonNull View editDelete, @NonNull ImageView editDeleteImage,
      @NonNull TextView editFinish, @NonNull View editOldColor, @NonNull View editSelectColor,
      @NonNull ToolPenView fountain, @NonNull ToolPenView highlighter,
      @NonNull ImageView ivCopyPen, @NonNull ImageView ivDeletePen,
      @NonNull CircleMaskView ivFountain, @NonNull CircleMaskView ivHighlighter,
      @NonNull CircleMaskView ivPencil, @NonNull CustomCirView litCir,
      @NonNull LinearLayout normal, @NonNull View oldColor, @NonNull ToolPenView pencil,
      @NonNull FrameLayout rootFrame, @NonNull TextThumbSeekBar seekbar,
      @NonNull View selectColor, @NonNull TextView tips) {
    this.rootView = rootView;
    this.addColor = addColor;
    this.addImage = addImage;
    this.back = back;
    this.cirPickContainer = cirPickContainer;
    this.colorBoard = colorBoard;
    this.colorBoardContainer = colorBoardContainer;
    this.colorCode = colorCode;
    this.colorPick = colorPick;
    this.colorDisk = colorDisk;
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
    this.ivCopyPen = ivCopyPen;
    this.ivDeletePen = ivDeletePen;
    this.ivFountain = ivFountain;
    this.ivHighlighter = ivHighlighter;
    this.ivPencil = ivPencil;
    this.litCir = litCir;
    this.normal = normal;
    this.oldColor = oldColor;
    this.pencil = pencil;
    this.rootFrame = rootFrame;
    this.seekbar = seekbar;
    this.selectColor = selectColor;
    this.tips = tips;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build the root's LayoutParams from, so the
   * returned root has no parent and carries no parent-derived layout params.
   */
  @NonNull
  public static IncludePenOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it;
   * with attachToParent false, a null parent is allowed.
   */
  @NonNull
  public static IncludePenOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root rather than parent, which
    // bind needs. A given parent still supplies the root's layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(LayoutRes.include_pen_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, including one already on screen. rootView must be
   * a FrameLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static IncludePenOptionBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that failed and the message
    // below can name it.
    int id;
    // Every lookup breaks out of this block on null, so reaching the return inside it means all
    // views were found. Lookups run in a fixed order and stop at the first miss, so only one
    // missing id is reported even when several are absent.
    missingId: {
      id = ViewIds.add_color;
      // findViewById is generic, so assigning to a typed local casts the result; a view with this
      // id but another class throws ClassCastException rather than the missing-view error. It
      // searches rootView and its descendants and returns the first match it finds.
      TextView addColor = rootView.findViewById(id);
      if (addColor == null) {
        break missingId;
      }

      id = ViewIds.add_image;
      ImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = ViewIds.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = ViewIds.cir_pick_container;
      ConstraintLayout cirPickContainer = rootView.findViewById(id);
      if (cirPickContainer == null) {
        break missingId;
      }

      id = ViewIds.color_board;
      ColorBoardView colorBoard = rootView.findViewById(id);
      if (colorBoard == null) {
        break missingId;
      }

      id = ViewIds.color_board_container;
      ConstraintLayout colorBoardContainer = rootView.findViewById(id);
      if (colorBoardContainer == null) {
        break missingId;
      }

      id = ViewIds.color_code;
      AppCompatEditText colorCode = rootView.findViewById(id);
      if (colorCode == null) {
        break missingId;
      }

      id = ViewIds.color_pick;
      CircleColorPicker colorPick = rootView.findViewById(id);
      if (colorPick == null) {
        break missingId;
      }

      id = ViewIds.colordisk;
      ImageView colorDisk = rootView.findViewById(id);
      if (colorDisk == null) {
        break missingId;
      }

      id = ViewIds.edit;
      ConstraintLayout edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = ViewIds.edit_add_color;
      View editAddColor = rootView.findViewById(id);
      if (editAddColor == null) {
        break missingId;
      }

      id = ViewIds.edit_add_image;
      ImageView editAddImage = rootView.findViewById(id);
      if (editAddImage == null) {
        break missingId;
      }

      id = ViewIds.edit_color_board;
      ColorBoardView editColorBoard = rootView.findViewById(id);
      if (editColorBoard == null) {
        break missingId;
      }

      id = ViewIds.edit_color_code;
      AppCompatEditText editColorCode = rootView.findViewById(id);
      if (editColorCode == null) {
        break missingId;
      }

      id = ViewIds.edit_color_pick;
      CircleColorPicker editColorPick = rootView.findViewById(id);
      if (editColorPick == null) {
        break missingId;
      }

      id = ViewIds.edit_control;
      TextView editControl = rootView.findViewById(id);
      if (editControl == null) {
        break missingId;
      }

      id = ViewIds.edit_delete;
      View editDelete = rootView.findViewById(id);
      if (editDelete == null) {
        break missingId;
      }

      id = ViewIds.edit_delete_image;
      ImageView editDeleteImage = rootView.findViewById(id);
      if (editDeleteImage == null) {
        break missingId;
      }

      id = ViewIds.edit_finish;
      TextView editFinish = rootView.findViewById(id);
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
      ToolPenView fountain = rootView.findViewById(id);
      if (fountain == null) {
        break missingId;
      }

      id = ViewIds.highlighter;
      ToolPenView highlighter = rootView.findViewById(id);
      if (highlighter == null) {
        break missingId;
      }

      id = ViewIds.iv_copy_pen;
      ImageView ivCopyPen = rootView.findViewById(id);
      if (ivCopyPen == null) {
        break missingId;
      }

      id = ViewIds.iv_delete_pen;
      ImageView ivDeletePen = rootView.findViewById(id);
      if (ivDeletePen == null) {
        break missingId;
      }

      id = ViewIds.iv_fountain;
      CircleMaskView ivFountain = rootView.findViewById(id);
      if (ivFountain == null) {
        break missingId;
      }

      id = ViewIds.iv_highlighter;
      CircleMaskView ivHighlighter = rootView.findViewById(id);
      if (ivHighlighter == null) {
        break missingId;
      }

      id = ViewIds.iv_pencil;
      CircleMaskView ivPencil = rootView.findViewById(id);
      if (ivPencil == null) {
        break missingId;
      }

      id = ViewIds.litcir;
      CustomCirView litCir = rootView.findViewById(id);
      if (litCir == null) {
        break missingId;
      }

      id = ViewIds.normal;
      LinearLayout normal = rootView.findViewById(id);
      if (normal == null) {
        break missingId;
      }

      id = ViewIds.old_color;
      View oldColor = rootView.findViewById(id);
      if (oldColor == null) {
        break missingId;
      }

      id = ViewIds.pencil;
      ToolPenView pencil = rootView.findViewById(id);
      if (pencil == null) {
        break missingId;
      }

      // The root is not looked up by id; rootFrame is rootView itself. This cast runs once the
      // earlier lookups passed, so a root of another type fails here with ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;
      id = ViewIds.seekbar;
      TextThumbSeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = ViewIds.select_color;
      View selectColor = rootView.findViewById(id);
      if (selectColor == null) {
        break missingId;
      }

      id = ViewIds.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter list one to one, with the root cast once more
      // for the private field.
      return new IncludePenOptionBinding((FrameLayout) rootView, addColor, addImage, back,
          cirPickContainer, colorBoard, colorBoardContainer, colorCode, colorPick, colorDisk, edit,
          editAddColor, editAddImage, editColorBoard, editColorCode, editColorPick, editControl,
          editDelete, editDeleteImage, editFinish, editOldColor, editSelectColor, fountain,
          highlighter, ivCopyPen, ivDeletePen, ivFountain, ivHighlighter, ivPencil, litCir, normal,
          oldColor, pencil, rootFrame, seekbar, selectColor, tips);
    }
    // Only reached by a break. getResourceName turns the failing id into its full
    // package:type/entry name. Example: if only tips is absent, every earlier lookup passes, id
    // holds ViewIds.tips, and the message is the prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException carries the failure, so callers of bind and inflate need
    // no catch clause but get no null result either.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
