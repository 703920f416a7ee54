/*
 * Gives typed access to the view_text_style layout: a ConstraintLayout root with bold, italic,
 * strikethrough and underline icons, a SeekBar and three TextViews. The labels are looked up under
 * textView3, textView5 and textView7 and exposed as textLabel3, textLabel5 and textLabel7. Both
 * inflate overloads end in bind, which resolves all eight children before it constructs the
 * object. bind throws a NullPointerException naming the first id it cannot find.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class ViewTextStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView boldIcon;

  @NonNull
  public final ImageView italicIcon;

  @NonNull
  public final ImageView strikethroughIcon;

  @NonNull
  public final ImageView underlineIcon;

  /**
   * The only SeekBar here, found under the id seekBar. Nothing in this class reads or sets its
   * progress.
   */
  @NonNull
  public final SeekBar seekBar;

  /**
   * textLabel3, textLabel5 and textLabel7 keep the digit of their ids textView3, textView5 and
   * textView7.
   */
  @NonNull
  public final TextView textLabel3;

  @NonNull
  public final TextView textLabel5;

  @NonNull
  public final TextView textLabel7;

  private ViewTextStyleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView boldIcon,
      @NonNull ImageView italicIcon, @NonNull ImageView strikethroughIcon,
      @NonNull ImageView underlineIcon, @NonNull SeekBar seekBar, @NonNull TextView textLabel3,
      @NonNull TextView textLabel5, @NonNull TextView textLabel7) {
    this.rootView = rootView;
    this.boldIcon = boldIcon;
    this.italicIcon = italicIcon;
    this.strikethroughIcon = strikethroughIcon;
    this.underlineIcon = underlineIcon;
    this.seekBar = seekBar;
    this.textLabel3 = textLabel3;
    this.textLabel5 = textLabel5;
    this.textLabel7 = textLabel7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below when attachToParent is true,
    // which then needs parent to be non-null.
    View root = inflater.inflate(LayoutRes.view_text_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextStyleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icons first, then seekBar, then the three labels. A null at any step jumps past
    // the return with id still set to that step's id.
    missingId: {
      id = ViewIds.iv_bold;
      ImageView boldIcon = rootView.findViewById(id);
      if (boldIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_italic;
      ImageView italicIcon = rootView.findViewById(id);
      if (italicIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_strikethrough;
      ImageView strikethroughIcon = rootView.findViewById(id);
      if (strikethroughIcon == null) {
        break missingId;
      }

      id = ViewIds.iv_underline;
      ImageView underlineIcon = rootView.findViewById(id);
      if (underlineIcon == null) {
        break missingId;
      }

      id = ViewIds.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.textView3;
      TextView textLabel3 = rootView.findViewById(id);
      if (textLabel3 == null) {
        break missingId;
      }

      id = ViewIds.textView5;
      TextView textLabel5 = rootView.findViewById(id);
      if (textLabel5 == null) {
        break missingId;
      }

      id = ViewIds.textView7;
      TextView textLabel7 = rootView.findViewById(id);
      if (textLabel7 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. Because the root is cast to ConstraintLayout
      // here, a root of another class fails last, with ClassCastException.
      return new ViewTextStyleBinding((ConstraintLayout) rootView, boldIcon, italicIcon,
          strikethroughIcon, underlineIcon, seekBar, textLabel3, textLabel5, textLabel7);
    }
    // For example, if every icon and seekBar exist but textView5 is absent, the message ends in
    // id/textView5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
