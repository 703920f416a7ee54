/*
 * An Epoxy model for one image cell, built on ImageItemModel and using the layout
 * R.layout.view_holder_image_item. Each builder setter calls onMutation before it changes any
 * state, then returns this so calls can be chained. addTo records the model's state when it is
 * added to the controller. The pre-bind and post-bind hooks then check that state again and fail
 * if the model changed after it was added. equals and hashCode let Epoxy diff models: they compare
 * data fields by value and listeners only by whether they are set.
 */
package com.ralvivik.elfinbook.imager.views;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.imager.entity.Image;

/**
 * Epoxy model for an image item with builder-style setters.
 */
public class ImageItemEpoxyModel extends ImageItemModel implements GeneratedModel<ImageItemModel.ImageItemHolder>, ImageItemModelBuilder {

    /**
     * These four listener fields count in equals and hashCode only through whether they are null.
     * unbind and handlePostBind call the matching listener when it is set.
     */
    private OnModelBoundListener<ImageItemEpoxyModel, ImageItemHolder> boundListener;
    private OnModelUnboundListener<ImageItemEpoxyModel, ImageItemHolder> unboundListener;
    private OnModelVisibilityChangedListener<ImageItemEpoxyModel, ImageItemHolder> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<ImageItemEpoxyModel, ImageItemHolder> visibilityStateChangedListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo so the added state can be captured. The
        // validateStateHasNotChangedSinceAdded calls in the bind hooks compare against that state.
        addWithDebugValidation(controller);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.view_holder_image_item;
    }

    @Override
    public ImageItemEpoxyModel setImage(Image image) {
        // onMutation runs before the field is written, so a change to a model already added to a
        // controller is caught before its state is altered.
        onMutation();
        this.image = image;
        return this;
    }

    @Override
    public ImageItemEpoxyModel setIndex(int index) {
        onMutation();
        // The index is kept by the parent model through assignIndex, and equals, hashCode and
        // toString read it back through getIndex.
        super.assignIndex(index);
        return this;
    }

    @Override
    public ImageItemEpoxyModel setOnImageClickListener(OnModelClickListener<ImageItemEpoxyModel, ImageItemHolder> onImageClickListener) {
        onMutation();
        // A null listener clears the click handler. A non-null one is wrapped in
        // WrappedEpoxyModelClickListener, which stores the model-aware listener as the click
        // listener the holder uses.
        if (onImageClickListener == null) {
            this.imageClickListener = null;
        } else {
            this.imageClickListener = new WrappedEpoxyModelClickListener<>(onImageClickListener);
        }
        return this;
    }

    @Override
    public ImageItemEpoxyModel setShowMask(boolean showMask) {
        onMutation();
        // showMask has no field of its own and maps to the parent's checked flag. toString prints
        // isChecked as showMask and isAnimateEnabled as preloading.
        super.setChecked(showMask);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageItemEpoxyModel)) return false;
        // The parent's equality check must pass first; the fields of this class are compared after
        // it.
        if (!super.equals(o)) return false;
        ImageItemEpoxyModel that = (ImageItemEpoxyModel) o;
        // For listeners only their presence matters. Two models that hold different non-null click
        // listeners but equal data are equal, so a listener change alone does not count as a
        // change when Epoxy diffs models.
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
        if (getIndex() != that.getIndex()) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (isChecked() != that.isChecked()) return false;
        if (isAnimateEnabled() != that.isAnimateEnabled()) return false;
        if ((imageClickListener == null) != (that.imageClickListener == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, in the same order, so equal models get equal hashes. For
        // example, a set click listener adds 1 at the final step, while a null one adds 0.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + getIndex();
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (isChecked() ? 1 : 0);
        result = 31 * result + (isAnimateEnabled() ? 1 : 0);
        result = 31 * result + (imageClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public void unbind(ImageItemHolder object) {
        // The parent's unbind runs before the unbound listener is called.
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    protected ImageItemHolder createNewHolder(ViewParent parent) {
        // Each call returns a fresh holder, and the parent view is not used to build it.
        return new ImageItemHolder();
    }

    @Override
    public String toString() {
        return "ImageItemModel_{" +
                "index=" + getIndex() +
                ", image=" + image +
                ", showMask=" + isChecked() +
                ", preloading=" + isAnimateEnabled() +
                ", onImageClickListener=" + imageClickListener +
                "}" +
                super.toString();
    }

    @Override
    public void handlePostBind(ImageItemHolder object, int totalSpanCount) {
        if (boundListener != null) {
            // The bound listener runs before the check. If it changes this model during the
            // callback, the validation that follows reports the change.
            boundListener.onModelBound(this, object, totalSpanCount);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", totalSpanCount);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder diffableInfo, ImageItemHolder previousObject, int positionDelta) {
        // Catches mutations made after addTo and before binding. That is the window where
        // onMutation has not blocked a change.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", positionDelta);
    }

    @Override
    public ImageItemEpoxyModel id(long id) {
        // Overridden only to narrow the return type so id calls can be chained.
        super.id(id);
        return this;
    }

    @Override
    public ImageItemEpoxyModel setModelId(CharSequence id) {
        // A CharSequence id is forwarded to the parent's id, the same path that id(long) takes.
        super.id(id);
        return this;
    }

    /**
     * Returns the image field exactly as it was last set through setImage, with no copy.
     */
    public Image getImage2() {
        return image;
    }
}
