/*
 * Gives typed access to the img_popupwindow layout: three text entries, a background view and the
 * LinearLayout that holds them. inflate builds the tree and calls bind. bind looks up four ids and
 * treats the root itself as popupLayout, throwing a NullPointerException with the resource name of
 * the first id not found. A successful bind returns an immutable holder whose getRoot and
 * popupLayout are the same object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ImgPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView getImageText;

  @NonNull
  public final View imageBackground;

  @NonNull
  public final LinearLayout popupLayout;

  @NonNull
  public final TextView takePhotoText;

  private ImgPopupwindowBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelText,
      @NonNull TextView getImageText, @NonNull View imageBackground,
      @NonNull LinearLayout popupLayout, @NonNull TextView takePhotoText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.getImageText = getImageText;
    this.imageBackground = imageBackground;
    this.popupLayout = popupLayout;
    this.takePhotoText = takePhotoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent only shapes layout params, and the addView below must
    // get a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.img_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgPopupwindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancle;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.get_image;
      TextView getImageText = rootView.findViewById(id);
      if (getImageText == null) {
        break missingId;
      }

      // Declared as a plain View, so any view class carrying this id is accepted.
      id = R.id.img_bg;
      View imageBackground = rootView.findViewById(id);
      if (imageBackground == null) {
        break missingId;
      }

      // popupLayout is the root itself rather than a lookup, so this step cannot fail and leaves
      // id unchanged; a cast failure here throws ClassCastException, not the missing-view
      // exception.
      LinearLayout popupLayout = (LinearLayout) rootView;

      id = R.id.take_photo;
      TextView takePhotoText = rootView.findViewById(id);
      if (takePhotoText == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as popupLayout.
      return new ImgPopupwindowBinding((LinearLayout) rootView, cancelText, getImageText,
          imageBackground, popupLayout, takePhotoText);
    }
    // Only a failed findViewById leads here, with id naming that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
