/*
 * Gives typed access to the views of the fragment_word_scan_tablet layout through public final
 * fields. Both inflate overloads inflate that layout and end in bind. bind resolves each required
 * id in turn, throws naming the first id it cannot find, and otherwise builds the binding in a
 * single constructor call. getRoot returns the root ConstraintLayout, and the split-screen tip
 * include is held as a nested binding object rather than as a plain view.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.scanner.views.CameraMaskView;

/**
 * The private constructor leaves bind as the only way to create an instance, so no public field is
 * ever null on a returned binding.
 */
public final class FragmentWordScanTabletBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomFlow;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clResult;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout clTranslate;

  @NonNull
  public final CameraMaskView fakeScanWindow;

  /**
   * Holds the nested binding made in bind from the include_split_screen_tip view; the views inside
   * that include are reached through it.
   */
  @NonNull
  public final IncludeSplitScreenTipBinding includeSplitScreenTip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivSpeak;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final ImageView ivTriangle;

  /**
   * CameraX preview surface referenced by its full class name; this class does nothing with it
   * beyond looking it up.
   */
  @NonNull
  public final androidx.camera.view.PreviewView pvViewFinder;

  @NonNull
  public final View topFlow;

  /**
   * Title text view resolved from tv_scan_title, checked in bind in the same way as the other
   * required views.
   */
  @NonNull
  public final TextView tvScanTitle;

  @NonNull
  public final TextView tvSrc;

  @NonNull
  public final TextView tvStory;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvTipScan;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final View vTakeMask;

  /**
   * Receives only arguments that bind has already checked for null. Many parameters share a type,
   * so a swapped argument still compiles; keep this parameter order and the call in bind in step.
   */
  private FragmentWordScanTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomFlow, @NonNull ConstraintLayout clBottomBar,
      @NonNull ConstraintLayout clResult, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clTopBar, @NonNull ConstraintLayout clTranslate,
      @NonNull CameraMaskView fakeScanWindow,
      @NonNull IncludeSplitScreenTipBinding includeSplitScreenTip, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivFlash, @NonNull ImageView ivSpeak,
      @NonNull ImageView ivTakePhoto, @NonNull ImageView ivTriangle,
      @NonNull androidx.camera.view.PreviewView pvViewFinder, @NonNull View topFlow,
      @NonNull TextView tvScanTitle, @NonNull TextView tvSrc, @NonNull TextView tvStory,
      @NonNull TextView tvTest, @NonNull TextView tvTipScan, @NonNull TextView tvTranslate,
      @NonNull View vTakeMask) {
    this.rootView = rootView;
    this.bottomFlow = bottomFlow;
    this.clBottomBar = clBottomBar;
    this.clResult = clResult;
    this.clRoot = clRoot;
    this.clTopBar = clTopBar;
    this.clTranslate = clTranslate;
    this.fakeScanWindow = fakeScanWindow;
    this.includeSplitScreenTip = includeSplitScreenTip;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.ivSpeak = ivSpeak;
    this.ivTakePhoto = ivTakePhoto;
    this.ivTriangle = ivTriangle;
    this.pvViewFinder = pvViewFinder;
    this.topFlow = topFlow;
    this.tvScanTitle = tvScanTitle;
    this.tvSrc = tvSrc;
    this.tvStory = tvStory;
    this.tvTest = tvTest;
    this.tvTipScan = tvTipScan;
    this.tvTranslate = tvTranslate;
    this.vTakeMask = vTakeMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordScanTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordScanTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When a parent is given, it only provides layout params,
    // and the addView below does the attaching, so bind always gets the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_word_scan_tablet, parent, false);
    // With attachToParent true, a null parent fails at addView, so callers must supply one in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all the ids. The root is cast only after every lookup
   * succeeds, so it must also be a ConstraintLayout.
   */
  @NonNull
  public static FragmentWordScanTabletBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw; the success path never runs that code.
    missingId: {
      id = R.id.bottom_flow;
      View bottomFlow = rootView.findViewById(id);
      if (bottomFlow == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.cl_result;
      ConstraintLayout clResult = rootView.findViewById(id);
      if (clResult == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.cl_translate;
      ConstraintLayout clTranslate = rootView.findViewById(id);
      if (clTranslate == null) {
        break missingId;
      }

      id = R.id.fake_scan_window;
      CameraMaskView fakeScanWindow = rootView.findViewById(id);
      if (fakeScanWindow == null) {
        break missingId;
      }

      id = R.id.include_split_screen_tip;
      View includeSplitScreenTip = rootView.findViewById(id);
      if (includeSplitScreenTip == null) {
        break missingId;
      }
      // Wraps the include's root through IncludeSplitScreenTipBinding.bind and keeps only the
      // wrapper.
      IncludeSplitScreenTipBinding binding_includeSplitScreenTip = IncludeSplitScreenTipBinding.bind(includeSplitScreenTip);

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      ImageView ivSpeak = rootView.findViewById(id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = rootView.findViewById(id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.pv_view_finder;
      androidx.camera.view.PreviewView pvViewFinder = rootView.findViewById(id);
      if (pvViewFinder == null) {
        break missingId;
      }

      id = R.id.top_flow;
      View topFlow = rootView.findViewById(id);
      if (topFlow == null) {
        break missingId;
      }

      id = R.id.tv_scan_title;
      TextView tvScanTitle = rootView.findViewById(id);
      if (tvScanTitle == null) {
        break missingId;
      }

      id = R.id.tv_src;
      TextView tvSrc = rootView.findViewById(id);
      if (tvSrc == null) {
        break missingId;
      }

      id = R.id.tv_story;
      TextView tvStory = rootView.findViewById(id);
      if (tvStory == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_tip_scan;
      TextView tvTipScan = rootView.findViewById(id);
      if (tvTipScan == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = rootView.findViewById(id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.v_take_mask;
      View vTakeMask = rootView.findViewById(id);
      if (vTakeMask == null) {
        break missingId;
      }

      // Runs only if no lookup broke out of the block. A root that is not a ConstraintLayout fails
      // at this cast with ClassCastException, not with the missing-view error.
      return new FragmentWordScanTabletBinding((ConstraintLayout) rootView, bottomFlow, clBottomBar,
          clResult, clRoot, clTopBar, clTranslate, fakeScanWindow, binding_includeSplitScreenTip,
          ivBack, ivClose, ivFlash, ivSpeak, ivTakePhoto, ivTriangle, pvViewFinder, topFlow,
          tvScanTitle, tvSrc, tvStory, tvTest, tvTipScan, tvTranslate, vTakeMask);
    }
    // id still names the lookup that failed. For example, if tv_scan_title is absent, the block
    // breaks there, and the message carries that id's package:id/tv_scan_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever sees a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
