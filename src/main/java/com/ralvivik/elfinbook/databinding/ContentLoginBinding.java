/*
 * Gives typed access to the login form under a ConstraintLayout root: a login TextView, username
 * and password ClearEditText fields, three icon images inside a LinearLayout, a forgot-password
 * label and a title. The inflate overloads build the layout, and bind resolves nine child views by
 * ID in a fixed sequence. bind returns the binding only when all nine are present, and otherwise
 * throws a NullPointerException naming the first missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ContentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view with ID btn_login must be a TextView or a subclass. Any other
   * type makes the typed findViewById assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView btnLogin;

  /**
   * The ClearEditText type means the layout must use that class for et_password and et_username.
   * Any view there that is not a ClearEditText fails the typed assignment in bind.
   */
  @NonNull
  public final ClearEditText etPassword;

  @NonNull
  public final ClearEditText etUsername;

  @NonNull
  public final ImageView ivFacebookLogin;

  @NonNull
  public final ImageView ivGoogleLogin;

  @NonNull
  public final ImageView ivWechatLogin;

  @NonNull
  public final LinearLayout llThirdPartyIcon;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvTitle;

  private ContentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnLogin,
      @NonNull ClearEditText etPassword, @NonNull ClearEditText etUsername,
      @NonNull ImageView ivFacebookLogin, @NonNull ImageView ivGoogleLogin,
      @NonNull ImageView ivWechatLogin, @NonNull LinearLayout llThirdPartyIcon,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivFacebookLogin = ivFacebookLogin;
    this.ivGoogleLogin = ivGoogleLogin;
    this.ivWechatLogin = ivWechatLogin;
    this.llThirdPartyIcon = llThirdPartyIcon;
    this.tvForgetPassword = tvForgetPassword;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater only borrows parent for layout params. Adding the root
    // to parent is done by the next branch.
    View root = inflater.inflate(R.layout.content_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLoginBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, from btn_login to tv_title. The break from the first
    // failing check leaves id on that ID, so with et_username and tv_title both missing, only
    // et_username is named.
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      ClearEditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_facebook_login;
      ImageView ivFacebookLogin = rootView.findViewById(id);
      if (ivFacebookLogin == null) {
        break missingId;
      }

      id = R.id.iv_google_login;
      ImageView ivGoogleLogin = rootView.findViewById(id);
      if (ivGoogleLogin == null) {
        break missingId;
      }

      id = R.id.iv_wechat_login;
      ImageView ivWechatLogin = rootView.findViewById(id);
      if (ivWechatLogin == null) {
        break missingId;
      }

      id = R.id.ll_third_party_icon;
      LinearLayout llThirdPartyIcon = rootView.findViewById(id);
      if (llThirdPartyIcon == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast then requires the layout root to be
      // a ConstraintLayout.
      return new ContentLoginBinding((ConstraintLayout) rootView, btnLogin, etPassword, etUsername,
          ivFacebookLogin, ivGoogleLogin, ivWechatLogin, llThirdPartyIcon, tvForgetPassword,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
