/*
 * Binds the document edit card, whose CardView root holds an icon, a name text view and the
 * project's SmoothCheckBox. inflate produces the tree and bind checks the three children in order,
 * keeping them in final fields. An adapter can then set the icon, the name and the check state
 * through one object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;

public final class ItemDocEditLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView docPagerIcon;

  @NonNull
  public final TextView docPagerName;

  /**
   * Looked up under doc_paper_cb, so the field name and the layout id differ; renaming one does
   * not rename the other.
   */
  @NonNull
  public final SmoothCheckBox docPaperCheckBox;

  private ItemDocEditLayoutBinding(@NonNull CardView rootView, @NonNull ImageView docPagerIcon,
      @NonNull TextView docPagerName, @NonNull SmoothCheckBox docPaperCheckBox) {
    this.rootView = rootView;
    this.docPagerIcon = docPagerIcon;
    this.docPagerName = docPagerName;
    this.docPaperCheckBox = docPaperCheckBox;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the CardView root. Attaching is done by addView
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_doc_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocEditLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    missingId: {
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
      SmoothCheckBox docPaperCheckBox = rootView.findViewById(R.id.doc_paper_cb);
      if (docPaperCheckBox == null) {
        id = R.id.doc_paper_cb;
        break missingId;
      }
      return new ItemDocEditLayoutBinding((CardView) rootView, docPagerIcon, docPagerName,
          docPaperCheckBox);
    }
    // The exception names only the first id found missing; the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
