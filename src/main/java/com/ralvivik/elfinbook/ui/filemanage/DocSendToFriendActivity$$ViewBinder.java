/*
 * Connects the views of a DocSendToFriendActivity to its fields and sends their clicks to its
 * methods, then lets the activity drop those references. bind finds each view by id inside source
 * through the finder, casts it to the field's type and stores it on the target. For four ids it
 * also sets a click listener that calls back, addNum, choiceArea or send on the target. unbind
 * later sets the eight stored view fields to null.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class DocSendToFriendActivity$$ViewBinder<T extends DocSendToFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so if the view is missing, the failure
    // tells which binding needed it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so back runs once
    // per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.actRecycleview = finder.castView(finder.findRequiredView(source, R.id.act_recycleview, "field 'actRecycleview'"), R.id.act_recycleview, "field 'actRecycleview'");
    target.actSendNumInput = finder.castView(finder.findRequiredView(source, R.id.act_send_num_input, "field 'actSendNumInput'"), R.id.act_send_num_input, "field 'actSendNumInput'");
    view = finder.findRequiredView(source, R.id.act_send_num_add, "field 'actSendNumAdd' and method 'addNum'");
    target.actSendNumAdd = finder.castView(view, R.id.act_send_num_add, "field 'actSendNumAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNum();
      }
    });
    target.sendFileTitle = finder.castView(finder.findRequiredView(source, R.id.act_send_title, "field 'sendFileTitle'"), R.id.act_send_title, "field 'sendFileTitle'");
    view = finder.findRequiredView(source, R.id.act_send_choice_code, "field 'sendChoiceCode' and method 'choiceArea'");
    target.sendChoiceCode = finder.castView(view, R.id.act_send_choice_code, "field 'sendChoiceCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceArea();
      }
    });
    target.normalToolbarRightTxt = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'"), R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    // This view is looked up only to attach the send listener and no field keeps it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields that bind assigned are cleared here; the click listeners stay on the views
    // themselves.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.actRecycleview = null;
    target.actSendNumInput = null;
    target.actSendNumAdd = null;
    target.sendFileTitle = null;
    target.sendChoiceCode = null;
    target.normalToolbarRightTxt = null;
  }
}
