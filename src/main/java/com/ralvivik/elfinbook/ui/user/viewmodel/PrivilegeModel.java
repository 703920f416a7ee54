/*
 * Configures a privilege row in an Epoxy list from the layout view_holder_privilege, adding Epoxy
 * hooks to VipPrivilegeModel. Each setter calls onMutation before it writes the inherited
 * privilege, vip, highlighted or click-listener state, and it returns this so calls can be chained
 * through PrivilegeModelBuilder. Both bind steps validate that the model has not changed since it
 * was added. equals and hashCode compare the privilege, the two flags and whether each listener is
 * present.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel;

import android.view.View;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.Model.VipPrivilege;

public class PrivilegeModel extends VipPrivilegeModel implements GeneratedModel<VipPrivilegeModel.Holder>, PrivilegeModelBuilder {
    /**
     * These listeners count in equals and hashCode only by whether they are null.
     */
    private OnModelBoundListener<PrivilegeModel, VipPrivilegeModel.Holder> onBindListener;
    private OnModelUnboundListener<PrivilegeModel, VipPrivilegeModel.Holder> onUnbindListener;
    private OnModelVisibilityChangedListener<PrivilegeModel, VipPrivilegeModel.Holder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<PrivilegeModel, VipPrivilegeModel.Holder> onVisibilityStateChangedListener;

    public PrivilegeModel() {
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
        super.addTo(modelCollector);
        // No attribute is required here, so adding the model never fails on a missing value.
        addWithDebugValidation(modelCollector);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PrivilegeModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            PrivilegeModel that = (PrivilegeModel)o;
            if ((this.onBindListener == null) != (that.onBindListener == null)) {
                return false;
            } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
                return false;
            } else if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
                return false;
            } else {
                // Two null privileges are equal; otherwise VipPrivilege.equals decides.
                if (this.privilege != null) {
                    if (!this.privilege.equals(that.privilege)) {
                        return false;
                    }
                } else if (that.privilege != null) {
                    return false;
                }

                if (this.getVip() != that.getVip()) {
                    return false;
                } else if (this.getHighlighted() != that.getHighlighted()) {
                    return false;
                } else {
                    // The click listener is compared only by presence, so replacing one listener
                    // with another leaves the models equal.
                    return (this.infoClickListener == null) == (that.infoClickListener == null);
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with each listener and flag adding 1 or 0, so models
        // that are equal hash the same.
        int result = super.hashCode();
        result = 31 * result + (this.onBindListener != null ? 1 : 0);
        result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.privilege != null ? this.privilege.hashCode() : 0);
        result = 31 * result + (this.getVip() ? 1 : 0);
        result = 31 * result + (this.getHighlighted() ? 1 : 0);
        result = 31 * result + (this.infoClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    protected Holder createNewHolder(android.view.ViewParent parent) {
        return new Holder();
    }

    @Override
    protected int getDefaultLayout() {
        // Views for this model are inflated from this layout.
        return R.layout.view_holder_privilege;
    }

    @Override
    public PrivilegeModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void handlePostBind(Holder holder, int position) {
        OnModelBoundListener<PrivilegeModel, Holder> l = this.onBindListener;
        if (l != null) {
            l.onModelBound(this, holder, position);
        }

        // Validation runs after the bind listener, so changes the listener makes are reported
        // here.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, Holder holder, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public String toString() {
        // The labels vipModel and odd show the values of getVip and getHighlighted.
        return "PrivilegeModel_{privilege=" + this.privilege + ", vipModel=" + this.getVip() + ", odd=" + this.getHighlighted() + ", infoClickListener=" + this.infoClickListener + "}" + super.toString();
    }

    @Override
    public PrivilegeModel setTitle(CharSequence mTitle) {
        // The text goes only into the Epoxy id; no privilege state is changed.
        super.id(mTitle);
        return this;
    }

    @Override
    public PrivilegeModel infoClickListener(View.OnClickListener v) {
        // onMutation comes before the write so that Epoxy can detect a change made after the model
        // was added.
        this.onMutation();
        this.infoClickListener = v;
        return this;
    }

    @Override
    public PrivilegeModel setVipModel(boolean vipModel) {
        this.onMutation();
        // The value is stored through the inherited vip setter that getVip reads.
        super.setVip(vipModel);
        return this;
    }

    @Override
    public PrivilegeModel privilege(VipPrivilege privilege) {
        this.onMutation();
        this.privilege = privilege;
        return this;
    }

    @Override
    public void unbind(Holder holder) {
        super.unbind(holder);
        OnModelUnboundListener<PrivilegeModel, Holder> l = this.onUnbindListener;
        if (l != null) {
            // Called after the base unbind has run.
            l.onModelUnbound(this, holder);
        }

    }

    @Override
    public PrivilegeModel setOdd(boolean odd) {
        this.onMutation();
        // The odd flag is stored as the inherited highlighted state that getHighlighted reads.
        super.setHighlighted(odd);
        return this;
    }
}
