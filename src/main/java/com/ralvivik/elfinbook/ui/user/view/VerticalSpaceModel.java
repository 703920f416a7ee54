package com.ralvivik.elfinbook.ui.user.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.t0;

import java.util.BitSet;

/**
 * Model for a VerticalSpace that is built in code. Bit 0 of assignedBits records setBgColor and
 * bit 1 records setSpace. A value that is never set stays 0 and is still pushed to the view.
 */
public class VerticalSpaceModel extends com.airbnb.epoxy.s<VerticalSpace>
        implements com.airbnb.epoxy.a0<VerticalSpace>, VerticalSpaceBuilder {
    private com.airbnb.epoxy.n0<VerticalSpaceModel, VerticalSpace>
            boundListener;
    private com.airbnb.epoxy.r0<VerticalSpaceModel, VerticalSpace>
            visibilityChangedListener;
    private t0<VerticalSpaceModel, VerticalSpace>
            visibilityStateChangedListener;
    private com.airbnb.epoxy.s0<VerticalSpaceModel, VerticalSpace>
            unboundListener;
    private final BitSet assignedBits = new BitSet(2);
    private int textColor = 0;

    private float textSize = 0.0F;

    @Override
    public void A0(com.airbnb.epoxy.n controller) {
        super.A0(controller);
        B0(controller);
    }

    /**
     * There is no layout resource because F0 builds the view in code, so asking for a layout id
     * always throws.
     */
    @Override
    protected int G0() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The colour is kept in the field named textColor, and toString reports it as bgColor.
     */
    @Override
    public VerticalSpaceModel setBgColor(int textColor) {
        assignedBits.set(0);
        T0();
        this.textColor = textColor;
        return this;
    }

    /**
     * Full bind pushes both space and colour, even when they still hold the default 0.
     */
    @Override
    public void C0(VerticalSpace view) {
        super.C0(view);
        view.setSpace(textSize);
        view.setBgColor(textColor);
    }

    /**
     * If previousModel is another type there is nothing to compare against, so everything is
     * rebound. Otherwise only values that differ from previousModel are pushed.
     */
    @Override
    public void D0(VerticalSpace view, com.airbnb.epoxy.s previousModel) {
        if (!(previousModel instanceof VerticalSpaceModel)) {
            C0(view);
            return;
        }
        VerticalSpaceModel that = (VerticalSpaceModel) previousModel;
        super.C0(view);
        // Float.compare treats 0.0F and -0.0F as different, so a switch between them is
        // re-applied. It treats NaN as equal to NaN.
        if (Float.compare(that.textSize, textSize) != 0) {
            view.setSpace(textSize);
        }
        if (textColor != that.textColor) {
            view.setBgColor(textColor);
        }
    }

    @Override
    protected VerticalSpace F0(ViewGroup parent) {
        // The view fills the parent's width, and its height wraps its content.
        VerticalSpace v = new VerticalSpace(parent.getContext());
        v.setLayoutParams(new ViewGroup
                .MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void o(VerticalSpace view, int position) {
        if (boundListener != null) {
            boundListener.a(this, view, position);
        }
        Z0("The model was changed during the bind call.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VerticalSpaceModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        VerticalSpaceModel that = (VerticalSpaceModel) o;
        // Listeners count only as null or non-null, so two models holding different non-null
        // listeners are equal.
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
        if (textColor != that.textColor) {
            return false;
        }
        return Float.compare(that.textSize, textSize) == 0;
    }

    @Override
    public void s0(com.airbnb.epoxy.z holder, VerticalSpace view, int position) {
        Z0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public VerticalSpaceModel N0(long id) {
        super.N0(id);
        return this;
    }

    @Override
    public VerticalSpaceModel setId(CharSequence key) {
        super.O0(key);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + textColor;
        // -0.0F also hashes to 0 here because -0.0F != 0.0F is false. A space of 1.0F adds
        // floatToIntBits, 1065353216.
        result = 31 * result + (textSize != 0.0F ? Float.floatToIntBits(textSize) : 0);
        return result;
    }

    @Override
    public VerticalSpaceModel setSpace(float textSize) {
        assignedBits.set(1);
        T0();
        this.textSize = textSize;
        return this;
    }

    @Override
    public void Y0(VerticalSpace view) {
        super.Y0(view);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.a(this, view);
        }
    }

    @Override
    public String toString() {
        return "VerticalSpaceModel_{bgColor_Int=" + textColor + ", space_Float=" + textSize + "}" + super.toString();
    }

    /**
     * Always takes the whole totalSpanCount, whatever the position, so a 4-span grid gives 4.
     */
    @Override
    public int J0(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int K0() {
        return 0;
    }
}
