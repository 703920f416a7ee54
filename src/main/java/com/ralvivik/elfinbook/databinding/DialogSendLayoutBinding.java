/*
 * Gives typed access to nine views of the dialog_send_layout layout under a LinearLayout root: an
 * input field, a progress view, two buttons, two text views, an image and two nested
 * LinearLayouts. inflate creates the tree and hands it to bind, and bind resolves each id in
 * declaration order, returning a holder only when all nine exist. Every field is final and
 * non-null, so a holder is fixed to one tree for its lifetime.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CircleProgressBar;

public final class DialogSendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogSendFileTitle;

  /**
   * Typed as EditText, so the view with this id must be an EditText or a subclass; a plain
   * TextView there would make bind throw ClassCastException.
   */
  @NonNull
  public final EditText dialogSendInput;

  @NonNull
  public final LinearLayout dialogSendInputView;

  /**
   * The layout must declare CircleProgressBar or a subclass under this id, or the typed lookup in
   * bind fails.
   */
  @NonNull
  public final CircleProgressBar dialogSendProgress;

  @NonNull
  public final ImageView dialogSendTitleBg;

  @NonNull
  public final LinearLayout dialogSendView;

  @NonNull
  public final TextView sendTextInfo;

  @NonNull
  public final Button sendToCancle;

  @NonNull
  public final Button sendToFriend;

  private DialogSendLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogSendFileTitle, @NonNull EditText dialogSendInput,
      @NonNull LinearLayout dialogSendInputView,
      @NonNull CircleProgressBar dialogSendProgress, @NonNull ImageView dialogSendTitleBg,
      @NonNull LinearLayout dialogSendView, @NonNull TextView sendTextInfo,
      @NonNull Button sendToCancle, @NonNull Button sendToFriend) {
    // Called only from bind with views already checked non-null.
    this.rootView = rootView;
    this.dialogSendFileTitle = dialogSendFileTitle;
    this.dialogSendInput = dialogSendInput;
    this.dialogSendInputView = dialogSendInputView;
    this.dialogSendProgress = dialogSendProgress;
    this.dialogSendTitleBg = dialogSendTitleBg;
    this.dialogSendView = dialogSendView;
    this.sendTextInfo = sendTextInfo;
    this.sendToCancle = sendToCancle;
    this.sendToFriend = sendToFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false returns the inflated LinearLayout rather than parent, which is
    // what bind must search and cast.
    View root = inflater.inflate(R.layout.dialog_send_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_send_file_title;
      TextView dialogSendFileTitle = rootView.findViewById(id);
      if (dialogSendFileTitle == null) {
        break missingId;
      }

      id = R.id.dialog_send_input;
      EditText dialogSendInput = rootView.findViewById(id);
      if (dialogSendInput == null) {
        break missingId;
      }

      id = R.id.dialog_send_input_view;
      LinearLayout dialogSendInputView = rootView.findViewById(id);
      if (dialogSendInputView == null) {
        break missingId;
      }

      id = R.id.dialog_send_progress;
      CircleProgressBar dialogSendProgress = rootView.findViewById(id);
      if (dialogSendProgress == null) {
        break missingId;
      }

      id = R.id.dialog_send_title_bg;
      ImageView dialogSendTitleBg = rootView.findViewById(id);
      if (dialogSendTitleBg == null) {
        break missingId;
      }

      id = R.id.dialog_send_view;
      LinearLayout dialogSendView = rootView.findViewById(id);
      if (dialogSendView == null) {
        break missingId;
      }

      id = R.id.send_text_info;
      TextView sendTextInfo = rootView.findViewById(id);
      if (sendTextInfo == null) {
        break missingId;
      }

      id = R.id.send_to_cancle;
      Button sendToCancle = rootView.findViewById(id);
      if (sendToCancle == null) {
        break missingId;
      }

      id = R.id.send_to_friend;
      Button sendToFriend = rootView.findViewById(id);
      if (sendToFriend == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different top view throws
      // ClassCastException here.
      return new DialogSendLayoutBinding((LinearLayout) rootView, dialogSendFileTitle,
          dialogSendInput, dialogSendInputView, dialogSendProgress, dialogSendTitleBg,
          dialogSendView, sendTextInfo, sendToCancle, sendToFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if send_to_friend is the only missing id, all eight earlier lookups pass and
    // the message names send_to_friend.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
