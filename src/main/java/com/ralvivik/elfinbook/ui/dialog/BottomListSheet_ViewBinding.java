/*
 * Butter Knife view binding for BottomListSheet: the constructor looks up the header stub and the
 * list by id under the source view and writes them into the sheet's fields, and unbind clears them
 * again.
 */
package com.ralvivik.elfinbook.ui.dialog;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class BottomListSheet_ViewBinding implements Unbinder {
  private BottomListSheet target;

  public BottomListSheet_ViewBinding(BottomListSheet target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mVsHeader = Utils.findRequiredViewAsType(source, R.id.vs_header, "field 'mVsHeader'", ViewStub.class);
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRvContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BottomListSheet target = this.target;
    // A second unbind fails here because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVsHeader = null;
    target.mRvContainer = null;
  }
}
