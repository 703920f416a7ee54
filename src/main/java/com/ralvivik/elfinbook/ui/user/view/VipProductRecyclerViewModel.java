/*
 * Epoxy list model for a full-width VipProductRecyclerView that is built in code. It shows a list
 * of Product values with a selected position and an item click listener. Setters mark bits in
 * assignedFlags, and addTo rejects the model unless both the listener and the product list were
 * given. When a row is rebound after a diff, bind(view, previousModel) pushes only the properties
 * that differ from the previous model, using the same comparisons as equals. As with the other row
 * models, state is recorded on add and checked before and after bind.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralvivik.elfinbook.data.Product;

import java.util.BitSet;
import java.util.List;

public class VipProductRecyclerViewModel extends EpoxyModel<VipProductRecyclerView> implements GeneratedModel<VipProductRecyclerView>, ProductListBuilder {
    /**
     * Optional lifecycle callbacks, counted only by presence in equals and hashCode.
     */
    private OnModelBoundListener<VipProductRecyclerViewModel, VipProductRecyclerView> boundListener;
    private OnModelUnboundListener<VipProductRecyclerViewModel, VipProductRecyclerView> unboundListener;
    private OnModelVisibilityChangedListener<VipProductRecyclerViewModel, VipProductRecyclerView> visibilityChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<VipProductRecyclerViewModel, VipProductRecyclerView> visibilityStateChangedListener;
    /**
     * Bit 0 marks products as set, bit 1 the click listener, and bit 2 the selected position.
     * addTo requires only bits 0 and 1.
     */
    private final BitSet assignedFlags = new BitSet(3);
    private List<Product> products;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays 0 when setSpanCount is never called; this is the value handed to selectPosition on
     * bind.
     */
    private int selectedPosition = 0;

    /**
     * Validation follows registration. Bit 1 is checked before bit 0, so a model missing both
     * reports the click listener first, and the exception reaches whoever is building the
     * controller's models.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        if (!this.assignedFlags.get(1)) {
            throw new IllegalStateException("A value is required for setOnItemClickListener");
        } else if (!this.assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for products");
        }
    }

    /**
     * The view comes from buildView, so there is no layout resource to return.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Full bind for a view with no comparable previous model. It sets the selection, then the
     * listener, then the products.
     */
    @Override
    public void bind(VipProductRecyclerView view) {
        super.bind(view);
        view.selectPosition(this.selectedPosition);
        view.setOnItemClickListener(this.onItemClickListener);
        view.setProducts(this.products);
    }

    /**
     * Diff bind: if the previous model is of another class, everything is bound; otherwise only
     * changed properties are pushed. For example, a previous selectedPosition of 0 and a new one
     * of 2 lead to selectPosition(2), while equal product lists skip setProducts. The listener is
     * re-set only when one model has one and the other does not, matching equals.
     */
    @Override
    public void bind(VipProductRecyclerView view, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof VipProductRecyclerViewModel)) {
            this.bind(view);
        } else {
            VipProductRecyclerViewModel that = (VipProductRecyclerViewModel) previousModel;
            super.bind(view);
            if (this.selectedPosition != that.selectedPosition) {
                view.selectPosition(this.selectedPosition);
            }

            if ((this.onItemClickListener == null) != (that.onItemClickListener == null)) {
                view.setOnItemClickListener(this.onItemClickListener);
            }

            // Leaving the labeled block early skips setProducts when the lists are equal element
            // by element or both are null. Otherwise the new list is pushed.
            updateProducts: {
                if (this.products != null) {
                    if (this.products.equals(that.products)) {
                        break updateProducts;
                    }
                } else if (that.products == null) {
                    break updateProducts;
                }

                view.setProducts(this.products);
            }

        }
    }

    /**
     * The parent is used only for its Context. Width matches the parent and height wraps the
     * content.
     */
    @Override
    public VipProductRecyclerView buildView(ViewGroup parent) {
        VipProductRecyclerView view1 = new VipProductRecyclerView(parent.getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(layoutParams);
        return view1;
    }

    /**
     * Always takes every span, so in a three-column grid this row occupies all three columns.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Returns 0 rather than a layout id because this view has no layout resource.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * The bound callback runs before validation, so changes made inside it are detected.
     */
    @Override
    public void handlePostBind(VipProductRecyclerView view, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, view, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder entityHolder, VipProductRecyclerView dataBindingHolder, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Products are compared with List.equals, the click listener by presence only, and
     * selectedPosition by value. The same rules drive which properties the diff bind pushes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof VipProductRecyclerViewModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            VipProductRecyclerViewModel that = (VipProductRecyclerViewModel) o;
            if ((this.boundListener == null) != (that.boundListener == null)) {
                return false;
            } else if ((this.unboundListener == null) != (that.unboundListener == null)) {
                return false;
            } else if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
                return false;
            } else if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
                return false;
            } else {
                if (this.products != null) {
                    if (!this.products.equals(that.products)) {
                        return false;
                    }
                } else if (that.products != null) {
                    return false;
                }

                if ((this.onItemClickListener == null) != (that.onItemClickListener == null)) {
                    return false;
                } else {
                    return this.selectedPosition == that.selectedPosition;
                }
            }
        }
    }

    @Override
    public VipProductRecyclerViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public VipProductRecyclerViewModel setId(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Null is rejected before any state changes. Otherwise bit 1 is set so that addTo accepts the
     * model.
     */
    @Override
    public VipProductRecyclerViewModel setAdapter(OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            throw new IllegalArgumentException("onItemClickListener cannot be null");
        }
        this.assignedFlags.set(1);
        this.onMutation();
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Mirrors equals. selectedPosition is added as is; for example, position 2 adds 2 after the
     * running total is multiplied by 31.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.products != null ? this.products.hashCode() : 0);
        result = 31 * result + (this.onItemClickListener != null ? 1 : 0);
        result = 31 * result + this.selectedPosition;
        return result;
    }

    /**
     * Null is rejected with IllegalArgumentException. The list reference is stored as given and
     * bit 0 is set for addTo.
     */
    @Override
    public VipProductRecyclerViewModel setProducts(List<Product> products) {
        if (products == null) {
            throw new IllegalArgumentException("products cannot be null");
        } else {
            this.assignedFlags.set(0);
            this.onMutation();
            this.products = products;
            return this;
        }
    }

    /**
     * The value is stored as selectedPosition and passed to selectPosition on bind; bit 2 records
     * that it was given.
     */
    @Override
    public VipProductRecyclerViewModel setSpanCount(int spanCount) {
        this.assignedFlags.set(2);
        this.onMutation();
        this.selectedPosition = spanCount;
        return this;
    }

    /**
     * The parent unbind runs before the optional unbound callback receives the view.
     */
    @Override
    public void unbind(VipProductRecyclerView view) {
        super.unbind(view);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, view);
        }
    }

    @Override
    public String toString() {
        return "VipProductRecyclerViewModel_{products_List=" + this.products + ", onItemClickListener_OnItemClickListener=" + this.onItemClickListener + ", selectedPosition_Int=" + this.selectedPosition + "}" + super.toString();
    }
}
