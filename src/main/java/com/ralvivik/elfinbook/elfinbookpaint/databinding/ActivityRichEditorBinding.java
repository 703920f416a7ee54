/*
 * Wraps the rich editor layout's view tree in one object. inflate builds the tree from
 * LayoutRes.activity_rich_editor and passes the root to bind. bind looks up each required child by
 * its ViewIds constant and stores it in a final public field. Once constructed, every field is
 * non-null and fixed, so callers can reach the toolbar icons, the horizontal action bar and the
 * WebView without further lookups. bind also accepts a tree inflated elsewhere, provided its root
 * is a FrameLayout and it contains all fourteen ids.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

public final class ActivityRichEditorBinding implements ViewBinding {
  /**
   * Same object as rootContainer, because bind passes the cast root view for both.
   */
  private final FrameLayout root;

  public final FrameLayout actionFrame;

  /**
   * Not looked up by id: it is the root view itself, so it always equals getRoot().
   */
  public final FrameLayout rootContainer;

  public final HorizontalScrollView actionBarScroll;

  public final ImageView actionIcon;

  public final ImageView insertImageIcon;

  public final ImageView insertLinkIcon;

  public final ImageView lineHeightIcon;

  public final ImageView redoIcon;

  public final ImageView tableIcon;

  public final ImageView textBgColorIcon;

  public final ImageView textColorIcon;

  public final ImageView undoIcon;

  public final ImageView getHtmlIcon;

  public final LinearLayout actionBarContainer;

  public final WebView webView;

  private ActivityRichEditorBinding(FrameLayout root, FrameLayout actionFrame,
      FrameLayout rootContainer, HorizontalScrollView actionBarScroll, ImageView actionIcon,
      ImageView insertImageIcon, ImageView insertLinkIcon, ImageView lineHeightIcon,
      ImageView redoIcon, ImageView tableIcon, ImageView textBgColorIcon, ImageView textColorIcon,
      ImageView undoIcon, ImageView getHtmlIcon, LinearLayout actionBarContainer,
      WebView webView) {
    this.root = root;
    this.actionFrame = actionFrame;
    this.rootContainer = rootContainer;
    this.actionBarScroll = actionBarScroll;
    this.actionIcon = actionIcon;
    this.insertImageIcon = insertImageIcon;
    this.insertLinkIcon = insertLinkIcon;
    this.lineHeightIcon = lineHeightIcon;
    this.redoIcon = redoIcon;
    this.tableIcon = tableIcon;
    this.textBgColorIcon = textBgColorIcon;
    this.textColorIcon = textColorIcon;
    this.undoIcon = undoIcon;
    this.getHtmlIcon = getHtmlIcon;
    this.actionBarContainer = actionBarContainer;
    this.webView = webView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the layout root's layout parameters are not resolved against any
   * container.
   */
  public static ActivityRichEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToParent false, and the root is added afterwards, so parent is
   * used only to build layout parameters. parent must be non-null when attachToParent is true, or
   * addView throws NullPointerException.
   */
  public static ActivityRichEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_rich_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in a fixed order and stops at the first missing one. Each failure leaves the
   * labeled block by break, so the code after the block runs only on failure.
   */
  public static ActivityRichEditorBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.fl_action;
      FrameLayout actionFrame = rootView.findViewById(id);
      if (actionFrame == null) {
        break missingId;
      }

      // This cast runs after the first lookup, so a root of the wrong type with fl_action also
      // missing reports the missing id rather than a ClassCastException.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = ViewIds.hsv_action_bar;
      HorizontalScrollView actionBarScroll = rootView.findViewById(id);
      if (actionBarScroll == null) {
        break missingId;
      }

      id = ViewIds.iv_action;
      ImageView actionIcon = rootView.findViewById(id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_insert_image;
      ImageView insertImageIcon = rootView.findViewById(id);
      if (insertImageIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_insert_link;
      ImageView insertLinkIcon = rootView.findViewById(id);
      if (insertLinkIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_line_height;
      ImageView lineHeightIcon = rootView.findViewById(id);
      if (lineHeightIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_redo;
      ImageView redoIcon = rootView.findViewById(id);
      if (redoIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_table;
      ImageView tableIcon = rootView.findViewById(id);
      if (tableIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_txt_bg_color;
      ImageView textBgColorIcon = rootView.findViewById(id);
      if (textBgColorIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_txt_color;
      ImageView textColorIcon = rootView.findViewById(id);
      if (textColorIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_action_undo;
      ImageView undoIcon = rootView.findViewById(id);
      if (undoIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_get_html;
      ImageView getHtmlIcon = rootView.findViewById(id);
      if (getHtmlIcon == null) {
        break missingId;
      }

      id = ViewIds.ll_action_bar_container;
      LinearLayout actionBarContainer = rootView.findViewById(id);
      if (actionBarContainer == null) {
        break missingId;
      }

      id = ViewIds.wv_container;
      // The generic result of findViewById is cast at this assignment, so a view with this id that
      // is not a WebView throws ClassCastException instead of reaching the null check.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityRichEditorBinding((FrameLayout) rootView, actionFrame, rootContainer,
          actionBarScroll, actionIcon, insertImageIcon, insertLinkIcon, lineHeightIcon, redoIcon,
          tableIcon, textBgColorIcon, textColorIcon, undoIcon, getHtmlIcon, actionBarContainer,
          webView);
    }
    // id still holds the last constant tried, which is the missing one. For example, if every icon
    // is present but ll_action_bar_container is not, the message names that entry in the
    // resource's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
