/*
 * Binds a layout that is inflated straight into a required parent, pairing an included toolbar
 * with a view stub for an optional header. inflate adds the layout's views to the parent, then
 * binds against that parent, so the holder's root is the caller's container.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class HeaderToolbarWithHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HeaderToolbarBinding includeToolbar;

  @NonNull
  public final ViewStub vsHeader;

  private HeaderToolbarWithHeaderBinding(@NonNull View rootView,
      @NonNull HeaderToolbarBinding includeToolbar, @NonNull ViewStub vsHeader) {
    this.rootView = rootView;
    this.includeToolbar = includeToolbar;
    this.vsHeader = vsHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, there is no overload without a parent, because the views are always
   * added into it.
   */
  @NonNull
  public static HeaderToolbarWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent without an attach flag attaches the inflated views to it. bind therefore
    // searches parent rather than a separate root.
    inflater.inflate(R.layout.header_toolbar_with_header, parent);
    return bind(parent);
  }

  @NonNull
  public static HeaderToolbarWithHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The include is bound right away through HeaderToolbarBinding.bind, which casts it to the
      // QMUI top bar.
      HeaderToolbarBinding binding_includeToolbar = HeaderToolbarBinding.bind(includeToolbar);

      id = R.id.vs_header;
      // This field holds the stub itself. After the stub is inflated it is no longer in the
      // hierarchy, so a later bind would find nothing under vs_header.
      ViewStub vsHeader = rootView.findViewById(id);
      if (vsHeader == null) {
        break missingId;
      }

      // rootView is the caller's parent, so getRoot returns that container rather than a view this
      // layout created.
      return new HeaderToolbarWithHeaderBinding(rootView, binding_includeToolbar, vsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
