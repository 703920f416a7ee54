/*
 * Holds typed references to the views of the fragment_scanner_tablet layout so callers can use
 * them as fields instead of calling findViewById themselves. Both inflate overloads end in bind,
 * and bind can also be called directly on a view that is already inflated. bind looks up each
 * required id under the given root. If all lookups succeed, it passes the views to the private
 * constructor, which stores them in final fields. The first lookup that returns null stops the
 * process with an exception naming that id, so a binding object only exists when every view was
 * found.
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

public final class FragmentScannerTabletBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final QMUIRoundButton startMakingButton;       //开始制作
    @NonNull
    public final CircleAnimView takePhotoAnimView;        //拍照动画
    @NonNull
    public final CertificateBorder borderView;            //边框View
    @NonNull
    public final ConstraintLayout bottomBar;              //底部的布局
    @NonNull
    public final ConstraintLayout certificateTemplateLayout;      //证件模板
    @NonNull
    public final ConstraintLayout tabLayout;              //切换Tab
    @NonNull
    public final ConstraintLayout topBar;                 //顶部的布局
    @NonNull
    public final FrameLayout certificatesContainer;       //证件的容器
    @NonNull
    public final FrameLayout focusLayout;                 //聚焦View
    @NonNull
    public final ImageView arrowImage;                    //箭头
    @NonNull
    public final ImageView backImage;                     //返回
    @NonNull
    public final ImageBorderView imageBorder;             //图片边框
    @NonNull
    public final QMUIRadiusImageView buttonRightImage;    //右侧按钮图片
    @NonNull
    public final ImageView certificateTemplateImage;      //证件模板图片
    @NonNull
    public final ImageView coverWhenTakePicImage;         //拍照时的cover
    @NonNull
    public final ImageView flashImage;                    //闪光灯图片
    @NonNull
    public final ImageView focusImage;                    //聚焦图片
    @NonNull
    public final ImageView multiTakeModeImage;            //多图模式图片
    @NonNull
    public final ImageView multiTakeSnapshotImage;        //多图拍摄快照图片
    @NonNull
    public final RoundedImageView photosImage;            //照片图片
    @NonNull
    public final TextView scanTipText;                    //扫描提示
    @NonNull
    public final ImageView takePhotoImage;                //拍照图片
    @NonNull
    public final ImageView templateImage;                 //模板图片
    @NonNull
    public final ImageView triangleImage;                 //三角形图片
    @NonNull
    public final LinearLayout autoTakeTipLayout;          //自动拍摄提示布局
    @NonNull
    public final LinearLayout buttonRightLayout;          //右侧按钮
    @NonNull
    public final QMUIRoundLinearLayout ocrLangLayout;     //OCR识别语言
    @NonNull
    public final QMUILoadingView loadingView;             //加载View
    @NonNull
    public final PreviewView viewFinderPreview;           //预览View
    @NonNull
    public final RelativeLayout excelLimitLayout;         //Excel限制布局
    @NonNull
    public final RelativeLayout ocrLimitLayout;           //OCR限制布局
    @NonNull
    public final RecyclerView certificatesList;           //证件的列表
    @NonNull
    public final Space excelMarginSpace;                  //Excel控件的边距
    @NonNull
    public final Space ocrMarginSpace;                    //OCR控件的边距
    @NonNull
    public final Space tipMarginSpace;                    //提示控件的边距

    @NonNull
    public final HorizontalScrollView scrollView;         //滚动列表的控件
    @NonNull
    public final Space spaceMargin;                       //占位间距
    @NonNull
    public final TextView ankiModeText;                   //Anki模式文字
    @NonNull
    public final TextView buttonRightText;                //右侧按钮文字
    @NonNull
    public final TextView certificateModeText;            //证件模式文字
    @NonNull
    public final TextView certificateTemplateTitleText;   //证件模板标题文字
    @NonNull
    public final TextView excelText;                      //Excel模式标题
    @NonNull
    public final TextView excelLimitText;                 //Excel限制文字
    @NonNull
    public final TextView finishText;                     //完成按钮文字
    @NonNull
    public final TextView ocrLangText;                    //OCR语言文字
    @NonNull
    public final TextView ocrLimitText;                   //OCR限制文字
    @NonNull
    public final TextView ocrModeText;                    //OCR模式标题
    @NonNull
    public final TextView photoCountText;                 //照片数量文字
    @NonNull
    public final TextView singleModeText;                 //单页模式文字
    @NonNull
    public final View tabBackgroundView;                  //Tab背景
    @NonNull
    public final View takeMaskView;                       //拍照Mask


    /**
     * Only bind calls this, after all lookups succeeded, so every argument is non-null. Many
     * parameters share a type (ImageView, TextView, Space, ConstraintLayout), so two swapped
     * arguments in the call would still compile. They would silently bind a field to the wrong
     * view; the argument order in bind must follow this parameter list exactly.
     */
    private FragmentScannerTabletBinding(@NonNull ConstraintLayout rootLayout, @NonNull QMUIRoundButton startMakingButton, @NonNull CircleAnimView takePhotoAnimView, @NonNull CertificateBorder borderView, @NonNull ConstraintLayout bottomBar, @NonNull ConstraintLayout certificateTemplateLayout, @NonNull ConstraintLayout tabLayout, @NonNull ConstraintLayout topBar, @NonNull FrameLayout certificatesContainer, @NonNull FrameLayout focusLayout, @NonNull ImageView arrowImage, @NonNull ImageView backImage, @NonNull ImageBorderView imageBorder, @NonNull QMUIRadiusImageView buttonRightImage, @NonNull ImageView certificateTemplateImage, @NonNull ImageView coverWhenTakePicImage, @NonNull ImageView flashImage, @NonNull ImageView focusImage, @NonNull ImageView multiTakeModeImage, @NonNull ImageView multiTakeSnapshotImage, @NonNull RoundedImageView photosImage, @NonNull TextView scanTipText, @NonNull ImageView takePhotoImage, @NonNull ImageView templateImage, @NonNull ImageView triangleImage, @NonNull LinearLayout autoTakeTipLayout, @NonNull LinearLayout buttonRightLayout, @NonNull QMUIRoundLinearLayout ocrLangLayout, @NonNull QMUILoadingView loadingView, @NonNull PreviewView viewFinderPreview, @NonNull RelativeLayout excelLimitLayout, @NonNull RelativeLayout ocrLimitLayout, @NonNull RecyclerView certificatesList, @NonNull Space excelMarginSpace, @NonNull Space ocrMarginSpace, @NonNull Space tipMarginSpace, @NonNull HorizontalScrollView scrollView, @NonNull Space spaceMargin, @NonNull TextView ankiModeText, @NonNull TextView buttonRightText, @NonNull TextView certificateModeText, @NonNull TextView certificateTemplateTitleText, @NonNull TextView excelText, @NonNull TextView excelLimitText, @NonNull TextView finishText, @NonNull TextView ocrLangText, @NonNull TextView ocrLimitText, @NonNull TextView ocrModeText, @NonNull TextView photoCountText, @NonNull TextView singleModeText, @NonNull View tabBackgroundView, @NonNull View takeMaskView) {
        // Each field is assigned once here and is final, so a binding keeps pointing at the same
        // views for its whole life even if the hierarchy is later changed.
        this.rootLayout = rootLayout;
        this.startMakingButton = startMakingButton;
        this.takePhotoAnimView = takePhotoAnimView;
        this.borderView = borderView;
        this.bottomBar = bottomBar;
        this.certificateTemplateLayout = certificateTemplateLayout;
        this.tabLayout = tabLayout;
        this.topBar = topBar;
        this.certificatesContainer = certificatesContainer;
        this.focusLayout = focusLayout;
        this.arrowImage = arrowImage;
        this.backImage = backImage;
        this.imageBorder = imageBorder;
        this.buttonRightImage = buttonRightImage;
        this.certificateTemplateImage = certificateTemplateImage;
        this.coverWhenTakePicImage = coverWhenTakePicImage;
        this.flashImage = flashImage;
        this.focusImage = focusImage;
        this.multiTakeModeImage = multiTakeModeImage;
        this.multiTakeSnapshotImage = multiTakeSnapshotImage;
        this.photosImage = photosImage;
        this.scanTipText = scanTipText;
        this.takePhotoImage = takePhotoImage;
        this.templateImage = templateImage;
        this.triangleImage = triangleImage;
        this.autoTakeTipLayout = autoTakeTipLayout;
        this.buttonRightLayout = buttonRightLayout;
        this.ocrLangLayout = ocrLangLayout;
        this.loadingView = loadingView;
        this.viewFinderPreview = viewFinderPreview;
        this.excelLimitLayout = excelLimitLayout;
        this.ocrLimitLayout = ocrLimitLayout;
        this.certificatesList = certificatesList;
        this.excelMarginSpace = excelMarginSpace;
        this.ocrMarginSpace = ocrMarginSpace;
        this.tipMarginSpace = tipMarginSpace;
        this.scrollView = scrollView;
        this.spaceMargin = spaceMargin;
        this.ankiModeText = ankiModeText;
        this.buttonRightText = buttonRightText;
        this.certificateModeText = certificateModeText;
        this.certificateTemplateTitleText = certificateTemplateTitleText;
        this.excelText = excelText;
        this.excelLimitText = excelLimitText;
        this.finishText = finishText;
        this.ocrLangText = ocrLangText;
        this.ocrLimitText = ocrLimitText;
        this.ocrModeText = ocrModeText;
        this.photoCountText = photoCountText;
        this.singleModeText = singleModeText;
        this.tabBackgroundView = tabBackgroundView;
        this.takeMaskView = takeMaskView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentScannerTabletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScannerTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachToRoot, even when parent is given, so the parent is only
        // used to build LayoutParams. With true, LayoutInflater would return the parent instead of
        // the inflated view, bind would search the wrong tree, and its ConstraintLayout cast would
        // apply to the parent.
        View root = inflater.inflate(R.layout.fragment_scanner_tablet, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, gives the same visible result as attachToRoot=true
            // while keeping root as the inflated layout itself.
            parent.addView(root);
        }
        // Binding runs on root whether or not it was attached, because findViewById searches root
        // and its descendants, not the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentScannerTabletBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Any break out of this labeled block skips the return and falls through to the exception
        // below. Lookups run in the order written, so when several ids are missing only the first
        // one in this sequence is reported.
        missingId:
        {
            id = R.id.btn_start_making;
            // findViewById is generic and casts the result to the declared variable type. If the
            // layout declares this id on a different class, the result is a ClassCastException
            // here rather than the missing-view exception.
            QMUIRoundButton startMakingButton = rootView.findViewById(id);
            if (startMakingButton == null) {
                break missingId;
            }

            // Example: if the layout lacks cav_take_photo, id still holds R.id.cav_take_photo when
            // the break runs. The exception message then names that id, and the remaining lookups
            // are never attempted.
            id = R.id.cav_take_photo;
            CircleAnimView takePhotoAnimView = rootView.findViewById(id);
            if (takePhotoAnimView == null) {
                break missingId;
            }

            id = R.id.cb_border_view;
            CertificateBorder borderView = rootView.findViewById(id);
            if (borderView == null) {
                break missingId;
            }

            id = R.id.cl_bottom_bar;
            // Nested containers and their children are all searched from rootView, so a view is
            // found however deeply it is nested. If an id occurs more than once in the tree,
            // findViewById returns the first match it reaches.
            ConstraintLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.cl_certificate_template;
            ConstraintLayout certificateTemplateLayout = rootView.findViewById(id);
            if (certificateTemplateLayout == null) {
                break missingId;
            }

            id = R.id.cl_tab;
            ConstraintLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.cl_top_bar;
            ConstraintLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.fl_certificates_container;
            FrameLayout certificatesContainer = rootView.findViewById(id);
            if (certificatesContainer == null) {
                break missingId;
            }

            id = R.id.fl_focus;
            FrameLayout focusLayout = rootView.findViewById(id);
            if (focusLayout == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView arrowImage = rootView.findViewById(id);
            if (arrowImage == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView backImage = rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.iv_border;
            // The declared type is ImageBorderView, so the view with this id must be that class or
            // a subclass for the cast to succeed.
            ImageBorderView imageBorder = rootView.findViewById(id);
            if (imageBorder == null) {
                break missingId;
            }

            id = R.id.iv_button_right;
            QMUIRadiusImageView buttonRightImage = rootView.findViewById(id);
            if (buttonRightImage == null) {
                break missingId;
            }

            id = R.id.iv_certificate_template;
            ImageView certificateTemplateImage = rootView.findViewById(id);
            if (certificateTemplateImage == null) {
                break missingId;
            }

            id = R.id.iv_cover_when_take_pic;
            ImageView coverWhenTakePicImage = rootView.findViewById(id);
            if (coverWhenTakePicImage == null) {
                break missingId;
            }

            id = R.id.iv_flash;
            ImageView flashImage = rootView.findViewById(id);
            if (flashImage == null) {
                break missingId;
            }

            id = R.id.iv_focus;
            ImageView focusImage = rootView.findViewById(id);
            if (focusImage == null) {
                break missingId;
            }

            id = R.id.iv_multi_take_mode;
            ImageView multiTakeModeImage = rootView.findViewById(id);
            if (multiTakeModeImage == null) {
                break missingId;
            }

            id = R.id.iv_multi_take_snapshot;
            ImageView multiTakeSnapshotImage = rootView.findViewById(id);
            if (multiTakeSnapshotImage == null) {
                break missingId;
            }

            id = R.id.iv_photos;
            RoundedImageView photosImage = rootView.findViewById(id);
            if (photosImage == null) {
                break missingId;
            }

            id = R.id.iv_scan_tip;
            // The variable is a TextView, so the view carrying this id must be a TextView or
            // subclass, whatever its id prefix suggests.
            TextView scanTipText = rootView.findViewById(id);
            if (scanTipText == null) {
                break missingId;
            }

            id = R.id.iv_take_photo;
            ImageView takePhotoImage = rootView.findViewById(id);
            if (takePhotoImage == null) {
                break missingId;
            }

            id = R.id.iv_template;
            ImageView templateImage = rootView.findViewById(id);
            if (templateImage == null) {
                break missingId;
            }

            id = R.id.iv_triangle;
            ImageView triangleImage = rootView.findViewById(id);
            if (triangleImage == null) {
                break missingId;
            }

            id = R.id.ll_auto_take_tip;
            LinearLayout autoTakeTipLayout = rootView.findViewById(id);
            if (autoTakeTipLayout == null) {
                break missingId;
            }

            id = R.id.ll_button_right;
            LinearLayout buttonRightLayout = rootView.findViewById(id);
            if (buttonRightLayout == null) {
                break missingId;
            }

            id = R.id.ll_ocr_lang;
            QMUIRoundLinearLayout ocrLangLayout = rootView.findViewById(id);
            if (ocrLangLayout == null) {
                break missingId;
            }

            id = R.id.lv_loading;
            QMUILoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.pv_view_finder;
            // Only a reference is taken here; nothing in the binding starts a camera or attaches
            // the preview to one.
            PreviewView viewFinderPreview = rootView.findViewById(id);
            if (viewFinderPreview == null) {
                break missingId;
            }

            id = R.id.rl_excel_limit;
            RelativeLayout excelLimitLayout = rootView.findViewById(id);
            if (excelLimitLayout == null) {
                break missingId;
            }

            id = R.id.rl_ocr_limit;
            RelativeLayout ocrLimitLayout = rootView.findViewById(id);
            if (ocrLimitLayout == null) {
                break missingId;
            }

            id = R.id.rv_certificates;
            RecyclerView certificatesList = rootView.findViewById(id);
            if (certificatesList == null) {
                break missingId;
            }

            id = R.id.s_excel_margin;
            Space excelMarginSpace = rootView.findViewById(id);
            if (excelMarginSpace == null) {
                break missingId;
            }

            id = R.id.s_ocr_margin;
            Space ocrMarginSpace = rootView.findViewById(id);
            if (ocrMarginSpace == null) {
                break missingId;
            }

            id = R.id.s_tip_margin;
            Space tipMarginSpace = rootView.findViewById(id);
            if (tipMarginSpace == null) {
                break missingId;
            }

            id = R.id.scroll;
            // The id is resolved only within rootView, so another layout that uses the same id
            // does not affect this lookup.
            HorizontalScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.space_margin;
            Space spaceMargin = rootView.findViewById(id);
            if (spaceMargin == null) {
                break missingId;
            }

            id = R.id.tv_anki_mode;
            TextView ankiModeText = rootView.findViewById(id);
            if (ankiModeText == null) {
                break missingId;
            }

            id = R.id.tv_button_right;
            TextView buttonRightText = rootView.findViewById(id);
            if (buttonRightText == null) {
                break missingId;
            }

            id = R.id.tv_certificate_mode;
            TextView certificateModeText = rootView.findViewById(id);
            if (certificateModeText == null) {
                break missingId;
            }

            id = R.id.tv_certificate_template_title;
            TextView certificateTemplateTitleText = rootView.findViewById(id);
            if (certificateTemplateTitleText == null) {
                break missingId;
            }

            id = R.id.tv_excel;
            TextView excelText = rootView.findViewById(id);
            if (excelText == null) {
                break missingId;
            }

            id = R.id.tv_excel_limit;
            TextView excelLimitText = rootView.findViewById(id);
            if (excelLimitText == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView finishText = rootView.findViewById(id);
            if (finishText == null) {
                break missingId;
            }

            id = R.id.tv_ocr_lang;
            TextView ocrLangText = rootView.findViewById(id);
            if (ocrLangText == null) {
                break missingId;
            }

            id = R.id.tv_ocr_limit;
            TextView ocrLimitText = rootView.findViewById(id);
            if (ocrLimitText == null) {
                break missingId;
            }

            id = R.id.tv_ocr_mode;
            TextView ocrModeText = rootView.findViewById(id);
            if (ocrModeText == null) {
                break missingId;
            }

            id = R.id.tv_photo_count;
            TextView photoCountText = rootView.findViewById(id);
            if (photoCountText == null) {
                break missingId;
            }

            id = R.id.tv_single_mode;
            TextView singleModeText = rootView.findViewById(id);
            if (singleModeText == null) {
                break missingId;
            }

            id = R.id.v_tab_bg;
            // Declared as plain View, so any view class with this id satisfies the cast; only a
            // missing id can fail here.
            View tabBackgroundView = rootView.findViewById(id);
            if (tabBackgroundView == null) {
                break missingId;
            }

            id = R.id.v_take_mask;
            View takeMaskView = rootView.findViewById(id);
            if (takeMaskView == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. The unchecked cast of
            // rootView is the only type check on the root itself.
            return new FragmentScannerTabletBinding((ConstraintLayout) rootView, startMakingButton,
                    takePhotoAnimView, borderView, bottomBar, certificateTemplateLayout, tabLayout,
                    topBar, certificatesContainer, focusLayout, arrowImage, backImage, imageBorder,
                    buttonRightImage, certificateTemplateImage, coverWhenTakePicImage, flashImage,
                    focusImage, multiTakeModeImage, multiTakeSnapshotImage, photosImage, scanTipText,
                    takePhotoImage, templateImage, triangleImage, autoTakeTipLayout, buttonRightLayout,
                    ocrLangLayout, loadingView, viewFinderPreview, excelLimitLayout, ocrLimitLayout,
                    certificatesList, excelMarginSpace, ocrMarginSpace, tipMarginSpace,    scrollView,spaceMargin,
                    ankiModeText, buttonRightText, certificateModeText, certificateTemplateTitleText,
                    excelText, excelLimitText, finishText, ocrLangText, ocrLimitText, ocrModeText,
                    photoCountText, singleModeText, tabBackgroundView, takeMaskView);
        }
        // Runs only after a break, with id holding the lookup that failed. getResourceName returns
        // the package:type/entry form, so the message identifies the id by name rather than by its
        // integer value.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers never receive a
        // partially bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
