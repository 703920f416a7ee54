/*
 * Epoxy list model for one product row in the view_holder_cloud_space_product layout. It holds a
 * size label, a numeric price stored through the parent's setSpaceValue/getSpaceValue, a unit
 * string and a click handler. The setters declared by CloudSpaceProductModelBuilder call
 * onMutation, write a field, and return the model for chaining. addTo records the state, and the
 * pre-bind and post-bind hooks check that nothing changed since. equals and hashCode cover the
 * same fields, so diffing rebinds a row only when its shown data, click handler or callback
 * presence differs.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

/**
 * 〈云空间商品视图模型〉
 *
 */
public class CloudSpaceProductEpoxyModel extends CloudSpaceProductModel implements GeneratedModel<CloudSpaceProductModel.Holder>, CloudSpaceProductModelBuilder {
    /**
     * Optional lifecycle callbacks; equality counts only whether each one is set.
     */
    private OnModelBoundListener<CloudSpaceProductEpoxyModel, CloudSpaceProductModel.Holder> boundListener;
    private OnModelUnboundListener<CloudSpaceProductEpoxyModel, CloudSpaceProductModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<CloudSpaceProductEpoxyModel, CloudSpaceProductModel.Holder> visibilityChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<CloudSpaceProductEpoxyModel, CloudSpaceProductModel.Holder> visibilityStateChangedListener;

    /**
     * Registers with the controller, then records state for the bind-time validation.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Unlike the callbacks above, onClick is compared with its own equals. A newly created handler
     * instance therefore makes the models unequal unless its type defines value equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CloudSpaceProductEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CloudSpaceProductEpoxyModel that = (CloudSpaceProductEpoxyModel) o;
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
        if (this.spaceSize != null ? !this.spaceSize.equals(that.spaceSize) : that.spaceSize != null) {
            return false;
        }
        // Double.compare treats two NaN prices as equal and 0.0 versus -0.0 as different, which
        // plain == would not.
        if (Double.compare(that.getSpaceValue(), getSpaceValue()) != 0) {
            return false;
        }
        if (this.unit != null ? !this.unit.equals(that.unit) : that.unit != null) {
            return false;
        }
        if (this.onClick != null ? !this.onClick.equals(that.onClick) : that.onClick != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.spaceSize != null ? this.spaceSize.hashCode() : 0);
        // Folds the double into an int. For a price of 1.0 the bits are 0x3FF0000000000000; XOR
        // with the value shifted right by 32 gives 0x3FF000003FF00000, and the int cast keeps
        // 0x3FF00000. Double.compare finds two values equal exactly when these bits match, so this
        // stays consistent with equals.
        long priceBits = Double.doubleToLongBits(getSpaceValue());
        result = 31 * result + (int) (priceBits ^ (priceBits >>> 32));
        result = 31 * result + (this.unit != null ? this.unit.hashCode() : 0);
        result = 31 * result + (this.onClick != null ? this.onClick.hashCode() : 0);
        return result;
    }

    @Override
    protected CloudSpaceProductModel.Holder createNewHolder(android.view.ViewParent parent) {
        return new CloudSpaceProductModel.Holder();
    }

    /**
     * Calls the bound callback, if any, before validating, so changes made inside the callback are
     * detected.
     */
    @Override
    public void handlePostBind(CloudSpaceProductModel.Holder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, CloudSpaceProductModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CloudSpaceProductEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CloudSpaceProductEpoxyModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * The handler is compared by value in equals, so passing a new instance here changes the
     * model's identity for diffing.
     */
    @Override
    public CloudSpaceProductEpoxyModel setOnClickListener(View.OnClickListener onClick) {
        this.onMutation();
        this.onClick = onClick;
        return this;
    }

    @Override
    public String toString() {
        return "CloudSpaceProductModel_{spaceSize=" + this.spaceSize + ", price=" + getSpaceValue() + ", unit=" + this.unit + ", onClick=" + this.onClick + "}"
                + super.toString();
    }

    /**
     * The price lives in the parent and is set through setSpaceValue. onMutation runs first, so
     * this is checked like the field setters.
     */
    @Override
    public CloudSpaceProductEpoxyModel setPrice(double price) {
        this.onMutation();
        super.setSpaceValue(price);
        return this;
    }

    @Override
    public CloudSpaceProductEpoxyModel spaceSize(String spaceSize) {
        this.onMutation();
        this.spaceSize = spaceSize;
        return this;
    }

    /**
     * The parent unbind runs before the optional unbound callback is told.
     */
    @Override
    public void unbind(CloudSpaceProductModel.Holder holder) {
        super.unbind(holder);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, holder);
        }
    }

    /**
     * The unit string is compared by value in equals and written into toString.
     */
    @Override
    public CloudSpaceProductEpoxyModel unit(String unit) {
        this.onMutation();
        this.unit = unit;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return com.ralvivik.elfinbook.R.layout.view_holder_cloud_space_product;
    }
}
