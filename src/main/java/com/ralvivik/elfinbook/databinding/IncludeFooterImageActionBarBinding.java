/*
 * Exposes the include_footer_image_action_bar layout, a QMUIRoundButton and three TextViews under
 * a ConstraintLayout, as typed fields. inflate builds the views and passes the root to bind. bind
 * resolves the four ids in order and creates the holder only if all are found; otherwise it throws
 * a NullPointerException naming the first missing one.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class IncludeFooterImageActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton importButton;

  @NonNull
  public final TextView autoCropText;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextView previewText;

  private IncludeFooterImageActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton importButton, @NonNull TextView autoCropText,
      @NonNull TextView limitText, @NonNull TextView previewText) {
    this.rootView = rootView;
    this.importButton = importButton;
    this.autoCropText = autoCropText;
    this.limitText = limitText;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFooterImageActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFooterImageActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, parent must be non-null for the
    // addView that follows.
    View root = inflater.inflate(R.layout.include_footer_image_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFooterImageActionBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step records its id before searching, so a break always carries the id of the view
      // that was not found.
      id = R.id.btn_import;
      QMUIRoundButton importButton = rootView.findViewById(id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.tv_auto_crop;
      TextView autoCropText = rootView.findViewById(id);
      if (autoCropText == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView limitText = rootView.findViewById(id);
      if (limitText == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the root is of another type.
      return new IncludeFooterImageActionBarBinding((ConstraintLayout) rootView, importButton,
          autoCropText, limitText, previewText);
    }
    // Builds the message from the resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
