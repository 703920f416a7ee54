/*
 * Gives typed, non-null references to the views of the scan guide screen: two text views, two
 * plain views used as dots, and a ViewPager. inflate builds the layout and passes the
 * ConstraintLayout root to bind, or bind is called on an existing root. bind finds five children
 * by id in order and throws on the first one absent.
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
import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.R;

public final class ScanGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmText;

  /**
   * Typed only as View, so callers get no widget-specific methods for it without a cast.
   */
  @NonNull
  public final View dotNotSelected;

  @NonNull
  public final View dotSelected;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind after all five lookups succeed.
   */
  private ScanGuideFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmText, @NonNull View dotNotSelected, @NonNull View dotSelected,
      @NonNull TextView textView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.confirmText = confirmText;
    this.dotNotSelected = dotNotSelected;
    this.dotSelected = dotSelected;
    this.textView = textView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; it joins the parent afterwards only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.scan_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanGuideFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break keeps id set to the view that was not found.
    missingId: {
      id = R.id.confirm_text;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.dot_not_selected;
      View dotNotSelected = rootView.findViewById(id);
      if (dotNotSelected == null) {
        break missingId;
      }

      id = R.id.dot_selected;
      View dotSelected = rootView.findViewById(id);
      if (dotSelected == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root last means a root that is not a ConstraintLayout fails with
      // ClassCastException only after every child was found.
      return new ScanGuideFragmentBinding((ConstraintLayout) rootView, confirmText, dotNotSelected,
          dotSelected, textView, viewPager);
    }
    // Names the first missing id, e.g. view_pager if the four earlier lookups all passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
