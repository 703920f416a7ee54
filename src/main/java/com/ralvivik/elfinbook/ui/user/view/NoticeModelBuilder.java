/*
 * Builds the top notice row in an Epoxy list, bound to the include_top_notice layout. Callers
 * chain notice text, an action listener and a close listener, then add the model to an
 * EpoxyController. From then on, handlePreBind and handlePostBind check that its state has not
 * changed. equals and hashCode compare the notice text by value and each listener only by whether
 * it is set, which is what Epoxy uses to decide whether the row needs rebinding.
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

/**
 * Notice model
 */
public class NoticeModelBuilder extends NoticeModel
    implements GeneratedModel<NoticeModel.NoticeModelHolder> {
  /**
   * Invoked after each bind with this model, its holder and the position; equals and hashCode look
   * only at whether it is set.
   */
  private OnModelBoundListener<NoticeModelBuilder, NoticeModel.NoticeModelHolder> boundListener;

  private OnModelUnboundListener<NoticeModelBuilder, NoticeModel.NoticeModelHolder> unboundListener;

  /**
   * The two visibility listeners appear here only in equals and hashCode, by null-ness.
   */
  private OnModelVisibilityChangedListener<NoticeModelBuilder, NoticeModel.NoticeModelHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<NoticeModelBuilder, NoticeModel.NoticeModelHolder> visibilityStateChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // Adding through the parent first and then calling addWithDebugValidation ties the later
    // bind-time checks to the state the model had when added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NoticeModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NoticeModelBuilder that = (NoticeModelBuilder) o;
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
    // Swapping one non-null action for another leaves the models equal. Only a change in notice
    // text or in which listeners are present makes Epoxy see a different row.
    if ((action == null) != (that.action == null)) {
      return false;
    }
    // notice uses CharSequence.equals, so a String and a StringBuilder with the same characters
    // are not equal.
    if (notice != null ? !notice.equals(that.notice) : that.notice != null) {
      return false;
    }
    if ((closeAction == null) != (that.closeAction == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With no listeners and a null notice, the result is super.hashCode() times 31 to the seventh
    // power, wrapped to int; a non-null notice adds its own hash at the sixth step.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (action != null ? 1 : 0);
    result = 31 * result + (notice != null ? notice.hashCode() : 0);
    result = 31 * result + (closeAction != null ? 1 : 0);
    return result;
  }

  @Override
  protected NoticeModel.NoticeModelHolder createNewHolder(android.view.ViewParent parent) {
    return new NoticeModel.NoticeModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.include_top_notice;
  }

  @Override
  public void handlePostBind(final NoticeModel.NoticeModelHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final NoticeModel.NoticeModelHolder holder,
      int position) {
    // Checks, before binding, that nothing changed after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public NoticeModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  public NoticeModelBuilder setDescription(CharSequence description) {
    // Sets the model id from the text. Nothing is stored as a description, and onMutation is not
    // called here.
    super.id(description);
    return this;
  }

  /**
   * Like every field setter here except setDescription, onMutation() runs before the field changes.
   */
  public NoticeModelBuilder action(View.OnClickListener action) {
    onMutation();
    this.action = action;
    return this;
  }

  public NoticeModelBuilder notice(CharSequence notice) {
    onMutation();
    this.notice = notice;
    return this;
  }

  public NoticeModelBuilder closeAction(View.OnClickListener closeAction) {
    onMutation();
    this.closeAction = closeAction;
    return this;
  }

  @Override
  public String toString() {
    return "NoticeModel_{"
        + "action=" + action
        + ", notice=" + notice
        + ", closeAction=" + closeAction
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(NoticeModel.NoticeModelHolder holder) {
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
