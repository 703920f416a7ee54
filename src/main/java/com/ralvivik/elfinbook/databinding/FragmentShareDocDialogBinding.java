/*
 * Binds the fragment_share_doc_dialog layout to typed view references. inflate builds the view
 * tree and hands it to bind. bind looks up all twenty-five child views by id and passes them, with
 * the root, to the private constructor. Once an instance exists, each final field points to a view
 * inside the tree returned by getRoot. If the layout lacks any of the ids, bind throws instead of
 * returning a partly filled object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class FragmentShareDocDialogBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is typed as ConstraintLayout because bind casts
   * the inflated root to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier draws nothing; it only gives other views in the ConstraintLayout an edge to
   * constrain against.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final QMUIRoundButton btnPreview;

  /**
   * The cl*, iv*, tv* and v*SplitLine fields share the suffixes ExportImage, ExportPdf,
   * ExportPiiic and SaveToPhotoAlbum. Removing any one of those ids from the layout makes bind
   * fail, not just that row.
   */
  @NonNull
  public final ConstraintLayout clExportImage;

  @NonNull
  public final ConstraintLayout clExportPdf;

  @NonNull
  public final ConstraintLayout clExportPiiic;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clSaveToPhotoAlbum;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as QMUIRadiusImageView2, so the element with id iv_doc_thumbnail must be that class or a
   * subclass. A plain ImageView there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final QMUIRadiusImageView2 ivDocThumbnail;

  @NonNull
  public final ImageView ivExportImage;

  @NonNull
  public final ImageView ivExportPdf;

  @NonNull
  public final ImageView ivExportPiiic;

  @NonNull
  public final ImageView ivSaveToPhotoAlbum;

  /**
   * A RecyclerView shows nothing until a caller gives it a layout manager and an adapter; this
   * binding only exposes the reference.
   */
  @NonNull
  public final RecyclerView rvShareTypes;

  @NonNull
  public final TextView tvDocName;

  @NonNull
  public final TextView tvExportImage;

  @NonNull
  public final TextView tvExportPdf;

  @NonNull
  public final TextView tvExportPiiic;

  @NonNull
  public final TextView tvLinkExpireTime;

  @NonNull
  public final TextView tvSaveToPhotoAlbum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vExportImageSplitLine;

  @NonNull
  public final View vExportPdfSplitLine;

  @NonNull
  public final View vExportPiiicSplitLine;

  @NonNull
  public final View vSaveToPhotoAlbumSplitLine;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The constructor only stores the references.
   */
  private FragmentShareDocDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTop, @NonNull QMUIRoundButton btnPreview,
      @NonNull ConstraintLayout clExportImage, @NonNull ConstraintLayout clExportPdf,
      @NonNull ConstraintLayout clExportPiiic, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clSaveToPhotoAlbum, @NonNull ImageView ivClose,
      @NonNull QMUIRadiusImageView2 ivDocThumbnail, @NonNull ImageView ivExportImage,
      @NonNull ImageView ivExportPdf, @NonNull ImageView ivExportPiiic,
      @NonNull ImageView ivSaveToPhotoAlbum, @NonNull RecyclerView rvShareTypes,
      @NonNull TextView tvDocName, @NonNull TextView tvExportImage, @NonNull TextView tvExportPdf,
      @NonNull TextView tvExportPiiic, @NonNull TextView tvLinkExpireTime,
      @NonNull TextView tvSaveToPhotoAlbum, @NonNull TextView tvTitle,
      @NonNull View vExportImageSplitLine, @NonNull View vExportPdfSplitLine,
      @NonNull View vExportPiiicSplitLine, @NonNull View vSaveToPhotoAlbumSplitLine) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.btnPreview = btnPreview;
    this.clExportImage = clExportImage;
    this.clExportPdf = clExportPdf;
    this.clExportPiiic = clExportPiiic;
    this.clHeader = clHeader;
    this.clSaveToPhotoAlbum = clSaveToPhotoAlbum;
    this.ivClose = ivClose;
    this.ivDocThumbnail = ivDocThumbnail;
    this.ivExportImage = ivExportImage;
    this.ivExportPdf = ivExportPdf;
    this.ivExportPiiic = ivExportPiiic;
    this.ivSaveToPhotoAlbum = ivSaveToPhotoAlbum;
    this.rvShareTypes = rvShareTypes;
    this.tvDocName = tvDocName;
    this.tvExportImage = tvExportImage;
    this.tvExportPdf = tvExportPdf;
    this.tvExportPiiic = tvExportPiiic;
    this.tvLinkExpireTime = tvLinkExpireTime;
    this.tvSaveToPhotoAlbum = tvSaveToPhotoAlbum;
    this.tvTitle = tvTitle;
    this.vExportImageSplitLine = vExportImageSplitLine;
    this.vExportPdfSplitLine = vExportPdfSplitLine;
    this.vExportPiiicSplitLine = vExportPiiicSplitLine;
    this.vSaveToPhotoAlbumSplitLine = vSaveToPhotoAlbumSplitLine;
  }

  /**
   * Returns the same root view that bind received. That view is what a dialog or fragment should
   * install as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. The inflater then has no parent to build layout params from, so the
   * root's own layout_width and layout_height attributes are not applied until something later
   * attaches it.
   */
  @NonNull
  public static FragmentShareDocDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentShareDocDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. The parent still supplies
    // matching layout params, and the attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_share_doc_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start from root, so attaching first does not change which views bind can find.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, for example one inflated elsewhere. The root
   * itself must be a ConstraintLayout, or the cast in the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentShareDocDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block lets a failed lookup jump past the return straight to the error path,
    // with id still holding the id that failed. For example, if btn_preview is absent: barrierTop
    // is found, id becomes R.id.btn_preview, and the break skips the remaining 23 lookups, so the
    // message names btn_preview.
    missingId: {
      id = R.id.barrier_top;
      Barrier barrierTop = rootView.findViewById(id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      QMUIRoundButton btnPreview = rootView.findViewById(id);
      if (btnPreview == null) {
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

      id = R.id.cl_export_piiic;
      ConstraintLayout clExportPiiic = rootView.findViewById(id);
      if (clExportPiiic == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.cl_save_to_photo_album;
      ConstraintLayout clSaveToPhotoAlbum = rootView.findViewById(id);
      if (clSaveToPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_doc_thumbnail;
      QMUIRadiusImageView2 ivDocThumbnail = rootView.findViewById(id);
      if (ivDocThumbnail == null) {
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

      id = R.id.iv_export_piiic;
      ImageView ivExportPiiic = rootView.findViewById(id);
      if (ivExportPiiic == null) {
        break missingId;
      }

      id = R.id.iv_save_to_photo_album;
      ImageView ivSaveToPhotoAlbum = rootView.findViewById(id);
      if (ivSaveToPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.rv_share_types;
      RecyclerView rvShareTypes = rootView.findViewById(id);
      if (rvShareTypes == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView tvDocName = rootView.findViewById(id);
      if (tvDocName == null) {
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

      id = R.id.tv_export_piiic;
      TextView tvExportPiiic = rootView.findViewById(id);
      if (tvExportPiiic == null) {
        break missingId;
      }

      id = R.id.tv_link_expire_time;
      TextView tvLinkExpireTime = rootView.findViewById(id);
      if (tvLinkExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_save_to_photo_album;
      TextView tvSaveToPhotoAlbum = rootView.findViewById(id);
      if (tvSaveToPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_export_image_split_line;
      View vExportImageSplitLine = rootView.findViewById(id);
      if (vExportImageSplitLine == null) {
        break missingId;
      }

      id = R.id.v_export_pdf_split_line;
      View vExportPdfSplitLine = rootView.findViewById(id);
      if (vExportPdfSplitLine == null) {
        break missingId;
      }

      id = R.id.v_export_piiic_split_line;
      View vExportPiiicSplitLine = rootView.findViewById(id);
      if (vExportPiiicSplitLine == null) {
        break missingId;
      }

      id = R.id.v_save_to_photo_album_split_line;
      View vSaveToPhotoAlbumSplitLine = rootView.findViewById(id);
      if (vSaveToPhotoAlbumSplitLine == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded, so the constructor never receives null.
      return new FragmentShareDocDialogBinding((ConstraintLayout) rootView, barrierTop, btnPreview,
          clExportImage, clExportPdf, clExportPiiic, clHeader, clSaveToPhotoAlbum, ivClose,
          ivDocThumbnail, ivExportImage, ivExportPdf, ivExportPiiic, ivSaveToPhotoAlbum,
          rvShareTypes, tvDocName, tvExportImage, tvExportPdf, tvExportPiiic, tvLinkExpireTime,
          tvSaveToPhotoAlbum, tvTitle, vExportImageSplitLine, vExportPdfSplitLine,
          vExportPiiicSplitLine, vSaveToPhotoAlbumSplitLine);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
