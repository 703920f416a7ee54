/*
 * Inflates the activity_writing_pad_intro layout, whose root must be a ConstraintLayout, and
 * checks that its seven required child views are present. inflate loads the layout and passes it
 * to bind. bind looks up each child by id in a fixed order and throws, naming the first one it
 * cannot find. Only the root is exposed, through getRoot.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityWritingPadIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityWritingPadIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout ffVideo, @NonNull ImageView ivPlay, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView tvSkip,
      @NonNull VideoView video) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWritingPadIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWritingPadIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; with attachToParent true the view is added by
    // addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_writing_pad_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWritingPadIntroBinding bind(@NonNull View rootView) {
    // The label lets any failed lookup jump straight to the throw. Whatever name was assigned last
    // identifies the missing view.
    String missingId;
    missingId: {
      missingId = "ffVideo";
      FrameLayout ffVideo = rootView.findViewById(R.id.ff_video);
      if (ffVideo == null) {
        break missingId;
      }

      missingId = "ivPlay";
      ImageView ivPlay = rootView.findViewById(R.id.iv_play);
      if (ivPlay == null) {
        break missingId;
      }

      missingId = "textView1";
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      missingId = "textView2";
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      missingId = "textView3";
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      missingId = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tv_skip);
      if (tvSkip == null) {
        break missingId;
      }

      missingId = "video";
      VideoView video = rootView.findViewById(R.id.video);
      if (video == null) {
        break missingId;
      }

      // Built only after all seven lookups return non-null. The cast fails with ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new ActivityWritingPadIntroBinding((ConstraintLayout) rootView, ffVideo, ivPlay,
          textView1, textView2, textView3, tvSkip, video);
    }
    // If ff_video and iv_play exist but textView1 does not, the message ends in textView1 and the
    // remaining four ids are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
