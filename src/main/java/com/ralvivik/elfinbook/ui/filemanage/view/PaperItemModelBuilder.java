/*
 * Epoxy model for one paper entry in a list. Chained setters record the paper, the selection, sync
 * and enabled flags and a click callback, each first calling onMutation so Epoxy can reject edits
 * made after the model was added to a controller. addTo registers the model and records its state;
 * the pre- and post-bind checks compare against that state and throw if it changed. equals and
 * hashCode decide whether Epoxy rebinds the view, and listeners count in them only by whether they
 * are set.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;

public class PaperItemModelBuilder extends PaperItemModel implements GeneratedModel<PaperItemModel.Holder>, PaperItemBuilder {
  /**
   * The four listener fields count in equals and hashCode only as set or unset. boundListener runs
   * after bind and visibilityChangedListener after unbind.
   */
  private OnModelBoundListener<PaperItemModelBuilder, PaperItemModel.Holder> boundListener;

  private OnModelUnboundListener<PaperItemModelBuilder, PaperItemModel.Holder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<PaperItemModelBuilder, PaperItemModel.Holder> visibilityStateListener;

  private OnModelVisibilityChangedListener<PaperItemModelBuilder, PaperItemModel.Holder> unboundListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Lets Epoxy record this model's state at add time, which handlePreBind and handlePostBind
    // later check against.
    addWithDebugValidation(controller);
  }

  @Override
  public PaperItemModelBuilder setPaper(Paper paper) {
    onMutation();
    super.paper = paper;
    return this;
  }

  @Override
  public PaperItemModelBuilder setShowSyncFailedState(boolean showSyncFailedState) {
    onMutation();
    super.setShowSyncState(showSyncFailedState);
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    super.unbind(holder);
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PaperItemModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PaperItemModelBuilder that = (PaperItemModelBuilder) o;
    // Listeners are compared only by presence, so a new listener object built on each pass does
    // not by itself make the models differ and force a rebind.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if (paper != null ? !paper.equals(that.paper) : that.paper != null) {
      return false;
    }
    if (isSelectionMode() != that.isSelectionMode()) {
      return false;
    }
    if (isSelected() != that.isSelected()) {
      return false;
    }
    if (isDraggable() != that.isDraggable()) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    if (isShowSyncState() != that.isShowSyncState()) {
      return false;
    }
    if (isEnabled() != that.isEnabled()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same fields as equals, in the same order, so equal models hash alike. Because 31
    // multiplies the earlier total, two flags set true then false differ by 30 from the same flags
    // set false then true.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (paper != null ? paper.hashCode() : 0);
    result = 31 * result + (isSelectionMode() ? 1 : 0);
    result = 31 * result + (isSelected() ? 1 : 0);
    result = 31 * result + (isDraggable() ? 1 : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    result = 31 * result + (isShowSyncState() ? 1 : 0);
    result = 31 * result + (isEnabled() ? 1 : 0);
    return result;
  }

  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  @Override
  public String toString() {
    // Each label prints the getter beside it; for example matchedQuery shows isDraggable and
    // inEditMode shows isSelectionMode.
    return "PaperItemModel_{"
        + "paper=" + paper
        + ", inEditMode=" + isSelectionMode()
        + ", selected=" + isSelected()
        + ", matchedQuery=" + isDraggable()
        + ", onClick=" + getClickListener()
        + ", showSyncFailedState=" + isShowSyncState()
        + ", enabled=" + isEnabled()
        + "}"
        + super.toString();
  }

  @Override
  public PaperItemModelBuilder setItemEnabled(boolean enabled) {
    onMutation();
    super.setEnabled(enabled);
    return this;
  }

  @Override
  public void handlePostBind(Holder object, int position) {
    if (boundListener != null) {
      // Runs the optional bound callback before checking that binding left the model unchanged; a
      // change throws with the given message.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Holder previouslyBoundModel,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PaperItemModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PaperItemModelBuilder setId(CharSequence key) {
    // Epoxy turns the text key into the numeric id; unlike the setters here, this skips
    // onMutation.
    super.id(key);
    return this;
  }

  @Override
  public PaperItemModelBuilder setOnClick(OnModelClickListener<PaperItemModelBuilder, Holder> clickListener) {
    onMutation();
    // A null listener clears the click handler. Otherwise it is wrapped so a view click reaches
    // the callback with this model, its holder, the view and the adapter position.
    if (clickListener == null) {
      super.setClickListener(null);
    } else {
      super.setClickListener(new WrappedEpoxyModelClickListener<>(clickListener));
    }
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_model_item_of_doc;
  }
}
