/*
 * Connects a DocSendToFriendActivity to its layout: eight views, including a RecyclerView and an
 * EditText, go into the activity's fields, and four views get click listeners that call back,
 * addNum, choiceArea and send. Three of the clickable views are also fields; the toolbar's right
 * text and its button are separate ids, and only the button is clickable. unbind nulls the fields,
 * then detaches each listener, and throws if called again.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class DocSendToFriendActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the activity while bound; unbind clears it.
   */
  private DocSendToFriendActivity target;

  private View viewNormalToolbarLeft;

  private View viewActSendNumAdd;

  private View viewActSendChoiceCode;

  private View viewNormalToolbarRightTxtBtn;

  public DocSendToFriendActivity_ViewBinding(final DocSendToFriendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    viewNormalToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // The RecyclerView and EditText are stored without listeners; this binding sets no adapter or
    // text watcher.
    target.actRecycleview = Utils.findRequiredViewAsType(source, R.id.act_recycleview, "field 'actRecycleview'", RecyclerView.class);
    target.actSendNumInput = Utils.findRequiredViewAsType(source, R.id.act_send_num_input, "field 'actSendNumInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.act_send_num_add, "field 'actSendNumAdd' and method 'addNum'");
    target.actSendNumAdd = Utils.castView(view, R.id.act_send_num_add, "field 'actSendNumAdd'", ImageView.class);
    viewActSendNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNum();
      }
    });
    // The field name sendFileTitle differs from the id act_send_title; the description string uses
    // the field name, so error messages name the field.
    target.sendFileTitle = Utils.findRequiredViewAsType(source, R.id.act_send_title, "field 'sendFileTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_send_choice_code, "field 'sendChoiceCode' and method 'choiceArea'");
    // Casting to TextView gives the field its declared type, while the same view also triggers
    // choiceArea.
    target.sendChoiceCode = Utils.castView(view, R.id.act_send_choice_code, "field 'sendChoiceCode'", TextView.class);
    viewActSendChoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceArea();
      }
    });
    // normalToolbarRightTxt is only a field; clicks come from the separate
    // normal_toolbar_right_txt_btn view below.
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'send'");
    viewNormalToolbarRightTxtBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    DocSendToFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.actRecycleview = null;
    target.actSendNumInput = null;
    target.actSendNumAdd = null;
    target.sendFileTitle = null;
    target.sendChoiceCode = null;
    target.normalToolbarRightTxt = null;

    // Listeners are removed after the fields are nulled; the private view fields keep the views
    // reachable for this step.
    viewNormalToolbarLeft.setOnClickListener(null);
    viewNormalToolbarLeft = null;
    viewActSendNumAdd.setOnClickListener(null);
    viewActSendNumAdd = null;
    viewActSendChoiceCode.setOnClickListener(null);
    viewActSendChoiceCode = null;
    viewNormalToolbarRightTxtBtn.setOnClickListener(null);
    viewNormalToolbarRightTxtBtn = null;
  }
}
