/*
 * An Epoxy model for a full-width thumbnail cell whose ImageThumbnail view is built in code, not
 * from a layout. Setters record which attributes were assigned in a BitSet, call onMutation, and
 * store the value. When the model is bound, it pushes the image path, cropped thumbnail path,
 * click listener and selected border to the view. When rebinding over a previous model of the same
 * class, bind pushes only the properties that differ. addTo and the bind hooks check that the
 * model was not changed after it was added, and unbind detaches the click listener from the view.
 */
package com.ralvivik.elfinbook.imager.views;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

import java.util.BitSet;

public class ImageThumbnailEpoxyModel extends EpoxyModel<ImageThumbnail> implements GeneratedModel<ImageThumbnail>, ImageThumbnailModelBuilder {

    /**
     * Bits 1, 2 and 3 are set by setThumbnail, setSelected and setItemClickListener. They record
     * which attributes were assigned, independent of the value.
     */
    private final BitSet assignedAttributes = new BitSet(4);
    private OnModelBoundListener<ImageThumbnailEpoxyModel, ImageThumbnail> boundListener;
    private OnModelUnboundListener<ImageThumbnailEpoxyModel, ImageThumbnail> unboundListener;
    private OnModelVisibilityChangedListener<ImageThumbnailEpoxyModel, ImageThumbnail> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<ImageThumbnailEpoxyModel, ImageThumbnail> visibilityStateChangedListener;
    private String image = null;
    private String thumbnail = null;
    private boolean selected = false;
    /**
     * Holds the wrapped form of the listener passed to setItemClickListener, or null when cleared.
     */
    private View.OnClickListener itemClickListener = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public ImageThumbnail buildView(ViewGroup parent) {
        ImageThumbnail view = new ImageThumbnail(parent.getContext());
        // The view has no layout resource, so its size is given here: it fills its parent in both
        // dimensions.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void bind(ImageThumbnail object, EpoxyModel previousModel) {
        // If there is no previous model, or it is a different model class, nothing can be
        // compared, so a full bind is done.
        if (!(previousModel instanceof ImageThumbnailEpoxyModel)) {
            bind(object);
            return;
        }
        ImageThumbnailEpoxyModel that = (ImageThumbnailEpoxyModel) previousModel;
        super.bind(object);
        // Strings are compared by value with null treated as a value. For example, previous "a"
        // and current "a" skip the reload, while previous "a" and current null call
        // loadImage(null).
        if (image != null ? !image.equals(that.image) : that.image != null) {
            object.loadImage(image);
        }
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null) {
            object.loadCroppedImage(thumbnail);
        }
        // The click listener is set again only when it changes between null and non-null. Swapping
        // one non-null listener for another leaves the listener already on the view.
        if ((itemClickListener == null) != (that.itemClickListener == null)) {
            object.setItemClickListener(itemClickListener);
        }
        // The border is updated only when the selected flag actually changes.
        if (selected != that.selected) {
            object.setSelectedBorder(selected);
        }
    }

    @Override
    public void bind(ImageThumbnail object) {
        // A full bind pushes all four properties, including null values, so a reused view loses
        // whatever state the last model left on it.
        super.bind(object);
        object.loadImage(image);
        object.loadCroppedImage(thumbnail);
        object.setItemClickListener(itemClickListener);
        object.setSelectedBorder(selected);
    }

    @Override
    protected int getViewType() {
        // Returns a fixed 0 instead of a type derived from a layout, since this model has no
        // layout resource.
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The cell always spans the whole row. For example, in a 3-span grid this returns 3.
        return totalSpanCount;
    }

    @Override
    protected int getDefaultLayout() {
        // Called only if something asks for a layout resource, which a view built in code does not
        // have.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePostBind(ImageThumbnail object, int totalSpanCount) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, totalSpanCount);
        }
        // The bound listener runs first. The check after it reports any change the listener made
        // to this model.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", totalSpanCount);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder diffableInfo, ImageThumbnail previousObject, int positionDelta) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", positionDelta);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageThumbnailEpoxyModel)) return false;
        if (!super.equals(o)) return false;
        ImageThumbnailEpoxyModel that = (ImageThumbnailEpoxyModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
        // image, thumbnail and selected are compared by value. Listeners are compared only by
        // presence, as in ImageItemEpoxyModel.
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (thumbnail != null ? !thumbnail.equals(that.thumbnail) : that.thumbnail != null) return false;
        if (selected != that.selected) return false;
        if ((itemClickListener == null) != (that.itemClickListener == null)) return false;
        return true;
    }

    @Override
    public ImageThumbnailEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ImageThumbnailEpoxyModel setModelId(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public ImageThumbnailEpoxyModel setItemClickListener(OnModelClickListener<ImageThumbnailEpoxyModel, ImageThumbnail> itemClickListener) {
        // The attribute bit is set before onMutation runs, and the field is written after it.
        assignedAttributes.set(3);
        onMutation();
        if (itemClickListener == null) {
            this.itemClickListener = null;
        } else {
            this.itemClickListener = new WrappedEpoxyModelClickListener<>(itemClickListener);
        }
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
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (itemClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public ImageThumbnailEpoxyModel setSelected(boolean selected) {
        // Bit 2 marks selected as assigned even when the value passed equals the default false.
        assignedAttributes.set(2);
        onMutation();
        this.selected = selected;
        return this;
    }

    @Override
    public ImageThumbnailEpoxyModel setThumbnail(String thumbnail) {
        // A null thumbnail is stored as given. On bind it reaches loadCroppedImage unchanged.
        assignedAttributes.set(1);
        onMutation();
        this.thumbnail = thumbnail;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public void unbind(ImageThumbnail object) {
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
        // The view's click listener is cleared after the unbound listener runs, so a recycled view
        // no longer calls back into this model.
        object.setItemClickListener(null);
    }

    @Override
    public String toString() {
        // Labels each field with its name and type before appending the parent's description.
        return "ImageThumbnailModel_{" +
                "image_String=" + image +
                ", thumbnail_String=" + thumbnail +
                ", selected_Boolean=" + selected +
                ", itemClickListener_OnClickListener=" + itemClickListener +
                "}" +
                super.toString();
    }
}
