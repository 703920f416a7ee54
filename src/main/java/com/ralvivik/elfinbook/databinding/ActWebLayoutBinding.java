/*
 * Binds the act_web_layout tree to typed references: a FilterDomainWebView, error and offline
 * panels with their icons and texts, a footer ViewStub and a nested toolbar binding. inflate
 * creates the tree and passes it to bind. bind looks up each required child by id in a fixed
 * order. It either returns a fully populated binding or throws, naming the first id it could not
 * find. The fields are final and set once in the private constructor, so a binding always refers
 * to the single tree it was built from.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.FilterDomainWebView;

public final class ActWebLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FilterDomainWebView webView;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ConstraintLayout offlineLayout;

  /**
   * This holds the binding that ToolbarTypeNewBinding.bind builds from the include_toolbar view,
   * not the raw view itself.
   */
  @NonNull
  public final ToolbarTypeNewBinding toolbarBinding;

  @NonNull
  public final ImageView disconnectIcon;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView disconnectText;

  @NonNull
  public final TextView errorText;

  /**
   * The footer stays a ViewStub here. Inflating a ViewStub replaces it in the tree, so this
   * reference never points to the footer's inflated content.
   */
  @NonNull
  public final ViewStub footerStub;

  private ActWebLayoutBinding(@NonNull CoordinatorLayout root,
      @NonNull FilterDomainWebView webView, @NonNull ConstraintLayout errorLayout,
      @NonNull ConstraintLayout offlineLayout, @NonNull ToolbarTypeNewBinding toolbarBinding,
      @NonNull ImageView disconnectIcon, @NonNull ImageView errorIcon,
      @NonNull TextView disconnectText, @NonNull TextView errorText, @NonNull ViewStub footerStub) {
    this.root = root;
    this.webView = webView;
    this.errorLayout = errorLayout;
    this.offlineLayout = offlineLayout;
    this.toolbarBinding = toolbarBinding;
    this.disconnectIcon = disconnectIcon;
    this.errorIcon = errorIcon;
    this.disconnectText = disconnectText;
    this.errorText = errorText;
    this.footerStub = footerStub;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWebLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. When a lookup breaks out of the labeled block, it still
    // holds the id that was missing.
    int id;
    missingId: {
      id = R.id.act_web_layout;
      // The web view is looked up under the id act_web_layout, the same name as the layout itself.
      FilterDomainWebView webView = rootView.findViewById(R.id.act_web_layout);
      if (webView == null) {
        break missingId;
      }

      id = R.id.cl_error;
      ConstraintLayout errorLayout = rootView.findViewById(R.id.cl_error);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.cl_offline;
      ConstraintLayout offlineLayout = rootView.findViewById(R.id.cl_offline);
      if (offlineLayout == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(R.id.include_toolbar);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarTypeNewBinding toolbarBinding = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.iv_disconnect;
      ImageView disconnectIcon = rootView.findViewById(R.id.iv_disconnect);
      if (disconnectIcon == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView errorIcon = rootView.findViewById(R.id.iv_error);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.tv_disconnect;
      TextView disconnectText = rootView.findViewById(R.id.tv_disconnect);
      if (disconnectText == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = rootView.findViewById(R.id.tv_error);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.vs_footer;
      ViewStub footerStub = rootView.findViewById(R.id.vs_footer);
      if (footerStub == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups succeed. The root cast requires a
      // CoordinatorLayout.
      return new ActWebLayoutBinding((CoordinatorLayout) rootView, webView, errorLayout,
          offlineLayout, toolbarBinding, disconnectIcon, errorIcon, disconnectText, errorText,
          footerStub);
    }
    // Example: if cl_offline is absent, id still holds R.id.cl_offline. The message then reads
    // "Missing required view with ID: com.ralvivik.elfinbook:id/cl_offline", using
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
