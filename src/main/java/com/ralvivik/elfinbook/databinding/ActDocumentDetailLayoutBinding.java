/*
 * Gives the document list screen typed access to thirty-two views: a RecyclerView, toolbar and bar
 * layouts, two ConstraintLayout Groups, an error RelativeLayout with its count text, export and
 * copy-text areas, and several alpha image buttons and text views. Either inflate overload builds
 * the tree from the layout resource and passes its root to bind. Bind looks up each id in a fixed
 * order and constructs the binding only when all are found. Otherwise it throws with the first
 * missing id. Every field is assigned once in the constructor and never changes.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaConstraintLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public final class ActDocumentDetailLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind requires the layout root to be a
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final QMUIAlphaImageButton manageButton;

  public final QMUIAlphaImageButton moreButton;

  public final QMUIAlphaConstraintLayout copyTextLayout;

  public final ConstraintLayout toolBarLayout;

  public final LinearLayout docBarLayout;

  public final ImageView addDocImage;

  public final QMUIAlphaTextView batchButton;

  public final TextView insertText;

  public final TextView pdfText;

  public final TextView shareText;

  public final QMUIAlphaImageButton sortButton;

  public final TextView emptyText;

  /**
   * A ConstraintLayout Group is a helper, not a container. Setting its visibility applies to the
   * views it references, so this field switches those views together rather than holding them as
   * children.
   */
  public final Group manageBarGroup;

  public final Group normalBarGroup;

  /**
   * Typed as QMUIAlphaImageButton here, while iv_back in the document-detail binding is an
   * ImageView. Each binding reads its own layout, so the same id name can carry a different class.
   */
  public final QMUIAlphaImageButton backButton;

  public final ImageView batchOcrVipIcon;

  public final ImageView closeErrorIcon;

  public final LinearLayout exportImageLayout;

  public final LinearLayout manageBarLayout;

  public final QMUIAlphaTextView deleteButton;

  public final QMUIAlphaTextView moveButton;

  public final QMUIAlphaTextView saveButton;

  public final QMUIAlphaTextView paperShareButton;

  public final RelativeLayout errorLayout;

  public final TextView errorCountText;

  public final TextView exportImageText;

  public final QMUIAlphaTextView finishText;

  public final QMUIAlphaTextView selectAllText;

  public final TextView titleText;

  /**
   * bottomMaskView and paddingView are plain Views, so their lookups accept any view class and
   * cannot fail a cast.
   */
  public final View bottomMaskView;

  public final View paddingView;

  /**
   * Only bind calls this, once all thirty-two lookups returned non-null. Many parameters share a
   * type, such as the seven QMUIAlphaTextView ones, so a reordered argument list would still
   * compile while wiring views to the wrong fields.
   */
  private ActDocumentDetailLayoutBinding(ConstraintLayout rootView, RecyclerView recyclerView,
      QMUIAlphaImageButton manageButton, QMUIAlphaImageButton moreButton,
      QMUIAlphaConstraintLayout copyTextLayout, ConstraintLayout toolBarLayout,
      LinearLayout docBarLayout, ImageView addDocImage, QMUIAlphaTextView batchButton,
      TextView insertText, TextView pdfText, TextView shareText, QMUIAlphaImageButton sortButton,
      TextView emptyText, Group manageBarGroup, Group normalBarGroup, QMUIAlphaImageButton backButton,
      ImageView batchOcrVipIcon, ImageView closeErrorIcon, LinearLayout exportImageLayout,
      LinearLayout manageBarLayout, QMUIAlphaTextView deleteButton, QMUIAlphaTextView moveButton,
      QMUIAlphaTextView saveButton, QMUIAlphaTextView paperShareButton,
      RelativeLayout errorLayout, TextView errorCountText, TextView exportImageText,
      QMUIAlphaTextView finishText, QMUIAlphaTextView selectAllText, TextView titleText,
      View bottomMaskView, View paddingView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.manageButton = manageButton;
    this.moreButton = moreButton;
    this.copyTextLayout = copyTextLayout;
    this.toolBarLayout = toolBarLayout;
    this.docBarLayout = docBarLayout;
    this.addDocImage = addDocImage;
    this.batchButton = batchButton;
    this.insertText = insertText;
    this.pdfText = pdfText;
    this.shareText = shareText;
    this.sortButton = sortButton;
    this.emptyText = emptyText;
    this.manageBarGroup = manageBarGroup;
    this.normalBarGroup = normalBarGroup;
    this.backButton = backButton;
    this.batchOcrVipIcon = batchOcrVipIcon;
    this.closeErrorIcon = closeErrorIcon;
    this.exportImageLayout = exportImageLayout;
    this.manageBarLayout = manageBarLayout;
    this.deleteButton = deleteButton;
    this.moveButton = moveButton;
    this.saveButton = saveButton;
    this.paperShareButton = paperShareButton;
    this.errorLayout = errorLayout;
    this.errorCountText = errorCountText;
    this.exportImageText = exportImageText;
    this.finishText = finishText;
    this.selectAllText = selectAllText;
    this.titleText = titleText;
    this.bottomMaskView = bottomMaskView;
    this.paddingView = paddingView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes produce no layout parameters and the
   * view stays unattached until the caller adds it.
   */
  public static ActDocumentDetailLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActDocumentDetailLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root, not parent;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.act_document_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActDocumentDetailLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block lets any failed lookup jump past the return to the single shared throw
    // below, instead of repeating the throw after each check.
    missingId: {
      id = R.id.act_recycleview;
      // findViewById searches the whole subtree under rootView and returns the first match; a view
      // of another class under the id throws ClassCastException here.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      QMUIAlphaImageButton manageButton = rootView.findViewById(id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.btn_more;
      QMUIAlphaImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.cl_copy_text;
      // The view at cl_copy_text must be a QMUIAlphaConstraintLayout or a subclass, or this
      // assignment throws ClassCastException.
      QMUIAlphaConstraintLayout copyTextLayout = rootView.findViewById(id);
      if (copyTextLayout == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout toolBarLayout = rootView.findViewById(id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.doc_bar;
      LinearLayout docBarLayout = rootView.findViewById(id);
      if (docBarLayout == null) {
        break missingId;
      }

      id = R.id.doc_to_add;
      ImageView addDocImage = rootView.findViewById(id);
      if (addDocImage == null) {
        break missingId;
      }

      id = R.id.doc_toBatch;
      QMUIAlphaTextView batchButton = rootView.findViewById(id);
      if (batchButton == null) {
        break missingId;
      }

      id = R.id.doc_to_insert;
      TextView insertText = rootView.findViewById(id);
      if (insertText == null) {
        break missingId;
      }

      id = R.id.doc_to_pdf;
      TextView pdfText = rootView.findViewById(id);
      if (pdfText == null) {
        break missingId;
      }

      id = R.id.doc_to_share;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.doc_to_sort;
      QMUIAlphaImageButton sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.g_manage_bar;
      // Groups are found by id like any other view, so a missing Group fails bind just as a
      // missing visible view does.
      Group manageBarGroup = rootView.findViewById(id);
      if (manageBarGroup == null) {
        break missingId;
      }

      id = R.id.g_normal_bar;
      Group normalBarGroup = rootView.findViewById(id);
      if (normalBarGroup == null) {
        break missingId;
      }

      id = R.id.iv_back;
      QMUIAlphaImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_batch_ocr_vip;
      ImageView batchOcrVipIcon = rootView.findViewById(id);
      if (batchOcrVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_close_error;
      ImageView closeErrorIcon = rootView.findViewById(id);
      if (closeErrorIcon == null) {
        break missingId;
      }

      id = R.id.ll_export_image;
      LinearLayout exportImageLayout = rootView.findViewById(id);
      if (exportImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_manage_bar;
      LinearLayout manageBarLayout = rootView.findViewById(id);
      if (manageBarLayout == null) {
        break missingId;
      }

      id = R.id.paper_to_del;
      QMUIAlphaTextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.paper_to_move;
      QMUIAlphaTextView moveButton = rootView.findViewById(id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.paper_to_save;
      QMUIAlphaTextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.paper_to_share;
      QMUIAlphaTextView paperShareButton = rootView.findViewById(id);
      if (paperShareButton == null) {
        break missingId;
      }

      id = R.id.rl_error;
      RelativeLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_count;
      TextView errorCountText = rootView.findViewById(id);
      if (errorCountText == null) {
        break missingId;
      }

      id = R.id.tv_export_image;
      TextView exportImageText = rootView.findViewById(id);
      if (exportImageText == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      QMUIAlphaTextView finishText = rootView.findViewById(id);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.tv_sel_all;
      QMUIAlphaTextView selectAllText = rootView.findViewById(id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_bottom_mask;
      View bottomMaskView = rootView.findViewById(id);
      if (bottomMaskView == null) {
        break missingId;
      }

      id = R.id.v_padding;
      View paddingView = rootView.findViewById(id);
      if (paddingView == null) {
        break missingId;
      }

      // Reached only after all thirty-two lookups succeed; the cast throws ClassCastException
      // unless rootView is a ConstraintLayout.
      return new ActDocumentDetailLayoutBinding((ConstraintLayout) rootView, recyclerView,
          manageButton, moreButton, copyTextLayout, toolBarLayout, docBarLayout, addDocImage,
          batchButton, insertText, pdfText, shareText, sortButton, emptyText, manageBarGroup,
          normalBarGroup, backButton, batchOcrVipIcon, closeErrorIcon, exportImageLayout,
          manageBarLayout, deleteButton, moveButton, saveButton, paperShareButton, errorLayout,
          errorCountText, exportImageText, finishText, selectAllText, titleText, bottomMaskView,
          paddingView);
    }
    // Only a break reaches here, so id still holds the failing id. If doc_bar were missing, the
    // five lookups before it succeed and id is R.id.doc_bar at the break. The message then ends in
    // id/doc_bar, and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
