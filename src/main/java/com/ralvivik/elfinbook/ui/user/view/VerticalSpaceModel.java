/*
 * Epoxy model for a VerticalSpace row. setSpace stores a float in textSize and setBgColor stores
 * an int in textColor. bind applies both to the view, and the two-argument bind reapplies only
 * those that differ from the model last bound to that view. Unlike CacheCardModel, addTo requires
 * nothing, and unset values bind as their zero defaults instead of calling reset methods. equals
 * and hashCode cover both values and whether each listener is set, for diffing and for the check
 * that the model is not changed after it is added.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;

import java.util.BitSet;

public class VerticalSpaceModel extends com.airbnb.epoxy.EpoxyModel<VerticalSpace>
        implements com.airbnb.epoxy.GeneratedModel<VerticalSpace>, VerticalSpaceBuilder {
    private com.airbnb.epoxy.OnModelBoundListener<VerticalSpaceModel, VerticalSpace>
            boundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<VerticalSpaceModel, VerticalSpace>
            visibilityChangedListener;
    private OnModelVisibilityChangedListener<VerticalSpaceModel, VerticalSpace>
            visibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<VerticalSpaceModel, VerticalSpace>
            unboundListener;
    private final BitSet assignedBits = new BitSet(2);
    /**
     * Both values start at zero, so a model whose setters were never called binds space 0 and
     * color 0.
     */
    private int textColor = 0;

    private float textSize = 0.0F;

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The color argument is stored in textColor, and bind passes it to VerticalSpace.setBgColor.
     */
    @Override
    public VerticalSpaceModel setBgColor(int textColor) {
        assignedBits.set(0);
        onMutation();
        this.textColor = textColor;
        return this;
    }

    /**
     * Always pushes both values, whether or not their setters were called.
     */
    @Override
    public void bind(VerticalSpace view) {
        super.bind(view);
        view.setSpace(textSize);
        view.setBgColor(textColor);
    }

    /**
     * Partial bind: a value is sent to the view only if it differs from the previous model's. A
     * previous model of another type falls back to the full bind.
     */
    @Override
    public void bind(VerticalSpace view, com.airbnb.epoxy.EpoxyModel previousModel) {
        if (!(previousModel instanceof VerticalSpaceModel)) {
            bind(view);
            return;
        }
        VerticalSpaceModel that = (VerticalSpaceModel) previousModel;
        super.bind(view);
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // equals.
        if (Float.compare(that.textSize, textSize) != 0) {
            view.setSpace(textSize);
        }
        if (textColor != that.textColor) {
            view.setBgColor(textColor);
        }
    }

    /**
     * Builds the view in code, filling the parent's width and sizing its height to its content.
     */
    @Override
    public VerticalSpace buildView(ViewGroup parent) {
        VerticalSpace v = new VerticalSpace(parent.getContext());
        v.setLayoutParams(new ViewGroup
                .MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Calls the bound listener, then checks that the model still matches the hash recorded when it
     * was added.
     */
    @Override
    public void handlePostBind(VerticalSpace view, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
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
        // Float.compare is used for the space value, so NaN equals NaN and 0.0 differs from -0.0.
        return Float.compare(that.textSize, textSize) == 0;
    }

    /**
     * Throws through Epoxy if the model changed between being added and being bound.
     */
    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, VerticalSpace view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public VerticalSpaceModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public VerticalSpaceModel setId(CharSequence key) {
        super.id(key);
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
        // Zero maps straight to 0, and other values hash by their bit pattern; for example, 1.0f
        // contributes 0x3F800000.
        result = 31 * result + (textSize != 0.0F ? Float.floatToIntBits(textSize) : 0);
        return result;
    }

    /**
     * The space value is stored in textSize and passed to VerticalSpace.setSpace at bind time.
     */
    @Override
    public VerticalSpaceModel setSpace(float textSize) {
        assignedBits.set(1);
        onMutation();
        this.textSize = textSize;
        return this;
    }

    @Override
    public void unbind(VerticalSpace view) {
        super.unbind(view);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onModelUnbound(this, view);
        }
    }

    @Override
    public String toString() {
        return "VerticalSpaceModel_{bgColor_Int=" + textColor + ", space_Float=" + textSize + "}" + super.toString();
    }

    /**
     * Spans every column when the row is placed in a grid.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * No layout resource backs this model, so it reports 0 rather than a layout id.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
