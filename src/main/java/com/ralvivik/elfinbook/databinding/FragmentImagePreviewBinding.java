/*
 * Gives typed access to the image preview layout, whose root is a CoordinatorLayout, with six
 * required views: a back image, a thumbnail RecyclerView, a Toolbar, an index TextView, a
 * ViewPager2 of images and a ViewStub for a bottom bar. bind resolves the six ids in order and
 * returns a binding only if all are found; otherwise it throws for the first missing one. The
 * bottom bar's own views are not bound here, and only the stub is kept.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvivik.elfinbook.R;

/**
 * Viewbinding of layout fragment_image_preview.
 */
@SuppressWarnings("all")
public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvThumbnails;

  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final ViewPager2 vp2Images;

  /**
   * Holds the stub, not what it inflates into. Once ViewStub.inflate replaces the stub in the
   * hierarchy, a later bind on the same root no longer finds this id unless the inflated view
   * reuses it.
   */
  @NonNull
  public final ViewStub vsBottomBar;

  /**
   * Private; bind calls it only after all six lookups returned non-null.
   */
  private FragmentImagePreviewBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvThumbnails,
      @NonNull Toolbar tlToolBar, @NonNull TextView tvIndex, @NonNull ViewPager2 vp2Images,
      @NonNull ViewStub vsBottomBar) {
    this.rootLayout = rootLayout;
    this.ivBack = ivBack;
    this.rvThumbnails = rvThumbnails;
    this.tlToolBar = tlToolBar;
    this.tvIndex = tvIndex;
    this.vp2Images = vp2Images;
    this.vsBottomBar = vsBottomBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The root is a CoordinatorLayout, unlike the ConstraintLayout roots of the other bindings.
    return rootLayout;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the returned view is
    // always the layout root.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If vp2_images and vs_bottom_bar are both absent, the exception names vp2_images, since it is
    // checked first.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_thumbnails;
      RecyclerView rvThumbnails = rootView.findViewById(id);
      if (rvThumbnails == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.vp2_images;
      ViewPager2 vp2Images = rootView.findViewById(id);
      if (vp2Images == null) {
        break missingId;
      }

      id = R.id.vs_bottom_bar;
      ViewStub vsBottomBar = rootView.findViewById(id);
      if (vsBottomBar == null) {
        break missingId;
      }

      // Reached when all six views exist; the cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new FragmentImagePreviewBinding((CoordinatorLayout) rootView, ivBack, rvThumbnails,
          tlToolBar, tvIndex, vp2Images, vsBottomBar);
    }
    // Only a break reaches this line, leaving id at the first missing view, whose resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
