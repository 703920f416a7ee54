/*
 * Wraps the language selection layout: six rows, each a LinearLayout paired with an ImageView,
 * under a CoordinatorLayout root. Fields come in row and image pairs keyed by the same suffix,
 * such as modelEn and modelEnImage. Either inflate overload ends in bind, which looks up all
 * twelve ids in pair order. It throws a NullPointerException naming the first id it cannot find,
 * so a returned binding has every field set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

/**
 * Immutable holder; rows and their images are independent fields, so any link between a chosen row
 * and its image is left to the caller.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout modelCn;

  @NonNull
  public final ImageView modelCnImage;

  @NonNull
  public final LinearLayout modelEn;

  @NonNull
  public final ImageView modelEnImage;

  @NonNull
  public final LinearLayout modelFr;

  @NonNull
  public final ImageView modelFrImage;

  @NonNull
  public final LinearLayout modelJa;

  @NonNull
  public final ImageView modelJaImage;

  @NonNull
  public final LinearLayout modelRu;

  @NonNull
  public final ImageView modelRuImage;

  @NonNull
  public final LinearLayout modelZhw;

  @NonNull
  public final ImageView modelZhwImage;

  /**
   * Private; only bind calls it, after all twelve lookups succeed, and it stores each view without
   * checks.
   */
  private ActivityLanguageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout modelCn, @NonNull ImageView modelCnImage,
      @NonNull LinearLayout modelEn, @NonNull ImageView modelEnImage,
      @NonNull LinearLayout modelFr, @NonNull ImageView modelFrImage,
      @NonNull LinearLayout modelJa, @NonNull ImageView modelJaImage,
      @NonNull LinearLayout modelRu, @NonNull ImageView modelRuImage,
      @NonNull LinearLayout modelZhw, @NonNull ImageView modelZhwImage) {
    this.rootView = rootView;
    this.modelCn = modelCn;
    this.modelCnImage = modelCnImage;
    this.modelEn = modelEn;
    this.modelEnImage = modelEnImage;
    this.modelFr = modelFr;
    this.modelFrImage = modelFrImage;
    this.modelJa = modelJa;
    this.modelJaImage = modelJaImage;
    this.modelRu = modelRu;
    this.modelRuImage = modelRuImage;
    this.modelZhw = modelZhw;
    this.modelZhwImage = modelZhwImage;
  }

  /**
   * Returns the CoordinatorLayout given to bind, typed narrower than the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; addView then attaches it only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout, checked by the cast only after all twelve lookups
   * succeed; each findViewById searches the whole subtree of the root.
   */
  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run row then image for each language in turn. So if model_cn is present but
      // model_cn_image and model_en are both absent, id is R.id.model_cn_image at the break, and
      // that is the name reported.
      id = R.id.model_cn;
      LinearLayout modelCn = rootView.findViewById(id);
      if (modelCn == null) {
        break missingId;
      }

      id = R.id.model_cn_image;
      ImageView modelCnImage = rootView.findViewById(id);
      if (modelCnImage == null) {
        break missingId;
      }

      id = R.id.model_en;
      LinearLayout modelEn = rootView.findViewById(id);
      if (modelEn == null) {
        break missingId;
      }

      id = R.id.model_en_image;
      ImageView modelEnImage = rootView.findViewById(id);
      if (modelEnImage == null) {
        break missingId;
      }

      id = R.id.model_fr;
      LinearLayout modelFr = rootView.findViewById(id);
      if (modelFr == null) {
        break missingId;
      }

      id = R.id.model_fr_image;
      ImageView modelFrImage = rootView.findViewById(id);
      if (modelFrImage == null) {
        break missingId;
      }

      id = R.id.model_ja;
      LinearLayout modelJa = rootView.findViewById(id);
      if (modelJa == null) {
        break missingId;
      }

      id = R.id.model_ja_image;
      ImageView modelJaImage = rootView.findViewById(id);
      if (modelJaImage == null) {
        break missingId;
      }

      id = R.id.model_ru;
      LinearLayout modelRu = rootView.findViewById(id);
      if (modelRu == null) {
        break missingId;
      }

      id = R.id.model_ru_image;
      ImageView modelRuImage = rootView.findViewById(id);
      if (modelRuImage == null) {
        break missingId;
      }

      id = R.id.model_zhw;
      LinearLayout modelZhw = rootView.findViewById(id);
      if (modelZhw == null) {
        break missingId;
      }

      id = R.id.model_zhw_image;
      ImageView modelZhwImage = rootView.findViewById(id);
      if (modelZhwImage == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly; since most are LinearLayout and
      // ImageView pairs of the same types, swapping two would still compile and put views in the
      // wrong fields.
      return new ActivityLanguageBinding((CoordinatorLayout) rootView, modelCn, modelCnImage,
          modelEn, modelEnImage, modelFr, modelFrImage, modelJa, modelJaImage, modelRu,
          modelRuImage, modelZhw, modelZhwImage);
    }
    // Only reached via a break, with id naming the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
