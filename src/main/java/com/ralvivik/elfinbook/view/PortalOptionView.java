/*
 * Shows a full-screen sheet in the activity's content frame where one document is placed into one
 * of six portals, numbered 1 to 6, and reports the outcome. portalStates holds each portal's
 * state: EMPTY, INVALID (held by another docs entry) or VALID (holds this document).
 * setPortalStatus keeps that state, selectedDocId and the matching icon and label in step.
 * bindDocument seeds the states from docs and initialDocId. A portal tap runs togglePortal and
 * then onConfirm, which reports selectedDocId when it is -1 or differs from initialDocId and then
 * dismisses. On tablet layouts the sheet is centered with fades; otherwise it is bottom-aligned
 * with slides.
 */
package com.ralvivik.elfinbook.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.tools.PortalUtils.Status;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.ui.WebRouter;

import com.qmuiteam.qmui.util.QMUIResHelper;

import java.util.Map;

public class PortalOptionView implements View.OnClickListener {

    private Context context;
    private Document document;
    private Map<Integer, Document> docs;
    /**
     * The portal this document held when opened, where 0 means none; a released portal equal to it
     * goes EMPTY rather than INVALID.
     */
    private int initialDocId;
    /**
     * The portal currently marked VALID, or -1 after the user clears it; onConfirm reports it.
     */
    private int selectedDocId;
    /**
     * The label drawn under whichever portal is VALID.
     */
    private String docName;
    // ui
    private ViewGroup rootView;
    // ui properties
    private FrameLayout portalContainer;
    private ViewGroup contentParent;
    private ConstraintLayout contentContainer;
    private TextView nameText;
    private ImageView closeButton;
    private ImageView iconImage;
    private View dividerView;
    private TextView introText;
    private TextView tipsText;
    private ImageView moonImage;
    private ImageView heartImage;
    private ImageView whaleImage;
    private ImageView catImage;
    private ImageView legImage;
    private ImageView iceCreamImage;
    private TextView moonText;
    private TextView heartText;
    private TextView whaleText;
    private TextView catText;
    private TextView legText;
    private TextView iceCreamText;
    private TextView confirmButton;

    /**
     * Indexed directly by portal id, so seven entries let ids 1 to 6 serve as indexes; index 0 is
     * not a portal in the switch or in togglePortal's loop.
     */
    private PortalUtils.Status[] portalStates = new PortalUtils.Status[]{
            PortalUtils.Status.EMPTY,
            PortalUtils.Status.EMPTY,
            PortalUtils.Status.EMPTY,
            PortalUtils.Status.EMPTY,
            PortalUtils.Status.EMPTY,
            PortalUtils.Status.EMPTY,
            PortalUtils.Status.EMPTY,
    };

    private PortalSelectListener selectListener;
    private DismissListener dismissListener;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * CENTER on tablet layouts and BOTTOM otherwise; it drives both the animation pair and the
     * sheet's FrameLayout gravity.
     */
    private int gravity;
    private boolean dismissing;

    public PortalOptionView(Context context, String docName, Document document, int selectedDocId, Map<Integer, Document> docs, PortalSelectListener selectListener) {
        this.context = context;
        this.docName = docName;
        this.document = document;
        this.initialDocId = selectedDocId;
        this.selectedDocId = selectedDocId;
        this.docs = docs;
        this.selectListener = selectListener;
        // This is set before initViews and initAnimations, which both read it.
        this.gravity = CommonScreenUtils.isTabletLayout(context) ? Gravity.CENTER : Gravity.BOTTOM;
        initViews();
        initAnimations();
        bindDocument();
    }

    /**
     * Reports selectedDocId when the held portal was cleared (-1) or a different portal became
     * VALID. For example, opening with initialDocId 3 and choosing 5 reports 5, while leaving 3
     * selected reports nothing. It then closes the sheet, and it does nothing while already
     * dismissing.
     */
    private void onConfirm(View v) {
        if (dismissing) {
            return;
        }
        if (selectedDocId == -1 || selectedDocId != initialDocId) {
            if (selectListener != null) {
                selectListener.onPortalSelected(selectedDocId);
            }
        }
        dismiss();
    }

    public interface PortalSelectListener {
        void onPortalSelected(int docId);
    }

    /**
     * withSelectedDocId fills initialDocId, which the constructor uses as both the starting and
     * the current selection.
     */
    public static class Builder {
        private Context context;
        private Document document;
        private Map<Integer, Document> docs;
        private int initialDocId;
        private String docName;
        private PortalSelectListener selectListener;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withDocument(Document document) {
            this.document = document;
            return this;
        }

        public Builder withSelectListener(PortalSelectListener listener) {
            this.selectListener = listener;
            return this;
        }

        public Builder withDocs(Map<Integer, Document> docs) {
            this.docs = docs;
            return this;
        }

        public Builder withSelectedDocId(int selectedDocId) {
            this.initialDocId = selectedDocId;
            return this;
        }

        public Builder withDocName(String docName) {
            this.docName = docName;
            return this;
        }

        public PortalOptionView build() {
            return new PortalOptionView(context, docName, document, initialDocId, docs, selectListener);
        }
    }

    /**
     * 弹窗消失回调接口
     */
    public interface DismissListener {
        void onDismissed(Object anchor);
    }

    /**
     * 通用动画资源映射工具类
     * 仅通过 Gravity 匹配进出场动画
     */
    public static class AnimationResolver {
        /**
         * 获取动画资源 ID
         *
         * @param gravity 弹窗的对齐方式（如 Gravity.CENTER, Gravity.BOTTOM）
         * @param isShow  true 为进场动画，false 为退场动画
         * @return 对应的动画 anim 资源 ID，如果也没匹配到则返回 -1
         */
        public static int getAnimationRes(int gravity, boolean isShow) {
            // Only CENTER and BOTTOM map to animations; the -1 from any other gravity would be
            // passed straight into AnimationUtils.loadAnimation as a resource id.
            switch (gravity) {
                case Gravity.CENTER:
                    // 居中弹窗，使用中心淡入淡出
                    return isShow ? R.anim.fade_in_center : R.anim.fade_out_center;

                case Gravity.BOTTOM:
                    // 底部弹窗，使用底部滑入滑出
                    return isShow ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;

                default:
                    // 其他对齐方式暂不提供自定义动画，返回特殊标识
                    return -1;
            }
        }
    }

    private void initAnimations() {
        showAnimation = createShowAnimation();
        hideAnimation = createHideAnimation();
    }

    /**
     * Every key of docs becomes INVALID and shows that entry's name. Then initialDocId, if
     * non-zero, becomes VALID, which sets selectedDocId and overrides any INVALID it just
     * received. Keys and initialDocId must lie within 0 to 6, since they index portalStates.
     */
    private void bindDocument() {
        if (document != null) {
            nameText.setText(document.getDocName());
            ImageUtils.loadDocumentThumbnail(context, document, iconImage);
        }
        ViewExtensionsKt.setDebouncedClickListener(closeButton, this::onCloseClicked);
        if (docs != null) {
            for (Integer portalId : docs.keySet()) {
                setPortalStatus(portalId, PortalUtils.Status.INVALID);
            }
        }
        if (initialDocId != 0) {
            setPortalStatus(initialDocId, PortalUtils.Status.VALID);
        }
    }

    private void onCloseClicked(View v) {
        this.dismiss();
    }

    /**
     * A tap on the background container closes the sheet.
     */
    private void onContainerClicked(View v) {
        this.dismiss();
    }

    private void showWithAnimation(View content) {
        // 添加内容视图并播放动画
        contentParent.addView(content);
        contentContainer.startAnimation(showAnimation);
    }

    /**
     * Records the state and redraws that portal's icon and label. EMPTY shows a single space,
     * VALID shows docName, and INVALID shows the name of the docs entry for that id, so INVALID is
     * only ever set for ids that docs contains. Only VALID touches selectedDocId, and ids outside
     * 1 to 6 update the array alone.
     */
    private void setPortalStatus(int portalId, PortalUtils.Status status) {
        portalStates[portalId] = status;
        if (status == PortalUtils.Status.VALID) {
            selectedDocId = portalId;
        }
        switch (portalId) {
            case 1:
                // moon
                moonImage.setImageResource(PortalUtils.getIcon(portalId, status));
                moonText.setText(status == Status.EMPTY ? " " : status == Status.VALID ? docName : docs.get(portalId).getDocName());
                break;
            case 2:
                // heart
                heartImage.setImageResource(PortalUtils.getIcon(portalId, status));
                heartText.setText(status == Status.EMPTY ? " " : status == Status.VALID ? docName : docs.get(portalId).getDocName());
                break;
            case 3:
                // whale
                whaleImage.setImageResource(PortalUtils.getIcon(portalId, status));
                whaleText.setText(status == Status.EMPTY ? " " : status == Status.VALID ? docName : docs.get(portalId).getDocName());
                break;
            case 4:
                // cat
                catImage.setImageResource(PortalUtils.getIcon(portalId, status));
                catText.setText(status == Status.EMPTY ? " " : status == Status.VALID ? docName : docs.get(portalId).getDocName());
                break;
            case 5:
                // leg
                legImage.setImageResource(PortalUtils.getIcon(portalId, status));
                legText.setText(status == Status.EMPTY ? " " : status == Status.VALID ? docName : docs.get(portalId).getDocName());
                break;
            case 6:
                // ice cream
                iceCreamImage.setImageResource(PortalUtils.getIcon(portalId, status));
                iceCreamText.setText(status == Status.EMPTY ? " " : status == Status.VALID ? docName : docs.get(portalId).getDocName());
                break;
        }
    }


    /**
     * 切换传送门状态
     *
     * @param portalId 传送门Id，1-6
     */
    private void togglePortal(int portalId) {
        // Skipped while the sheet is closing, so a late tap cannot change the state after
        // onConfirm.
        if (dismissing) {
            return;
        }
        // An EMPTY or INVALID portal becomes VALID and any other VALID one is released, while a
        // VALID portal is itself released. Releasing goes to EMPTY when no docs entry owns the
        // portal or it is initialDocId, and to INVALID otherwise. Example: with docs {2} and
        // initialDocId 1, tapping 2 makes it VALID, sets 1 to EMPTY and sets selectedDocId to 2;
        // tapping 1 instead makes it EMPTY with selectedDocId -1.
        PortalUtils.Status status = portalStates[portalId];
        switch (status) {
            case INVALID:
            case EMPTY:
                setPortalStatus(portalId, PortalUtils.Status.VALID);
                // 保持只有 portalId 一个 VALID 的状态
                for (int i = 1; i < portalStates.length; i++) {
                    if (portalId == i) {
                        continue;
                    }
                    if (portalStates[i] == PortalUtils.Status.VALID) {
                        if (!docs.containsKey(i) || i == initialDocId) {
                            setPortalStatus(i, PortalUtils.Status.EMPTY);
                        } else {
                            setPortalStatus(i, PortalUtils.Status.INVALID);
                        }
                    }
                }
                break;
            case VALID:
                if (!docs.containsKey(portalId) || portalId == initialDocId) {
                    setPortalStatus(portalId, PortalUtils.Status.EMPTY);
                    // setPortalStatus leaves selectedDocId alone for EMPTY, so -1 is written here
                    // to mark that the document holds no portal.
                    selectedDocId = -1;
                } else {
                    // Returning the portal to its owner leaves selectedDocId at portalId.
                    setPortalStatus(portalId, PortalUtils.Status.INVALID);
                }
                break;
        }
    }

    /**
     * Starts the exit animation and defers removal of the sheet until it ends; a second call while
     * it runs is ignored.
     */
    public void dismiss() {
        // 避免多次触发
        if (dismissing) {
            return;
        }
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 在父视图中 post，确保是在主线程安全地移除
                contentParent.post(new Runnable() {
                    @Override
                    public void run() {
                        contentParent.removeView(rootView);
                        // Clearing the flag only after removal keeps taps blocked for the whole
                        // animation and allows a later show and dismiss cycle.
                        dismissing = false;
                        // 触发消失回调
                        if (dismissListener != null) {
                            dismissListener.onDismissed(PortalOptionView.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(hideAnimation);
        // Animation end arrives on a later frame, so the flag is already true while the animation
        // plays.
        dismissing = true;
    }

    public Animation createShowAnimation() {
        int resId = AnimationResolver.getAnimationRes(gravity, true);
        return AnimationUtils.loadAnimation(context, resId);
    }

    public Animation createHideAnimation() {
        int resId = AnimationResolver.getAnimationRes(gravity, false);
        return AnimationUtils.loadAnimation(context, resId);
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, since the sheet is inserted into its window's content
        // frame.
        Activity activity = (Activity) context;
        contentParent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // attachToRoot false resolves layout attributes against the content frame but keeps the
        // view detached until show.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_portal_option_view, contentParent, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        contentContainer = rootView.findViewById(R.id.content_container);

        portalContainer = rootView.findViewById(R.id.fl_portal_container);
        // 设置内容区域容器，便于动画控制
        contentContainer = rootView.findViewById(R.id.content_container);
        nameText = rootView.findViewById(R.id.tv_name);
        closeButton = rootView.findViewById(R.id.iv_close);
        iconImage = rootView.findViewById(R.id.iv_icon);
        dividerView = rootView.findViewById(R.id.view_line);
        introText = rootView.findViewById(R.id.tv_intro);
        tipsText = rootView.findViewById(R.id.tv_tips);
        moonImage = rootView.findViewById(R.id.iv_portal_moon);
        heartImage = rootView.findViewById(R.id.iv_portal_heart);
        whaleImage = rootView.findViewById(R.id.iv_portal_whale);
        catImage = rootView.findViewById(R.id.iv_portal_cat);
        legImage = rootView.findViewById(R.id.iv_portal_leg);
        iceCreamImage = rootView.findViewById(R.id.iv_portal_ice_cream);

        moonText = rootView.findViewById(R.id.tv_portal_moon);
        heartText = rootView.findViewById(R.id.tv_portal_heart);
        whaleText = rootView.findViewById(R.id.tv_portal_whale);
        catText = rootView.findViewById(R.id.tv_portal_cat);
        legText = rootView.findViewById(R.id.tv_portal_leg);
        iceCreamText = rootView.findViewById(R.id.tv_portal_ice_cream);

        confirmButton = rootView.findViewById(R.id.tv_confirm);
        // bind
        portalContainer.setOnClickListener(this::onContainerClicked);
        contentContainer.setOnClickListener(this);
        moonImage.setOnClickListener(this);
        heartImage.setOnClickListener(this);
        whaleImage.setOnClickListener(this);
        catImage.setOnClickListener(this);
        legImage.setOnClickListener(this);
        iceCreamImage.setOnClickListener(this);
        tipsText.setOnClickListener(this);
        confirmButton.setOnClickListener(this::onConfirm);

        // Gravity and the tablet width are written into the existing params object, and only when
        // contentContainer sits in a FrameLayout.
        ViewGroup.LayoutParams clp = contentContainer.getLayoutParams();
        if (clp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) clp).gravity = gravity;
            if (CommonScreenUtils.isTabletLayout(context)) {
                // On tablet layouts the width is capped at the QMUI bottom-sheet max width and the
                // sheet gets a rounded 8dp border background.
                clp.width = QMUIResHelper.getAttrDimen(context, R.attr.qmui_bottom_sheet_max_width);
                contentContainer.setBackgroundResource(R.drawable.shape_round_border_8dp);
            }
        }
    }

    /**
     * 是否正在显示
     *
     * @return true=正在显示
     */
    public boolean isShowing() {
        // This stays true from show until the posted removal in dismiss, because it only looks for
        // a view with this id in the content frame.
        return contentParent.findViewById(R.id.fl_portal_container) != null;
    }

    @Override
    public void onClick(View v) {
        // Each portal icon toggles its portal and then goes straight through onConfirm, so one tap
        // both selects and closes. The tips text opens help without closing, and other views are
        // ignored.
        switch (v.getId()) {
            case R.id.iv_portal_moon:
                togglePortal(1);
                break;
            case R.id.iv_portal_heart:
                togglePortal(2);
                break;
            case R.id.iv_portal_whale:
                togglePortal(3);
                break;
            case R.id.iv_portal_cat:
                togglePortal(4);
                break;
            case R.id.iv_portal_leg:
                togglePortal(5);
                break;
            case R.id.iv_portal_ice_cream:
                togglePortal(6);
                break;
            case R.id.tv_tips:
                WebRouter.INSTANCE.route(context, "help:portal_help");
                return;
            default:
                return;
        }
        // onConfirm never reads its View argument, so null is passed.
        onConfirm(null);
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // 如果已经显示，直接返回
        if (isShowing()) {
            return;
        }
        // 添加内容视图并播放动画
        showWithAnimation(rootView);
    }
}
