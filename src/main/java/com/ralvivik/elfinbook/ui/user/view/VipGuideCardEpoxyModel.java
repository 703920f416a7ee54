/*
 * Epoxy model for the VIP guide card, inflated from view_holder_vip_guide_card into a
 * VipGuideCardHolder, with binding inherited from VipGuideCardModel. setVipTip stores its flag
 * through setRenewal, and onBuyActionListener sets the inherited click listener. Each setter calls
 * onMutation first, so a change made after the model is added is reported. equals and hashCode
 * read the flag back through getRenewal and count the buy listener only as present or absent, and
 * that is what Epoxy diffs on.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;

public class VipGuideCardEpoxyModel extends VipGuideCardModel implements
        com.airbnb.epoxy.GeneratedModel<VipGuideCardModel.VipGuideCardHolder>,
        VipGuideCardBuilder {

    private com.airbnb.epoxy.OnModelBoundListener<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            boundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            unboundListener;
    private OnModelVisibilityChangedListener<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            visibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelUnboundListener<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            visibilityChangedListener;

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VipGuideCardEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        VipGuideCardEpoxyModel that = (VipGuideCardEpoxyModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        // Compared through getRenewal(), which reads the flag that setVipTip writes.
        if (getRenewal() != that.getRenewal()) {
            return false;
        }
        // Only whether a listener is set matters, so swapping one non-null listener for another
        // leaves the models equal.
        if ((onBuyActionListener == null) != (that.onBuyActionListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals. Example: with super.hashCode() h, no listeners, the flag true and no buy
     * listener, result is 31^6·h + 31, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (getRenewal() ? 1 : 0);
        result = 31 * result + (onBuyActionListener != null ? 1 : 0);
        return result;
    }

    @Override
    protected VipGuideCardModel.VipGuideCardHolder createNewHolder(android.view.ViewParent parent) {
        // Each new view gets its own empty VipGuideCardHolder.
        return new VipGuideCardModel.VipGuideCardHolder();
    }

    @Override
    protected int getDefaultLayout() {
        return com.ralvivik.elfinbook.R.layout.view_holder_vip_guide_card;
    }


    /**
     * Calls the bound listener, then checks that neither binding nor that listener changed the
     * model.
     */
    @Override
    public void handlePostBind(final VipGuideCardModel.VipGuideCardHolder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder diff,
                   final VipGuideCardModel.VipGuideCardHolder holder, int position) {
        // Throws through Epoxy if the model changed between being added and being bound.
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public VipGuideCardEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public VipGuideCardEpoxyModel setId(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Null is accepted and stored as no listener.
     */
    @Override
    public VipGuideCardEpoxyModel onBuyActionListener(
            View.OnClickListener onBuyActionListener) {
        onMutation();
        this.onBuyActionListener = onBuyActionListener;
        return this;
    }

    /**
     * After the superclass unbinds, the listener held in visibilityChangedListener receives
     * onModelUnbound.
     */
    @Override
    public void unbind(VipGuideCardModel.VipGuideCardHolder holder) {
        super.unbind(holder);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onModelUnbound(this, holder);
        }
    }

    /**
     * No separate field exists here: the vipTip argument becomes the superclass's renewal flag,
     * and getRenewal reads it back.
     */
    @Override
    public VipGuideCardEpoxyModel setVipTip(boolean vipTip) {
        onMutation();
        super.setRenewal(vipTip);
        return this;
    }

    @Override
    public String toString() {
        return "VipGuideCardModel_{"
                + "vipTip=" + getRenewal()
                + ", onBuyActionListener=" + onBuyActionListener
                + "}"
                + super.toString();
    }
}
