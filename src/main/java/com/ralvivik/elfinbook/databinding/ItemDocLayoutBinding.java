/*
 * Binds the document item card that has a selector check box. bind resolves the check box, icon,
 * name, a FrameLayout container, a failure image and a LinearLayout paper section, and exposes the
 * root a second time as cardView. inflate creates the CardView tree and routes through bind, so
 * both paths run the same checks. Once an instance is built, its seven public fields are non-null
 * and fixed.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;

public final class ItemDocLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SmoothCheckBox cbSelector;

  /**
   * This is the same object as the root. bind fills it by casting rootView instead of looking up
   * an id, so changes made through it also show through getRoot().
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView docPagerIcon;

  @NonNull
  public final TextView docPagerName;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final LinearLayout llPaper;

  private ItemDocLayoutBinding(@NonNull CardView rootView,
      @NonNull SmoothCheckBox cbSelector, @NonNull CardView cardView,
      @NonNull ImageView docPagerIcon, @NonNull TextView docPagerName,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivFailed,
      @NonNull LinearLayout llPaper) {
    this.rootView = rootView;
    this.cbSelector = cbSelector;
    this.cardView = cardView;
    this.docPagerIcon = docPagerIcon;
    this.docPagerName = docPagerName;
    this.flContainer = flContainer;
    this.ivFailed = ivFailed;
    this.llPaper = llPaper;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching separately keeps the CardView as
    // the return value, and needs a parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_doc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    missingId: {
      SmoothCheckBox cbSelector = rootView.findViewById(R.id.cb_selector);
      if (cbSelector == null) {
        id = R.id.cb_selector;
        break missingId;
      }
      // This cast runs after only the check box lookup. A root that is not a CardView therefore
      // throws ClassCastException before the remaining ids are checked, and skips the missing-view
      // message.
      CardView cardView = (CardView) rootView;

      ImageView docPagerIcon = rootView.findViewById(R.id.doc_pager_icon);
      if (docPagerIcon == null) {
        id = R.id.doc_pager_icon;
        break missingId;
      }
      TextView docPagerName = rootView.findViewById(R.id.doc_pager_name);
      if (docPagerName == null) {
        id = R.id.doc_pager_name;
        break missingId;
      }
      FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
      if (flContainer == null) {
        id = R.id.fl_container;
        break missingId;
      }
      ImageView ivFailed = rootView.findViewById(R.id.iv_failed);
      if (ivFailed == null) {
        id = R.id.iv_failed;
        break missingId;
      }
      LinearLayout llPaper = rootView.findViewById(R.id.ll_paper);
      if (llPaper == null) {
        id = R.id.ll_paper;
        break missingId;
      }
      return new ItemDocLayoutBinding((CardView) rootView, cbSelector, cardView, docPagerIcon,
          docPagerName, flContainer, ivFailed, llPaper);
    }
    // id holds the first missing id in lookup order. For example, it is fl_container when the
    // check box, icon and name exist but the container does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
