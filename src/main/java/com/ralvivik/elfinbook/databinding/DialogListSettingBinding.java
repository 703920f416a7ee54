/*
 * Binds the dialog_list_setting layout's seventeen child views to typed final fields so callers
 * can read and wire them directly. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each required child by ID, fails fast with a NullPointerException naming the
 * first missing one, and otherwise builds the instance through the private constructor. The views
 * fall into two sections, display style and order by, each headed by a TextView.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogListSettingBinding implements ViewBinding {
    /**
     * Private and returned by getRoot; it holds the same view given to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout root;
    /**
     * Display-style group: grid and list each have an icon, a selected-state image and a
     * RelativeLayout row declared further down.
     */
    public final ImageView ivDisplayGridIcon;
    public final ImageView ivDisplayGridSelected;
    public final ImageView ivDisplayListIcon;
    public final ImageView ivDisplayListSelected;
    /**
     * Order-by group: create time, name and update time each pair an icon with a reverse image and
     * have a RelativeLayout row below.
     */
    public final ImageView ivOrderByCreateTimeIcon;
    public final ImageView ivOrderByCreateTimeReverse;
    public final ImageView ivOrderByNameIcon;
    public final ImageView ivOrderByNameReverse;
    public final ImageView ivOrderByUpdateTimeIcon;
    public final ImageView ivOrderByUpdateTimeReverse;
    /**
     * The five rows are typed RelativeLayout, so bind's casts require exactly that class or a
     * subclass in the layout.
     */
    public final RelativeLayout rlDisplayGrid;
    public final RelativeLayout rlDisplayList;
    public final RelativeLayout rlOrderByCreateTime;
    public final RelativeLayout rlOrderByName;
    public final RelativeLayout rlOrderByUpdateTime;
    /**
     * The two section headers are TextViews, looked up last in bind.
     */
    public final TextView tvSectionDisplayStyle;
    public final TextView tvSectionOrderBy;

    /**
     * Only bind calls this, after confirming every argument is non-null. The argument order in
     * that call must track the parameter order here, since every view argument after the root is
     * either an ImageView, RelativeLayout or TextView, and a swap within one type would not be
     * caught by the compiler.
     */
    private DialogListSettingBinding(ConstraintLayout root, ImageView ivDisplayGridIcon, ImageView ivDisplayGridSelected, ImageView ivDisplayListIcon, ImageView ivDisplayListSelected, ImageView ivOrderByCreateTimeIcon, ImageView ivOrderByCreateTimeReverse, ImageView ivOrderByNameIcon, ImageView ivOrderByNameReverse, ImageView ivOrderByUpdateTimeIcon, ImageView ivOrderByUpdateTimeReverse, RelativeLayout rlDisplayGrid, RelativeLayout rlDisplayList, RelativeLayout rlOrderByCreateTime, RelativeLayout rlOrderByName, RelativeLayout rlOrderByUpdateTime, TextView tvSectionDisplayStyle, TextView tvSectionOrderBy) {
        this.root = root;
        this.ivDisplayGridIcon = ivDisplayGridIcon;
        this.ivDisplayGridSelected = ivDisplayGridSelected;
        this.ivDisplayListIcon = ivDisplayListIcon;
        this.ivDisplayListSelected = ivDisplayListSelected;
        this.ivOrderByCreateTimeIcon = ivOrderByCreateTimeIcon;
        this.ivOrderByCreateTimeReverse = ivOrderByCreateTimeReverse;
        this.ivOrderByNameIcon = ivOrderByNameIcon;
        this.ivOrderByNameReverse = ivOrderByNameReverse;
        this.ivOrderByUpdateTimeIcon = ivOrderByUpdateTimeIcon;
        this.ivOrderByUpdateTimeReverse = ivOrderByUpdateTimeReverse;
        this.rlDisplayGrid = rlDisplayGrid;
        this.rlDisplayList = rlDisplayList;
        this.rlOrderByCreateTime = rlOrderByCreateTime;
        this.rlOrderByName = rlOrderByName;
        this.rlOrderByUpdateTime = rlOrderByUpdateTime;
        this.tvSectionDisplayStyle = tvSectionDisplayStyle;
        this.tvSectionOrderBy = tvSectionOrderBy;
    }

    /**
     * Walks the seventeen IDs in declaration order, each lookup guarded by the success of the one
     * before. A missing view stops the walk at once. Views after it are never searched, and the
     * error reports only that first absent ID.
     */
    public static DialogListSettingBinding bind(View rootView) {
        // id tracks the ID being searched so the failure path can name it without extra
        // bookkeeping.
        int id = R.id.iv_display_grid_icon;
        // findViewById returns null when no view in the tree has this ID, which sends control
        // straight to the throw below.
        ImageView ivDisplayGridIcon = (ImageView) rootView.findViewById(id);
        if (ivDisplayGridIcon != null) {
            id = R.id.iv_display_grid_selected;
            ImageView ivDisplayGridSelected = (ImageView) rootView.findViewById(id);
            if (ivDisplayGridSelected != null) {
                id = R.id.iv_display_list_icon;
                ImageView ivDisplayListIcon = (ImageView) rootView.findViewById(id);
                if (ivDisplayListIcon != null) {
                    id = R.id.iv_display_list_selected;
                    ImageView ivDisplayListSelected = (ImageView) rootView.findViewById(id);
                    if (ivDisplayListSelected != null) {
                        id = R.id.iv_order_by_create_time_icon;
                        ImageView ivOrderByCreateTimeIcon = (ImageView) rootView.findViewById(id);
                        if (ivOrderByCreateTimeIcon != null) {
                            id = R.id.iv_order_by_create_time_reverse;
                            ImageView ivOrderByCreateTimeReverse = (ImageView) rootView.findViewById(id);
                            if (ivOrderByCreateTimeReverse != null) {
                                id = R.id.iv_order_by_name_icon;
                                ImageView ivOrderByNameIcon = (ImageView) rootView.findViewById(id);
                                if (ivOrderByNameIcon != null) {
                                    id = R.id.iv_order_by_name_reverse;
                                    ImageView ivOrderByNameReverse = (ImageView) rootView.findViewById(id);
                                    if (ivOrderByNameReverse != null) {
                                        id = R.id.iv_order_by_update_time_icon;
                                        ImageView ivOrderByUpdateTimeIcon = (ImageView) rootView.findViewById(id);
                                        if (ivOrderByUpdateTimeIcon != null) {
                                            id = R.id.iv_order_by_update_time_reverse;
                                            ImageView ivOrderByUpdateTimeReverse = (ImageView) rootView.findViewById(id);
                                            if (ivOrderByUpdateTimeReverse != null) {
                                                // By this point the ten image lookups have all
                                                // succeeded. If rl_display_grid were absent, id
                                                // would equal R.id.rl_display_grid when the
                                                // exception is built.
                                                id = R.id.rl_display_grid;
                                                RelativeLayout rlDisplayGrid = (RelativeLayout) rootView.findViewById(id);
                                                if (rlDisplayGrid != null) {
                                                    id = R.id.rl_display_list;
                                                    RelativeLayout rlDisplayList = (RelativeLayout) rootView.findViewById(id);
                                                    if (rlDisplayList != null) {
                                                        id = R.id.rl_order_by_create_time;
                                                        RelativeLayout rlOrderByCreateTime = (RelativeLayout) rootView.findViewById(id);
                                                        if (rlOrderByCreateTime != null) {
                                                            id = R.id.rl_order_by_name;
                                                            RelativeLayout rlOrderByName = (RelativeLayout) rootView.findViewById(id);
                                                            if (rlOrderByName != null) {
                                                                id = R.id.rl_order_by_update_time;
                                                                RelativeLayout rlOrderByUpdateTime = (RelativeLayout) rootView.findViewById(id);
                                                                if (rlOrderByUpdateTime != null) {
                                                                    id = R.id.tv_section_display_style;
                                                                    TextView tvSectionDisplayStyle = (TextView) rootView.findViewById(id);
                                                                    if (tvSectionDisplayStyle != null) {
                                                                        id = R.id.tv_section_order_by;
                                                                        TextView tvSectionOrderBy = (TextView) rootView.findViewById(id);
                                                                        if (tvSectionOrderBy != null) {
                                                                            // The cast of rootView to ConstraintLayout throws
                                                                            // ClassCastException if the layout's root element
                                                                            // has another type, regardless of the children.
                                                                            return new DialogListSettingBinding((ConstraintLayout) rootView, ivDisplayGridIcon, ivDisplayGridSelected, ivDisplayListIcon, ivDisplayListSelected, ivOrderByCreateTimeIcon, ivOrderByCreateTimeReverse, ivOrderByNameIcon, ivOrderByNameReverse, ivOrderByUpdateTimeIcon, ivOrderByUpdateTimeReverse, rlDisplayGrid, rlDisplayList, rlOrderByCreateTime, rlOrderByName, rlOrderByUpdateTime, tvSectionDisplayStyle, tvSectionOrderBy);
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
        }
        // Only the failing-lookup path reaches here. getResourceName turns the integer ID back
        // into its package:type/entry name, so the message is readable without the R table.
        throw new NullPointerException(("Missing required view with ID: ").concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Equivalent to the three-argument form with no parent and no attaching, leaving the root
     * without container layout params.
     */
    public static DialogListSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always receives false so that it returns the layout root itself. The parent, if
     * any, only contributes layout params, and addView performs the attach. A true attachToRoot
     * with a null parent throws NullPointerException from addView.
     */
    public static DialogListSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.dialog_list_setting, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout; always the root stored at
     * construction.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
