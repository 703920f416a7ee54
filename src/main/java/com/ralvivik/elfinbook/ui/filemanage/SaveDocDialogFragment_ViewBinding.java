/*
 * Looks up seven required views in a dialog layout and stores them on fields of a
 * SaveDocDialogFragment, with no click listeners attached. unbind nulls those fields again and
 * throws if it is called a second time.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public final class SaveDocDialogFragment_ViewBinding implements Unbinder {
  private SaveDocDialogFragment target;

  public SaveDocDialogFragment_ViewBinding(SaveDocDialogFragment target, View source) {
    this.target = target;

    // Construction throws if any id is missing or has the wrong widget type, and the message names
    // the field.
    target.mTvDocName = Utils.findRequiredViewAsType(source, R.id.tv_doc_name, "field 'mTvDocName'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mTvInvalidHint = Utils.findRequiredViewAsType(source, R.id.tv_invalid_hint, "field 'mTvInvalidHint'", TextView.class);
  }

  @Override
  public void unbind() {
    SaveDocDialogFragment target = this.target;
    // A null target means the bindings were already released, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds references to views from its old
    // layout.
    target.mTvDocName = null;
    target.mIvCover = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mIvClose = null;
    target.mTvSave = null;
    target.mTvInvalidHint = null;
  }
}
