/*
 * Gives typed access to the view_text_style_new layout: a ConstraintLayout root with four style
 * icons, a SeekBar and two TextViews found under textView3 and textView5. inflate builds the tree
 * and passes it to bind. bind resolves all seven children in a fixed order before it constructs
 * the object and throws a NullPointerException naming the first id it cannot find.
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

public final class ViewTextStyleNewBinding implements ViewBinding {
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

  @NonNull
  public final SeekBar seekBar;

  /**
   * Exposed as textLabel3 and textLabel5 but found under the ids textView3 and textView5.
   */
  @NonNull
  public final TextView textLabel3;

  @NonNull
  public final TextView textLabel5;

  private ViewTextStyleNewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView boldIcon,
      @NonNull ImageView italicIcon, @NonNull ImageView strikethroughIcon,
      @NonNull ImageView underlineIcon, @NonNull SeekBar seekBar, @NonNull TextView textLabel3,
      @NonNull TextView textLabel5) {
    this.rootView = rootView;
    this.boldIcon = boldIcon;
    this.italicIcon = italicIcon;
    this.strikethroughIcon = strikethroughIcon;
    this.underlineIcon = underlineIcon;
    this.seekBar = seekBar;
    this.textLabel3 = textLabel3;
    this.textLabel5 = textLabel5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextStyleNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The root is returned unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextStyleNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of by the inflater. Passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutRes.view_text_style_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextStyleNewBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it names the view that was missing rather
    // than the last one found.
    int id;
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

      // Found by id like the icons. A view with the seekBar id but of a class other than SeekBar
      // throws ClassCastException instead of being reported missing.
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

      // Reached only after all seven lookups succeed. The root's cast to ConstraintLayout happens
      // here, after every child has been found.
      return new ViewTextStyleNewBinding((ConstraintLayout) rootView, boldIcon, italicIcon,
          strikethroughIcon, underlineIcon, seekBar, textLabel3, textLabel5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
