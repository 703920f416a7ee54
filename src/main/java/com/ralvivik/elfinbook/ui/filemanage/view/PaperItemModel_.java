/*
 * Epoxy drives each instance in a fixed order: addTo while the controller builds, then
 * handlePreBind, the bind of PaperItemModel, handlePostBind, and later unbind. Between addTo and
 * binding the model must stay unchanged, which the two validation calls check against the state
 * recorded when it was added. equals and hashCode decide whether a new model for the same id
 * differs from the bound one and needs a rebind, so they cover every field a setter here can
 * change.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;

/**
 * Epoxy model for one paper of the sync-failures list, written out as Epoxy's processor would
 * generate it for {@link PaperItemModel}. Every setter calls onMutation() before it writes.
 */
public class PaperItemModel_ extends PaperItemModel implements GeneratedModel<PaperItemModel.Holder> {
  /**
   * Optional hooks run after each bind and each unbind; null means none.
   */
  private OnModelBoundListener<PaperItemModel_, PaperItemModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PaperItemModel_, PaperItemModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  protected PaperItemModel.Holder createNewHolder(ViewParent parent) {
    return new PaperItemModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no other layout is set on the model.
    return R.layout.view_model_item_of_doc;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PaperItemModel.Holder object,
      final int position) {
    // Fails when any field changed after addTo, comparing against the hash recorded there.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PaperItemModel.Holder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The hook runs before the second check, so a hook that edits this model makes that check
      // fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that the bind-time checks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(PaperItemModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public PaperItemModel_ onBind(OnModelBoundListener<PaperItemModel_, PaperItemModel.Holder> listener) {
    // Once the model has been added to a controller, onMutation can reject the change, so hooks
    // and fields must be set before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public PaperItemModel_ onUnbind(OnModelUnboundListener<PaperItemModel_, PaperItemModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PaperItemModel_ id(long id) {
    // Overridden only to return this subclass, so id can start a chain of the setters below.
    super.id(id);
    return this;
  }

  @Override
  public PaperItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public PaperItemModel_ paper(Paper paper) {
    onMutation();
    super.paper = paper;
    return this;
  }

  public PaperItemModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    // A plain listener is stored unwrapped, so its onClick gets only the view, not the model or
    // its position.
    super.setClickListener(clickListener);
    return this;
  }

  public PaperItemModel_ clickListener(OnModelClickListener<PaperItemModel_, PaperItemModel.Holder> clickListener) {
    onMutation();
    // A null listener clears the click; otherwise it is wrapped so the callback gets this model
    // and its adapter position.
    if (clickListener == null) {
      super.setClickListener(null);
    } else {
      super.setClickListener(new WrappedEpoxyModelClickListener<>(clickListener));
    }
    return this;
  }

  public PaperItemModel_ selectionMode(boolean selectionMode) {
    onMutation();
    super.setSelectionMode(selectionMode);
    return this;
  }

  public PaperItemModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public PaperItemModel_ enabled(boolean enabled) {
    onMutation();
    super.setEnabled(enabled);
    return this;
  }

  public PaperItemModel_ draggable(boolean draggable) {
    onMutation();
    super.setDraggable(draggable);
    return this;
  }

  public PaperItemModel_ showSyncState(boolean showSyncState) {
    onMutation();
    super.setShowSyncState(showSyncState);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaperItemModel_)) return false;
    // The base equals covers the id and the other base fields before this class's own fields are
    // compared.
    if (!super.equals(o)) return false;
    PaperItemModel_ that = (PaperItemModel_) o;
    // Listeners count only by whether they are set, so a new lambda alone causes no rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    // Paper is compared with its own equals, so a change inside the Paper causes a rebind only if
    // Paper.equals sees it.
    if (paper != null ? !paper.equals(that.paper) : that.paper != null) return false;
    // Replacing one click listener with another non-null one leaves the models equal.
    if ((getClickListener() == null) != (that.getClickListener() == null)) return false;
    if (isSelectionMode() != that.isSelectionMode()) return false;
    if (isSelected() != that.isSelected()) return false;
    if (isEnabled() != that.isEnabled()) return false;
    if (isDraggable() != that.isDraggable()) return false;
    if (isShowSyncState() != that.isShowSyncState()) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds the next part, in the same order and with the same null
    // and presence rules as equals, so equal models always hash alike; a set listener adds 1 and
    // an absent one 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (paper != null ? paper.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    result = 31 * result + (isSelectionMode() ? 1 : 0);
    result = 31 * result + (isSelected() ? 1 : 0);
    result = 31 * result + (isEnabled() ? 1 : 0);
    result = 31 * result + (isDraggable() ? 1 : 0);
    result = 31 * result + (isShowSyncState() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The base class's description is appended after the closing brace.
    return "PaperItemModel_{paper=" + paper + ", clickListener=" + getClickListener()
        + ", isSelectionMode=" + isSelectionMode() + ", isSelected=" + isSelected()
        + ", isEnabled=" + isEnabled() + ", isDraggable=" + isDraggable()
        + ", isShowSyncState=" + isShowSyncState() + "}" + super.toString();
  }
}
