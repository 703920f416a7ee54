/*
 * Binds the writing-pad screen's layout to typed fields. Each required child is looked up by id,
 * cast to its declared view class and kept in a public final field. inflate creates the layout and
 * delegates to bind. bind checks the children in a fixed order and, at the first one not found,
 * throws a NullPointerException that names that id's resource. The root must be a
 * ConstraintLayout, and it is held twice: as the private rootView returned by getRoot and as the
 * public rootLayout. No lookup happens after construction, so users of the binding read the fields
 * as they were found.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.CustomToolBar;
import com.ralvivik.elfinbook.elfinbookpaint.ElfinPainterView;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.PaintSettingView;
import com.ralvivik.elfinbook.elfinbookpaint.TextKitBoxView;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.customView.EraserView;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PaintPenView;

/**
 * Holds 39 public view references: rootLayout plus the 38 children that bind finds by id.
 */
public final class ActivityElfinWrittingPadBinding implements ViewBinding {
    /**
     * The same object as rootLayout, kept private to back getRoot.
     */
    private final ConstraintLayout rootView;
    /**
     * The root itself, not a child lookup, so bind never checks it against an id.
     */
    public final ConstraintLayout rootLayout;
    public final ElfinPainterView elfinPainterView;
    public final EraserView eraser;
    public final RelativeLayout fakeBarBack;
    public final FrameLayout flProgress;
    public final FrameLayout flSetting;
    public final FrameLayout flToolbarBackground;
    /**
     * The guide lines and the other fields typed as plain View accept any view class. Their
     * lookups can fail only by a missing id, never by a wrong type.
     */
    public final View guideLineLeft;
    public final View guideLineRight;
    public final ImageView ivBarComplete;
    public final ImageView ivBarDelete;
    public final ImageView ivBarRotate;
    public final ImageView ivCreatePaper;
    public final ImageView ivLoading;
    public final ImageView ivStylus;
    public final ImageView ivSwitchAnimate;
    public final LinearLayout llLoading;
    public final LinearLayout llPageIndicator;
    public final PaintPenView myPen;
    public final ImageView naviIconMore;
    public final ImageView naviIconRedo;
    public final ImageView naviIconThumbnail;
    public final ImageView naviIconUndo;
    public final PaintSettingView paintSettingView;
    public final FrameLayout painterViewContainer;
    public final View popShade;
    public final RelativeLayout rlBar;
    public final RelativeLayout rlFakeBottomBar;
    public final TextKitBoxView textBoxKit;
    public final ImageView toolIconImage;
    public final ImageView toolIconSticker;
    public final ImageView toolIconText;
    public final CustomToolBar toolbar;
    public final TextView tvPageIndicator;
    public final TextView tvProgressText;
    public final TextView tvReturn;
    public final View viewHideSetting;
    public final View viewSettingBackground;
    public final ImageView writePadControl;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The constructor only copies them.
     */
    private ActivityElfinWrittingPadBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ConstraintLayout rootLayout,
                                                @NonNull ElfinPainterView elfinPainterView,
                                                @NonNull EraserView eraser, @NonNull RelativeLayout fakeBarBack,
                                                @NonNull FrameLayout flProgress, @NonNull FrameLayout flSetting,
                                                @NonNull FrameLayout flToolbarBackground,
                                                @NonNull View guideLineLeft, @NonNull View guideLineRight,
                                                @NonNull ImageView ivBarComplete, @NonNull ImageView ivBarDelete,
                                                @NonNull ImageView ivBarRotate, @NonNull ImageView ivCreatePaper,
                                                @NonNull ImageView ivLoading, @NonNull ImageView ivStylus,
                                                @NonNull ImageView ivSwitchAnimate, @NonNull LinearLayout llLoading,
                                                @NonNull LinearLayout llPageIndicator, @NonNull PaintPenView myPen,
                                                @NonNull ImageView naviIconMore, @NonNull ImageView naviIconRedo,
                                                @NonNull ImageView naviIconThumbnail,
                                                @NonNull ImageView naviIconUndo,
                                                @NonNull PaintSettingView paintSettingView,
                                                @NonNull FrameLayout painterViewContainer, @NonNull View popShade,
                                                @NonNull RelativeLayout rlBar,
                                                @NonNull RelativeLayout rlFakeBottomBar,
                                                @NonNull TextKitBoxView textBoxKit,
                                                @NonNull ImageView toolIconImage,
                                                @NonNull ImageView toolIconSticker,
                                                @NonNull ImageView toolIconText,
                                                @NonNull CustomToolBar toolbar,
                                                @NonNull TextView tvPageIndicator,
                                                @NonNull TextView tvProgressText,
                                                @NonNull TextView tvReturn,
                                                @NonNull View viewHideSetting,
                                                @NonNull View viewSettingBackground,
                                                @NonNull ImageView writePadControl) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.elfinPainterView = elfinPainterView;
        this.eraser = eraser;
        this.fakeBarBack = fakeBarBack;
        this.flProgress = flProgress;
        this.flSetting = flSetting;
        this.flToolbarBackground = flToolbarBackground;
        this.guideLineLeft = guideLineLeft;
        this.guideLineRight = guideLineRight;
        this.ivBarComplete = ivBarComplete;
        this.ivBarDelete = ivBarDelete;
        this.ivBarRotate = ivBarRotate;
        this.ivCreatePaper = ivCreatePaper;
        this.ivLoading = ivLoading;
        this.ivStylus = ivStylus;
        this.ivSwitchAnimate = ivSwitchAnimate;
        this.llLoading = llLoading;
        this.llPageIndicator = llPageIndicator;
        this.myPen = myPen;
        this.naviIconMore = naviIconMore;
        this.naviIconRedo = naviIconRedo;
        this.naviIconThumbnail = naviIconThumbnail;
        this.naviIconUndo = naviIconUndo;
        this.paintSettingView = paintSettingView;
        this.painterViewContainer = painterViewContainer;
        this.popShade = popShade;
        this.rlBar = rlBar;
        this.rlFakeBottomBar = rlFakeBottomBar;
        this.textBoxKit = textBoxKit;
        this.toolIconImage = toolIconImage;
        this.toolIconSticker = toolIconSticker;
        this.toolIconText = toolIconText;
        this.toolbar = toolbar;
        this.tvPageIndicator = tvPageIndicator;
        this.tvProgressText = tvProgressText;
        this.tvReturn = tvReturn;
        this.viewHideSetting = viewHideSetting;
        this.viewSettingBackground = viewSettingBackground;
        this.writePadControl = writePadControl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view given to bind, which for inflate is the freshly inflated layout root.
        return this.rootView;
    }

    @NonNull
    public static ActivityElfinWrittingPadBinding bind(@NonNull View rootView) {
        // Declared outside the block so that the throw can read the id that failed.
        int id;
        // The block ends in a return, so control leaves it only through a break, which means a
        // view was missing.
        missingId: {
            id = ViewIds.elfin_painter;
            // A rootView that is not a ConstraintLayout fails here with a ClassCastException,
            // before any child is checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // This lookup names the constant directly, but id already holds the same value, so a
            // missing painter view is still reported by its name.
            ElfinPainterView elfinPainterView = rootView.findViewById(ViewIds.elfin_painter);

            // findViewById returns null when no view in the subtree has the id. Its generic return
            // type means a view of the wrong class fails as a ClassCastException at the
            // assignment, not here.
            if (elfinPainterView == null) {
                break missingId;
            }

             // The checks follow the field order, so only the first missing view is reported. For
             // example, a layout lacking both the eraser and the toolbar reports the eraser.
             id = ViewIds.eraser;
            EraserView eraser = rootView.findViewById(id);
            if (eraser == null) {
                break missingId;
            }

             id = ViewIds.fake_bar_back;
            RelativeLayout fakeBarBack = rootView.findViewById(id);
            if (fakeBarBack == null) {
                break missingId;
            }

             id = ViewIds.fl_progress;
            FrameLayout flProgress = rootView.findViewById(id);
            if (flProgress == null) {
                break missingId;
            }

             id = ViewIds.fl_setting;
            FrameLayout flSetting = rootView.findViewById(id);
            if (flSetting == null) {
                break missingId;
            }

           id = ViewIds.fl_toolbar_background;
            FrameLayout flToolbarBackground = rootView.findViewById(id);
            if (flToolbarBackground == null) {
                break missingId;
            }

            // Typed as View, so any widget with this id passes.
            id = ViewIds.guide_line_left;
            View guideLineLeft = rootView.findViewById(id);
            if (guideLineLeft == null) {
                break missingId;
            }

            id = ViewIds.guide_line_right;
            View guideLineRight = rootView.findViewById(id);
            if (guideLineRight == null) {
                break missingId;
            }

            id = ViewIds.iv_bar_complete;
            ImageView ivBarComplete = rootView.findViewById(id);
            if (ivBarComplete == null) {
                break missingId;
            }

            id = ViewIds.iv_bar_delete;
            ImageView ivBarDelete = rootView.findViewById(id);
            if (ivBarDelete == null) {
                break missingId;
            }

            // Each check repeats the same three steps: record the id, look it up, and break out on
            // null. A new required view needs all three, or a failure would be reported under the
            // previous id.
            id = ViewIds.iv_bar_rotate;
            ImageView ivBarRotate = rootView.findViewById(id);
            if (ivBarRotate == null) {
                break missingId;
            }

            id = ViewIds.iv_create_paper;
            ImageView ivCreatePaper = rootView.findViewById(id);
            if (ivCreatePaper == null) {
                break missingId;
            }

            id = ViewIds.iv_loading;
            ImageView ivLoading = rootView.findViewById(id);
            if (ivLoading == null) {
                break missingId;
            }

            id = ViewIds.iv_stylus;
            ImageView ivStylus = rootView.findViewById(id);
            if (ivStylus == null) {
                break missingId;
            }

            id = ViewIds.iv_switch_animate;
            ImageView ivSwitchAnimate = rootView.findViewById(id);
            if (ivSwitchAnimate == null) {
                break missingId;
            }

            id = ViewIds.ll_loading;
            LinearLayout llLoading = rootView.findViewById(id);
            if (llLoading == null) {
                break missingId;
            }

            id = ViewIds.ll_page_indicator;
            LinearLayout llPageIndicator = rootView.findViewById(id);
            if (llPageIndicator == null) {
                break missingId;
            }

            // Custom classes such as PaintPenView must match the class the layout inflates for
            // this id, or the assignment throws before the null check.
            id = ViewIds.my_pen;
            PaintPenView myPen = rootView.findViewById(id);
            if (myPen == null) {
                break missingId;
            }

            id = ViewIds.navi_icon_more;
            ImageView naviIconMore = rootView.findViewById(id);
            if (naviIconMore == null) {
                break missingId;
            }

            id = ViewIds.navi_icon_redo;
            ImageView naviIconRedo = rootView.findViewById(id);
            if (naviIconRedo == null) {
                break missingId;
            }

            id = ViewIds.navi_icon_thumbnail;
            ImageView naviIconThumbnail = rootView.findViewById(id);
            if (naviIconThumbnail == null) {
                break missingId;
            }

            id = ViewIds.navi_icon_undo;
            ImageView naviIconUndo = rootView.findViewById(id);
            if (naviIconUndo == null) {
                break missingId;
            }

            id = ViewIds.paint_setting_view;
            PaintSettingView paintSettingView = rootView.findViewById(id);
            if (paintSettingView == null) {
                break missingId;
            }

            id = ViewIds.painter_view_container;
            FrameLayout painterViewContainer = rootView.findViewById(id);
            if (painterViewContainer == null) {
                break missingId;
            }

            // Like the guide lines, popShade is a plain View, so only its presence is checked.
            id = ViewIds.pop_shade;
            View popShade = rootView.findViewById(id);
            if (popShade == null) {
                break missingId;
            }

            id = ViewIds.rl_bar;
            RelativeLayout rlBar = rootView.findViewById(id);
            if (rlBar == null) {
                break missingId;
            }

            id = ViewIds.rl_fake_bottom_bar;
            RelativeLayout rlFakeBottomBar = rootView.findViewById(id);
            if (rlFakeBottomBar == null) {
                break missingId;
            }

            id = ViewIds.text_box_kit;
            TextKitBoxView textBoxKit = rootView.findViewById(id);
            if (textBoxKit == null) {
                break missingId;
            }

            id = ViewIds.tool_icon_image;
            ImageView toolIconImage = rootView.findViewById(id);
            if (toolIconImage == null) {
                break missingId;
            }

            id = ViewIds.tool_icon_sticker;
            ImageView toolIconSticker = rootView.findViewById(id);
            if (toolIconSticker == null) {
                break missingId;
            }

            id = ViewIds.tool_icon_text;
            ImageView toolIconText = rootView.findViewById(id);
            if (toolIconText == null) {
                break missingId;
            }

            // findViewById returns the first match in the subtree, so if the layout reused this
            // id, only one of those views would be bound.
            id = ViewIds.toolbar;
            CustomToolBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = ViewIds.tv_page_indicator;
            TextView tvPageIndicator = rootView.findViewById(id);
            if (tvPageIndicator == null) {
                break missingId;
            }

            id = ViewIds.tv_progress_text;
            TextView tvProgressText = rootView.findViewById(id);
            if (tvProgressText == null) {
                break missingId;
            }

            id = ViewIds.tv_return;
            TextView tvReturn = rootView.findViewById(id);
            if (tvReturn == null) {
                break missingId;
            }

            id = ViewIds.view_hide_setting;
            View viewHideSetting = rootView.findViewById(id);
            if (viewHideSetting == null) {
                break missingId;
            }

            id = ViewIds.view_setting_background;
            View viewSettingBackground = rootView.findViewById(id);
            if (viewSettingBackground == null) {
                break missingId;
            }

            // The last required view. Passing this check means all 38 lookups succeeded.
            id = ViewIds.write_pad_control;
            ImageView writePadControl = rootView.findViewById(id);
            if (writePadControl == null) {
                break missingId;
            }

            // rootView is cast again for the private field. The arguments follow the constructor's
            // parameter order, which matches the field declarations.
            return new ActivityElfinWrittingPadBinding((ConstraintLayout) rootView, rootLayout, elfinPainterView, eraser,
                    fakeBarBack, flProgress, flSetting, flToolbarBackground, guideLineLeft,
                    guideLineRight, ivBarComplete, ivBarDelete, ivBarRotate, ivCreatePaper,
                    ivLoading, ivStylus, ivSwitchAnimate, llLoading, llPageIndicator, myPen,
                    naviIconMore, naviIconRedo, naviIconThumbnail, naviIconUndo, paintSettingView,
                    painterViewContainer, popShade, rlBar, rlFakeBottomBar, textBoxKit, toolIconImage,
                    toolIconSticker, toolIconText, toolbar, tvPageIndicator, tvProgressText, tvReturn,
                    viewHideSetting, viewSettingBackground, writePadControl);
        }
        // getResourceName turns the numeric id into a readable resource name for the message,
        // resolved through the root view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of bind and inflate need no try block. The message
        // ends with the resource name from the line above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityElfinWrittingPadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityElfinWrittingPadBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root afterwards only when asked, so bind
        // receives the same root either way. A non-null parent still supplies layout params during
        // inflation.
        View root = inflater.inflate(LayoutRes.activity_elfin_writting_pad, parent, false);

        // attachToParent requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflated layouts go through the same checks as views bound directly, so a missing child
        // throws here too.
        return bind(root);
    }
}
