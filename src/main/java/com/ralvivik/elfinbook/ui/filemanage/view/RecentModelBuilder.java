/*
 * Epoxy model for a recent-document entry. It holds the document name and id, a timestamp, a
 * portal number, a list of sub papers and three click actions. Setters call onMutation and wrap
 * Epoxy click callbacks so they receive the model and holder. addTo records the state that the
 * bind checks compare against. equals and hashCode decide rebinding from the data while treating
 * each action only as set or unset.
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

import java.util.List;

public class RecentModelBuilder extends RecentModel implements GeneratedModel<RecentModel.Holder> {
  /**
   * Of the four callback fields, only boundListener (after bind) and visibilityChangedListener
   * (after unbind) are invoked here.
   */
  private OnModelBoundListener<RecentModelBuilder, RecentModel.Holder> boundListener;

  private OnModelUnboundListener<RecentModelBuilder, RecentModel.Holder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<RecentModelBuilder, RecentModel.Holder> visibilityStateListener;

  private OnModelVisibilityChangedListener<RecentModelBuilder, RecentModel.Holder> unboundListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state at add time; handlePreBind and handlePostBind throw if a later hashCode
    // disagrees.
    addWithDebugValidation(controller);
  }

  @Override
  public RecentModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Epoxy hashes the key to a numeric id; there is no onMutation call here.
   */
  public RecentModelBuilder setId(CharSequence key) {
    super.id(key);
    return this;
  }

  public RecentModelBuilder setLastUpdatedTime(long lastUpdatedTime) {
    onMutation();
    // The last updated time is stored as the base timestamp, which equals compares and hashCode
    // folds.
    super.setTimestamp(lastUpdatedTime);
    return this;
  }

  public RecentModelBuilder setMoreAction(
      OnModelClickListener<RecentModelBuilder, Holder> moreAction) {
    onMutation();
    // Null clears the action. A non-null callback is wrapped as a view click listener that passes
    // this model, the holder, the view and the position.
    if (moreAction == null) {
      super.moreAction = null;
    } else {
      super.moreAction = new WrappedEpoxyModelClickListener<>(moreAction);
    }
    return this;
  }

  public RecentModelBuilder setOnItemClick(OnModelClickListener<RecentModelBuilder, Holder> onItemClick) {
    onMutation();
    if (onItemClick == null) {
      super.onItemClick = null;
    } else {
      super.onItemClick = new WrappedEpoxyModelClickListener<>(onItemClick);
    }
    return this;
  }

  public RecentModelBuilder setPortalType(int portalType) {
    onMutation();
    super.setPortalId(portalType);
    return this;
  }

  /**
   * The list reference is stored, not copied. Changing the list's contents after addTo can
   * therefore alter the hash and trip the bind check.
   */
  public RecentModelBuilder setSubPapers(List<? extends Paper> subPapers) {
    onMutation();
    super.subPapers = subPapers;
    return this;
  }

  public RecentModelBuilder setTakeAction(
      OnModelClickListener<RecentModelBuilder, Holder> takeAction) {
    onMutation();
    if (takeAction == null) {
      super.takeAction = null;
    } else {
      super.takeAction = new WrappedEpoxyModelClickListener<>(takeAction);
    }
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
    if (!(o instanceof RecentModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RecentModelBuilder that = (RecentModelBuilder) o;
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
    if ((takeAction == null) != (that.takeAction == null)) {
      return false;
    }
    if (docName != null ? !docName.equals(that.docName) : that.docName != null) {
      return false;
    }
    if (docId != null ? !docId.equals(that.docId) : that.docId != null) {
      return false;
    }
    if (getTimestamp() != that.getTimestamp()) {
      return false;
    }
    if (getPortalId() != that.getPortalId()) {
      return false;
    }
    // Sub papers use List.equals, so two lists with equal papers in the same order match even when
    // they are different list objects.
    if (subPapers != null ? !subPapers.equals(that.subPapers) : that.subPapers != null) {
      return false;
    }
    if ((moreAction == null) != (that.moreAction == null)) {
      return false;
    }
    if ((onItemClick == null) != (that.onItemClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (takeAction != null ? 1 : 0);
    result = 31 * result + (docName != null ? docName.hashCode() : 0);
    result = 31 * result + (docId != null ? docId.hashCode() : 0);
    // Folds the 64-bit timestamp into an int as Long.hashCode does. For 2^32 + 5, the high word 1
    // is XORed into the low word 5, giving 4.
    result = 31 * result + (int) (getTimestamp() ^ (getTimestamp() >>> 32));
    result = 31 * result + getPortalId();
    result = 31 * result + (subPapers != null ? subPapers.hashCode() : 0);
    result = 31 * result + (moreAction != null ? 1 : 0);
    result = 31 * result + (onItemClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Labels use the setter names: lastUpdatedTime prints getTimestamp and portalType prints
    // getPortalId.
    return "RecentModel_{"
        + "takeAction=" + takeAction
        + ", docName=" + docName
        + ", docId=" + docId
        + ", lastUpdatedTime=" + getTimestamp()
        + ", portalType=" + getPortalId()
        + ", subPapers=" + subPapers
        + ", moreAction=" + moreAction
        + ", onItemClick=" + onItemClick
        + "}"
        + super.toString();
  }

  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  /**
   * The document id is held as a CharSequence, so equality depends on that object's own equals.
   */
  public RecentModelBuilder setDocId(CharSequence docId) {
    onMutation();
    super.docId = docId;
    return this;
  }

  public RecentModelBuilder setDocName(CharSequence docName) {
    onMutation();
    super.docName = docName;
    return this;
  }

  @Override
  public void handlePostBind(Holder object, int position) {
    // The bound callback runs before the check that binding left the model's state unchanged.
    if (boundListener != null) {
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
  protected int getDefaultLayout() {
    return R.layout.view_holder_recent_item;
  }
}
