/*
 * Gives typed, non-null references to the views of the recycle popup window layout, whose root is
 * a FrameLayout. inflate builds that layout, optionally adds it to a parent, and hands the root to
 * bind. bind finds six children by id in a fixed order and throws on the first one absent, so a
 * returned instance always has every field set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class RecyclePopupwindowLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llDeleteOrRename;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlV;

  @NonNull
  public final TextView tvRecycleDocment;

  @NonNull
  public final TextView tvRecycleFolder;

  @NonNull
  public final TextView tvRecyclePaper;

  /**
   * Only bind calls this, after every lookup found its view.
   */
  private RecyclePopupwindowLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llDeleteOrRename, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlV, @NonNull TextView tvRecycleDocment,
      @NonNull TextView tvRecycleFolder, @NonNull TextView tvRecyclePaper) {
    this.rootView = rootView;
    this.llDeleteOrRename = llDeleteOrRename;
    this.rlContainer = rlContainer;
    this.rlV = rlV;
    this.tvRecycleDocment = tvRecycleDocment;
    this.tvRecycleFolder = tvRecycleFolder;
    this.tvRecyclePaper = tvRecyclePaper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclePopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclePopupwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the inflater return the popup root rather than the
    // parent; attaching is done by hand after.
    View root = inflater.inflate(R.layout.recycle_popupwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclePopupwindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the id just tried, which the
    // code after the block uses to name the missing view.
    missingId: {
      id = R.id.ll_delete_or_rename;
      LinearLayout llDeleteOrRename = rootView.findViewById(id);
      if (llDeleteOrRename == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_v;
      RelativeLayout rlV = rootView.findViewById(id);
      if (rlV == null) {
        break missingId;
      }

      id = R.id.tv_recycle_docment;
      TextView tvRecycleDocment = rootView.findViewById(id);
      if (tvRecycleDocment == null) {
        break missingId;
      }

      id = R.id.tv_recycle_folder;
      TextView tvRecycleFolder = rootView.findViewById(id);
      if (tvRecycleFolder == null) {
        break missingId;
      }

      id = R.id.tv_recycle_paper;
      TextView tvRecyclePaper = rootView.findViewById(id);
      if (tvRecyclePaper == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass; a root that is not a FrameLayout
      // throws ClassCastException.
      return new RecyclePopupwindowLayoutBinding((FrameLayout) rootView, llDeleteOrRename,
          rlContainer, rlV, tvRecycleDocment, tvRecycleFolder, tvRecyclePaper);
    }
    // Reached only by a break; e.g. if rl_v is the first id absent, ll_delete_or_rename and
    // rl_container were found and the message names rl_v.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
