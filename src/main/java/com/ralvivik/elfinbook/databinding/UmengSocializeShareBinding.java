/*
 * Holds typed references to the twelve required views of the umeng_socialize_share layout, whose
 * top-level view must be a RelativeLayout. The views are four RelativeLayout containers, two
 * ImageViews, five TextViews and one EditText. inflate loads the layout and passes it to bind.
 * bind looks the views up by id in a fixed order and throws on the first one that is missing, so a
 * returned instance never has a null field. Callers either inflate fresh or bind a view they
 * already hold.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class UmengSocializeShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A view found by the id root, kept separate from rootView, which is the inflated top-level view
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout umengBack;

  @NonNull
  public final ImageView umengDel;

  @NonNull
  public final RelativeLayout umengImageEdge;

  @NonNull
  public final TextView umengShareBtn;

  @NonNull
  public final ImageView umengShareIcon;

  @NonNull
  public final RelativeLayout umengSocializeShareBottomArea;

  /**
   * The only editable view in this binding. Its type is fixed as EditText, so the id must name an
   * EditText, or a subclass of it, in the layout.
   */
  @NonNull
  public final EditText umengSocializeShareEdittext;

  @NonNull
  public final RelativeLayout umengSocializeShareTitlebar;

  @NonNull
  public final TextView umengSocializeShareWordNum;

  @NonNull
  public final TextView umengTitle;

  @NonNull
  public final TextView umengWebTitle;

  private UmengSocializeShareBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout root, @NonNull RelativeLayout umengBack, @NonNull ImageView umengDel,
      @NonNull RelativeLayout umengImageEdge, @NonNull TextView umengShareBtn,
      @NonNull ImageView umengShareIcon,
      @NonNull RelativeLayout umengSocializeShareBottomArea,
      @NonNull EditText umengSocializeShareEdittext,
      @NonNull RelativeLayout umengSocializeShareTitlebar,
      @NonNull TextView umengSocializeShareWordNum, @NonNull TextView umengTitle,
      @NonNull TextView umengWebTitle) {
    this.rootView = rootView;
    this.root = root;
    this.umengBack = umengBack;
    this.umengDel = umengDel;
    this.umengImageEdge = umengImageEdge;
    this.umengShareBtn = umengShareBtn;
    this.umengShareIcon = umengShareIcon;
    this.umengSocializeShareBottomArea = umengSocializeShareBottomArea;
    this.umengSocializeShareEdittext = umengSocializeShareEdittext;
    this.umengSocializeShareTitlebar = umengSocializeShareTitlebar;
    this.umengSocializeShareWordNum = umengSocializeShareWordNum;
    this.umengTitle = umengTitle;
    this.umengWebTitle = umengWebTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the resulting root has no layout params generated from a parent.
   */
  @NonNull
  public static UmengSocializeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UmengSocializeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the view is added afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.umeng_socialize_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmengSocializeShareBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found. The
    // lookup order decides which missing id is reported when several are absent.
    String missingId;
    missingId: {
      missingId = "root";
      // findViewById also tests the view it is called on, so if the top-level view itself carries
      // this id, root and rootView are the same object.
      RelativeLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "umengBack";
      RelativeLayout umengBack = rootView.findViewById(R.id.umeng_back);
      if (umengBack == null) {
        break missingId;
      }

      missingId = "umengDel";
      ImageView umengDel = rootView.findViewById(R.id.umeng_del);
      if (umengDel == null) {
        break missingId;
      }

      missingId = "umengImageEdge";
      RelativeLayout umengImageEdge = rootView.findViewById(R.id.umeng_image_edge);
      if (umengImageEdge == null) {
        break missingId;
      }

      missingId = "umengShareBtn";
      TextView umengShareBtn = rootView.findViewById(R.id.umeng_share_btn);
      if (umengShareBtn == null) {
        break missingId;
      }

      missingId = "umengShareIcon";
      ImageView umengShareIcon = rootView.findViewById(R.id.umeng_share_icon);
      if (umengShareIcon == null) {
        break missingId;
      }

      missingId = "umengSocializeShareBottomArea";
      // Lookups continue in the same pattern. Each one must succeed before the next runs.
      RelativeLayout umengSocializeShareBottomArea = rootView.findViewById(R.id.umeng_socialize_share_bottom_area);
      if (umengSocializeShareBottomArea == null) {
        break missingId;
      }

      missingId = "umengSocializeShareEdittext";
      EditText umengSocializeShareEdittext = rootView.findViewById(R.id.umeng_socialize_share_edittext);
      if (umengSocializeShareEdittext == null) {
        break missingId;
      }

      missingId = "umengSocializeShareTitlebar";
      RelativeLayout umengSocializeShareTitlebar = rootView.findViewById(R.id.umeng_socialize_share_titlebar);
      if (umengSocializeShareTitlebar == null) {
        break missingId;
      }

      missingId = "umengSocializeShareWordNum";
      TextView umengSocializeShareWordNum = rootView.findViewById(R.id.umeng_socialize_share_word_num);
      if (umengSocializeShareWordNum == null) {
        break missingId;
      }

      missingId = "umengTitle";
      TextView umengTitle = rootView.findViewById(R.id.umeng_title);
      if (umengTitle == null) {
        break missingId;
      }

      missingId = "umengWebTitle";
      TextView umengWebTitle = rootView.findViewById(R.id.umeng_web_title);
      if (umengWebTitle == null) {
        break missingId;
      }

      // Constructed only once all twelve lookups return non-null. The cast throws
      // ClassCastException if the top-level view is not a RelativeLayout.
      return new UmengSocializeShareBinding((RelativeLayout) rootView, root, umengBack, umengDel,
          umengImageEdge, umengShareBtn, umengShareIcon, umengSocializeShareBottomArea,
          umengSocializeShareEdittext, umengSocializeShareTitlebar, umengSocializeShareWordNum,
          umengTitle, umengWebTitle);
    }
    // For instance, if every view up to umeng_share_icon is found but
    // umeng_socialize_share_bottom_area is not, the message ends in umengSocializeShareBottomArea.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
