/*
 * Shows a full-screen overlay in the activity's content frame that lists up to six documents keyed
 * by portal id and reports which one the user taps. The constructor inflates either an empty-state
 * layout with a help link or the list layout, loads the fade animations, then fills one TextView
 * per map entry in the map's iteration order. It records that order in portalIds so a tapped slot
 * can be mapped back to its id. show adds the overlay and plays the enter animation. dismiss plays
 * the exit animation and removes the overlay only when it ends; meanwhile the dismissing flag
 * blocks taps and repeated dismissals.
 */
package com.ralvivik.elfinbook.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.ui.WebRouter;
import com.ralvivik.elfinbook.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PortalChooseView implements View.OnClickListener {
    public interface PortalSelectListener {
        void onPortalSelected(int docId);
    }

    /**
     * Collects the constructor arguments; build passes initialDocId, which has no setter here and
     * so stays 0.
     */
    public static class Builder {
        private Context context;
        private int initialDocId;
        private Map<Integer, Document> docs;
        private PortalSelectListener selectListener;
        private boolean tipPaperMode;
        private float topMargin;
        private float arrowOffsetX;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withDocs(Map<Integer, Document> docs) {
            this.docs = docs;
            return this;
        }

        public Builder withTipPaperMode(boolean tipPaperMode) {
            this.tipPaperMode = tipPaperMode;
            return this;
        }

        public Builder withSelectListener(PortalSelectListener listener) {
            this.selectListener = listener;
            return this;
        }

        public Builder withTopMargin(float topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder withArrowOffsetX(float arrowOffsetX) {
            this.arrowOffsetX = arrowOffsetX;
            return this;
        }

        public PortalChooseView build() {
            return new PortalChooseView(context, initialDocId, tipPaperMode, docs, selectListener, topMargin, arrowOffsetX);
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
            // Only CENTER and BOTTOM map to animations; the result goes straight into
            // AnimationUtils.loadAnimation, so any other gravity yields -1, which is not a valid
            // resource id.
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

    private Context context;
    private int initialDocId;
    private int selectedDocId;
    private Map<Integer, Document> docs;
    private PortalSelectListener selectListener;
    /**
     * The activity's android.R.id.content frame; the overlay is added to and removed from it, and
     * isShowing searches it.
     */
    private ViewGroup contentParent;
    /**
     * True from the start of the exit animation until the overlay has been removed; onClick and
     * dismiss return early while it is set.
     */
    private boolean dismissing;
    private DismissListener dismissListener;
    private Animation showAnimation;
    private Animation hideAnimation;
    // position
    private float topMargin;
    private float arrowOffsetX;
    /**
     * The field initializer runs before the constructor body, so the animation factories called
     * from the constructor always see CENTER and load the fade pair.
     */
    private int animGravity = Gravity.CENTER;

    // ui
    private ViewGroup popupView;
    private ViewGroup chooseContainer;
    private ConstraintLayout contentContainer;
    private TextView tipsText;
    private final boolean tipPaperMode;
    // ui properties
    private List<Integer> portalIds;
    private TextView portalText1;
    private TextView portalText2;
    private TextView portalText3;
    private TextView portalText4;
    private TextView portalText5;
    private TextView portalText6;

    public PortalChooseView(Context context,
                            int selectedDocId,
                            boolean tipPaperMode,
                            Map<Integer, Document> docs,
                            PortalSelectListener selectListener,
                            float topMargin,
                            float arrowOffsetX) {
        this.context = context;
        this.initialDocId = selectedDocId;
        this.selectedDocId = selectedDocId;
        this.tipPaperMode = tipPaperMode;
        this.docs = docs;
        this.selectListener = selectListener;
        this.topMargin = topMargin;
        this.arrowOffsetX = arrowOffsetX;
        // initViews must run first, because it reads docs to pick a layout and assigns the
        // portalText fields that bindPortalItems fills.
        initViews();

        initAnimations();
        bindPortalItems();
    }

    private void initAnimations() {
        showAnimation = createShowAnimation();
        hideAnimation = createHideAnimation();
    }

    /**
     * Makes one slot visible per docs entry, in keySet order, with the document name and a 32dp
     * top icon for that portal id in the VALID state. With an empty map the loop never runs, which
     * matters because the empty layout leaves every portalText field null. More than six entries
     * would make portalTextView.get throw IndexOutOfBoundsException.
     */
    private void bindPortalItems() {
        List<TextView> portalTextView = new ArrayList<>();
        portalTextView.add(portalText1);
        portalTextView.add(portalText2);
        portalTextView.add(portalText3);
        portalTextView.add(portalText4);
        portalTextView.add(portalText5);
        portalTextView.add(portalText6);
        this.portalIds = new ArrayList<>();
        int index = 0;
        for (Integer portalId : docs.keySet()) {
            PortalChooseView.this.portalIds.add(portalId);
            TextView ptv = portalTextView.get(index);
            ptv.setVisibility(View.VISIBLE);
            Document doc = docs.get(portalId);
            ptv.setText(doc.getDocName());

            Drawable drawable = context.getDrawable(PortalUtils.getIcon(portalId, PortalUtils.Status.VALID));
            int size = DensityUtils.dpToPx(context, 32.0f);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to a 32dp square.
            drawable.setBounds(0, 0, size, size);
            ptv.setCompoundDrawables(null, drawable, null, null);
            index++;
        }
    }

    /**
     * Opens the portal help page through WebRouter and closes the overlay; it is wired only to the
     * learn-more link of the empty layout.
     */
    private void onHelpClicked(View v) {
        WebRouter.INSTANCE.route(context, "help:portal_help");
        dismiss();
    }

    /**
     * Shifts the right margin by half the arrow's width so that its midpoint, not its edge, lands
     * at arrowOffsetX; for example, arrowOffsetX 100 and a 24px-wide arrow give a right margin of
     * 88. It needs the measured width, so it runs from a post after layout.
     */
    private void positionArrow(ImageView triangle) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) triangle.getLayoutParams();
        params.rightMargin = (int) (arrowOffsetX - triangle.getWidth() * 0.5f);
        triangle.setLayoutParams(params);
    }

    private void onBackgroundClicked(View v) {
        this.dismiss();
    }

    private void showWithAnimation(View content) {
        // 添加内容视图并播放动画
        contentParent.addView(content);
        contentContainer.startAnimation(showAnimation);
    }

    /**
     * Starts the exit animation and defers removal of the overlay until it ends; a second call
     * while it runs is ignored.
     */
    public void dismiss() {
        // 避免多次触发
        if (dismissing) {
            return;
        }
        // The listener is reattached on every call, replacing any earlier one on the shared
        // hideAnimation before it starts.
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
                        contentParent.removeView(popupView);
                        // Clearing the flag only after removal keeps taps blocked for the whole
                        // exit animation and lets a later show and dismiss cycle run again.
                        dismissing = false;
                        // 触发消失回调
                        if (dismissListener != null) {
                            // The dismiss listener is notified only if non-null, and it receives
                            // this popup as the anchor.
                            dismissListener.onDismissed(PortalChooseView.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(hideAnimation);
        // Animation end is delivered on a later frame, so the flag is already true for the whole
        // time the animation plays.
        dismissing = true;
    }

    public Animation createShowAnimation() {
        int resId = AnimationResolver.getAnimationRes(animGravity, true);
        return AnimationUtils.loadAnimation(context, resId);
    }

    public Animation createHideAnimation() {
        int resId = AnimationResolver.getAnimationRes(animGravity, false);
        return AnimationUtils.loadAnimation(context, resId);
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, because the overlay is inserted into its window's
        // content frame; any other Context fails this cast.
        Activity activity = (Activity) context;
        contentParent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // An empty map gets the empty-state layout with only a learn-more link; tipsText and the
        // portal TextViews then stay null.
        if (docs.isEmpty()) {
            // Passing the parent with attachToRoot false resolves layout attributes against the
            // content frame but leaves the view detached until show.
            popupView = (ViewGroup) inflater.inflate(R.layout.layout_portal_choose_view_empty, contentParent, false);
            TextView learnMore = popupView.findViewById(R.id.tv_learn_more);
            learnMore.setText(String.format("%s>", context.getString(R.string.LearnMore)));
            learnMore.setOnClickListener(this::onHelpClicked);
        } else {
            popupView = (ViewGroup) inflater.inflate(R.layout.layout_portal_choose_view, contentParent, false);
            tipsText = popupView.findViewById(R.id.tv_tips);
            portalText1 = popupView.findViewById(R.id.tv_portal_1);
            portalText2 = popupView.findViewById(R.id.tv_portal_2);
            portalText3 = popupView.findViewById(R.id.tv_portal_3);
            portalText4 = popupView.findViewById(R.id.tv_portal_4);
            portalText5 = popupView.findViewById(R.id.tv_portal_5);
            portalText6 = popupView.findViewById(R.id.tv_portal_6);
            // In tip-paper mode the slots only display, because they get no click listener; the
            // tips text is replaced and no selection can be reported.
            if (tipPaperMode) {
                tipsText.setText(context.getString(R.string.TipPaperPortalPutIn));
            } else {
                portalText1.setOnClickListener(this);
                portalText2.setOnClickListener(this);
                portalText3.setOnClickListener(this);
                portalText4.setOnClickListener(this);
                portalText5.setOnClickListener(this);
                portalText6.setOnClickListener(this);
            }
        }
        // MATCH_PARENT lets the overlay cover the whole content frame so that background taps can
        // close it.
        popupView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // 设置内容区域容器，便于动画控制
        chooseContainer = popupView.findViewById(R.id.portal_choose_container);
        contentContainer = popupView.findViewById(R.id.content_container);
        ImageView triangle = popupView.findViewById(R.id.iv_portal_triangle);
        // Posted so that the arrow has been measured before its width is read.
        triangle.post(() -> positionArrow(triangle));
        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        // The cast truncates, so a topMargin of 12.7 becomes 12 pixels.
        clp.topMargin = (int) topMargin;
        contentContainer.setLayoutParams(clp);
        // The background closes the overlay, while contentContainer is routed to onClick, whose
        // default branch ignores it, so taps on the panel itself do nothing.
        chooseContainer.setOnClickListener(this::onBackgroundClicked);
        contentContainer.setOnClickListener(this);
    }

    /**
     * 是否正在显示
     *
     * @return true=正在显示
     */
    public boolean isShowing() {
        // This stays true from show until the posted removal in dismiss, including during the exit
        // animation, because it only checks whether a view with this id is in the content frame.
        return contentParent.findViewById(R.id.portal_choose_container) != null;
    }

    @Override
    public void onClick(View v) {
        if (dismissing) {
            return;
        }
        int position;
        // Maps each slot view to a zero-based position in portalIds.
        switch (v.getId()) {
            case R.id.tv_portal_1:
                position = 0;
                break;
            case R.id.tv_portal_2:
                position = 1;
                break;
            case R.id.tv_portal_3:
                position = 2;
                break;
            case R.id.tv_portal_4:
                position = 3;
                break;
            case R.id.tv_portal_5:
                position = 4;
                break;
            case R.id.tv_portal_6:
                position = 5;
                break;
            default:
                return;
        }
        // Only slots that received an id report a selection, but any slot tap closes the overlay.
        // selectListener is called without a null check.
        if (portalIds.size() > position) {
            selectListener.onPortalSelected(portalIds.get(position));
        }
        dismiss();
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
        showWithAnimation(popupView);
    }
}
