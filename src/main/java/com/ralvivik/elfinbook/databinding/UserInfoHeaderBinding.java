/*
 * Binds the views of the user_info_header layout, whose root is the app's UserInfoHeader view.
 * inflate creates the tree, attaches it to a parent if asked, and calls bind. bind looks up twelve
 * children by ID in a fixed order, including three ConstraintLayout Group objects, an
 * ImageProgressBar and a Space. It builds the binding only when all twelve are found. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar;
import com.ralvivik.elfinbook.ui.user.view.UserInfoHeader;

public final class UserInfoHeaderBinding implements ViewBinding {
  /**
   * Root of the layout, typed as UserInfoHeader; bind casts the given view to that class.
   */
  private final UserInfoHeader root;

  public final ConstraintLayout clContainer;

  /**
   * ConstraintLayout Group objects set visibility for the views they reference, so toggling one
   * Group can show or hide several views at once.
   */
  public final Group groupOffline;

  public final Group groupSpaceInfo;

  public final Group groupUserInfo;

  public final ImageView ivAvatar;

  public final ImageView ivVipIcon;

  /**
   * Found under pb_used_space_info and typed as the app's ImageProgressBar class.
   */
  public final ImageProgressBar pbUsedSpaceInfo;

  public final Space space;

  public final TextView tvHint;

  public final TextView tvSpaceInfo;

  public final TextView tvTitle;

  public final TextView tvUserName;

  /**
   * Private so that only bind, after checking all twelve lookups, builds an instance.
   */
  private UserInfoHeaderBinding(UserInfoHeader rootView, ConstraintLayout clContainer,
      Group groupOffline, Group groupSpaceInfo, Group groupUserInfo, ImageView ivAvatar,
      ImageView ivVipIcon, ImageProgressBar pbUsedSpaceInfo, Space space, TextView tvHint,
      TextView tvSpaceInfo, TextView tvTitle, TextView tvUserName) {
    this.root = rootView;
    this.clContainer = clContainer;
    this.groupOffline = groupOffline;
    this.groupSpaceInfo = groupSpaceInfo;
    this.groupUserInfo = groupUserInfo;
    this.ivAvatar = ivAvatar;
    this.ivVipIcon = ivVipIcon;
    this.pbUsedSpaceInfo = pbUsedSpaceInfo;
    this.space = space;
    this.tvHint = tvHint;
    this.tvSpaceInfo = tvSpaceInfo;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  public UserInfoHeader getRoot() {
    return root;
  }

  public static UserInfoHeaderBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root gets no container-based layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static UserInfoHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent lets the inflater create fitting layout params without attaching the view.
    // Attaching happens below only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.user_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserInfoHeaderBinding bind(View rootView) {
    // Reassigned before each lookup so that, on a break, it identifies the view that returned
    // null.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw. A complete pass
    // returns from inside it. The order of lookups decides which ID is reported when several are
    // missing.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.group_offline;
      Group groupOffline = rootView.findViewById(id);
      if (groupOffline == null) {
        break missingId;
      }

      id = R.id.group_space_info;
      Group groupSpaceInfo = rootView.findViewById(id);
      if (groupSpaceInfo == null) {
        break missingId;
      }

      id = R.id.group_user_info;
      Group groupUserInfo = rootView.findViewById(id);
      if (groupUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = rootView.findViewById(id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.pb_used_space_info;
      ImageProgressBar pbUsedSpaceInfo = rootView.findViewById(id);
      if (pbUsedSpaceInfo == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_space_info;
      TextView tvSpaceInfo = rootView.findViewById(id);
      if (tvSpaceInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Throws ClassCastException unless the bound view is a UserInfoHeader, for example when bind
      // is called on a plain container.
      return new UserInfoHeaderBinding((UserInfoHeader) rootView, clContainer, groupOffline,
          groupSpaceInfo, groupUserInfo, ivAvatar, ivVipIcon, pbUsedSpaceInfo, space, tvHint,
          tvSpaceInfo, tvTitle, tvUserName);
    }
    // Gives the message a readable name. For example, a missing Space leaves id at R.id.space, and
    // that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
