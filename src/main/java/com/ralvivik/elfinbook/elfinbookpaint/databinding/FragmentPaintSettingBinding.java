/*
 * Binds the paint setting layout: a ConstraintLayout root holding page name and creation time
 * texts, edit, help and share icons, a paper list, a ViewPager and two plain views. inflate builds
 * the tree from LayoutRes.fragment_paint_setting and passes it to bind. bind checks eleven ids in
 * order and throws on the first absent one, naming it by resource name. After construction every
 * field is non-null and final, so callers can use them without checks.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class FragmentPaintSettingBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final TextView createTimeText;

  public final ImageView editPageNameIcon;

  public final ImageView helpIcon;

  public final ImageView shareIcon;

  public final TextView pageNameText;

  /**
   * Typed as plain View, so any view class carrying remind_dot satisfies bind.
   */
  public final View remindDot;

  public final RecyclerView paperList;

  public final TextView text4View;

  public final TextView paperText;

  /**
   * Also a plain View, so view_line may be any view type.
   */
  public final View dividerLine;

  public final ViewPager pager;

  private FragmentPaintSettingBinding(ConstraintLayout root, TextView createTimeText,
      ImageView editPageNameIcon, ImageView helpIcon, ImageView shareIcon, TextView pageNameText,
      View remindDot, RecyclerView paperList, TextView text4View, TextView paperText,
      View dividerLine, ViewPager pager) {
    this.root = root;
    this.createTimeText = createTimeText;
    this.editPageNameIcon = editPageNameIcon;
    this.helpIcon = helpIcon;
    this.shareIcon = shareIcon;
    this.pageNameText = pageNameText;
    this.remindDot = remindDot;
    this.paperList = paperList;
    this.text4View = text4View;
    this.paperText = paperText;
    this.dividerLine = dividerLine;
    this.pager = pager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentPaintSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand after inflation, so parent must be non-null when
   * attachToParent is true.
   */
  public static FragmentPaintSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_paint_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPaintSettingBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in the order below; if several ids are missing, only the first (create_time
      // here, if absent) is reported.
      id = ViewIds.create_time;
      TextView createTimeText = rootView.findViewById(id);
      if (createTimeText == null) {
        break missingId;
      }

      id = ViewIds.iv_edit_page_name;
      ImageView editPageNameIcon = rootView.findViewById(id);
      if (editPageNameIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_help;
      ImageView helpIcon = rootView.findViewById(id);
      if (helpIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_share;
      ImageView shareIcon = rootView.findViewById(id);
      if (shareIcon == null) {
        break missingId;
      }

      id = ViewIds.page_name;
      TextView pageNameText = rootView.findViewById(id);
      if (pageNameText == null) {
        break missingId;
      }

      id = ViewIds.remind_dot;
      View remindDot = rootView.findViewById(id);
      if (remindDot == null) {
        break missingId;
      }

      id = ViewIds.rv_paper;
      // A view with rv_paper must be a RecyclerView, or this assignment throws ClassCastException.
      RecyclerView paperList = rootView.findViewById(id);
      if (paperList == null) {
        break missingId;
      }

      id = ViewIds.textView4;
      TextView text4View = rootView.findViewById(id);
      if (text4View == null) {
        break missingId;
      }

      id = ViewIds.tv_paper;
      TextView paperText = rootView.findViewById(id);
      if (paperText == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = ViewIds.viewpager;
      // The view with viewpager must extend androidx.viewpager.widget.ViewPager; any other pager
      // class throws ClassCastException at this assignment.
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast only now, after all eleven lookups pass, so a root that is not a
      // ConstraintLayout fails here.
      return new FragmentPaintSettingBinding((ConstraintLayout) rootView, createTimeText,
          editPageNameIcon, helpIcon, shareIcon, pageNameText, remindDot, paperList, text4View,
          paperText, dividerLine, pager);
    }
    // Example: if every id through rv_paper resolves but textView4 does not, id holds textView4
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
