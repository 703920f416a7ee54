/*
 * Binds the pen option pad layout to typed fields. inflate builds the view tree from its layout
 * resource, optionally adds it to a parent, and always hands the root to bind. bind looks up each
 * required child by ID and either returns a binding or throws, naming the first ID it could not
 * find. Every field is final and set once by the private constructor, which only bind calls, so
 * any binding that exists holds a non-null reference for every view. The root is a RelativeLayout,
 * returned by getRoot and also exposed as rootLayout.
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

public final class ViewPenOptionPadBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object as the public rootLayout field, because bind passes the
   * one cast root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addColor;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout cirPickContainer;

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

  @NonNull
  public final ConstraintLayout edit;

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
   * Not looked up by ID. bind fills it by casting the root itself, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextThumbSeekBar seekbar;

  @NonNull
  public final View selectColor;

  @NonNull
  public final TextView tips;

  /**
   * Only bind calls this, after every lookup has succeeded. The arguments arrive in the same order
   * as the fields, so a new view must be added to this list, to the assignments and to the call in
   * bind at the same position.
   */
  private ViewPenOptionPadBinding(@NonNull RelativeLayout rootView, @NonNull TextView addColor,
      @NonNull ImageView addImage, @NonNull ImageView back,
      @NonNull ConstraintLayout cirPickContainer, @NonNull ColorBoardView colorBoard,
      @NonNull ConstraintLayout colorBoardContainer, @NonNull AppCompatEditText colorCode,
      @NonNull CircleColorPicker colorPick, @NonNull ImageView colordisk,
      @NonNull ConstraintLayout edit, @NonNull View editAddColor, @NonNull ImageView editAddImage,
      @NonNull ColorBoardView editColorBoard, @NonNull AppCompatEditText editColorCode,
      @NonNull CircleColorPicker editColorPick, @NonNull TextView editControl,
      @NonNull View editDelete, @NonNull ImageView editDeleteImage, @NonNull TextView editFinish,
      @NonNull View editOldColor, @NonNull View editSelectColor, @NonNull PaintPenView fountain,
      @NonNull PaintPenView highlighter, @NonNull CircleMaskView ivFountain,
      @NonNull CircleMaskView ivHighlighter, @NonNull CircleMaskView ivPencil,
      @NonNull CustomCirView litcir, @NonNull ConstraintLayout normal, @NonNull View oldColor,
      @NonNull PaintPenView pencil, @NonNull RelativeLayout rootLayout,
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
    this.rootLayout = rootLayout;
    this.seekbar = seekbar;
    this.selectColor = selectColor;
    this.tips = tips;
  }

  /**
   * Returns the root the binding was built from, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. The root keeps no layout params from a parent until
   * the caller adds it to a container.
   */
  @NonNull
  public static ViewPenOptionPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static ViewPenOptionPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that LayoutInflater can still build layout
    // params for the root from the parent, while the add itself is left to the next step.
    View root = inflater.inflate(LayoutRes.view_pen_option_pad, parent, false);
    // Attaching here adds the root as the last child of parent. This happens before bind, so a
    // missing view still leaves the root attached when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether the root was attached or not, the lookups run against the root, not against parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required IDs. rootView must be a RelativeLayout, or the
   * casts further down throw ClassCastException.
   */
  @NonNull
  public static ViewPenOptionPadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return. Only the throw
    // below remains, so bind either returns a complete binding or fails.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that failed.
      // For example, if add_color is found but add_image is not, id equals ViewIds.add_image when
      // the throw below runs.
      id = ViewIds.add_color;
      // findViewById checks rootView itself and then its descendants. Its generic result is
      // assigned to the declared type, so a view of the wrong class under this ID throws
      // ClassCastException rather than breaking out.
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
      ImageView colordisk = rootView.findViewById(id);
      if (colordisk == null) {
        break missingId;
      }

      // The lookups are not independent of order. If several IDs are missing, only the first one
      // in this sequence is reported.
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
      PaintPenView fountain = rootView.findViewById(id);
      if (fountain == null) {
        break missingId;
      }

      id = ViewIds.highlighter;
      PaintPenView highlighter = rootView.findViewById(id);
      if (highlighter == null) {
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
      CustomCirView litcir = rootView.findViewById(id);
      if (litcir == null) {
        break missingId;
      }

      id = ViewIds.normal;
      ConstraintLayout normal = rootView.findViewById(id);
      if (normal == null) {
        break missingId;
      }

      id = ViewIds.old_color;
      View oldColor = rootView.findViewById(id);
      if (oldColor == null) {
        break missingId;
      }

      id = ViewIds.pencil;
      PaintPenView pencil = rootView.findViewById(id);
      if (pencil == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root serves as this view. A
      // non-RelativeLayout root fails this cast before the later lookups for seekbar, select_color
      // and tips run.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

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

      // Only reached once all lookups have returned non-null. The root is cast again here for the
      // private rootView field.
      return new ViewPenOptionPadBinding((RelativeLayout) rootView, addColor, addImage, back,
          cirPickContainer, colorBoard, colorBoardContainer, colorCode, colorPick, colordisk, edit,
          editAddColor, editAddImage, editColorBoard, editColorCode, editColorPick, editControl,
          editDelete, editDeleteImage, editFinish, editOldColor, editSelectColor, fountain,
          highlighter, ivFountain, ivHighlighter, ivPencil, litcir, normal, oldColor, pencil,
          rootLayout, seekbar, selectColor, tips);
    }
    // getResourceName turns the numeric ID into its "package:type/entry" name, so the message
    // names the layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch it should expect that type for a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
