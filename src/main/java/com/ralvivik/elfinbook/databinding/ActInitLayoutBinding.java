/*
 * Holds typed references to the views of the act_init_layout resource so callers reach them
 * without repeated lookups. An instance comes either from inflate, which builds the view tree and
 * then delegates to bind, or from bind on a tree that already exists. bind looks up fifteen IDs in
 * a fixed order and builds the object only once every one is found, so a constructed binding never
 * holds a null view. getRoot exposes the top view, and public final fields expose the children;
 * none of them change after construction.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ant.liao.GifView;
import com.ralvivik.elfinbook.R;

public final class ActInitLayoutBinding implements ViewBinding {
  /**
   * The top of the tree given to bind. bind casts it to FrameLayout, so a layout whose root is
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contactCustomerService;

  @NonNull
  public final TextView copy;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final ImageView initErrorPic;

  @NonNull
  public final GifView ivLoginGif;

  @NonNull
  public final LinearLayout llInit;

  @NonNull
  public final LinearLayout llLoginInit;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final LinearLayout loginError;

  @NonNull
  public final RelativeLayout rlInit;

  @NonNull
  public final RelativeLayout rlLoginInit;

  @NonNull
  public final TextView tvLoginPro;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private ActInitLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView contactCustomerService, @NonNull TextView copy,
      @NonNull LinearLayout error, @NonNull ImageView initErrorPic, @NonNull GifView ivLoginGif,
      @NonNull LinearLayout llInit, @NonNull LinearLayout llLoginInit, @NonNull ImageView loading,
      @NonNull LinearLayout loginError, @NonNull RelativeLayout rlInit,
      @NonNull RelativeLayout rlLoginInit, @NonNull TextView tvLoginPro, @NonNull TextView tvPro,
      @NonNull TextView tvRetry, @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.contactCustomerService = contactCustomerService;
    this.copy = copy;
    this.error = error;
    this.initErrorPic = initErrorPic;
    this.ivLoginGif = ivLoginGif;
    this.llInit = llInit;
    this.llLoginInit = llLoginInit;
    this.loading = loading;
    this.loginError = loginError;
    this.rlInit = rlInit;
    this.rlLoginInit = rlLoginInit;
    this.tvLoginPro = tvLoginPro;
    this.tvPro = tvPro;
    this.tvRetry = tvRetry;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root then gets no parent-derived layout parameters
   * and stays detached.
   */
  @NonNull
  public static ActInitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActInitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters from
    // parent while still returning the inflated root itself rather than parent. bind needs that
    // root as its argument, so attaching, when asked, is done by hand.
    View root = inflater.inflate(R.layout.act_init_layout, parent, false);
    if (attachToParent) {
      // A caller that sets attachToParent to true must supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActInitLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step stores the ID in id before its lookup. When a break leaves this labeled block, id
    // names exactly the view that was not found. For example, if every lookup succeeds up to
    // R.id.loading and that one returns null, the later checks are skipped and the error names
    // loading.
    missingId: {
      id = R.id.contact_customer_service;
      TextView contactCustomerService = rootView.findViewById(id);
      if (contactCustomerService == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.init_error_pic;
      ImageView initErrorPic = rootView.findViewById(id);
      if (initErrorPic == null) {
        break missingId;
      }

      id = R.id.iv_login_gif;
      GifView ivLoginGif = rootView.findViewById(id);
      if (ivLoginGif == null) {
        break missingId;
      }

      id = R.id.ll_init;
      LinearLayout llInit = rootView.findViewById(id);
      if (llInit == null) {
        break missingId;
      }

      id = R.id.ll_login_init;
      LinearLayout llLoginInit = rootView.findViewById(id);
      if (llLoginInit == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login_error;
      LinearLayout loginError = rootView.findViewById(id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.rl_init;
      RelativeLayout rlInit = rootView.findViewById(id);
      if (rlInit == null) {
        break missingId;
      }

      id = R.id.rl_login_init;
      RelativeLayout rlLoginInit = rootView.findViewById(id);
      if (rlLoginInit == null) {
        break missingId;
      }

      id = R.id.tv_login_pro;
      TextView tvLoginPro = rootView.findViewById(id);
      if (tvLoginPro == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      TextView tvPro = rootView.findViewById(id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      TextView tvTryAgain = rootView.findViewById(id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The arguments follow the constructor's
      // order.
      return new ActInitLayoutBinding((FrameLayout) rootView, contactCustomerService, copy, error,
          initErrorPic, ivLoginGif, llInit, llLoginInit, loading, loginError, rlInit, rlLoginInit,
          tvLoginPro, tvPro, tvRetry, tvTryAgain);
    }
    // getResourceName turns the numeric ID into its full resource name for a readable message. The
    // unchecked exception type means callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
