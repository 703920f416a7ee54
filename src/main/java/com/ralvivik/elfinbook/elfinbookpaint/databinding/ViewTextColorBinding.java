/*
 * Gives typed access to the view_text_color layout: its ConstraintLayout root and ten
 * TextColorItemView children registered under ViewIds.round_check_0 through round_check_9. Both
 * inflate overloads inflate the layout and end in bind, and bind can also be called on a tree
 * inflated elsewhere. bind resolves every child before it constructs the object, so a returned
 * instance holds no null reference. The first id that cannot be found aborts with a
 * NullPointerException whose message carries that id's resource name.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorItemView;

import androidx.viewbinding.ViewBinding;

public final class ViewTextColorBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root for this field and for constraintLayout,
   * so the two fields always name one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * roundCheck0 through roundCheck9 line up by index with round_check_0 through round_check_9, in
   * the same order as the constructor parameters and the lookups in bind.
   */
  @NonNull
  public final TextColorItemView roundCheck0;

  @NonNull
  public final TextColorItemView roundCheck1;

  @NonNull
  public final TextColorItemView roundCheck2;

  @NonNull
  public final TextColorItemView roundCheck3;

  @NonNull
  public final TextColorItemView roundCheck4;

  @NonNull
  public final TextColorItemView roundCheck5;

  @NonNull
  public final TextColorItemView roundCheck6;

  @NonNull
  public final TextColorItemView roundCheck7;

  @NonNull
  public final TextColorItemView roundCheck8;

  @NonNull
  public final TextColorItemView roundCheck9;

  private ViewTextColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextColorItemView roundCheck0,
      @NonNull TextColorItemView roundCheck1, @NonNull TextColorItemView roundCheck2,
      @NonNull TextColorItemView roundCheck3, @NonNull TextColorItemView roundCheck4,
      @NonNull TextColorItemView roundCheck5, @NonNull TextColorItemView roundCheck6,
      @NonNull TextColorItemView roundCheck7, @NonNull TextColorItemView roundCheck8,
      @NonNull TextColorItemView roundCheck9) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.roundCheck0 = roundCheck0;
    this.roundCheck1 = roundCheck1;
    this.roundCheck2 = roundCheck2;
    this.roundCheck3 = roundCheck3;
    this.roundCheck4 = roundCheck4;
    this.roundCheck5 = roundCheck5;
    this.roundCheck6 = roundCheck6;
    this.roundCheck7 = roundCheck7;
    this.roundCheck8 = roundCheck8;
    this.roundCheck9 = roundCheck9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it build layout params from that
    // parent but leaves insertion to the step below. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(LayoutRes.view_text_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextColorBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so after a break this still holds the id that failed
    // and the message below can name it.
    int id;
    missingId: {
      // This field needs no id lookup because the root itself is the ConstraintLayout. A root of
      // any other class fails here with a ClassCastException before any child is searched.
      ConstraintLayout constraintLayout1 = (ConstraintLayout) rootView;

      id = ViewIds.round_check_0;
      // findViewById searches the root and its descendants. Its generic result is cast to
      // TextColorItemView, so a view with this id but of another class throws ClassCastException
      // instead of reaching the null check.
      TextColorItemView roundCheck0 = rootView.findViewById(id);
      if (roundCheck0 == null) {
        break missingId;
      }

      id = ViewIds.round_check_1;
      TextColorItemView roundCheck1 = rootView.findViewById(id);
      if (roundCheck1 == null) {
        break missingId;
      }

      id = ViewIds.round_check_2;
      TextColorItemView roundCheck2 = rootView.findViewById(id);
      if (roundCheck2 == null) {
        break missingId;
      }

      id = ViewIds.round_check_3;
      TextColorItemView roundCheck3 = rootView.findViewById(id);
      if (roundCheck3 == null) {
        break missingId;
      }

      id = ViewIds.round_check_4;
      TextColorItemView roundCheck4 = rootView.findViewById(id);
      if (roundCheck4 == null) {
        break missingId;
      }

      id = ViewIds.round_check_5;
      TextColorItemView roundCheck5 = rootView.findViewById(id);
      if (roundCheck5 == null) {
        break missingId;
      }

      id = ViewIds.round_check_6;
      TextColorItemView roundCheck6 = rootView.findViewById(id);
      if (roundCheck6 == null) {
        break missingId;
      }

      id = ViewIds.round_check_7;
      TextColorItemView roundCheck7 = rootView.findViewById(id);
      if (roundCheck7 == null) {
        break missingId;
      }

      id = ViewIds.round_check_8;
      TextColorItemView roundCheck8 = rootView.findViewById(id);
      if (roundCheck8 == null) {
        break missingId;
      }

      id = ViewIds.round_check_9;
      TextColorItemView roundCheck9 = rootView.findViewById(id);
      if (roundCheck9 == null) {
        break missingId;
      }

      return new ViewTextColorBinding((ConstraintLayout) rootView, constraintLayout1, roundCheck0,
          roundCheck1, roundCheck2, roundCheck3, roundCheck4, roundCheck5, roundCheck6, roundCheck7,
          roundCheck8, roundCheck9);
    }
    // getResourceName turns the int into its full package:type/entry name. If round_check_0
    // through round_check_2 exist but round_check_3 does not, the message ends in
    // id/round_check_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
