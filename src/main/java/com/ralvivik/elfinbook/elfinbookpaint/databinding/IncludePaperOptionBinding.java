/*
 * Binds the paper options layout: a LinearLayout root containing four FrameLayout paper size
 * choices and a top FrameLayout. It also holds four paper style ImageViews, preview and return
 * images, a ColorBoardView, five TextViews and five plain Views. The inflate overloads inflate the
 * layout and pass its root to bind, which looks up twenty-two children by id and stops at the
 * first one that is missing. A successful bind returns one binding that holds every child in a
 * public final field. A failed bind throws a NullPointerException that names the missing id.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.newpaint.view.ColorBoardView;

public final class IncludePaperOptionBinding implements ViewBinding {
  /**
   * This field is held privately and exposed only through getRoot; it is the same view that bind
   * received.
   */
  private final LinearLayout root;

  public final FrameLayout paperSizeA4;

  public final FrameLayout paperSizeCurrent;

  public final FrameLayout paperSizeLetter;

  public final FrameLayout paperSizeScreen;

  public final FrameLayout top;

  /**
   * blank1, blank2 and line0 to line2 are typed as plain View, so only View methods are available
   * on them without a cast.
   */
  public final View blank1;

  public final View blank2;

  public final ColorBoardView colorBoard;

  public final ImageView paperBlank;

  public final ImageView paperDot;

  public final ImageView paperGrid;

  public final ImageView paperLine;

  public final ImageView preview;

  public final ImageView returnButton;

  public final View line0;

  public final View line1;

  public final View line2;

  public final TextView confirm;

  public final TextView current;

  public final TextView editColor;

  public final TextView previewHint;

  public final TextView screenSize;

  /**
   * The parameter order follows the field order, not the order in which bind looks the views up.
   * When editing either list, match argument positions by name.
   */
  private IncludePaperOptionBinding(LinearLayout root,
      FrameLayout paperSizeA4, FrameLayout paperSizeCurrent,
      FrameLayout paperSizeLetter, FrameLayout paperSizeScreen,
      FrameLayout top, View blank1, View blank2,
      ColorBoardView colorBoard, ImageView paperBlank,
      ImageView paperDot, ImageView paperGrid, ImageView paperLine,
      ImageView preview, ImageView returnButton, View line0,
      View line1, View line2, TextView confirm,
      TextView current, TextView editColor, TextView previewHint,
      TextView screenSize) {
    this.root = root;
    this.paperSizeA4 = paperSizeA4;
    this.paperSizeCurrent = paperSizeCurrent;
    this.paperSizeLetter = paperSizeLetter;
    this.paperSizeScreen = paperSizeScreen;
    this.top = top;
    this.blank1 = blank1;
    this.blank2 = blank2;
    this.colorBoard = colorBoard;
    this.paperBlank = paperBlank;
    this.paperDot = paperDot;
    this.paperGrid = paperGrid;
    this.paperLine = paperLine;
    this.preview = preview;
    this.returnButton = returnButton;
    this.line0 = line0;
    this.line1 = line1;
    this.line2 = line2;
    this.confirm = confirm;
    this.current = current;
    this.editColor = editColor;
    this.previewHint = previewHint;
    this.screenSize = screenSize;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static IncludePaperOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludePaperOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately so that bind
    // always receives the inflated root, never the parent. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(LayoutRes.include_paper_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludePaperOptionBinding bind(View rootView) {
    // On a missing view, breaks out and reports the id that failed.
    int id;
    // The lookup order decides which id is reported when several are absent. If both tv_confirm
    // and view_line_2 are missing, the block breaks at tv_confirm and never checks view_line_2.
    missingId: {
      // Each id is assigned before its lookup so that, after any break, the variable holds the id
      // that failed.
      id = ViewIds.fl_paper_size_a4;
      FrameLayout paperSizeA4 = rootView.findViewById(id);
      if (paperSizeA4 == null) {
        break missingId;
      }

      id = ViewIds.fl_paper_size_current;
      FrameLayout paperSizeCurrent = rootView.findViewById(id);
      if (paperSizeCurrent == null) {
        break missingId;
      }

      id = ViewIds.fl_paper_size_letter;
      FrameLayout paperSizeLetter = rootView.findViewById(id);
      if (paperSizeLetter == null) {
        break missingId;
      }

      id = ViewIds.fl_paper_size_screen;
      FrameLayout paperSizeScreen = rootView.findViewById(id);
      if (paperSizeScreen == null) {
        break missingId;
      }

      id = ViewIds.fl_top;
      FrameLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = ViewIds.iv_paper_blank;
      ImageView paperBlank = rootView.findViewById(id);
      if (paperBlank == null) {
        break missingId;
      }

      id = ViewIds.iv_paper_dot;
      ImageView paperDot = rootView.findViewById(id);
      if (paperDot == null) {
        break missingId;
      }

      id = ViewIds.iv_paper_grid;
      ImageView paperGrid = rootView.findViewById(id);
      if (paperGrid == null) {
        break missingId;
      }

      id = ViewIds.iv_paper_line;
      ImageView paperLine = rootView.findViewById(id);
      if (paperLine == null) {
        break missingId;
      }

      id = ViewIds.iv_preview;
      ImageView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = ViewIds.iv_return;
      ImageView returnButton = rootView.findViewById(id);
      if (returnButton == null) {
        break missingId;
      }

      id = ViewIds.tv_confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = ViewIds.tv_current;
      TextView current = rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = ViewIds.tv_edit_color;
      TextView editColor = rootView.findViewById(id);
      if (editColor == null) {
        break missingId;
      }

      id = ViewIds.tv_preview_hint;
      TextView previewHint = rootView.findViewById(id);
      if (previewHint == null) {
        break missingId;
      }

      id = ViewIds.tv_screen_size;
      TextView screenSize = rootView.findViewById(id);
      if (screenSize == null) {
        break missingId;
      }

      id = ViewIds.view_blank_1;
      View blank1 = rootView.findViewById(id);
      if (blank1 == null) {
        break missingId;
      }

      id = ViewIds.view_blank_2;
      View blank2 = rootView.findViewById(id);
      if (blank2 == null) {
        break missingId;
      }

      id = ViewIds.view_color_board;
      // findViewById is generic, so if the view with this id is not a ColorBoardView, the
      // assignment throws ClassCastException instead of reaching the null check.
      ColorBoardView colorBoard = rootView.findViewById(id);
      if (colorBoard == null) {
        break missingId;
      }

      id = ViewIds.view_line_0;
      View line0 = rootView.findViewById(id);
      if (line0 == null) {
        break missingId;
      }

      id = ViewIds.view_line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = ViewIds.view_line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      // This line is reached only when all twenty-two lookups succeed. The root is cast to
      // LinearLayout here, after the lookups, so a wrong root type shows up only once every child
      // has been found.
      return new IncludePaperOptionBinding((LinearLayout) rootView, paperSizeA4, paperSizeCurrent,
          paperSizeLetter, paperSizeScreen, top, blank1, blank2, colorBoard, paperBlank, paperDot,
          paperGrid, paperLine, preview, returnButton, line0, line1, line2, confirm, current,
          editColor, previewHint, screenSize);
    }
    // getResourceName resolves the failing numeric id to its full resource name for the message,
    // and throws Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
