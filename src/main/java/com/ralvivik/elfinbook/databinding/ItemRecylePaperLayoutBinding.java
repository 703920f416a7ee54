/*
 * Exposes the CardView root of item_recyle_paper_layout and seven views inside it as typed fields,
 * with the root also published as card. bind casts the root first, then looks up the seven
 * children in a fixed order and builds the binding only if all are found; otherwise it throws
 * naming the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.view.InterceptRelativeLayout;

public final class ItemRecylePaperLayoutBinding implements ViewBinding {
  /**
   * Held for getRoot; refers to the same CardView as card.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by id: bind sets it to the root view itself, so card == getRoot().
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView itemDocumentDaysRemaining;

  @NonNull
  public final ImageView itemDocumentIcon;

  @NonNull
  public final SmoothCheckBox itemEditCb;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llPaper;

  @NonNull
  public final LinearLayout llRestore;

  @NonNull
  public final InterceptRelativeLayout rlWrapper;

  private ItemRecylePaperLayoutBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView itemDocumentDaysRemaining, @NonNull ImageView itemDocumentIcon,
      @NonNull SmoothCheckBox itemEditCb, @NonNull ImageView ivMore, @NonNull LinearLayout llPaper,
      @NonNull LinearLayout llRestore, @NonNull InterceptRelativeLayout rlWrapper) {
    this.rootView = rootView;
    this.card = card;
    this.itemDocumentDaysRemaining = itemDocumentDaysRemaining;
    this.itemDocumentIcon = itemDocumentIcon;
    this.itemEditCb = itemEditCb;
    this.ivMore = ivMore;
    this.llPaper = llPaper;
    this.llRestore = llRestore;
    this.rlWrapper = rlWrapper;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecylePaperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecylePaperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's LayoutParams type be applied to the
    // CardView without attaching it; attaching happens only through addView below.
    View root = inflater.inflate(R.layout.item_recyle_paper_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecylePaperLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException even when every child id exists.
      CardView card = (CardView) rootView;

      id = R.id.item_document_days_remaining;
      TextView itemDocumentDaysRemaining = rootView.findViewById(id);
      if (itemDocumentDaysRemaining == null) {
        break missingId;
      }

      id = R.id.item_document_icon;
      ImageView itemDocumentIcon = rootView.findViewById(id);
      if (itemDocumentIcon == null) {
        break missingId;
      }

      id = R.id.item_edit_cb;
      // The assignment casts whatever view carries item_edit_cb to SmoothCheckBox, so any other
      // widget type with this id throws ClassCastException.
      SmoothCheckBox itemEditCb = rootView.findViewById(id);
      if (itemEditCb == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_paper;
      LinearLayout llPaper = rootView.findViewById(id);
      if (llPaper == null) {
        break missingId;
      }

      id = R.id.ll_restore;
      LinearLayout llRestore = rootView.findViewById(id);
      if (llRestore == null) {
        break missingId;
      }

      id = R.id.rl_wrapper;
      InterceptRelativeLayout rlWrapper = rootView.findViewById(id);
      if (rlWrapper == null) {
        break missingId;
      }

      // The root is cast a second time here and passed both as rootView and as card, so the two
      // fields hold one object.
      return new ItemRecylePaperLayoutBinding((CardView) rootView, card, itemDocumentDaysRemaining,
          itemDocumentIcon, itemEditCb, ivMore, llPaper, llRestore, rlWrapper);
    }
    // Example: with the first five children present and ll_restore absent, id is R.id.ll_restore
    // and the message ends in "id/ll_restore"; rl_wrapper is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
