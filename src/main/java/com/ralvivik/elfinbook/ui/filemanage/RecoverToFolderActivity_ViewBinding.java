/*
 * Puts the views of an inflated layout onto fields of a RecoverToFolderActivity, and sends clicks
 * on four of them to its cancel, cancelAll, moveOk and createFolder methods. The constructor does
 * every lookup and sets every listener in one pass. unbind later clears those fields and removes
 * the listeners, and it may run only once, because a second call throws.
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

public class RecoverToFolderActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. unbind sets it to null, and that null marks
   * the binding as released.
   */
  private RecoverToFolderActivity target;

  /**
   * Views that have click listeners are stored here too, so unbind can still reach them after it
   * has nulled the target's fields.
   */
  private View viewNormalToolbarLeft;

  private View viewNormalToolbarRightTxtBtn;

  private View viewBtnMove;

  private View viewBtnCreateFolder;

  public RecoverToFolderActivity_ViewBinding(final RecoverToFolderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has the wrong type,
    // and the error names the quoted field. The layout and the activity must therefore stay in
    // step.
    target.normalToolbarLeftTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'", LinearLayout.class);
    // Fetched first as a plain View so the same reference can serve both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'cancel'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    // A debounced listener, so a fast double tap does not call cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    // There is no type check here, so whatever view type the layout has under this id is accepted.
    target.noData = Utils.findRequiredView(source, R.id.include_empty_view, "field 'noData'");
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normal_toolbar_right_txt_btn' and method 'cancelAll'");
    target.normal_toolbar_right_txt_btn = Utils.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normal_toolbar_right_txt_btn'", LinearLayout.class);
    viewNormalToolbarRightTxtBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move, "field 'mBtnMove' and method 'moveOk'");
    target.mBtnMove = Utils.castView(view, R.id.btn_move, "field 'mBtnMove'", QMUIRoundButton.class);
    viewBtnMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveOk();
      }
    });
    target.mGBottomBar = Utils.findRequiredViewAsType(source, R.id.g_bottom_bar, "field 'mGBottomBar'", Group.class);
    target.mGCreateBtn = Utils.findRequiredViewAsType(source, R.id.g_create_btn, "field 'mGCreateBtn'", Group.class);
    // This lookup only attaches a click handler and stores the button in no field of the activity.
    // Because of that, viewBtnCreateFolder is the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.btn_create_folder, "method 'createFolder'");
    viewBtnCreateFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createFolder();
      }
    });
  }

  @Override
  public void unbind() {
    RecoverToFolderActivity target = this.target;
    // A null target means unbind has already run, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.normalToolbarLeftTxtBtn = null;
    target.normalToolbarLeft = null;
    target.mTvTitle = null;
    target.normalToolbarRightTxt = null;
    target.actRecycleview = null;
    target.noData = null;
    target.noDataTips = null;
    target.normal_toolbar_right_txt_btn = null;
    target.mBtnMove = null;
    target.mGBottomBar = null;
    target.mGCreateBtn = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener that called it.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewNormalToolbarRightTxtBtn.setOnClickListener(null);
    viewNormalToolbarRightTxtBtn = null;
    viewBtnMove.setOnClickListener(null);
    viewBtnMove = null;
    viewBtnCreateFolder.setOnClickListener(null);
    viewBtnCreateFolder = null;
  }
}
