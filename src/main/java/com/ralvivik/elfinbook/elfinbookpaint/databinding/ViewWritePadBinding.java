/*
 * Gives typed access to the view_write_pad layout: a LinearLayout root, seven ImageView controls
 * for cursor movement, animate, enter, packup, redo and undo, and a WritingPadView from the utils
 * package. Both inflate overloads end in bind, which looks the controls up in order, reuses the
 * root as padLayout, then finds the writing pad. All children are resolved before the object is
 * built, and the first missing id ends bind with a NullPointerException naming it.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.utils.WritingPadView;

import androidx.viewbinding.ViewBinding;

public final class ViewWritePadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cursorBackwardIcon;

  @NonNull
  public final ImageView cursorForwardIcon;

  @NonNull
  public final ImageView animateIcon;

  @NonNull
  public final ImageView enterIcon;

  @NonNull
  public final ImageView packupIcon;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView undoIcon;

  /**
   * Not a separate child: bind fills it with the root, so padLayout and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout padLayout;

  /**
   * Typed as the utils WritingPadView. The view under writing_pad must be that class or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final WritingPadView writingPad;

  private ViewWritePadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cursorBackwardIcon, @NonNull ImageView cursorForwardIcon,
      @NonNull ImageView animateIcon, @NonNull ImageView enterIcon, @NonNull ImageView packupIcon,
      @NonNull ImageView redoIcon, @NonNull ImageView undoIcon, @NonNull LinearLayout padLayout,
      @NonNull WritingPadView writingPad) {
    this.rootView = rootView;
    this.cursorBackwardIcon = cursorBackwardIcon;
    this.cursorForwardIcon = cursorForwardIcon;
    this.animateIcon = animateIcon;
    this.enterIcon = enterIcon;
    this.packupIcon = packupIcon;
    this.redoIcon = redoIcon;
    this.undoIcon = undoIcon;
    this.padLayout = padLayout;
    this.writingPad = writingPad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWritePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWritePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done below, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(LayoutRes.view_write_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWritePadBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break leaves the failing id for the message
    // after the block.
    missingId: {
      id = ViewIds.cursor_backward;
      ImageView cursorBackwardIcon = rootView.findViewById(id);
      if (cursorBackwardIcon == null) {
        break missingId;
      }

      id = ViewIds.cursor_forward;
      ImageView cursorForwardIcon = rootView.findViewById(id);
      if (cursorForwardIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_animate;
      ImageView animateIcon = rootView.findViewById(id);
      if (animateIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_enter;
      ImageView enterIcon = rootView.findViewById(id);
      if (enterIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_packup;
      ImageView packupIcon = rootView.findViewById(id);
      if (packupIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_redo;
      ImageView redoIcon = rootView.findViewById(id);
      if (redoIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_undo;
      ImageView undoIcon = rootView.findViewById(id);
      if (undoIcon == null) {
        break missingId;
      }

      // Needs no lookup and leaves id untouched. A root that is not a LinearLayout throws
      // ClassCastException here, after the seven icons are found but before writing_pad is
      // searched.
      LinearLayout padLayout = (LinearLayout) rootView;

      id = ViewIds.writing_pad;
      WritingPadView writingPad = rootView.findViewById(id);
      if (writingPad == null) {
        break missingId;
      }

      return new ViewWritePadBinding((LinearLayout) rootView, cursorBackwardIcon, cursorForwardIcon,
          animateIcon, enterIcon, packupIcon, redoIcon, undoIcon, padLayout, writingPad);
    }
    // If all seven icons are present but writing_pad is not, id still holds writing_pad and the
    // message ends in id/writing_pad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
