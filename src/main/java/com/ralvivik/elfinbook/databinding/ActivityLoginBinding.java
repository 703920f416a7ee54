/*
 * Wraps the inflated login layout in a holder of typed view references. inflate loads the layout
 * resource and passes its root to bind. bind looks up each required child by id, wraps the
 * included content view in its own binding, and builds the holder. If a child is absent, bind
 * throws a NullPointerException naming that id. The root must be a CoordinatorLayout, because bind
 * casts it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as coordinator, since both are set from the view passed to bind.
   */
  private final CoordinatorLayout rootView;

  public final TextView btnGoRegister;

  public final ContentLoginBinding content;

  public final ImageView loginBack;

  public final CoordinatorLayout coordinator;

  public final Toolbar toolbar;

  private ActivityLoginBinding(CoordinatorLayout rootView,
      TextView btnGoRegister, ContentLoginBinding content,
      ImageView loginBack, CoordinatorLayout coordinator,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.btnGoRegister = btnGoRegister;
    this.content = content;
    this.loginBack = loginBack;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching is left to the
    // flag below, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.btn_go_register;
      TextView btnGoRegister = rootView.findViewById(id);
      if (btnGoRegister == null) {
        break missingId;
      }

      id = R.id.include_content;
      View includeContent = rootView.findViewById(id);
      if (includeContent == null) {
        break missingId;
      }
      // The included view is handed to its own binding class rather than stored as a plain View.
      ContentLoginBinding content = ContentLoginBinding.bind(includeContent);

      id = R.id.login_back;
      ImageView loginBack = rootView.findViewById(id);
      if (loginBack == null) {
        break missingId;
      }

      // No lookup happens here: the root itself becomes the coordinator field, so a root of
      // another type throws ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoginBinding((CoordinatorLayout) rootView, btnGoRegister, content,
          loginBack, coordinator, toolbar);
    }
    // id still holds the lookup that returned null, for example R.id.toolbar when only the toolbar
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
