/*
 * Looks up the edit-mode views of an EditFolderActivity in a source view and stores them in the
 * activity's fields. Debounced clicks on five views go to selectAll, editCancle, toMerge, toMove
 * and toDel. The two toolbar text buttons and to_merge are both fields and click targets, while
 * to_move and to_del are only click targets. unbind() reverses all of this: it nulls the thirteen
 * activity fields, clears the five listeners, and refuses a second call.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class EditFolderActivity_ViewBinding implements Unbinder {
  private EditFolderActivity target;

  /**
   * There is one reference per clicked view, held only so unbind() can detach its listener after
   * the activity's fields are nulled.
   */
  private View normalToolbarLeftTxtBtnView;

  private View normalToolbarRightTxtBtnView;

  private View toMergeView;

  private View toMoveView;

  private View toDelView;

  public EditFolderActivity_ViewBinding(EditFolderActivity target, View source) {
    this.target = target;

    target.normalToolbarLeftTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_txt, "field 'normalToolbarLeftTxt'", TextView.class);
    View view;
    // The message names both the field and the method, so a missing id reports every binding that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn' and method 'selectAll'");
    // castView checks the found view's type, so a layout that makes this id something other than a
    // LinearLayout fails here with an IllegalStateException.
    target.normalToolbarLeftTxtBtn = Utils.castView(view, R.id.normal_toolbar_left_txt_btn, "field 'normalToolbarLeftTxtBtn'", LinearLayout.class);
    normalToolbarLeftTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'editCancle'");
    target.normalToolbarRightTxtBtn = Utils.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    normalToolbarRightTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCancle();
      }
    });
    // These views are assigned with no listener, so unbind() only nulls their fields.
    target.editTab = Utils.findRequiredViewAsType(source, R.id.edit_tab, "field 'editTab'", TabLayout.class);
    target.actViewpager = Utils.findRequiredViewAsType(source, R.id.act_viewpager, "field 'actViewpager'", ViewPager.class);
    target.normalToolbarLeft = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_merge, "field 'toMerge' and method 'toMerge'");
    target.toMerge = Utils.castView(view, R.id.to_merge, "field 'toMerge'", TextView.class);
    toMergeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMerge();
      }
    });
    target.normalToolbarLeftBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_btn, "field 'normalToolbarLeftBtn'", LinearLayout.class);
    target.rgFolderOrDoc = Utils.findRequiredViewAsType(source, R.id.rg_doc_folder, "field 'rgFolderOrDoc'", RadioGroup.class);
    target.rbFolder = Utils.findRequiredViewAsType(source, R.id.rb_folder, "field 'rbFolder'", RadioButton.class);
    target.rbDoc = Utils.findRequiredViewAsType(source, R.id.rb_doc, "field 'rbDoc'", RadioButton.class);
    // to_move and to_del are bound by method only; the activity has no field for them, and the
    // binding's own references are their only handles.
    view = Utils.findRequiredView(source, R.id.to_move, "method 'toMove'");
    toMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_del, "method 'toDel'");
    toDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDel();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling this.target first means a second unbind() hits the
    // IllegalStateException check instead of clearing the fields again.
    EditFolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeftTxt = null;
    target.normalToolbarLeftTxtBtn = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarRightTxtBtn = null;
    target.editTab = null;
    target.actViewpager = null;
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.toMerge = null;
    target.normalToolbarLeftBtn = null;
    target.rgFolderOrDoc = null;
    target.rbFolder = null;
    target.rbDoc = null;

    // Listeners are removed from the retained views because each anonymous listener captures
    // target, which would keep the activity reachable through any view that stays referenced.
    normalToolbarLeftTxtBtnView.setOnClickListener(null);
    normalToolbarLeftTxtBtnView = null;
    normalToolbarRightTxtBtnView.setOnClickListener(null);
    normalToolbarRightTxtBtnView = null;
    toMergeView.setOnClickListener(null);
    toMergeView = null;
    toMoveView.setOnClickListener(null);
    toMoveView = null;
    toDelView.setOnClickListener(null);
    toDelView = null;
  }
}
