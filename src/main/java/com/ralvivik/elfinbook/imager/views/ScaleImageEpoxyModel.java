/*
 * An Epoxy model for a full-width ScaleImage view, built in code and driven by a single image
 * string. setImage records the assignment in a one-bit BitSet, calls onMutation, then stores the
 * path. A full bind always loads the image. A bind over a previous model of the same class reloads
 * it only when the path differs. addTo and the bind hooks check that the model was not changed
 * after it was added. equals and hashCode compare the image by value and listeners only by whether
 * they are set.
 */
package com.ralvivik.elfinbook.imager.views;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

import java.util.BitSet;

public class ScaleImageEpoxyModel extends EpoxyModel<ScaleImage> implements GeneratedModel<ScaleImage>, ScaleImageModelBuilder {

    /**
     * Bit 0 is the only one used, and setImage sets it.
     */
    private final BitSet assignedAttributes = new BitSet(1);
    private OnModelBoundListener<ScaleImageEpoxyModel, ScaleImage> boundListener;
    private OnModelUnboundListener<ScaleImageEpoxyModel, ScaleImage> unboundListener;
    private OnModelVisibilityChangedListener<ScaleImageEpoxyModel, ScaleImage> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<ScaleImageEpoxyModel, ScaleImage> visibilityStateChangedListener;
    /**
     * Stays null until setImage is called. A null path is still passed to loadImage on a full
     * bind.
     */
    private String image = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public ScaleImage buildView(ViewGroup parent) {
        ScaleImage view = new ScaleImage(parent.getContext());
        // There is no layout resource, so the view's size is set here: it fills its parent in both
        // dimensions.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void bind(ScaleImage object, EpoxyModel previousModel) {
        // A previous model of another class cannot be compared, so a full bind is done.
        if (!(previousModel instanceof ScaleImageEpoxyModel)) {
            bind(object);
            return;
        }
        ScaleImageEpoxyModel that = (ScaleImageEpoxyModel) previousModel;
        super.bind(object);
        // Reloads only when the path changed, with null treated as a value. For example, "x" to
        // "x" skips the load, while "x" to null calls loadImage(null).
        if (image != null ? !image.equals(that.image) : that.image != null) {
            object.loadImage(image);
        }
    }

    @Override
    public void bind(ScaleImage object) {
        super.bind(object);
        // A full bind always loads, even when the path is null, so a reused view is reset.
        object.loadImage(image);
    }

    @Override
    protected int getViewType() {
        // Fixed at 0 because the model has no layout from which to derive a view type.
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The image always spans every column of the row.
        return totalSpanCount;
    }

    @Override
    protected int getDefaultLayout() {
        // Called only if something asks for a layout resource, which a view built in code does not
        // have.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePostBind(ScaleImage object, int totalSpanCount) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, totalSpanCount);
        }
        // The bound listener runs before the check, so a change it makes to this model is
        // reported.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", totalSpanCount);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder diffableInfo, ScaleImage previousObject, int positionDelta) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", positionDelta);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScaleImageEpoxyModel)) return false;
        if (!super.equals(o)) return false;
        ScaleImageEpoxyModel that = (ScaleImageEpoxyModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
        // The image path is compared by value, using the same null handling as bind.
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        return true;
    }

    @Override
    public ScaleImageEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ScaleImageEpoxyModel setModelId(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public ScaleImageEpoxyModel setImage(String image) {
        // The attribute bit is set before onMutation runs, and the path is written after it.
        assignedAttributes.set(0);
        onMutation();
        this.image = image;
        return this;
    }

    @Override
    public int hashCode() {
        // Uses the same fields and order as equals, so equal models hash alike.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }

    @Override
    public void unbind(ScaleImage object) {
        // The parent's unbind runs before the unbound listener, if one is set.
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    public String toString() {
        // Prints the image path with its type label, then the parent's description.
        return "ScaleImageModel_{" +
                "image_String=" + image +
                "}" +
                super.toString();
    }
}
