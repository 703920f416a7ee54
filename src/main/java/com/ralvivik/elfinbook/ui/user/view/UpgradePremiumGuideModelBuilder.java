/*
 * Builds the upgrade-to-premium guide row for an Epoxy list, bound to the
 * view_holder_upgrade_premium_guide layout. It implements UpgradePremiumGuideBuilder, so callers
 * can chain a click action, a close action and a description. Once the model is added to an
 * EpoxyController, its state is checked for changes before and after each bind. Beyond what the
 * parent class compares, equals and hashCode look only at whether each listener is set, so this
 * row has no field of its own that Epoxy diffs by value.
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
 * Upgrade premium guide
 */
public class UpgradePremiumGuideModelBuilder extends UpgradePremiumGuideModel
    implements GeneratedModel<UpgradePremiumGuideModel.UpgradePremiumGuideHolder>, UpgradePremiumGuideBuilder {
  /**
   * When set, it receives this model, its holder and the position after each bind; it is counted
   * by presence in equals and hashCode.
   */
  private OnModelBoundListener<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> boundListener;

  private OnModelUnboundListener<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> unboundListener;

  private OnModelVisibilityChangedListener<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> visibilityStateChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Debug validation is registered after the parent add, and the validate calls in the bind
    // hooks depend on it.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof UpgradePremiumGuideModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    UpgradePremiumGuideModelBuilder that = (UpgradePremiumGuideModelBuilder) o;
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
    // Two guides whose click and close actions are both set, but to different handlers, are equal
    // here. Swapping handlers alone therefore does not trigger a rebind.
    if ((clickAction == null) != (that.clickAction == null)) {
      return false;
    }
    if ((closeAction == null) != (that.closeAction == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With both actions set and the other listeners null, the result is super.hashCode() times 31
    // to the sixth power, plus 31, plus 1, all wrapped to int.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (clickAction != null ? 1 : 0);
    result = 31 * result + (closeAction != null ? 1 : 0);
    return result;
  }

  @Override
  protected UpgradePremiumGuideModel.UpgradePremiumGuideHolder createNewHolder(android.view.ViewParent parent) {
    // The parent view is not consulted when the holder is created.
    return new UpgradePremiumGuideModel.UpgradePremiumGuideHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_holder_upgrade_premium_guide;
  }

  @Override
  public void handlePostBind(final UpgradePremiumGuideModel.UpgradePremiumGuideHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final UpgradePremiumGuideModel.UpgradePremiumGuideHolder holder,
      int position) {
    // Catches any change made between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public UpgradePremiumGuideModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public UpgradePremiumGuideModelBuilder setDescription(CharSequence description) {
    // Implements the interface's setDescription by deriving the model id from the text. Nothing is
    // stored for display, and onMutation is not called here.
    super.id(description);
    return this;
  }

  /**
   * onMutation() runs before each action is stored, the same for both click and close.
   */
  @Override
  public UpgradePremiumGuideModelBuilder clickAction(View.OnClickListener action) {
    onMutation();
    this.clickAction = action;
    return this;
  }

  @Override
  public UpgradePremiumGuideModelBuilder closeAction(View.OnClickListener action) {
    onMutation();
    this.closeAction = action;
    return this;
  }

  @Override
  public String toString() {
    return "UpgradePremiumGuideModel_{"
        + "clickAction=" + clickAction
        + ", closeAction=" + closeAction
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(UpgradePremiumGuideModel.UpgradePremiumGuideHolder holder) {
    // The unbound listener is told only after the parent has unbound the holder.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
