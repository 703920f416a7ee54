/*
 * Binds the include_writing_setting layout. inflate builds the view tree from
 * LayoutRes.include_writing_setting. bind looks up twenty-two child views by their ViewIds
 * constants and passes them, with the root cast to LinearLayout, to the private constructor. A
 * binding exists only when every lookup succeeds, so each public field is non-null and, being
 * final, stays fixed for the object's life.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class IncludeWritingSettingBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, kept private and returned by getRoot typed as
   * LinearLayout.
   */
  private final LinearLayout rootView;

  /**
   * Each public child reference points into the tree under rootView and is looked up once in bind,
   * which refuses to build the binding if any of them is absent.
   */
  public final FrameLayout flChangeTemplate;

  public final FrameLayout flDeleteCurrentPage;

  public final FrameLayout flDetail;

  public final FrameLayout flDirection;

  public final FrameLayout flExport;

  public final FrameLayout flGoToPage;

  public final FrameLayout flHelp;

  public final FrameLayout flMove;

  public final FrameLayout flRename;

  public final FrameLayout flStylusSetting;

  public final FrameLayout flTitleDoc;

  public final ImageView ivClose;

  public final ImageView ivThumbnail;

  public final SwitchCompat switchStylus;

  public final TextView tvDirection;

  public final TextView tvPageNum;

  public final TextView tvPaperName;

  public final View viewSplit0;

  public final View viewSplit1;

  public final View viewSplit2;

  public final View viewSplit3;

  public final View viewSplit4;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor does no checking of its own and only stores the references.
   */
  private IncludeWritingSettingBinding(LinearLayout rootView,
      FrameLayout flChangeTemplate, FrameLayout flDeleteCurrentPage, FrameLayout flDetail,
      FrameLayout flDirection, FrameLayout flExport, FrameLayout flGoToPage, FrameLayout flHelp,
      FrameLayout flMove, FrameLayout flRename, FrameLayout flStylusSetting,
      FrameLayout flTitleDoc, ImageView ivClose, ImageView ivThumbnail, SwitchCompat switchStylus,
      TextView tvDirection, TextView tvPageNum, TextView tvPaperName, View viewSplit0,
      View viewSplit1, View viewSplit2, View viewSplit3, View viewSplit4) {
    this.rootView = rootView;
    this.flChangeTemplate = flChangeTemplate;
    this.flDeleteCurrentPage = flDeleteCurrentPage;
    this.flDetail = flDetail;
    this.flDirection = flDirection;
    this.flExport = flExport;
    this.flGoToPage = flGoToPage;
    this.flHelp = flHelp;
    this.flMove = flMove;
    this.flRename = flRename;
    this.flStylusSetting = flStylusSetting;
    this.flTitleDoc = flTitleDoc;
    this.ivClose = ivClose;
    this.ivThumbnail = ivThumbnail;
    this.switchStylus = switchStylus;
    this.tvDirection = tvDirection;
    this.tvPageNum = tvPageNum;
    this.tvPaperName = tvPaperName;
    this.viewSplit0 = viewSplit0;
    this.viewSplit1 = viewSplit1;
    this.viewSplit2 = viewSplit2;
    this.viewSplit3 = viewSplit3;
    this.viewSplit4 = viewSplit4;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  public static IncludeWritingSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeWritingSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params while attach stays false, because inflate with attach true
    // would return the parent rather than the new root; adding it afterwards with addView keeps
    // root as the inflated view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.include_writing_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout, or the final cast throws
   * ClassCastException. Views are searched in a fixed order, and the first lookup that returns
   * null ends the search.
   */
  public static IncludeWritingSettingBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    // Each break leaves this block, skips the return and falls through to the throw with id still
    // set to the view that failed. For example, if fl_change_template is found but
    // fl_delete_current_page is not, id equals ViewIds.fl_delete_current_page when the block is
    // left.
    missingId: {
      id = ViewIds.fl_change_template;
      FrameLayout flChangeTemplate = rootView.findViewById(id);
      if (flChangeTemplate == null) {
        break missingId;
      }

      id = ViewIds.fl_delete_current_page;
      FrameLayout flDeleteCurrentPage = rootView.findViewById(id);
      if (flDeleteCurrentPage == null) {
        break missingId;
      }

      id = ViewIds.fl_detail;
      FrameLayout flDetail = rootView.findViewById(id);
      if (flDetail == null) {
        break missingId;
      }

      id = ViewIds.fl_direction;
      FrameLayout flDirection = rootView.findViewById(id);
      if (flDirection == null) {
        break missingId;
      }

      id = ViewIds.fl_export;
      FrameLayout flExport = rootView.findViewById(id);
      if (flExport == null) {
        break missingId;
      }

      id = ViewIds.fl_go_to_page;
      FrameLayout flGoToPage = rootView.findViewById(id);
      if (flGoToPage == null) {
        break missingId;
      }

      id = ViewIds.fl_help;
      FrameLayout flHelp = rootView.findViewById(id);
      if (flHelp == null) {
        break missingId;
      }

      id = ViewIds.fl_move;
      FrameLayout flMove = rootView.findViewById(id);
      if (flMove == null) {
        break missingId;
      }

      id = ViewIds.fl_rename;
      FrameLayout flRename = rootView.findViewById(id);
      if (flRename == null) {
        break missingId;
      }

      id = ViewIds.fl_stylus_setting;
      FrameLayout flStylusSetting = rootView.findViewById(id);
      if (flStylusSetting == null) {
        break missingId;
      }

      id = ViewIds.fl_title_doc;
      FrameLayout flTitleDoc = rootView.findViewById(id);
      if (flTitleDoc == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_thumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = ViewIds.switch_stylus;
      SwitchCompat switchStylus = rootView.findViewById(id);
      if (switchStylus == null) {
        break missingId;
      }

      id = ViewIds.tv_direction;
      TextView tvDirection = rootView.findViewById(id);
      if (tvDirection == null) {
        break missingId;
      }

      id = ViewIds.tv_page_num;
      TextView tvPageNum = rootView.findViewById(id);
      if (tvPageNum == null) {
        break missingId;
      }

      id = ViewIds.tv_paper_name;
      TextView tvPaperName = rootView.findViewById(id);
      if (tvPaperName == null) {
        break missingId;
      }

      id = ViewIds.view_split_0;
      View viewSplit0 = rootView.findViewById(id);
      if (viewSplit0 == null) {
        break missingId;
      }

      id = ViewIds.view_split_1;
      View viewSplit1 = rootView.findViewById(id);
      if (viewSplit1 == null) {
        break missingId;
      }

      id = ViewIds.view_split_2;
      View viewSplit2 = rootView.findViewById(id);
      if (viewSplit2 == null) {
        break missingId;
      }

      id = ViewIds.view_split_3;
      View viewSplit3 = rootView.findViewById(id);
      if (viewSplit3 == null) {
        break missingId;
      }

      id = ViewIds.view_split_4;
      View viewSplit4 = rootView.findViewById(id);
      if (viewSplit4 == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded, so the constructor never receives
      // null.
      return new IncludeWritingSettingBinding((LinearLayout) rootView, flChangeTemplate,
          flDeleteCurrentPage, flDetail, flDirection, flExport, flGoToPage, flHelp, flMove,
          flRename, flStylusSetting, flTitleDoc, ivClose, ivThumbnail, switchStylus, tvDirection,
          tvPageNum, tvPaperName, viewSplit0, viewSplit1, viewSplit2, viewSplit3, viewSplit4);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message names the missing view readably instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
