/*
 * Wraps the inflated scanner layout and holds a typed, final reference to each child view it
 * needs, so callers reach views through fields instead of repeated lookups. An instance comes from
 * one of the two inflate methods, which inflate the layout and pass its root to bind, or from
 * calling bind directly on a view that is already inflated. bind looks up every required id under
 * the root in a fixed sequence. It then either builds the binding through the private constructor
 * or throws with the name of the first id it could not find. Once built, the binding never
 * changes, and getRoot returns the layout's root, which must be a ConstraintLayout.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.scanner.views.CertificateBorder;
import com.ralvivik.elfinbook.scanner.views.CircleAnimView;
import com.ralvivik.elfinbook.ui.Widgets.ImageBorderView;
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

/**
 * getRoot is the only ViewBinding method implemented here, and every other member is specific to
 * this layout. An instance holds strong references to all bound views for as long as the binding
 * itself is reachable.
 */
public final class FragmentScannerBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is private and reached only through getRoot, and it is
   * typed as ConstraintLayout because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on is set once in the constructor from a lookup in bind that
   * succeeded, so none is null on a built binding. Each field's type is the type that lookup was
   * cast to.
   */
  @NonNull
  public final QMUIRoundButton btnStartMaking;

  @NonNull
  public final CircleAnimView cavTakePhoto;

  @NonNull
  public final CertificateBorder cbBorderView;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clCertificateTemplate;

  @NonNull
  public final ConstraintLayout clTab;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final FrameLayout flCertificatesContainer;

  @NonNull
  public final FrameLayout flFocus;

  @NonNull
  public final FrameLayout flSplitScreenTip;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageBorderView ivBorder;

  @NonNull
  public final QMUIRadiusImageView ivButtonRight;

  @NonNull
  public final ImageView ivCertificateTemplate;

  @NonNull
  public final ImageView ivCoverWhenTakePic;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivFocus;

  @NonNull
  public final ImageView ivMultiTakeMode;

  @NonNull
  public final ImageView ivMultiTakeSnapshot;

  @NonNull
  public final RoundedImageView ivPhotos;

  /**
   * Declared as TextView although its name starts like the image fields. Code that treats it as an
   * ImageView will not compile, and the layout must hold a TextView under this id or bind fails
   * with a cast error.
   */
  @NonNull
  public final TextView ivScanTip;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final LinearLayout llAutoTakeTip;

  @NonNull
  public final LinearLayout llButtonRight;

  @NonNull
  public final QMUIRoundLinearLayout llOcrLang;

  @NonNull
  public final QMUILoadingView lvLoading;

  /**
   * CameraX PreviewView, the only field whose type comes from the camera library.
   */
  @NonNull
  public final PreviewView pvViewFinder;

  @NonNull
  public final RelativeLayout rlExcelLimit;

  @NonNull
  public final RelativeLayout rlOcrLimit;

  @NonNull
  public final RecyclerView rvCertificates;

  @NonNull
  public final Space sExcelMargin;

  @NonNull
  public final Space sOcrMargin;

  @NonNull
  public final Space sTipMargin;

  @NonNull
  public final HorizontalScrollView scroll;

  @NonNull
  public final Space spaceMargin;

  @NonNull
  public final TextView tvAnkiMode;

  @NonNull
  public final TextView tvButtonRight;

  @NonNull
  public final TextView tvCertificateMode;

  @NonNull
  public final TextView tvCertificateTemplateTitle;

  @NonNull
  public final TextView tvExcel;

  @NonNull
  public final TextView tvExcelLimit;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvOcrLang;

  @NonNull
  public final TextView tvOcrLimit;

  @NonNull
  public final TextView tvOcrMode;

  @NonNull
  public final TextView tvPhotoCount;

  @NonNull
  public final TextView tvSingleMode;

  @NonNull
  public final TextView tvSplitScreenTip;

  /**
   * Typed as a plain View, so bind accepts any kind of view under this id.
   */
  @NonNull
  public final View vTakeMask;

  /**
   * Private so that bind is the only way to build a binding, which is what keeps every field
   * non-null. Many parameters share a type, such as the many TextView ones, so a swapped argument
   * in the call from bind still compiles and quietly binds the wrong view. The order here and at
   * that call must stay aligned.
   */
  private FragmentScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnStartMaking, @NonNull CircleAnimView cavTakePhoto,
      @NonNull CertificateBorder cbBorderView, @NonNull ConstraintLayout clBottomBar,
      @NonNull ConstraintLayout clCertificateTemplate, @NonNull ConstraintLayout clTab,
      @NonNull ConstraintLayout clTopBar, @NonNull FrameLayout flCertificatesContainer,
      @NonNull FrameLayout flFocus, @NonNull FrameLayout flSplitScreenTip,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBack, @NonNull ImageBorderView ivBorder,
      @NonNull QMUIRadiusImageView ivButtonRight, @NonNull ImageView ivCertificateTemplate,
      @NonNull ImageView ivCoverWhenTakePic, @NonNull ImageView ivFlash, @NonNull ImageView ivFocus,
      @NonNull ImageView ivMultiTakeMode, @NonNull ImageView ivMultiTakeSnapshot,
      @NonNull RoundedImageView ivPhotos, @NonNull TextView ivScanTip,
      @NonNull ImageView ivTakePhoto, @NonNull ImageView ivTemplate, @NonNull ImageView ivTriangle,
      @NonNull LinearLayout llAutoTakeTip, @NonNull LinearLayout llButtonRight,
      @NonNull QMUIRoundLinearLayout llOcrLang, @NonNull QMUILoadingView lvLoading,
      @NonNull PreviewView pvViewFinder, @NonNull RelativeLayout rlExcelLimit,
      @NonNull RelativeLayout rlOcrLimit, @NonNull RecyclerView rvCertificates,
      @NonNull Space sExcelMargin, @NonNull Space sOcrMargin, @NonNull Space sTipMargin,
      @NonNull HorizontalScrollView scroll, @NonNull Space spaceMargin,
      @NonNull TextView tvAnkiMode, @NonNull TextView tvButtonRight,
      @NonNull TextView tvCertificateMode, @NonNull TextView tvCertificateTemplateTitle,
      @NonNull TextView tvExcel, @NonNull TextView tvExcelLimit, @NonNull TextView tvFinish,
      @NonNull TextView tvOcrLang, @NonNull TextView tvOcrLimit, @NonNull TextView tvOcrMode,
      @NonNull TextView tvPhotoCount, @NonNull TextView tvSingleMode,
      @NonNull TextView tvSplitScreenTip, @NonNull View vTakeMask) {
    // Plain field assignments whose order does not matter, since none of them reads another field.
    this.rootView = rootView;
    this.btnStartMaking = btnStartMaking;
    this.cavTakePhoto = cavTakePhoto;
    this.cbBorderView = cbBorderView;
    this.clBottomBar = clBottomBar;
    this.clCertificateTemplate = clCertificateTemplate;
    this.clTab = clTab;
    this.clTopBar = clTopBar;
    this.flCertificatesContainer = flCertificatesContainer;
    this.flFocus = flFocus;
    this.flSplitScreenTip = flSplitScreenTip;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivBorder = ivBorder;
    this.ivButtonRight = ivButtonRight;
    this.ivCertificateTemplate = ivCertificateTemplate;
    this.ivCoverWhenTakePic = ivCoverWhenTakePic;
    this.ivFlash = ivFlash;
    this.ivFocus = ivFocus;
    this.ivMultiTakeMode = ivMultiTakeMode;
    this.ivMultiTakeSnapshot = ivMultiTakeSnapshot;
    this.ivPhotos = ivPhotos;
    this.ivScanTip = ivScanTip;
    this.ivTakePhoto = ivTakePhoto;
    this.ivTemplate = ivTemplate;
    this.ivTriangle = ivTriangle;
    this.llAutoTakeTip = llAutoTakeTip;
    this.llButtonRight = llButtonRight;
    this.llOcrLang = llOcrLang;
    this.lvLoading = lvLoading;
    this.pvViewFinder = pvViewFinder;
    this.rlExcelLimit = rlExcelLimit;
    this.rlOcrLimit = rlOcrLimit;
    this.rvCertificates = rvCertificates;
    this.sExcelMargin = sExcelMargin;
    this.sOcrMargin = sOcrMargin;
    this.sTipMargin = sTipMargin;
    this.scroll = scroll;
    this.spaceMargin = spaceMargin;
    this.tvAnkiMode = tvAnkiMode;
    this.tvButtonRight = tvButtonRight;
    this.tvCertificateMode = tvCertificateMode;
    this.tvCertificateTemplateTitle = tvCertificateTemplateTitle;
    this.tvExcel = tvExcel;
    this.tvExcelLimit = tvExcelLimit;
    this.tvFinish = tvFinish;
    this.tvOcrLang = tvOcrLang;
    this.tvOcrLimit = tvOcrLimit;
    this.tvOcrMode = tvOcrMode;
    this.tvPhotoCount = tvPhotoCount;
    this.tvSingleMode = tvSingleMode;
    this.tvSplitScreenTip = tvSplitScreenTip;
    this.vTakeMask = vTakeMask;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, so callers get the root
   * without a cast. Every call returns the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root is not added anywhere. The layout_
   * attributes on the layout's root element get no LayoutParams until the caller adds the view to
   * a container.
   */
  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. With true,
    // LayoutInflater returns the parent rather than the inflated root, so bind would search from
    // the wrong view and the cast to ConstraintLayout could fail. Passing parent still lets the
    // inflater build LayoutParams that fit it.
    View root = inflater.inflate(R.layout.fragment_scanner, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here. When it
    // is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws while attachToParent is true, the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Binds an existing view hierarchy. rootView must be the layout's root and must itself be a
   * ConstraintLayout. Returns a fully populated binding or throws, and never returns null.
   */
  @NonNull
  public static FragmentScannerBinding bind(@NonNull View rootView) {
    // Stops at the first view that is not found; id then holds its resource id.
    int id;
    // Labeled block in which each failed lookup breaks out to the error path below. The only way
    // to leave it without a break is the return at its end, so code after the block runs only when
    // some view is missing.
    missingId: {
      id = R.id.btn_start_making;
      // findViewById is generic, so its result is cast to the variable's type at assignment. A
      // view of another type under this id throws ClassCastException here instead of taking the
      // missing-view path.
      QMUIRoundButton btnStartMaking = rootView.findViewById(id);
      if (btnStartMaking == null) {
        break missingId;
      }

      id = R.id.cav_take_photo;
      CircleAnimView cavTakePhoto = rootView.findViewById(id);
      if (cavTakePhoto == null) {
        break missingId;
      }

      id = R.id.cb_border_view;
      CertificateBorder cbBorderView = rootView.findViewById(id);
      if (cbBorderView == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.cl_certificate_template;
      ConstraintLayout clCertificateTemplate = rootView.findViewById(id);
      if (clCertificateTemplate == null) {
        break missingId;
      }

      id = R.id.cl_tab;
      ConstraintLayout clTab = rootView.findViewById(id);
      if (clTab == null) {
        break missingId;
      }

      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.fl_certificates_container;
      FrameLayout flCertificatesContainer = rootView.findViewById(id);
      if (flCertificatesContainer == null) {
        break missingId;
      }

      id = R.id.fl_focus;
      FrameLayout flFocus = rootView.findViewById(id);
      if (flFocus == null) {
        break missingId;
      }

      id = R.id.fl_split_screen_tip;
      FrameLayout flSplitScreenTip = rootView.findViewById(id);
      if (flSplitScreenTip == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_border;
      ImageBorderView ivBorder = rootView.findViewById(id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.iv_button_right;
      QMUIRadiusImageView ivButtonRight = rootView.findViewById(id);
      if (ivButtonRight == null) {
        break missingId;
      }

      id = R.id.iv_certificate_template;
      ImageView ivCertificateTemplate = rootView.findViewById(id);
      if (ivCertificateTemplate == null) {
        break missingId;
      }

      id = R.id.iv_cover_when_take_pic;
      ImageView ivCoverWhenTakePic = rootView.findViewById(id);
      if (ivCoverWhenTakePic == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_focus;
      ImageView ivFocus = rootView.findViewById(id);
      if (ivFocus == null) {
        break missingId;
      }

      id = R.id.iv_multi_take_mode;
      ImageView ivMultiTakeMode = rootView.findViewById(id);
      if (ivMultiTakeMode == null) {
        break missingId;
      }

      id = R.id.iv_multi_take_snapshot;
      ImageView ivMultiTakeSnapshot = rootView.findViewById(id);
      if (ivMultiTakeSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_photos;
      RoundedImageView ivPhotos = rootView.findViewById(id);
      if (ivPhotos == null) {
        break missingId;
      }

      id = R.id.iv_scan_tip;
      TextView ivScanTip = rootView.findViewById(id);
      if (ivScanTip == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = rootView.findViewById(id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageView ivTemplate = rootView.findViewById(id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.ll_auto_take_tip;
      LinearLayout llAutoTakeTip = rootView.findViewById(id);
      if (llAutoTakeTip == null) {
        break missingId;
      }

      id = R.id.ll_button_right;
      LinearLayout llButtonRight = rootView.findViewById(id);
      if (llButtonRight == null) {
        break missingId;
      }

      id = R.id.ll_ocr_lang;
      QMUIRoundLinearLayout llOcrLang = rootView.findViewById(id);
      if (llOcrLang == null) {
        break missingId;
      }

      id = R.id.lv_loading;
      QMUILoadingView lvLoading = rootView.findViewById(id);
      if (lvLoading == null) {
        break missingId;
      }

      // Same pattern as every other lookup; the result must be a PreviewView or the assignment
      // cast fails.
      id = R.id.pv_view_finder;
      PreviewView pvViewFinder = rootView.findViewById(id);
      if (pvViewFinder == null) {
        break missingId;
      }

      id = R.id.rl_excel_limit;
      RelativeLayout rlExcelLimit = rootView.findViewById(id);
      if (rlExcelLimit == null) {
        break missingId;
      }

      id = R.id.rl_ocr_limit;
      RelativeLayout rlOcrLimit = rootView.findViewById(id);
      if (rlOcrLimit == null) {
        break missingId;
      }

      id = R.id.rv_certificates;
      RecyclerView rvCertificates = rootView.findViewById(id);
      if (rvCertificates == null) {
        break missingId;
      }

      id = R.id.s_excel_margin;
      Space sExcelMargin = rootView.findViewById(id);
      if (sExcelMargin == null) {
        break missingId;
      }

      id = R.id.s_ocr_margin;
      Space sOcrMargin = rootView.findViewById(id);
      if (sOcrMargin == null) {
        break missingId;
      }

      id = R.id.s_tip_margin;
      Space sTipMargin = rootView.findViewById(id);
      if (sTipMargin == null) {
        break missingId;
      }

      id = R.id.scroll;
      HorizontalScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.space_margin;
      Space spaceMargin = rootView.findViewById(id);
      if (spaceMargin == null) {
        break missingId;
      }

      id = R.id.tv_anki_mode;
      TextView tvAnkiMode = rootView.findViewById(id);
      if (tvAnkiMode == null) {
        break missingId;
      }

      id = R.id.tv_button_right;
      TextView tvButtonRight = rootView.findViewById(id);
      if (tvButtonRight == null) {
        break missingId;
      }

      id = R.id.tv_certificate_mode;
      TextView tvCertificateMode = rootView.findViewById(id);
      if (tvCertificateMode == null) {
        break missingId;
      }

      id = R.id.tv_certificate_template_title;
      TextView tvCertificateTemplateTitle = rootView.findViewById(id);
      if (tvCertificateTemplateTitle == null) {
        break missingId;
      }

      id = R.id.tv_excel;
      TextView tvExcel = rootView.findViewById(id);
      if (tvExcel == null) {
        break missingId;
      }

      id = R.id.tv_excel_limit;
      TextView tvExcelLimit = rootView.findViewById(id);
      if (tvExcelLimit == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_ocr_lang;
      TextView tvOcrLang = rootView.findViewById(id);
      if (tvOcrLang == null) {
        break missingId;
      }

      id = R.id.tv_ocr_limit;
      TextView tvOcrLimit = rootView.findViewById(id);
      if (tvOcrLimit == null) {
        break missingId;
      }

      id = R.id.tv_ocr_mode;
      TextView tvOcrMode = rootView.findViewById(id);
      if (tvOcrMode == null) {
        break missingId;
      }

      id = R.id.tv_photo_count;
      TextView tvPhotoCount = rootView.findViewById(id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      id = R.id.tv_single_mode;
      TextView tvSingleMode = rootView.findViewById(id);
      if (tvSingleMode == null) {
        break missingId;
      }

      id = R.id.tv_split_screen_tip;
      TextView tvSplitScreenTip = rootView.findViewById(id);
      if (tvSplitScreenTip == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, every required view has been found and control reaches the
      // constructor call.
      id = R.id.v_take_mask;
      // Any view class matches here, so only absence, never type, can make this lookup fail.
      View vTakeMask = rootView.findViewById(id);
      if (vTakeMask == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout. The
      // arguments must follow the constructor's parameter list exactly, one per field.
      return new FragmentScannerBinding((ConstraintLayout) rootView, btnStartMaking, cavTakePhoto,
          cbBorderView, clBottomBar, clCertificateTemplate, clTab, clTopBar,
          flCertificatesContainer, flFocus, flSplitScreenTip, ivArrow, ivBack, ivBorder,
          ivButtonRight, ivCertificateTemplate, ivCoverWhenTakePic, ivFlash, ivFocus,
          ivMultiTakeMode, ivMultiTakeSnapshot, ivPhotos, ivScanTip, ivTakePhoto, ivTemplate,
          ivTriangle, llAutoTakeTip, llButtonRight, llOcrLang, lvLoading, pvViewFinder,
          rlExcelLimit, rlOcrLimit, rvCertificates, sExcelMargin, sOcrMargin, sTipMargin, scroll,
          spaceMargin, tvAnkiMode, tvButtonRight, tvCertificateMode, tvCertificateTemplateTitle,
          tvExcel, tvExcelLimit, tvFinish, tvOcrLang, tvOcrLimit, tvOcrMode, tvPhotoCount,
          tvSingleMode, tvSplitScreenTip, vTakeMask);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its full name
    // in the form package:type/entry. For example, if the lookup for R.id.iv_flash returned null,
    // every later lookup was skipped and the message ends in :id/iv_flash.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException carries the resource name rather than coming from a null
    // dereference, so the message, not the stack line, tells which view was missing from the
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
