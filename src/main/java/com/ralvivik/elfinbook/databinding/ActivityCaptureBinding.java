/*
 * Binds the activity_capture tree, rooted at a CoordinatorLayout, to typed references. These cover
 * a SurfaceView preview, a ViewfinderView, two decode buttons, a failure icon, a tips layout, help
 * and web URL texts, and a nested toolbar binding. inflate creates the tree and bind resolves each
 * child by id in a fixed order. bind returns a complete binding or throws for the first missing
 * id, with that id's resource name in the message.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.zallarix.provider.qrscan.view.ViewfinderView;
import com.ralvivik.elfinbook.R;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final Button decodeFileButton;

  @NonNull
  public final Button decodeLanguageButton;

  @NonNull
  public final ImageView failResultIcon;

  /**
   * This is built by ToolbarTypeNewBinding.bind from the include_toolbar view, so the include's
   * root must carry that id in this layout.
   */
  @NonNull
  public final ToolbarTypeNewBinding toolbarBinding;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView webUrlText;

  /**
   * This type comes from the com.zallarix.provider.qrscan.view package. The view under
   * viewfinder_view must be that class, or the cast on assignment in bind throws.
   */
  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityCaptureBinding(@NonNull CoordinatorLayout root,
      @NonNull Button decodeFileButton, @NonNull Button decodeLanguageButton,
      @NonNull ImageView failResultIcon, @NonNull ToolbarTypeNewBinding toolbarBinding,
      @NonNull LinearLayout tipsLayout, @NonNull SurfaceView previewView,
      @NonNull TextView helpText, @NonNull TextView webUrlText,
      @NonNull ViewfinderView viewfinderView) {
    this.root = root;
    this.decodeFileButton = decodeFileButton;
    this.decodeLanguageButton = decodeLanguageButton;
    this.failResultIcon = failResultIcon;
    this.toolbarBinding = toolbarBinding;
    this.tipsLayout = tipsLayout;
    this.previewView = previewView;
    this.helpText = helpText;
    this.webUrlText = webUrlText;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Adding the root to it happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // id is updated before every lookup. When a lookup breaks out of missingId, id names the view
    // that was absent.
    int id;
    missingId: {
      id = R.id.decode_file;
      Button decodeFileButton = rootView.findViewById(R.id.decode_file);
      if (decodeFileButton == null) {
        break missingId;
      }

      id = R.id.decode_language;
      Button decodeLanguageButton = rootView.findViewById(R.id.decode_language);
      if (decodeLanguageButton == null) {
        break missingId;
      }

      id = R.id.fail_result;
      ImageView failResultIcon = rootView.findViewById(R.id.fail_result);
      if (failResultIcon == null) {
        break missingId;
      }

      // The include is first found as a plain View and handed to ToolbarTypeNewBinding.bind only
      // after the null check. A missing include is therefore reported as include_toolbar rather
      // than failing inside the nested bind.
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(R.id.include_toolbar);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarTypeNewBinding toolbarBinding = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.ll_tips;
      LinearLayout tipsLayout = rootView.findViewById(R.id.ll_tips);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = rootView.findViewById(R.id.preview_view);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView helpText = rootView.findViewById(R.id.tv_help);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.tv_web_url;
      TextView webUrlText = rootView.findViewById(R.id.tv_web_url);
      if (webUrlText == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = rootView.findViewById(R.id.viewfinder_view);
      if (viewfinderView == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups succeed. The root must be a
      // CoordinatorLayout for the cast to pass.
      return new ActivityCaptureBinding((CoordinatorLayout) rootView, decodeFileButton,
          decodeLanguageButton, failResultIcon, toolbarBinding, tipsLayout, previewView, helpText,
          webUrlText, viewfinderView);
    }
    // Example: if tv_web_url is missing, the lookups through tv_help pass and the message ends
    // with "id/tv_web_url". viewfinder_view is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
