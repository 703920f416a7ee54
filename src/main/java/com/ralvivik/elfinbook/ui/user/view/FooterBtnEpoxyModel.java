/*
 * Epoxy list model for a footer button row in view_holder_footer_btn. It holds a click listener,
 * an enabled flag, label text and a ButtonStyle. Fluent setters call onMutation, write a field or
 * a parent property, and return the model for chaining. addTo records state that the bind hooks
 * then check. equals and hashCode compare the label, enabled flag and style by value, but the
 * click listener only by whether one is set.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle;

public class FooterBtnEpoxyModel extends FooterBtnModel implements GeneratedModel<FooterBtnModel.Holder> {
    /**
     * Optional lifecycle callbacks; only their presence affects equality and hashing.
     */
    private OnModelBoundListener<FooterBtnEpoxyModel, FooterBtnModel.Holder> boundListener;
    private OnModelUnboundListener<FooterBtnEpoxyModel, FooterBtnModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<FooterBtnEpoxyModel, FooterBtnModel.Holder> visibilityChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FooterBtnEpoxyModel, FooterBtnModel.Holder> visibilityStateChangedListener;

    /**
     * Parent registration first, then the state snapshot that handlePreBind and handlePostBind
     * validate against.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Listener checks are by presence. Replacing one non-null click listener with another does not
     * by itself make two models differ, while label, enabled state and style must match by value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FooterBtnEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FooterBtnEpoxyModel that = (FooterBtnEpoxyModel) o;
        if ((this.boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((this.unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((this.listener == null) != (that.listener == null)) {
            return false;
        }
        if (getEnabled() != that.getEnabled()) {
            return false;
        }
        if (this.btnText != null ? !this.btnText.equals(that.btnText) : that.btnText != null) {
            return false;
        }
        if (getButtonStyler() != null ? !getButtonStyler().equals(that.getButtonStyler()) : that.getButtonStyler() != null) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same fields as equals. The enabled flag adds 1 or 0, and the style is read through
     * getButtonStyler so the parent's stored value is used.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.listener != null ? 1 : 0);
        result = 31 * result + (getEnabled() ? 1 : 0);
        result = 31 * result + (this.btnText != null ? this.btnText.hashCode() : 0);
        result = 31 * result + (getButtonStyler() != null ? getButtonStyler().hashCode() : 0);
        return result;
    }

    /**
     * The style is stored in the parent through setButtonStyler and read back through
     * getButtonStyler by equals, hashCode and toString.
     */
    public FooterBtnEpoxyModel btnStyle(ButtonStyle btnStyle) {
        this.onMutation();
        super.setButtonStyler(btnStyle);
        return this;
    }

    /**
     * The text is compared with CharSequence.equals, so two different CharSequence types holding
     * the same characters may still compare unequal.
     */
    public FooterBtnEpoxyModel btnText(CharSequence btnText) {
        this.onMutation();
        this.btnText = btnText;
        return this;
    }

    @Override
    protected FooterBtnModel.Holder createNewHolder(android.view.ViewParent parent) {
        return new FooterBtnModel.Holder();
    }

    /**
     * Stored through the parent's setEnabled; equals and hashCode read it back with getEnabled.
     */
    public FooterBtnEpoxyModel enable(boolean enable) {
        this.onMutation();
        super.setEnabled(enable);
        return this;
    }

    /**
     * The optional bound callback runs before validation, so any change it makes is caught.
     */
    @Override
    public void handlePostBind(FooterBtnModel.Holder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public String toString() {
        return "FooterBtnModel_{listener=" + this.listener + ", enable=" + getEnabled() + ", btnText=" + this.btnText + ", btnStyle=" + getButtonStyler() + "}"
                + super.toString();
    }

    /**
     * Fails if the model changed between addTo and this bind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, FooterBtnModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public FooterBtnEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    public FooterBtnEpoxyModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Null is accepted and simply counts as no listener in equals and hashCode.
     */
    public FooterBtnEpoxyModel listener(View.OnClickListener listener) {
        this.onMutation();
        this.listener = listener;
        return this;
    }

    /**
     * The parent unbind runs before the optional unbound callback is told.
     */
    @Override
    public void unbind(FooterBtnModel.Holder holder) {
        super.unbind(holder);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    protected int getDefaultLayout() {
        return com.ralvivik.elfinbook.R.layout.view_holder_footer_btn;
    }
}
