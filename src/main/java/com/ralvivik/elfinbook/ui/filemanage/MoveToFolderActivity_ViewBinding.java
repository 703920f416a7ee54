/*
 * Connects a MoveToFolderActivity to the views inside a given root view. The constructor looks up
 * each bound view by id and stores it in the activity's field. It attaches debounced click
 * listeners to four views that call backup, cancel, createFolder and moveOk. unbind reverses this
 * once and throws if called again.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class MoveToFolderActivity_ViewBinding implements Unbinder {
  private MoveToFolderActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach them.
   */
  private View viewBackup;

  private View viewCancel;

  private View viewCreateFolder;

  private View viewMove;

  /**
   * findRequiredView and its typed variants throw when the id is absent or the view has the wrong
   * type. The quoted description names the field or method in that error.
   */
  public MoveToFolderActivity_ViewBinding(final MoveToFolderActivity target, View source) {
    this.target = target;

    target.normalToolbarLeftTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'backup'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewBackup = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. moveOk adds its own
    // DoubleClickGuard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backup();
      }
    });
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'mRvContainer'", RecyclerView.class);
    target.noData = Utils.findRequiredView(source, R.id.include_empty_view, "field 'noData'");
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normal_toolbar_right_txt_btn' and method 'cancel'");
    target.normal_toolbar_right_txt_btn = Utils.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normal_toolbar_right_txt_btn'", LinearLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_folder, "field 'mBtnCreateFolder' and method 'createFolder'");
    target.mBtnCreateFolder = Utils.castView(view, R.id.btn_create_folder, "field 'mBtnCreateFolder'", QMUIRoundButton.class);
    viewCreateFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createFolder();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mGCreateBtn = Utils.findRequiredViewAsType(source, R.id.g_create_btn, "field 'mGCreateBtn'", Group.class);
    view = Utils.findRequiredView(source, R.id.btn_move, "field 'mBtnMove' and method 'moveOk'");
    target.mBtnMove = Utils.castView(view, R.id.btn_move, "field 'mBtnMove'", QMUIRoundButton.class);
    viewMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveOk();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so any later call fails the null check
    // instead of clearing twice.
    MoveToFolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeftTxtBtn = null;
    target.normalToolbarLeft = null;
    target.normalToolbarRightTxt = null;
    target.mRvContainer = null;
    target.noData = null;
    target.noDataTips = null;
    target.normal_toolbar_right_txt_btn = null;
    target.mBtnCreateFolder = null;
    target.mTvTitle = null;
    target.mGCreateBtn = null;
    target.mBtnMove = null;

    // Removing each listener drops the reference to the activity that it captured.
    viewBackup.setOnClickListener(null);
    viewBackup = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCreateFolder.setOnClickListener(null);
    viewCreateFolder = null;
    viewMove.setOnClickListener(null);
    viewMove = null;
  }
}
