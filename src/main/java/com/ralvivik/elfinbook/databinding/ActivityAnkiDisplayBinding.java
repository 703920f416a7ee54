/*
 * Binds the activity_anki_display tree, rooted at a LinearLayout, to sixteen typed child
 * references. These include an app bar with a collapsing toolbar; download, eraser and undo icons;
 * edit and finish texts; a seek bar with its layout and a size view; and the display, cover, zoom
 * and image indicator views. inflate builds the tree and bind resolves every child by id. Callers
 * get either a binding whose fields are all non-null or an exception naming the first absent id.
 * findViewById searches the root and all its descendants, so these children may sit at any nesting
 * depth.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.anki.widget.AnkiCircleView;
import com.ralvivik.elfinbook.anki.widget.AnkiCoverView;
import com.ralvivik.elfinbook.anki.widget.AnkiDisplayView;
import com.ralvivik.elfinbook.anki.widget.ImageIndicator;
import com.ralvivik.elfinbook.anki.widget.ZoomLayout;

public final class ActivityAnkiDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout toolBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageIndicator imageIndicator;

  @NonNull
  public final AnkiCoverView coverView;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView eraserIcon;

  /**
   * This is bound from the id iv_edit but typed as a TextView. The view under that id must be a
   * TextView, or the cast on assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView editText;

  /**
   * As with editText, the view under iv_finish must be a TextView despite the id's prefix.
   */
  @NonNull
  public final TextView finishText;

  @NonNull
  public final ImageView undoIcon;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AnkiDisplayView displayView;

  @NonNull
  public final AnkiCircleView seekBarSizeView;

  @NonNull
  public final ZoomLayout zoomLayout;

  /**
   * The parameter order matches the argument order in bind. The values are stored without checks;
   * bind is the only caller and has already ruled out nulls.
   */
  private ActivityAnkiDisplayBinding(@NonNull LinearLayout root,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout toolBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageIndicator imageIndicator,
      @NonNull AnkiCoverView coverView, @NonNull ImageView downloadIcon,
      @NonNull ImageView eraserIcon, @NonNull TextView editText, @NonNull TextView finishText,
      @NonNull ImageView undoIcon, @NonNull LinearLayout seekBarLayout, @NonNull SeekBar seekBar,
      @NonNull Toolbar toolbar, @NonNull AnkiDisplayView displayView,
      @NonNull AnkiCircleView seekBarSizeView, @NonNull ZoomLayout zoomLayout) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.toolBarLayout = toolBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.imageIndicator = imageIndicator;
    this.coverView = coverView;
    this.downloadIcon = downloadIcon;
    this.eraserIcon = eraserIcon;
    this.editText = editText;
    this.finishText = finishText;
    this.undoIcon = undoIcon;
    this.seekBarLayout = seekBarLayout;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.displayView = displayView;
    this.seekBarSizeView = seekBarSizeView;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAnkiDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnkiDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Whether the root is attached is decided
    // by attachToParent below.
    View root = inflater.inflate(R.layout.activity_anki_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnkiDisplayBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first. Breaking out of missingId leaves that id for the error
    // message.
    int id;
    missingId: {
      id = R.id.abl_container;
      // The lookups run in this fixed order and stop at the first miss. For example, if both
      // iv_undo and seek_bar were absent, the error would name only iv_undo.
      AppBarLayout appBarLayout = rootView.findViewById(R.id.abl_container);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout toolBarLayout = rootView.findViewById(R.id.cl_tool_bar);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.ctl_container;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.ctl_container);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.image_indicator;
      ImageIndicator imageIndicator = rootView.findViewById(R.id.image_indicator);
      if (imageIndicator == null) {
        break missingId;
      }

      id = R.id.iv_anki_cover;
      AnkiCoverView coverView = rootView.findViewById(R.id.iv_anki_cover);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.iv_anki_download;
      ImageView downloadIcon = rootView.findViewById(R.id.iv_anki_download);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.iv_anki_eraser;
      ImageView eraserIcon = rootView.findViewById(R.id.iv_anki_eraser);
      if (eraserIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      TextView editText = rootView.findViewById(R.id.iv_edit);
      if (editText == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      TextView finishText = rootView.findViewById(R.id.iv_finish);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      ImageView undoIcon = rootView.findViewById(R.id.iv_undo);
      if (undoIcon == null) {
        break missingId;
      }

      id = R.id.ll_seek_bar;
      LinearLayout seekBarLayout = rootView.findViewById(R.id.ll_seek_bar);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(R.id.seek_bar);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar toolbar = rootView.findViewById(R.id.tl_tool_bar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_anki_display;
      AnkiDisplayView displayView = rootView.findViewById(R.id.view_anki_display);
      if (displayView == null) {
        break missingId;
      }

      id = R.id.view_seek_bar_size;
      AnkiCircleView seekBarSizeView = rootView.findViewById(R.id.view_seek_bar_size);
      if (seekBarSizeView == null) {
        break missingId;
      }

      id = R.id.view_zoom;
      ZoomLayout zoomLayout = rootView.findViewById(R.id.view_zoom);
      if (zoomLayout == null) {
        break missingId;
      }

      // This line is reached only once all sixteen views are found. The root must be a
      // LinearLayout, or the cast throws ClassCastException.
      return new ActivityAnkiDisplayBinding((LinearLayout) rootView, appBarLayout, toolBarLayout,
          collapsingToolbar, imageIndicator, coverView, downloadIcon, eraserIcon, editText,
          finishText, undoIcon, seekBarLayout, seekBar, toolbar, displayView, seekBarSizeView,
          zoomLayout);
    }
    // Example: with view_zoom absent, every earlier lookup passes and id ends as R.id.view_zoom.
    // The thrown message is then "Missing required view with ID:
    // com.ralvivik.elfinbook:id/view_zoom". A NullPointerException signals the missing child even
    // though rootView itself is not null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
