package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.ralvivik.elfinbook.R;

/**
 * Upgrade premium guide
 */
public class UpgradePremiumGuideModelBuilder extends UpgradePremiumGuideModel
    implements GeneratedModel<UpgradePremiumGuideModel.UpgradePremiumGuideHolder>, UpgradePremiumGuideBuilder {
  private OnModelBoundListener<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> boundListener;

  private OnModelUnboundListener<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> unboundListener;

  private t0<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> visibilityChangedListener;

  private s0<UpgradePremiumGuideModelBuilder, UpgradePremiumGuideModel.UpgradePremiumGuideHolder> visibilityStateChangedListener;

  @Override
  public void A0(EpoxyController controller) {
    super.A0(controller);
    B0(controller);
  }

  /**
   * clickAction and closeAction count only as set or null, so swapping one listener for another
   * keeps the models equal.
   */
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
    if ((clickAction == null) != (that.clickAction == null)) {
      return false;
    }
    if ((closeAction == null) != (that.closeAction == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: after the superclass hash, every field here adds only 0 or 1.
   */
  @Override
  public int hashCode() {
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
  protected UpgradePremiumGuideModel.UpgradePremiumGuideHolder d1() {
    return new UpgradePremiumGuideModel.UpgradePremiumGuideHolder();
  }

  @Override
  protected int G0() {
    return R.layout.view_holder_upgrade_premium_guide;
  }

  /**
   * The bound listener runs before Z0, both with the same position.
   */
  @Override
  public void handlePostBind(final UpgradePremiumGuideModel.UpgradePremiumGuideHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    Z0("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final UpgradePremiumGuideModel.UpgradePremiumGuideHolder holder,
      int position) {
    Z0("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Returns this builder type for chaining.
   */
  @Override
  public UpgradePremiumGuideModelBuilder N0(long id) {
    super.N0(id);
    return this;
  }

  @Override
  public UpgradePremiumGuideModelBuilder setDescription(CharSequence description) {
    super.O0(description);
    return this;
  }

  /**
   * T0() runs before each action is stored, the same for both click and close.
   */
  @Override
  public UpgradePremiumGuideModelBuilder setClickAction(View.OnClickListener action) {
    T0();
    this.clickAction = action;
    return this;
  }

  @Override
  public UpgradePremiumGuideModelBuilder setCloseAction(View.OnClickListener action) {
    T0();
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

  /**
   * Superclass handling runs before the optional unbound listener.
   */
  @Override
  public void Y0(UpgradePremiumGuideModel.UpgradePremiumGuideHolder holder) {
    super.Y0(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
