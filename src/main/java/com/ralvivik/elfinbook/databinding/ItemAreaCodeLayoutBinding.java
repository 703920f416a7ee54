/*
 * Binds the area-code list item. inflate creates the LinearLayout tree and delegates to bind,
 * which finds the head container and the code and name text views and keeps them in final fields.
 * Callers fill the two text views through this object. bind also accepts a view that is already
 * inflated, so both entry points run the same checks.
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

public final class ItemAreaCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actAreaChoiceItemHead;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView countryName;

  private ItemAreaCodeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actAreaChoiceItemHead, @NonNull TextView countryCode,
      @NonNull TextView countryName) {
    this.rootView = rootView;
    this.actAreaChoiceItemHead = actAreaChoiceItemHead;
    this.countryCode = countryCode;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching afterwards keeps the return value the
    // item root rather than the parent, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_area_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaCodeLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    // Lookups run in field order and stop at the first null. When several views are absent, only
    // the first one found missing is reported, checking act_area_choice_item_head, then
    // country_code, then country_name.
    missingId: {
      LinearLayout actAreaChoiceItemHead = rootView.findViewById(R.id.act_area_choice_item_head);
      if (actAreaChoiceItemHead == null) {
        id = R.id.act_area_choice_item_head;
        break missingId;
      }
      TextView countryCode = rootView.findViewById(R.id.country_code);
      if (countryCode == null) {
        id = R.id.country_code;
        break missingId;
      }
      TextView countryName = rootView.findViewById(R.id.country_name);
      if (countryName == null) {
        id = R.id.country_name;
        break missingId;
      }
      // The root cast comes after every lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      return new ItemAreaCodeLayoutBinding((LinearLayout) rootView, actAreaChoiceItemHead,
          countryCode, countryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
