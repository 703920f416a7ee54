/*
 * Binds the item_tool_pen layout: a FrameLayout root containing a ToolPenView and a TextView, with
 * rootFrame exposed as a second, public name for the root itself.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.customView.ToolPenView;

public final class ItemToolPenBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout rootFrame;

  public final ToolPenView myPen;

  public final TextView tvPenSize;

  private ItemToolPenBinding(FrameLayout rootView, FrameLayout rootFrame, ToolPenView myPen,
      TextView tvPenSize) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.myPen = myPen;
    this.tvPenSize = tvPenSize;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemToolPenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation, so the inflated root is returned;
   * attachToParent true then adds it with addView and needs a non-null parent.
   */
  public static ItemToolPenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.item_tool_pen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemToolPenBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    missingId: {
      // rootFrame is the root cast, not a lookup, so it needs no null check; because this cast
      // runs before any findViewById, a root that is not a FrameLayout throws ClassCastException
      // before any child is checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = ViewIds.my_pen;
      ToolPenView myPen = rootView.findViewById(id);
      if (myPen == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_size;
      TextView tvPenSize = rootView.findViewById(id);
      if (tvPenSize == null) {
        break missingId;
      }

      // rootView and rootFrame are the same object, passed once as the private root and once as
      // the public field.
      return new ItemToolPenBinding((FrameLayout) rootView, rootFrame, myPen, tvPenSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
