/*
 * Epoxy list model that binds directly to a CropImageView rather than to a separate holder. It
 * carries an image Uri and an optional function that configures the view. Setters run onMutation
 * before writing, addTo records state, and the pre-bind and post-bind hooks verify the model was
 * not changed after being added. Equality uses the Uri by value, but treats the configurator and
 * the lifecycle callbacks only by whether they are set.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.net.Uri;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.view.CropImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CropAvatarEpoxyModel extends CropImageEpoxyModel implements GeneratedModel<CropImageView>, CropAvatarModelBuilder {
    /**
     * Optional lifecycle callbacks, each typed on the view itself; equality and hashing count only
     * whether each one is set.
     */
    private OnModelBoundListener<CropAvatarEpoxyModel, CropImageView> boundListener;
    private OnModelUnboundListener<CropAvatarEpoxyModel, CropImageView> unboundListener;
    private OnModelVisibilityChangedListener<CropAvatarEpoxyModel, CropImageView> visibilityChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<CropAvatarEpoxyModel, CropImageView> visibilityStateChangedListener;

    /**
     * Registers with the controller first, then records state for later validation.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * The view itself goes to the bound callback because this model has no holder. Validation
     * follows, so changes made in the callback are caught.
     */
    @Override
    public void handlePostBind(CropImageView view, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * The final step compares only whether a configurator is present. Two models with different
     * lambdas but the same Uri are equal, so a new lambda alone does not trigger a rebind.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CropAvatarEpoxyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CropAvatarEpoxyModel that = (CropAvatarEpoxyModel) o;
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
        if (this.imageUri != null ? !this.imageUri.equals(that.imageUri) : that.imageUri != null) {
            return false;
        }
        return (this.setter == null) == (that.setter == null);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, CropImageView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CropAvatarEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CropAvatarEpoxyModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Mirrors equals: the Uri contributes its own hash, while the configurator contributes only 1
     * or 0, keeping equal models on equal hashes.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.imageUri != null ? this.imageUri.hashCode() : 0);
        result = 31 * result + (this.setter != null ? 1 : 0);
        return result;
    }

    /**
     * The Uri is compared by value, so setting a different image marks the row as changed.
     */
    @Override
    public CropAvatarEpoxyModel imageUri(Uri imageUri) {
        this.onMutation();
        this.imageUri = imageUri;
        return this;
    }

    /**
     * Hands the function to the parent through setSetter. It takes the CropImageView and returns
     * Unit, so a Kotlin lambda over the view fits.
     */
    @Override
    public CropAvatarEpoxyModel setCropViewConfigurator(Function1<? super CropImageView, Unit> cropViewConfigurator) {
        this.onMutation();
        super.setSetter(cropViewConfigurator);
        return this;
    }

    /**
     * The parent unbind runs before the optional unbound callback receives the view.
     */
    @Override
    public void unbind(CropImageView view) {
        super.unbind(view);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, view);
        }
    }

    @Override
    public String toString() {
        return "CropAvatarModel_{imageUri=" + this.imageUri + "}" + super.toString();
    }
}
