package com.ralvivik.elfinbook.ui.user.view;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.t0;
import com.ralvivik.elfinbook.ui.user.viewmodel.CacheInfo;

/**
 * Model for a cache item, inflated from view_holder_cache_item with a CacheItemHolder. Equality
 * uses cacheInfo.equals plus whether each listener is null.
 */
public class CacheItemEpoxyModel extends CacheItemModel implements
        com.airbnb.epoxy.a0<CacheItemModel.CacheItemHolder> {

    private com.airbnb.epoxy.n0<CacheItemEpoxyModel, CacheItemModel.CacheItemHolder>
            boundListener;
    private com.airbnb.epoxy.s0<CacheItemEpoxyModel, CacheItemModel.CacheItemHolder>
            unboundListener;
    private t0<CacheItemEpoxyModel, CacheItemModel.CacheItemHolder>
            visibilityStateChangedListener;
    private com.airbnb.epoxy.r0<CacheItemEpoxyModel, CacheItemModel.CacheItemHolder>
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
        // A null cacheInfo equals only another null cacheInfo, and hashCode gives it 0.
        if (cacheInfo != null ? !cacheInfo.equals(that.cacheInfo) : that.cacheInfo != null) {
            return false;
        }
        // selectListener counts only as null or non-null. Swapping one non-null listener for
        // another leaves the models equal.
        if ((selectListener == null) != (that.selectListener == null)) {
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
        result = 31 * result + ((cacheInfo != null) ? cacheInfo.hashCode() : 0);
        result = 31 * result + (selectListener != null ? 1 : 0);
        return result;
    }

    /**
     * Null is accepted here, and equals and hashCode both allow for it.
     */
    public CacheItemEpoxyModel setCacheInfo(CacheInfo cacheInfo) {
        T0();
        this.cacheInfo = cacheInfo;
        return this;
    }

    /**
     * Returns a new CacheItemHolder on each call.
     */
    @Override
    protected CacheItemModel.CacheItemHolder d1() {
        return new CacheItemModel.CacheItemHolder();
    }

    @Override
    protected int G0() {
        return com.ralvivik.elfinbook.R.layout.view_holder_cache_item;
    }


    @Override
    public void o(final CacheItemModel.CacheItemHolder holder, int position) {
        if (boundListener != null) {
            boundListener.a(this, holder, position);
        }
        super.Z0("The model was changed during the bind call.", position);
    }

    @Override
    public void s0(final com.airbnb.epoxy.z diff, final CacheItemModel.CacheItemHolder holder,
                   int position) {
        super.Z0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CacheItemEpoxyModel N0(long id) {
        super.N0(id);
        return this;
    }

    public CacheItemEpoxyModel setId(CharSequence key) {
        super.O0(key);
        return this;
    }

    /**
     * A non-null listener is stored wrapped in WrappedEpoxyModelClickListener. Passing null clears
     * the field instead of wrapping null.
     */
    public CacheItemEpoxyModel setSelectListener(
            com.airbnb.epoxy.p0<CacheItemEpoxyModel, CacheItemModel.CacheItemHolder> selectListener) {
        T0();
        if (selectListener == null) {
            this.selectListener = null;
        } else {
            this.selectListener = new WrappedEpoxyModelClickListener<>(
                    selectListener);
        }
        return this;
    }

    @Override
    public void Y0(CacheItemModel.CacheItemHolder holder) {
        super.Y0(holder);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.a(this, holder);
        }
    }

    /**
     * The text starts with CacheItemModel_ even though the class is CacheItemEpoxyModel.
     */
    @Override
    public String toString() {
        return "CacheItemModel_{"
                + "cacheInfo=" + cacheInfo
                + ", selectListener=" + selectListener
                + "}"
                + super.toString();
    }
}
