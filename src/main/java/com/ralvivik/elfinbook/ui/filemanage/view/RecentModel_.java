/*
 * Model for one row of the recent documents list: a name, id, timestamp, portal id and sub papers,
 * with three click actions. Epoxy calls addTo, handlePreBind, the bind of RecentModel,
 * handlePostBind and unbind in that order, and no setter may run between addTo and binding. equals
 * compares timestamp and portalId by value but docName, docId, subPapers and the actions only by
 * whether they are null. So a model whose name changes from one text to another, with the same
 * timestamp and portal id, equals the bound one and is not rebound.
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
import java.util.List;

/**
 * Epoxy model written out as Epoxy's processor would generate it for {@link RecentModel}. Every setter
 * calls onMutation() before it writes; listeners count only by whether they are set.
 */
public class RecentModel_ extends RecentModel implements GeneratedModel<RecentModel.Holder> {
  /**
   * Hooks run after bind and after unbind; null means none.
   */
  private OnModelBoundListener<RecentModel_, RecentModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<RecentModel_, RecentModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  protected RecentModel.Holder createNewHolder(ViewParent parent) {
    // Holder resolves to RecentModel.Holder, inherited from the superclass.
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless another is set on the model.
    return R.layout.view_holder_recent_item;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final RecentModel.Holder object, final int position) {
    // Throws if state changed since addTo, checked against the hash recorded there.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RecentModel.Holder object, final int position) {
    // A hook that edits this model trips the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash that both bind checks compare with.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(RecentModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public RecentModel_ onBind(OnModelBoundListener<RecentModel_, RecentModel.Holder> listener) {
    // After the model joins a controller, onMutation can reject this, so set hooks first.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public RecentModel_ onUnbind(OnModelUnboundListener<RecentModel_, RecentModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public RecentModel_ id(long id) {
    // Narrows the return type so setter chains can start with id.
    super.id(id);
    return this;
  }

  @Override
  public RecentModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public RecentModel_ moreAction(View.OnClickListener moreAction) {
    onMutation();
    // A plain listener is kept unwrapped and sees only the clicked view.
    super.setMoreAction(moreAction);
    return this;
  }

  public RecentModel_ moreAction(OnModelClickListener<RecentModel_, RecentModel.Holder> moreAction) {
    onMutation();
    // Null clears the action; otherwise the wrapper passes this model and its adapter position to
    // the callback.
    super.setMoreAction(moreAction == null ? null : new WrappedEpoxyModelClickListener<>(moreAction));
    return this;
  }

  public RecentModel_ takeAction(View.OnClickListener takeAction) {
    onMutation();
    super.setTakeAction(takeAction);
    return this;
  }

  public RecentModel_ takeAction(OnModelClickListener<RecentModel_, RecentModel.Holder> takeAction) {
    onMutation();
    // Wrapped the same way as moreAction.
    super.setTakeAction(takeAction == null ? null : new WrappedEpoxyModelClickListener<>(takeAction));
    return this;
  }

  public RecentModel_ onItemClick(View.OnClickListener onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  public RecentModel_ onItemClick(OnModelClickListener<RecentModel_, RecentModel.Holder> onItemClick) {
    onMutation();
    // Wrapped the same way as moreAction.
    super.setOnItemClick(onItemClick == null ? null : new WrappedEpoxyModelClickListener<>(onItemClick));
    return this;
  }

  public RecentModel_ docName(CharSequence docName) {
    onMutation();
    super.setDocName(docName);
    return this;
  }

  public RecentModel_ docId(CharSequence docId) {
    onMutation();
    super.setDocId(docId);
    return this;
  }

  public RecentModel_ timestamp(long timestamp) {
    onMutation();
    // Compared by value in equals, so any new timestamp makes the row rebind.
    super.setTimestamp(timestamp);
    return this;
  }

  public RecentModel_ portalId(int portalId) {
    onMutation();
    super.setPortalId(portalId);
    return this;
  }

  public RecentModel_ subPapers(List<Paper> subPapers) {
    onMutation();
    super.setSubPapers(subPapers);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RecentModel_)) return false;
    if (!super.equals(o)) return false;
    RecentModel_ that = (RecentModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((getMoreAction() == null) != (that.getMoreAction() == null)) return false;
    if ((getTakeAction() == null) != (that.getTakeAction() == null)) return false;
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) return false;
    if ((getDocName() == null) != (that.getDocName() == null)) return false;
    if ((getDocId() == null) != (that.getDocId() == null)) return false;
    if (getTimestamp() != that.getTimestamp()) return false;
    if (getPortalId() != that.getPortalId()) return false;
    if ((getSubPapers() == null) != (that.getSubPapers() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getMoreAction() != null ? 1 : 0);
    result = 31 * result + (getTakeAction() != null ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getDocName() != null ? 1 : 0);
    result = 31 * result + (getDocId() != null ? 1 : 0);
    // Folds the 64-bit timestamp into an int by XOR of its high and low halves; for 4294967298 the
    // halves are 1 and 2, giving 3.
    result = 31 * result + (int) (getTimestamp() ^ (getTimestamp() >>> 32));
    // portalId is added as is; with one more step after it, a portalId larger by 1 gives a final
    // hash larger by 31 when all else matches.
    result = 31 * result + getPortalId();
    result = 31 * result + (getSubPapers() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the current values of all eight setter-backed fields, then the base description.
    return "RecentModel_{" + "moreAction=" + getMoreAction() + ", " + "takeAction=" + getTakeAction() + ", " + "onItemClick=" + getOnItemClick() + ", " + "docName=" + getDocName() + ", " + "docId=" + getDocId() + ", " + "timestamp=" + getTimestamp() + ", " + "portalId=" + getPortalId() + ", " + "subPapers=" + getSubPapers() + "}" + super.toString();
  }
}
