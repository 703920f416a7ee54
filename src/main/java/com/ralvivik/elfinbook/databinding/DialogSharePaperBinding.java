/*
 * Gives typed access to every view in the dialog_share_paper layout, so calling code uses fields
 * instead of repeated ID lookups. The two-argument inflate builds the layout, optionally adds it
 * to a parent, and passes the root to bind; the one-argument inflate does the same with no parent.
 * bind is the only route to an instance: it finds all thirty required views by ID and, only if
 * each is present, hands them to the private constructor, which stores them in public final
 * fields. A missing view ends binding with a NullPointerException naming that view's resource, so
 * every field of an instance holds a view that was found.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Final class with a private constructor, so the static bind method is the single factory, and
 * inflate reaches it too. Implementing ViewBinding lets generic code reach the layout through
 * getRoot.
 */
public final class DialogSharePaperBinding implements ViewBinding {
  /**
   * Top view of the bound tree, kept as the ConstraintLayout that bind casts it to; it is not a
   * public field and is read through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Each public field in this class is named from its view ID in camel case, e.g.
   * R.id.btn_excel_preview gives btnExcelPreview; all are final and set once by the constructor,
   * so a binding never switches to another tree.
   */
  @NonNull
  public final QMUIRoundButton btnExcelPreview;

  @NonNull
  public final QMUIRoundButton btnPreview;

  @NonNull
  public final QMUIRoundButton btnWordPreview;

  @NonNull
  public final ConstraintLayout clExportExcel;

  @NonNull
  public final ConstraintLayout clExportImage;

  @NonNull
  public final ConstraintLayout clExportPdf;

  @NonNull
  public final ConstraintLayout clExportTxt;

  @NonNull
  public final ConstraintLayout clExportWord;

  @NonNull
  public final ConstraintLayout clSaveToPhotoAlbum;

  @NonNull
  public final ImageView ivExportExcel;

  @NonNull
  public final ImageView ivExportImage;

  @NonNull
  public final ImageView ivExportPdf;

  @NonNull
  public final ImageView ivExportTxt;

  @NonNull
  public final ImageView ivExportWord;

  @NonNull
  public final ImageView ivSaveImage;

  @NonNull
  public final ImageView ivVipLimited;

  @NonNull
  public final RelativeLayout rlExcelLimit;

  @NonNull
  public final RelativeLayout rlOcrLimit;

  /**
   * Declared as plain View, so any widget class carrying this ID satisfies bind; the split-line
   * fields below are typed the same way.
   */
  @NonNull
  public final View sparView;

  @NonNull
  public final TextView tvExcelLimit;

  @NonNull
  public final TextView tvExportExcel;

  @NonNull
  public final TextView tvExportImage;

  @NonNull
  public final TextView tvExportPdf;

  @NonNull
  public final TextView tvExportTxt;

  @NonNull
  public final TextView tvExportWord;

  @NonNull
  public final TextView tvOcrLimit;

  @NonNull
  public final TextView tvSaveImage;

  @NonNull
  public final View vExportImageSplitLine;

  @NonNull
  public final View vExportWordSplitLine;

  @NonNull
  public final View vSaveImageSplitLine;

  /**
   * Called only from bind, after each argument has been checked non-null. Many parameters share a
   * type, so any change to their order must also be made in the call in bind; a swapped pair would
   * still compile but put the wrong view in a field.
   */
  private DialogSharePaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnExcelPreview, @NonNull QMUIRoundButton btnPreview,
      @NonNull QMUIRoundButton btnWordPreview, @NonNull ConstraintLayout clExportExcel,
      @NonNull ConstraintLayout clExportImage, @NonNull ConstraintLayout clExportPdf,
      @NonNull ConstraintLayout clExportTxt, @NonNull ConstraintLayout clExportWord,
      @NonNull ConstraintLayout clSaveToPhotoAlbum, @NonNull ImageView ivExportExcel,
      @NonNull ImageView ivExportImage, @NonNull ImageView ivExportPdf,
      @NonNull ImageView ivExportTxt, @NonNull ImageView ivExportWord,
      @NonNull ImageView ivSaveImage, @NonNull ImageView ivVipLimited,
      @NonNull RelativeLayout rlExcelLimit, @NonNull RelativeLayout rlOcrLimit,
      @NonNull View sparView, @NonNull TextView tvExcelLimit, @NonNull TextView tvExportExcel,
      @NonNull TextView tvExportImage, @NonNull TextView tvExportPdf, @NonNull TextView tvExportTxt,
      @NonNull TextView tvExportWord, @NonNull TextView tvOcrLimit, @NonNull TextView tvSaveImage,
      @NonNull View vExportImageSplitLine, @NonNull View vExportWordSplitLine,
      @NonNull View vSaveImageSplitLine) {
    this.rootView = rootView;
    this.btnExcelPreview = btnExcelPreview;
    this.btnPreview = btnPreview;
    this.btnWordPreview = btnWordPreview;
    this.clExportExcel = clExportExcel;
    this.clExportImage = clExportImage;
    this.clExportPdf = clExportPdf;
    this.clExportTxt = clExportTxt;
    this.clExportWord = clExportWord;
    this.clSaveToPhotoAlbum = clSaveToPhotoAlbum;
    this.ivExportExcel = ivExportExcel;
    this.ivExportImage = ivExportImage;
    this.ivExportPdf = ivExportPdf;
    this.ivExportTxt = ivExportTxt;
    this.ivExportWord = ivExportWord;
    this.ivSaveImage = ivSaveImage;
    this.ivVipLimited = ivVipLimited;
    this.rlExcelLimit = rlExcelLimit;
    this.rlOcrLimit = rlOcrLimit;
    this.sparView = sparView;
    this.tvExcelLimit = tvExcelLimit;
    this.tvExportExcel = tvExportExcel;
    this.tvExportImage = tvExportImage;
    this.tvExportPdf = tvExportPdf;
    this.tvExportTxt = tvExportTxt;
    this.tvExportWord = tvExportWord;
    this.tvOcrLimit = tvOcrLimit;
    this.tvSaveImage = tvSaveImage;
    this.vExportImageSplitLine = vExportImageSplitLine;
    this.vExportWordSplitLine = vExportWordSplitLine;
    this.vSaveImageSplitLine = vSaveImageSplitLine;
  }

  /**
   * Returns exactly the view given to bind, typed as ConstraintLayout; this is the view to place
   * on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with parent null and attachToParent false: the root gets no
   * parent-derived layout params and stays detached until the caller adds it.
   */
  @NonNull
  public static DialogSharePaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static DialogSharePaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent,
    // which bind needs; a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.dialog_share_paper, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater keeps root pointing at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree holding these IDs, not only one built by inflate; findViewById searches
   * rootView itself and all its descendants.
   */
  @NonNull
  public static DialogSharePaperBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the ID that failed;
    // the labeled block lets one error path serve all thirty checks.
    missingId: {
      // Checks run in field order and stop at the first failure; if btn_excel_preview and
      // btn_preview were both absent, only btn_excel_preview would be reported.
      id = R.id.btn_excel_preview;
      // findViewById's result type is inferred from the variable, so a view with this ID but
      // another class fails here with ClassCastException instead of yielding null.
      QMUIRoundButton btnExcelPreview = rootView.findViewById(id);
      if (btnExcelPreview == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      QMUIRoundButton btnPreview = rootView.findViewById(id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_word_preview;
      QMUIRoundButton btnWordPreview = rootView.findViewById(id);
      if (btnWordPreview == null) {
        break missingId;
      }

      id = R.id.cl_export_excel;
      ConstraintLayout clExportExcel = rootView.findViewById(id);
      if (clExportExcel == null) {
        break missingId;
      }

      id = R.id.cl_export_image;
      ConstraintLayout clExportImage = rootView.findViewById(id);
      if (clExportImage == null) {
        break missingId;
      }

      id = R.id.cl_export_pdf;
      ConstraintLayout clExportPdf = rootView.findViewById(id);
      if (clExportPdf == null) {
        break missingId;
      }

      id = R.id.cl_export_txt;
      ConstraintLayout clExportTxt = rootView.findViewById(id);
      if (clExportTxt == null) {
        break missingId;
      }

      id = R.id.cl_export_word;
      ConstraintLayout clExportWord = rootView.findViewById(id);
      if (clExportWord == null) {
        break missingId;
      }

      id = R.id.cl_save_to_photo_album;
      ConstraintLayout clSaveToPhotoAlbum = rootView.findViewById(id);
      if (clSaveToPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.iv_export_excel;
      ImageView ivExportExcel = rootView.findViewById(id);
      if (ivExportExcel == null) {
        break missingId;
      }

      id = R.id.iv_export_image;
      ImageView ivExportImage = rootView.findViewById(id);
      if (ivExportImage == null) {
        break missingId;
      }

      id = R.id.iv_export_pdf;
      ImageView ivExportPdf = rootView.findViewById(id);
      if (ivExportPdf == null) {
        break missingId;
      }

      id = R.id.iv_export_txt;
      ImageView ivExportTxt = rootView.findViewById(id);
      if (ivExportTxt == null) {
        break missingId;
      }

      id = R.id.iv_export_word;
      ImageView ivExportWord = rootView.findViewById(id);
      if (ivExportWord == null) {
        break missingId;
      }

      id = R.id.iv_save_image;
      ImageView ivSaveImage = rootView.findViewById(id);
      if (ivSaveImage == null) {
        break missingId;
      }

      id = R.id.iv_vip_limited;
      ImageView ivVipLimited = rootView.findViewById(id);
      if (ivVipLimited == null) {
        break missingId;
      }

      id = R.id.rl_excel_limit;
      RelativeLayout rlExcelLimit = rootView.findViewById(id);
      if (rlExcelLimit == null) {
        break missingId;
      }

      id = R.id.rl_ocr_limit;
      RelativeLayout rlOcrLimit = rootView.findViewById(id);
      if (rlOcrLimit == null) {
        break missingId;
      }

      id = R.id.spar_view;
      View sparView = rootView.findViewById(id);
      if (sparView == null) {
        break missingId;
      }

      id = R.id.tv_excel_limit;
      TextView tvExcelLimit = rootView.findViewById(id);
      if (tvExcelLimit == null) {
        break missingId;
      }

      id = R.id.tv_export_excel;
      TextView tvExportExcel = rootView.findViewById(id);
      if (tvExportExcel == null) {
        break missingId;
      }

      id = R.id.tv_export_image;
      TextView tvExportImage = rootView.findViewById(id);
      if (tvExportImage == null) {
        break missingId;
      }

      id = R.id.tv_export_pdf;
      TextView tvExportPdf = rootView.findViewById(id);
      if (tvExportPdf == null) {
        break missingId;
      }

      id = R.id.tv_export_txt;
      TextView tvExportTxt = rootView.findViewById(id);
      if (tvExportTxt == null) {
        break missingId;
      }

      id = R.id.tv_export_word;
      TextView tvExportWord = rootView.findViewById(id);
      if (tvExportWord == null) {
        break missingId;
      }

      id = R.id.tv_ocr_limit;
      TextView tvOcrLimit = rootView.findViewById(id);
      if (tvOcrLimit == null) {
        break missingId;
      }

      id = R.id.tv_save_image;
      TextView tvSaveImage = rootView.findViewById(id);
      if (tvSaveImage == null) {
        break missingId;
      }

      id = R.id.v_export_image_split_line;
      View vExportImageSplitLine = rootView.findViewById(id);
      if (vExportImageSplitLine == null) {
        break missingId;
      }

      id = R.id.v_export_word_split_line;
      View vExportWordSplitLine = rootView.findViewById(id);
      if (vExportWordSplitLine == null) {
        break missingId;
      }

      id = R.id.v_save_image_split_line;
      View vSaveImageSplitLine = rootView.findViewById(id);
      if (vSaveImageSplitLine == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the cast requires the layout's root
      // element to be a ConstraintLayout, matching rootView's field type.
      return new DialogSharePaperBinding((ConstraintLayout) rootView, btnExcelPreview, btnPreview,
          btnWordPreview, clExportExcel, clExportImage, clExportPdf, clExportTxt, clExportWord,
          clSaveToPhotoAlbum, ivExportExcel, ivExportImage, ivExportPdf, ivExportTxt, ivExportWord,
          ivSaveImage, ivVipLimited, rlExcelLimit, rlOcrLimit, sparView, tvExcelLimit,
          tvExportExcel, tvExportImage, tvExportPdf, tvExportTxt, tvExportWord, tvOcrLimit,
          tvSaveImage, vExportImageSplitLine, vExportWordSplitLine, vSaveImageSplitLine);
    }
    // getResourceName gives the full package:type/entry form, e.g. a missing tv_save_image is
    // reported with a name ending in id/tv_save_image, which is easier to trace than the bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown whenever the view tree lacks a view this class requires, so no partly filled binding
    // is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
