/*
 * Exposes the download_notication_layout layout, a RelativeLayout with an icon, a ProgressBar and
 * a text view, as typed fields. inflate builds the tree and calls bind. bind requires all three
 * children and throws with the name of the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DownloadNoticationLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView notifyIconIv;

  /**
   * Typed as ProgressBar, so the layout must declare notify_updata_progress as a ProgressBar or a
   * subclass.
   */
  public final ProgressBar notifyUpdataProgress;

  public final TextView notifyUpdataValuesTv;

  private DownloadNoticationLayoutBinding(RelativeLayout rootView, ImageView notifyIconIv,
      ProgressBar notifyUpdataProgress, TextView notifyUpdataValuesTv) {
    this.rootView = rootView;
    this.notifyIconIv = notifyIconIv;
    this.notifyUpdataProgress = notifyUpdataProgress;
    this.notifyUpdataValuesTv = notifyUpdataValuesTv;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DownloadNoticationLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DownloadNoticationLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root, even though attaching is
    // left to the addView call below.
    View root = inflater.inflate(R.layout.download_notication_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DownloadNoticationLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run icon, then progress, then text. If both the icon and the progress bar are
      // missing, the exception names notify_icon_iv.
      id = R.id.notify_icon_iv;
      ImageView notifyIconIv = rootView.findViewById(id);
      if (notifyIconIv == null) {
        break missingId;
      }

      id = R.id.notify_updata_progress;
      ProgressBar notifyUpdataProgress = rootView.findViewById(id);
      if (notifyUpdataProgress == null) {
        break missingId;
      }

      id = R.id.notify_updata_values_tv;
      TextView notifyUpdataValuesTv = rootView.findViewById(id);
      if (notifyUpdataValuesTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other top element makes this cast throw
      // ClassCastException.
      return new DownloadNoticationLayoutBinding((RelativeLayout) rootView, notifyIconIv,
          notifyUpdataProgress, notifyUpdataValuesTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
