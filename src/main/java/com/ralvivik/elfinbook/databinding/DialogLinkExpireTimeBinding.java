/*
 * Holds typed, final references to the child views of the dialog_link_expire_time layout, so
 * callers reach them without repeated lookups. Both inflate overloads load that layout and pass
 * its root to bind. bind can also be called directly on a root that is already inflated. bind
 * resolves every required child by ID and then calls the private constructor, so an instance
 * always reflects one view tree and none of its public fields is null.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogLinkExpireTimeBinding implements ViewBinding {
    /**
     * Exposed only through getRoot to satisfy ViewBinding; it is the very view passed to bind,
     * cast to ConstraintLayout.
     */
    private final ConstraintLayout root;
    /**
     * The fields form three parallel groups, one each for 30day, 7day and AllDay. Each group has a
     * selected-state image, a LinearLayout container, a TextView and a split-line View.
     */
    public final ImageView iv30daySelected;
    public final ImageView iv7daySelected;
    public final ImageView ivAllDaySelected;
    public final ImageView ivBack;
    public final LinearLayout ll30dayContainer;
    public final LinearLayout ll7dayContainer;
    public final LinearLayout llAllDayContainer;
    public final TextView tv30day;
    public final TextView tv7day;
    public final TextView tvAllDay;
    public final TextView tvHint;
    public final TextView tvTitle;
    /**
     * Split lines are typed as plain View, so bind does not cast them and they can be of any View
     * subclass in the layout.
     */
    public final View v30daySplitLine;
    public final View v7daySplitLine;
    public final View vAllDaySplitLine;
    public final View vSplitLine;

    /**
     * Private, so the only way to get an instance is bind, which has already checked every
     * argument for null. The parameters are positional, so any change to their order must be
     * mirrored in the call at the end of bind.
     */
    private DialogLinkExpireTimeBinding(ConstraintLayout root, ImageView iv30daySelected, ImageView iv7daySelected, ImageView ivAllDaySelected, ImageView ivBack, LinearLayout ll30dayContainer, LinearLayout ll7dayContainer, LinearLayout llAllDayContainer, TextView tv30day, TextView tv7day, TextView tvAllDay, TextView tvHint, TextView tvTitle, View v30daySplitLine, View v7daySplitLine, View vAllDaySplitLine, View vSplitLine) {
        this.root = root;
        this.iv30daySelected = iv30daySelected;
        this.iv7daySelected = iv7daySelected;
        this.ivAllDaySelected = ivAllDaySelected;
        this.ivBack = ivBack;
        this.ll30dayContainer = ll30dayContainer;
        this.ll7dayContainer = ll7dayContainer;
        this.llAllDayContainer = llAllDayContainer;
        this.tv30day = tv30day;
        this.tv7day = tv7day;
        this.tvAllDay = tvAllDay;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
        this.v30daySplitLine = v30daySplitLine;
        this.v7daySplitLine = v7daySplitLine;
        this.vAllDaySplitLine = vAllDaySplitLine;
        this.vSplitLine = vSplitLine;
    }

    /**
     * Resolves the sixteen children in a fixed order, nesting each check so that a lookup runs
     * only after the previous one returned non-null. The local id is overwritten just before each
     * lookup, so it always holds the ID tried last. When any lookup fails, control drops out of
     * every level to the throw with that ID.
     */
    public static DialogLinkExpireTimeBinding bind(View rootView) {
        // findViewById searches rootView and all its descendants. The cast throws
        // ClassCastException if the view carrying this ID is not an ImageView.
        int id = R.id.iv_30day_selected;
        ImageView iv30daySelected = (ImageView) rootView.findViewById(id);
        if (iv30daySelected != null) {
            id = R.id.iv_7day_selected;
            ImageView iv7daySelected = (ImageView) rootView.findViewById(id);
            if (iv7daySelected != null) {
                id = R.id.iv_all_day_selected;
                ImageView ivAllDaySelected = (ImageView) rootView.findViewById(id);
                if (ivAllDaySelected != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) rootView.findViewById(id);
                    if (ivBack != null) {
                        id = R.id.ll_30day_container;
                        LinearLayout ll30dayContainer = (LinearLayout) rootView.findViewById(id);
                        if (ll30dayContainer != null) {
                            id = R.id.ll_7day_container;
                            LinearLayout ll7dayContainer = (LinearLayout) rootView.findViewById(id);
                            if (ll7dayContainer != null) {
                                id = R.id.ll_all_day_container;
                                LinearLayout llAllDayContainer = (LinearLayout) rootView.findViewById(id);
                                if (llAllDayContainer != null) {
                                    id = R.id.tv_30day;
                                    TextView tv30day = (TextView) rootView.findViewById(id);
                                    if (tv30day != null) {
                                        id = R.id.tv_7day;
                                        TextView tv7day = (TextView) rootView.findViewById(id);
                                        if (tv7day != null) {
                                            id = R.id.tv_all_day;
                                            TextView tvAllDay = (TextView) rootView.findViewById(id);
                                            if (tvAllDay != null) {
                                                id = R.id.tv_hint;
                                                TextView tvHint = (TextView) rootView.findViewById(id);
                                                if (tvHint != null) {
                                                    id = R.id.tv_title;
                                                    TextView tvTitle = (TextView) rootView.findViewById(id);
                                                    if (tvTitle != null) {
                                                        id = R.id.v_30day_split_line;
                                                        View v30daySplitLine = rootView.findViewById(id);
                                                        if (v30daySplitLine != null) {
                                                            id = R.id.v_7day_split_line;
                                                            View v7daySplitLine = rootView.findViewById(id);
                                                            if (v7daySplitLine != null) {
                                                                id = R.id.v_all_day_split_line;
                                                                View vAllDaySplitLine = rootView.findViewById(id);
                                                                if (vAllDaySplitLine != null) {
                                                                    id = R.id.v_split_line;
                                                                    View vSplitLine = rootView.findViewById(id);
                                                                    if (vSplitLine != null) {
                                                                        // Casting rootView assumes the layout's top-level
                                                                        // element is a ConstraintLayout. Any other root type
                                                                        // throws ClassCastException here, even when every
                                                                        // child was found.
                                                                        return new DialogLinkExpireTimeBinding((ConstraintLayout) rootView, iv30daySelected, iv7daySelected, ivAllDaySelected, ivBack, ll30dayContainer, ll7dayContainer, llAllDayContainer, tv30day, tv7day, tvAllDay, tvHint, tvTitle, v30daySplitLine, v7daySplitLine, vAllDaySplitLine, vSplitLine);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. Example: if iv_30day_selected and
        // iv_7day_selected are present but iv_all_day_selected is absent, id still equals
        // R.id.iv_all_day_selected. The message then names that resource in Android's
        // package:type/entry form.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflating with no parent means the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static DialogLinkExpireTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so a given parent only supplies layout params.
     * With attaching left to addView, the value passed to bind is the layout root rather than the
     * parent. When attachToRoot is true, parent must be non-null, or addView throws
     * NullPointerException.
     */
    public static DialogLinkExpireTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_link_expire_time, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root captured by bind, the same object on every call.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
