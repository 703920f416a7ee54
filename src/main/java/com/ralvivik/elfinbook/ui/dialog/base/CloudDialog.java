/*
 * Every setting lives in one DialogConfig that the Builder fills, plus a few layout fields that
 * build() copies straight onto the fragment. Each fragment callback then reads that config.
 * onCreate sets style, retention and cancelability. onCreateDialog makes the window and wires key,
 * show and cancel handling. onCreateView supplies the content, and onStart sizes and decorates the
 * window. The lifecycle listener is called from the create, view, restore and save steps, and the
 * view binder runs after it once a view exists.
 */
package com.ralvivik.elfinbook.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The app's dialog: a DialogFragment set up by a {@link Builder} (layout or view, size, gravity,
 * dim, animation, cancel rules, arguments) whose content is filled in by a
 * {@link DialogLifecycleListener}. The fragment is retained, so its listeners live through
 * configuration changes.
 */
public class CloudDialog extends DialogFragment {

    /** Binds the dialog's content view once it is created. */
    public interface ViewBinder {
        /**
         * Runs right after the lifecycle listener's onViewCreated, with the view that onCreateView
         * returned.
         */
        void onBind(@NonNull View view, @NonNull CloudDialog dialog);
    }

    /**
     * Filled by Builder.apply in build(); every lifecycle method below reads it.
     */
    private DialogConfig config = new DialogConfig();
    /**
     * These layout fields are not put into the arguments or the saved state, so they last only as
     * long as this fragment instance.
     */
    private float widthRatio;
    private float maxHeightRatio;
    private float rotation;
    private boolean transparent;
    private boolean customDialog = true;
    private ViewBinder viewBinder;

    /**
     * True for null or zero-length text; text made only of spaces counts as content.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public DialogConfig getConfig() {
        return config;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the window, which is why it is done
        // here.
        setStyle(config.getStyle(), config.getThemeResId());
        setRetainInstance(config.getRetainInstance());
        setCancelable(config.cancelable);
        config.getLifecycleListener().onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        DialogCreator creator = config.getDialogCreator();
        // isCustomDialog(false) sends this to the default window even when a creator is set.
        if (customDialog && creator != null) {
            dialog = creator.create(requireContext(), savedInstanceState, getArguments());
        } else {
            dialog = new WeakListenerDialog(requireContext(), getTheme());
        }
        dialog.setCanceledOnTouchOutside(config.getCancelOnTouchOutside());
        if (config.getShowListener() != null) {
            dialog.setOnShowListener(config.getShowListener());
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                // The config's key listener is asked first; if it consumes the key, the Back rule
                // below is not checked.
                DialogInterface.OnKeyListener keyListener = config.getKeyListener();
                if (keyListener != null && keyListener.onKey(di, keyCode, event)) {
                    return true;
                }
                // Back is swallowed when the dialog may not be closed with it.
                return keyCode == KeyEvent.KEYCODE_BACK && !config.getCancelOnBack() && !config.cancelable;
            }
        });
        config.getLifecycleListener().onDialogCreated(this, dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A supplied view takes priority over a layout id. It is first taken out of any old
        // parent, because a view can have only one parent and adding it again would throw.
        View view = config.getContentView();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else if (config.getLayoutResId() > 0) {
            // Inflated without attaching, since the dialog puts the view into its own window.
            view = inflater.inflate(config.getLayoutResId(), container, false);
        }
        // Only the content view is turned; the window's size is worked out in onStart.
        if (view != null && rotation != 0f) {
            view.setRotation(rotation);
        }
        // Null when neither a view nor a positive layout id is set; the fragment then skips
        // onViewCreated.
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener sees the view before the view binder does.
        config.getLifecycleListener().onViewCreated(this, getDialog(), view);
        if (viewBinder != null) {
            viewBinder.onBind(view, this);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        config.getLifecycleListener().onViewStateRestored(this, getDialog(), getView(),
                savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog window there is nothing to size, so none of the attributes below are
        // set.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        if (transparent) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
        // A turned dialog (90 or 270 degrees) measures against the swapped screen sides.
        boolean swapped = Math.abs(Math.round(rotation)) % 180 == 90;
        // For example, rotation 270 gives 270 % 180 = 90, so a 1080x2340 screen is treated as 2340
        // wide and 1080 high. Rotation 180 gives 0 and keeps the sides.
        int screenWidth = swapped ? metrics.heightPixels : metrics.widthPixels;
        int screenHeight = swapped ? metrics.widthPixels : metrics.heightPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = config.getGravity();
        // For example, a ratio of 0.8 on 1080 px gives 864 px; a ratio of 0 falls back to the
        // fixed width from the config.
        params.width = widthRatio > 0 ? (int) (screenWidth * widthRatio) : config.getWidth();
        params.height = config.getHeight();
        // The content is measured at the window width, or at the screen width when the width is a
        // non-positive size constant, with unbounded height. A ratio of 0.6 on a 2340 px screen
        // caps the height at 1404 px; shorter content keeps the configured height.
        if (maxHeightRatio > 0 && getView() != null) {
            int maxHeight = (int) (screenHeight * maxHeightRatio);
            View view = getView();
            view.measure(View.MeasureSpec.makeMeasureSpec(params.width > 0 ? params.width : screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() > maxHeight) {
                params.height = maxHeight;
            }
        }
        params.dimAmount = config.getDimAmount();
        // At 0 the dim flag is cleared entirely, not just set to zero strength.
        if (config.getDimAmount() > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        params.verticalMargin = config.getVerticalMargin();
        // A value of 0 or less keeps the window's current animation.
        if (config.getAnimationRes() > 0) {
            params.windowAnimations = config.getAnimationRes();
        }
        // Recomputed on every onStart from the current display metrics.
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        config.getLifecycleListener().onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The config's listener runs after the fragment's own cancel handling.
        if (config.getCancelListener() != null) {
            config.getCancelListener().onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The config's listener runs after the fragment's own dismiss handling.
        if (config.getDismissListener() != null) {
            config.getDismissListener().onDismiss(dialog);
        }
    }

    /**
     * Keeps the layout settings that DialogConfig has no field for; build() copies them onto the
     * fragment.
     */
    public static class Builder extends DialogConfig.Builder {
        private float widthRatio;
        private float maxHeightRatio;
        private float rotation;
        private boolean transparent;
        private boolean customDialog = true;
        private ViewBinder viewBinder;

        /**
         * context is not used here. Cancelable and back-cancel both start as true.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.cancelable = true;
            this.cancelOnBack = true;
        }

        public Builder(Context context) {
            // Only a FragmentActivity supplies a manager; any other context passes null.
            this(context, context instanceof FragmentActivity
                    ? ((FragmentActivity) context).getSupportFragmentManager() : null);
        }

        public Builder(Fragment fragment) {
            // Uses the child manager, so the dialog is owned by that fragment.
            this(fragment.requireContext(), fragment.getChildFragmentManager());
        }

        public Builder setLayoutRes(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setDialogView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimStyle(int animationRes) {
            this.animationRes = animationRes;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Width as a share of the screen width (0.8 = 80%). */
        public Builder setWidthRatio(float ratio) {
            this.widthRatio = ratio;
            return this;
        }

        /** The dialog grows with its content up to this share of the screen height. */
        public Builder setMaxHeightRatio(float ratio) {
            this.maxHeightRatio = ratio;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Sets back-cancel together with cancelable. With false, the key listener swallows
            // Back.
            this.cancelable = cancelable;
            this.cancelOnBack = cancelable;
            return this;
        }

        /**
         * Independent of setCancelable, so outside taps can be switched on their own.
         */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOnTouchOutside = cancelOutside;
            return this;
        }

        public Builder setArgs(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        public Builder setLifecycleListener(DialogLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public Builder setViewBinder(ViewBinder binder) {
            this.viewBinder = binder;
            return this;
        }

        /** Turns the content by this many degrees, for screens held sideways. */
        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setRotation(int rotation) {
            return setRotation((float) rotation);
        }

        public Builder setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        /** false: the plain dialog window is used even when a DialogCreator is set. */
        public Builder isCustomDialog(boolean custom) {
            this.customDialog = custom;
            return this;
        }

        public CloudDialog build() {
            CloudDialog dialog = new CloudDialog();
            // apply copies the base builder's settings into the new fragment's config. The
            // arguments also become the fragment's arguments, which onCreateDialog and
            // onViewStateRestored pass on.
            apply(dialog.config);
            dialog.setArguments(arguments);
            dialog.widthRatio = widthRatio;
            dialog.maxHeightRatio = maxHeightRatio;
            dialog.rotation = rotation;
            dialog.transparent = transparent;
            dialog.customDialog = customDialog;
            dialog.viewBinder = viewBinder;
            return dialog;
        }
    }
}
