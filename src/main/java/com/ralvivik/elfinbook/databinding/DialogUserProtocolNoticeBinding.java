/*
 * Maps the dialog_user_protocol_notice layout onto final fields: a ConstraintLayout root holding a
 * button, a ScrollView and two text views. Either inflate overload delegates to bind. bind looks
 * up the four children in order and throws, naming the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogUserProtocolNoticeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnAction;

  /**
   * tvContent is found by searching from the root, not from inside this ScrollView, so bind
   * succeeds wherever tv_content sits in the tree.
   */
  public final ScrollView svContentContainer;

  public final TextView tvContent;

  public final TextView tvTitle;

  private DialogUserProtocolNoticeBinding(ConstraintLayout rootView, Button btnAction,
      ScrollView svContentContainer, TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.svContentContainer = svContentContainer;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogUserProtocolNoticeBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so the layout_
    // attributes on its XML root element are not applied.
    return inflate(inflater, null, false);
  }

  public static DialogUserProtocolNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_protocol_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogUserProtocolNoticeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action;
      Button btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.sv_content_container;
      ScrollView svContentContainer = rootView.findViewById(id);
      if (svContentContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup has passed by this point. Only the root cast can still fail, if the top
      // element is not a ConstraintLayout.
      return new DialogUserProtocolNoticeBinding((ConstraintLayout) rootView, btnAction,
          svContentContainer, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
