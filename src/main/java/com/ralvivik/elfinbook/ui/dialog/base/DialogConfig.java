/*
 * Holds the settings for one dialog fragment: manager, layout or content view, theme, style, size,
 * gravity, dim, animation, cancel behaviour, tag and callbacks. Only the nested Builder fills it,
 * through apply, which copies some values only when they are set, clamps or checks others, and
 * copies the rest as they stand. The package-private getters expose the result to other code in
 * this package, and the constructor is package-private as well. Builder defaults and config
 * defaults differ, so the values after apply come from the builder for most fields.
 */
package com.ralvivik.elfinbook.ui.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogConfig {

    private DialogCreator dialogCreator;
    /**
     * Starts as a no-op listener, and apply replaces it only with a non-null builder listener, so
     * this field is never null.
     */
    private DialogLifecycleListener lifecycleListener = new NoOpDialogLifecycleListener();
    private FragmentManager fragmentManager;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * WRAP_CONTENT stays until apply sees a non-zero builder width; the same rule holds for
     * height.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private DialogInterface.OnDismissListener dismissListener;
    private int gravity = Gravity.CENTER;
    public boolean cancelable;
    private Bundle arguments;
    private String tag; // fragment tag name
    private int themeResId;
    /**
     * Set by apply when either size is non-zero, which lets readers tell an explicit size from the
     * WRAP_CONTENT defaults.
     */
    private boolean sizeOverridden;
    private float dimAmount; // dialog dim amount
    private float verticalMargin; // dialog vertical margin
    /**
     * These true defaults do not last, because apply copies the builder's cancel flags every time
     * and both default to false there.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean cancelOnBack = true;
    private int layoutResId;
    private DialogInterface.OnCancelListener cancelListener;
    private View contentView;
    private DialogInterface.OnShowListener showListener;
    private boolean retainInstance;
    private int animationRes;
    private int style = DialogFragment.STYLE_NO_TITLE;

    // 构造函数
    DialogConfig() {
    }

    int getAnimationRes() {
        return animationRes;
    }


    /**
     * Collects settings whose zero or null values mean "not set" for most fields, then writes them
     * into a DialogConfig through apply.
     */
    public static class Builder {
        final FragmentManager fragmentManager;
        private final String tagPrefix = "CloudDialog_";// 内部私有定制的tag
        public String tag;// fragment tag name
        public int style = DialogFragment.STYLE_NO_TITLE;
        public Bundle arguments;
        int layoutResId;
        int themeResId;
        public int gravity = Gravity.CENTER;
        public int width;
        public int height;
        float dimAmount;// dialog dim amount
        public float verticalMargin; // dialog vertical margin
        boolean cancelOnTouchOutside;
        boolean cancelOnBack;
        /**
         * Defaults to true, unlike the other builder flags, and apply copies it every time.
         */
        boolean retainInstance = true;
        int animationRes;
        DialogCreator dialogCreator;
        DialogLifecycleListener lifecycleListener;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnKeyListener keyListener;
        DialogInterface.OnShowListener showListener;
        View contentView;
        boolean cancelable;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * May run more than once; the second run reuses the tag generated by the first, because
         * the generated tag is stored back in the builder.
         */
        public void apply(DialogConfig config) {
            config.fragmentManager = fragmentManager;
            if (this.arguments != null) {
                config.arguments = this.arguments;
            }
            // Layout, theme and animation ids are copied only when positive, so 0 keeps the
            // config's own value.
            if (this.layoutResId > 0) {
                config.layoutResId = this.layoutResId;
            }
            if (this.contentView != null) {
                config.contentView = this.contentView;
            }
            if (themeResId > 0) {
                config.themeResId = themeResId;
            }
            // 一定在这个范围中
            if (DialogFragment.STYLE_NORMAL <= style && style <= DialogFragment.STYLE_NO_INPUT) {
                config.style = style;
            }
            // A dim outside 0..1 becomes 0.3, so -1 gives 0.3 and 0.5 stays 0.5; the builder
            // default of 0 passes through as no dimming.
            config.dimAmount = (dimAmount < 0 || dimAmount > 1) ? 0.3f : dimAmount;
            // Zero means unset, while WRAP_CONTENT (-2) and MATCH_PARENT (-1) are non-zero and
            // count as explicit sizes.
            if (width != 0) {
                config.width = width;
                config.sizeOverridden = true;
            }
            if (height != 0) {
                config.height = height;
                config.sizeOverridden = true;
            }
            if (animationRes > 0) {
                config.animationRes = animationRes;
            }
            config.retainInstance = retainInstance;
            config.cancelOnTouchOutside = cancelOnTouchOutside;
            config.cancelOnBack = cancelOnBack;
            config.gravity = gravity;
            // An empty tag is replaced with the builder's hash code after the same prefix, giving
            // a tag unique to this builder instance.
            if (CloudDialog.isEmpty(tag)) {
                tag = "CloudDialog_" + hashCode();
            }
            config.tag = tag;
            config.dialogCreator = dialogCreator;
            // The other listeners are copied even when null, but a null lifecycle listener keeps
            // the no-op default.
            if (lifecycleListener != null) {
                config.lifecycleListener = lifecycleListener;
            }
            config.dismissListener = dismissListener;
            config.cancelListener = cancelListener;
            config.keyListener = keyListener;
            config.showListener = showListener;
            config.verticalMargin = verticalMargin;
            config.cancelable = cancelable;
        }
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    int getLayoutResId() {
        return layoutResId;
    }

    DialogCreator getDialogCreator() {
        return dialogCreator;
    }

    DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    DialogInterface.OnKeyListener getKeyListener() {
        return keyListener;
    }

    DialogLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    DialogInterface.OnShowListener getShowListener() {
        return showListener;
    }

    /**
     * Copied from the builder as given, with no range check; the builder default is 0.
     */
    public float getVerticalMargin() {
        return verticalMargin;
    }

    public int getStyle() {
        return style;
    }

    /**
     * After apply, holds either the builder's tag or the generated CloudDialog_ one.
     */
    public String getTag() {
        return tag;
    }

    public View getContentView() {
        return contentView;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Reports false after apply unless the builder set it, because the builder flag defaults to
     * false.
     */
    boolean getCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    boolean getCancelOnBack() {
        return cancelOnBack;
    }

    boolean getRetainInstance() {
        return retainInstance;
    }

    /**
     * Only apply sets this, and only when width or height was non-zero.
     */
    public boolean isSizeOverridden() {
        return sizeOverridden;
    }

    public Bundle getArguments() {
        return arguments;
    }

    int getThemeResId() {
        return themeResId;
    }

    /**
     * Within 0..1 after apply, since out-of-range builder values become 0.3.
     */
    float getDimAmount() {
        return dimAmount;
    }

}
