/*
 * Exposes the RelativeLayout root of item_ocr_language with an ImageView, a TextView and a
 * LinearLayout found inside it; bind is the single path from an inflated view to an instance.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ItemOcrLanguageBinding implements ViewBinding {
  /**
   * Same object bind received, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView langCheckImage;

  @NonNull
  public final TextView langNameTxt;

  @NonNull
  public final LinearLayout modelCn;

  private ItemOcrLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView langCheckImage, @NonNull TextView langNameTxt,
      @NonNull LinearLayout modelCn) {
    this.rootView = rootView;
    this.langCheckImage = langCheckImage;
    this.langNameTxt = langNameTxt;
    this.modelCn = modelCn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOcrLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOcrLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException; with false the view is returned detached even if a parent was given.
    View root = inflater.inflate(R.layout.item_ocr_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOcrLanguageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.lang_check_image;
      ImageView langCheckImage = rootView.findViewById(id);
      if (langCheckImage == null) {
        break missingId;
      }

      id = R.id.lang_name_txt;
      TextView langNameTxt = rootView.findViewById(id);
      if (langNameTxt == null) {
        break missingId;
      }

      id = R.id.model_cn;
      // The generic findViewById result is cast on assignment, so a view with this id that is not
      // a LinearLayout throws ClassCastException instead of breaking out.
      LinearLayout modelCn = rootView.findViewById(id);
      if (modelCn == null) {
        break missingId;
      }

      return new ItemOcrLanguageBinding((RelativeLayout) rootView, langCheckImage, langNameTxt,
          modelCn);
    }
    // Only the first missing id is reported: if lang_check_image is absent, lang_name_txt and
    // model_cn are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
