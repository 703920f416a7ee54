/*
 * Builds one selectable upgrade-type row for an Epoxy list, bound to the view_holder_upgrade_type
 * layout. Callers chain typeName, typeDesc, an icon resource, an expanded flag and a click
 * listener. setTypeGuideImageResId and setExpend store their values through the parent's
 * setIconRes and setSelected, and equals, hashCode and toString read them back with getIconRes and
 * getSelected. After the model is added to an EpoxyController, handlePreBind and handlePostBind
 * check that none of this state changed. Epoxy's diffing relies on equals and hashCode, where
 * listeners count only by presence.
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
 * Upgrade type
 */
public class UpgradeTypeModelBuilder extends UpgradeTypeModel
    implements GeneratedModel<UpgradeTypeModel.UpgradeTypeHolder> {
  /**
   * If set, it is called with this model, the holder and the position after each bind.
   */
  private OnModelBoundListener<UpgradeTypeModelBuilder, UpgradeTypeModel.UpgradeTypeHolder> boundListener;

  private OnModelUnboundListener<UpgradeTypeModelBuilder, UpgradeTypeModel.UpgradeTypeHolder> unboundListener;

  private OnModelVisibilityChangedListener<UpgradeTypeModelBuilder, UpgradeTypeModel.UpgradeTypeHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<UpgradeTypeModelBuilder, UpgradeTypeModel.UpgradeTypeHolder> visibilityStateChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // Registers debug validation after the parent add; the bind hooks below compare against the
    // state recorded here.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(UpgradeTypeModel.UpgradeTypeHolder holder) {
    // The unbound listener, if any, is notified after the parent finishes unbinding.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  /**
   * typeName and typeDesc are compared by text, and the icon resource is compared by value.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof UpgradeTypeModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    UpgradeTypeModelBuilder that = (UpgradeTypeModelBuilder) o;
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
    // CharSequence.equals is used, so a String and a StringBuilder with the same letters do not
    // match.
    if (typeName != null ? !typeName.equals(that.typeName) : that.typeName != null) {
      return false;
    }
    if (typeDesc != null ? !typeDesc.equals(that.typeDesc) : that.typeDesc != null) {
      return false;
    }
    if (getIconRes() != that.getIconRes()) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // Only the presence of clickListener counts. Two rows that differ just in which handler they
    // hold are equal, so Epoxy does not rebind for that alone.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: listeners add 0 or 1, while the texts, icon resource and selected flag add
   * their values.
   */
  @Override
  public int hashCode() {
    // With null texts, icon 0, not selected and no listeners, the result is super.hashCode() times
    // 31 to the ninth power, wrapped to int. An icon value r adds r times 31 squared.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (typeName != null ? typeName.hashCode() : 0);
    result = 31 * result + (typeDesc != null ? typeDesc.hashCode() : 0);
    result = 31 * result + getIconRes();
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  /**
   * onMutation() runs before the listener is stored, as in each field setter here.
   */
  public UpgradeTypeModelBuilder clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  protected UpgradeTypeModel.UpgradeTypeHolder createNewHolder(android.view.ViewParent parent) {
    return new UpgradeTypeModel.UpgradeTypeHolder();
  }

  /**
   * Stores the flag through setSelected, so getSelected reflects it in equals, hashCode and
   * toString, where it is labelled expend.
   */
  public UpgradeTypeModelBuilder setExpend(boolean expend) {
    onMutation();
    super.setSelected(expend);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_holder_upgrade_type;
  }

  @Override
  public void handlePostBind(final UpgradeTypeModel.UpgradeTypeHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Checked after the bound listener runs, so edits made by that listener are covered too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public String toString() {
    return "UpgradeTypeModel_{"
        + "typeName=" + typeName
        + ", typeDesc=" + typeDesc
        + ", typeGuideImageResId=" + getIconRes()
        + ", expend=" + getSelected()
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final UpgradeTypeModel.UpgradeTypeHolder holder,
      int position) {
    // Catches changes made between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public UpgradeTypeModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  public UpgradeTypeModelBuilder setDescription(CharSequence description) {
    // Sets the model id from the text and does not call onMutation; no description field is
    // written.
    super.id(description);
    return this;
  }

  public UpgradeTypeModelBuilder typeDesc(CharSequence typeDesc) {
    onMutation();
    this.typeDesc = typeDesc;
    return this;
  }

  public UpgradeTypeModelBuilder setTypeGuideImageResId(int typeGuideImageResId) {
    onMutation();
    // The parent's icon setter keeps the resource id, and getIconRes reads it back; toString
    // prints it as typeGuideImageResId.
    super.setIconRes(typeGuideImageResId);
    return this;
  }

  public UpgradeTypeModelBuilder typeName(CharSequence typeName) {
    onMutation();
    this.typeName = typeName;
    return this;
  }
}
