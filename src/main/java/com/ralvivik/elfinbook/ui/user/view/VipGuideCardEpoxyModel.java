package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.t0;

/**
 * Model for the VIP guide card, inflated from view_holder_vip_guide_card. Its state is the renewal
 * flag held by VipGuideCardModel plus onBuyActionListener, which counts only as null or non-null.
 */
public class VipGuideCardEpoxyModel extends VipGuideCardModel implements
        com.airbnb.epoxy.a0<VipGuideCardModel.VipGuideCardHolder>,
        VipGuideCardBuilder {

    private com.airbnb.epoxy.n0<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            boundListener;
    private com.airbnb.epoxy.s0<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            unboundListener;
    private t0<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            visibilityStateChangedListener;
    private com.airbnb.epoxy.r0<VipGuideCardEpoxyModel, VipGuideCardModel.VipGuideCardHolder>
            visibilityChangedListener;

    @Override
    public void A0(com.airbnb.epoxy.n controller) {
        super.A0(controller);
        B0(controller);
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
        // Compared through isRenewal(), which reads the flag that setVipTip writes.
        if (isRenewal() != that.isRenewal()) {
            return false;
        }
        if ((onBuyActionListener == null) != (that.onBuyActionListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        // This follows equals: the renewal flag and each listener add only 1 or 0.
        result = 31 * result + (isRenewal() ? 1 : 0);
        result = 31 * result + (onBuyActionListener != null ? 1 : 0);
        return result;
    }

    @Override
    protected VipGuideCardModel.VipGuideCardHolder d1() {
        return new VipGuideCardModel.VipGuideCardHolder();
    }

    @Override
    protected int G0() {
        return com.ralvivik.elfinbook.R.layout.view_holder_vip_guide_card;
    }


    @Override
    public void o(final VipGuideCardModel.VipGuideCardHolder holder, int position) {
        if (boundListener != null) {
            boundListener.a(this, holder, position);
        }
        super.Z0("The model was changed during the bind call.", position);
    }

    @Override
    public void s0(final com.airbnb.epoxy.z diff,
                   final VipGuideCardModel.VipGuideCardHolder holder, int position) {
        super.Z0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public VipGuideCardEpoxyModel N0(long id) {
        super.N0(id);
        return this;
    }

    @Override
    public VipGuideCardEpoxyModel setId(CharSequence key) {
        super.O0(key);
        return this;
    }

    /**
     * Null is allowed. Replacing one non-null listener with another changes neither equals nor
     * hashCode.
     */
    @Override
    public VipGuideCardEpoxyModel setOnBuyActionListener(
            View.OnClickListener onBuyActionListener) {
        T0();
        this.onBuyActionListener = onBuyActionListener;
        return this;
    }

    @Override
    public void Y0(VipGuideCardModel.VipGuideCardHolder holder) {
        super.Y0(holder);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.a(this, holder);
        }
    }

    /**
     * vipTip is stored as the parent's renewal flag, and toString reports that flag under the name
     * vipTip.
     */
    @Override
    public VipGuideCardEpoxyModel setVipTip(boolean vipTip) {
        T0();
        super.setRenewal(vipTip);
        return this;
    }

    @Override
    public String toString() {
        // The text starts with VipGuideCardModel_ even though the class is VipGuideCardEpoxyModel.
        return "VipGuideCardModel_{"
                + "vipTip=" + isRenewal()
                + ", onBuyActionListener=" + onBuyActionListener
                + "}"
                + super.toString();
    }
}
