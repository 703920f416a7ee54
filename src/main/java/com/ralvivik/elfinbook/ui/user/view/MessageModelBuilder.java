/*
 * Builds one Epoxy row for a message, bound to the view_holder_message layout. Callers chain
 * messageInfo, rowListener and an id, then add the model to an EpoxyController. addTo registers
 * the model for debug validation, and handlePreBind and handlePostBind later check that no field
 * changed after that point. equals and hashCode drive Epoxy's diffing: messageInfo is compared by
 * value, while listeners count only by whether they are set. Optional bound and unbound listeners
 * are called after each bind and each unbind.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.repository.MessageInfo;

/**
 * Model for row data in RecycleView
 */
public class MessageModelBuilder extends MessageModel
    implements GeneratedModel<MessageModel.MessageModelHolder> {
  /**
   * If set, it is called with this model, the holder and the position after every bind; equals and
   * hashCode look only at whether it is set.
   */
  private OnModelBoundListener<MessageModelBuilder, MessageModel.MessageModelHolder> boundListener;

  private OnModelUnboundListener<MessageModelBuilder, MessageModel.MessageModelHolder> unboundListener;

  /**
   * This listener and the one below take part only in equals and hashCode, by null-ness.
   */
  private OnModelVisibilityChangedListener<MessageModelBuilder, MessageModel.MessageModelHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<MessageModelBuilder, MessageModel.MessageModelHolder> visibilityStateChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first. addWithDebugValidation then lets Epoxy detect later changes
    // through the validate calls in the bind hooks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MessageModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MessageModelBuilder that = (MessageModelBuilder) o;
    // Listeners are compared by presence only. Two rows with equal messageInfo and different
    // non-null rowListeners are therefore equal, and Epoxy's diff sees no change when only the
    // click handler differs.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if (messageInfo != null ? !messageInfo.equals(that.messageInfo) : that.messageInfo != null) {
      return false;
    }
    if ((rowListener == null) != (that.rowListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 0 or 1 and messageInfo adds its own hash. With everything
    // null, the result is super.hashCode() times 31 to the sixth power, wrapped on int overflow.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (messageInfo != null ? messageInfo.hashCode() : 0);
    result = 31 * result + (rowListener != null ? 1 : 0);
    return result;
  }

  @Override
  protected MessageModel.MessageModelHolder createNewHolder(android.view.ViewParent parent) {
    return new MessageModel.MessageModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_holder_message;
  }

  @Override
  public void handlePostBind(final MessageModel.MessageModelHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so the check also covers anything that listener changed.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final MessageModel.MessageModelHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public MessageModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  public MessageModelBuilder setDescription(CharSequence description) {
    // Sets the model id from the text rather than storing a description, and does not call
    // onMutation itself.
    super.id(description);
    return this;
  }

  /**
   * Every field setter calls onMutation() before it assigns; setDescription goes through O0 and does not.
   */
  public MessageModelBuilder messageInfo(MessageInfo messageInfo) {
    onMutation();
    this.messageInfo = messageInfo;
    return this;
  }

  public MessageModelBuilder rowListener(View.OnClickListener rowListener) {
    onMutation();
    this.rowListener = rowListener;
    return this;
  }

  @Override
  public String toString() {
    return "MessageModel_{"
        + "messageInfo=" + messageInfo
        + ", rowListener=" + rowListener
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(MessageModel.MessageModelHolder holder) {
    // The parent unbind runs before the unbound listener, if any, is told.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
