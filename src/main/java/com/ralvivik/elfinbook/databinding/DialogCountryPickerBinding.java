/*
 * Binds the dialog_country_picker layout, a LinearLayout root holding a RecyclerView list, a
 * search box with a clear icon, a FrameLayout, an overlay text view and a SideIndexBar. inflate
 * produces the tree and passes it to bind, which resolves all six IDs in a fixed order and builds
 * the holder only when every one is present. The holder registers no listeners and keeps no state
 * beyond these final references.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.countryPicker.view.SideIndexBar;

public final class DialogCountryPickerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView cpCityRecyclerview;

  public final ImageView cpClearAll;

  public final TextView cpOverlay;

  public final EditText cpSearchBox;

  public final SideIndexBar cpSideIndexBar;

  public final FrameLayout flSearchView;

  private DialogCountryPickerBinding(LinearLayout rootView, RecyclerView cpCityRecyclerview,
      ImageView cpClearAll, TextView cpOverlay, EditText cpSearchBox, SideIndexBar cpSideIndexBar,
      FrameLayout flSearchView) {
    this.rootView = rootView;
    this.cpCityRecyclerview = cpCityRecyclerview;
    this.cpClearAll = cpClearAll;
    this.cpOverlay = cpOverlay;
    this.cpSearchBox = cpSearchBox;
    this.cpSideIndexBar = cpSideIndexBar;
    this.flSearchView = flSearchView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogCountryPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCountryPickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflated root as the return value while a non-null parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.dialog_country_picker, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCountryPickerBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cp_city_recyclerview;
      RecyclerView cpCityRecyclerview = rootView.findViewById(id);
      if (cpCityRecyclerview == null) {
        break missingId;
      }

      id = R.id.cp_clear_all;
      ImageView cpClearAll = rootView.findViewById(id);
      if (cpClearAll == null) {
        break missingId;
      }

      id = R.id.cp_overlay;
      TextView cpOverlay = rootView.findViewById(id);
      if (cpOverlay == null) {
        break missingId;
      }

      id = R.id.cp_search_box;
      EditText cpSearchBox = rootView.findViewById(id);
      if (cpSearchBox == null) {
        break missingId;
      }

      id = R.id.cp_side_index_bar;
      // The found view is cast to SideIndexBar on assignment; another view type with this ID
      // throws ClassCastException instead of being reported as missing.
      SideIndexBar cpSideIndexBar = rootView.findViewById(id);
      if (cpSideIndexBar == null) {
        break missingId;
      }

      id = R.id.fl_search_view;
      FrameLayout flSearchView = rootView.findViewById(id);
      if (flSearchView == null) {
        break missingId;
      }

      return new DialogCountryPickerBinding((LinearLayout) rootView, cpCityRecyclerview, cpClearAll,
          cpOverlay, cpSearchBox, cpSideIndexBar, flSearchView);
    }
    // For example, if the list and clear icon are found but cp_overlay is absent, id still holds
    // R.id.cp_overlay at the break, so the message names that view and later IDs are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
