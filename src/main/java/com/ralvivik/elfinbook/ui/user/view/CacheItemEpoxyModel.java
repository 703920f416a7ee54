/*
 * Epoxy model for a cache item row, inflated from view_holder_cache_item into a
 * CacheItemModel.Holder. The cacheInfo and selectListener fields come from CacheItemModel, and
 * this class supplies their setters, holder creation, equality and the checks around binding.
 * Setters call onMutation so Epoxy can report a change made after the model is added, and
 * handlePreBind and handlePostBind check the add-time hash before and after binding. equals
 * compares cacheInfo by value and selectListener only by whether it is set.
 */
package com.ralvivik.elfinbook.ui.user.view;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.ui.user.viewmodel.CacheInfo;

public class CacheItemEpoxyModel extends CacheItemModel implements
        com.airbnb.epoxy.GeneratedModel<CacheItemModel.Holder> {

    private com.airbnb.epoxy.OnModelBoundListener<CacheItemEpoxyModel, CacheItemModel.Holder>
            boundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<CacheItemEpoxyModel, CacheItemModel.Holder>
            unboundListener;
    private OnModelVisibilityChangedListener<CacheItemEpoxyModel, CacheItemModel.Holder>
            visibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelUnboundListener<CacheItemEpoxyModel, CacheItemModel.Holder>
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
        if (!(o instanceof CacheItemEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CacheItemEpoxyModel that = (CacheItemEpoxyModel) o;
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
        // Item data is compared by value, so a new CacheInfo with equal contents does not count as
        // a change.
        if (cacheInfo != null ? !cacheInfo.equals(that.cacheInfo) : that.cacheInfo != null) {
            return false;
        }
        if ((selectListener == null) != (that.selectListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals: cacheInfo by its own hashCode, or 0 when null, and each listener as 1 or 0.
     * Equal models therefore hash alike, which the pre-bind and post-bind checks rely on.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + ((cacheInfo != null) ? cacheInfo.hashCode() : 0);
        result = 31 * result + (selectListener != null ? 1 : 0);
        return result;
    }

    /**
     * There is no null check. A null cacheInfo is stored, matches another null in equals and
     * hashes as 0.
     */
    public CacheItemEpoxyModel cacheInfo(CacheInfo cacheInfo) {
        onMutation();
        this.cacheInfo = cacheInfo;
        return this;
    }

    /**
     * Each new view gets its own empty Holder.
     */
    @Override
    protected CacheItemModel.Holder createNewHolder(android.view.ViewParent parent) {
        return new CacheItemModel.Holder();
    }

    @Override
    protected int getDefaultLayout() {
        return com.ralvivik.elfinbook.R.layout.view_holder_cache_item;
    }


    /**
     * Calls the bound listener, then checks that neither binding nor that listener changed the
     * model.
     */
    @Override
    public void handlePostBind(final CacheItemModel.Holder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder diff, final CacheItemModel.Holder holder,
                   int position) {
        // Throws through Epoxy if the model changed between being added and being bound.
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CacheItemEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    public CacheItemEpoxyModel setId(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * A given listener is wrapped in WrappedEpoxyModelClickListener, which passes the model,
     * holder and position to it on click. Passing null clears the stored listener.
     */
    public CacheItemEpoxyModel setSelectListener(
            com.airbnb.epoxy.OnModelClickListener<CacheItemEpoxyModel, CacheItemModel.Holder> selectListener) {
        onMutation();
        if (selectListener == null) {
            this.selectListener = null;
        } else {
            this.selectListener = new WrappedEpoxyModelClickListener<>(
                    selectListener);
        }
        return this;
    }

    /**
     * After the superclass unbinds, the listener held in visibilityChangedListener receives
     * onModelUnbound.
     */
    @Override
    public void unbind(CacheItemModel.Holder holder) {
        super.unbind(holder);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public String toString() {
        return "CacheItemModel_{"
                + "cacheInfo=" + cacheInfo
                + ", selectListener=" + selectListener
                + "}"
                + super.toString();
    }
}
