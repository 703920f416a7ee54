/*
 * Epoxy model for one effect option item, inflated from view_holder_effect_preview into a Holder.
 * It layers chainable setters on EffectOptionModel: name and onItemClick are written straight to
 * inherited fields, while the image path, resource id and selected flag go through the parent's
 * setters, each after onMutation. equals and hashCode compare name, resource id, preview path and
 * selected state by value and listeners by null-ness, and the pre- and post-bind hooks check that
 * the model was not changed after being added to a controller.
 */
package com.ralvivik.elfinbook.scanner.views;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.ralvivik.elfinbook.R;

public class EffectOptionViewModel extends EffectOptionModel implements GeneratedModel<EffectOptionModel.Holder>, EffectOptionModelBuilder {
    private OnModelBoundListener<EffectOptionViewModel, EffectOptionModel.Holder> boundListener;
    private OnModelUnboundListener<EffectOptionViewModel, EffectOptionModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<EffectOptionViewModel, EffectOptionModel.Holder> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<EffectOptionViewModel, EffectOptionModel.Holder> visibilityStateChangedListener;

    /**
     * Returns a new, empty Holder each time; parent is not used.
     */
    @Override
    protected Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.view_holder_effect_preview;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * The only listener with a setter here; since equals looks at its null-ness, setting or
     * clearing it changes equality, while swapping one non-null listener for another does not.
     */
    @Override
    public EffectOptionViewModel setBoundListener(OnModelBoundListener<EffectOptionViewModel, Holder> listener) {
        onMutation();
        boundListener = listener;
        return this;
    }

    @Override
    public EffectOptionViewModel setOnItemClickListener(View.OnClickListener onItemClick) {
        onMutation();
        this.onItemClick = onItemClick;
        return this;
    }

    /**
     * Stored as the placeholder resource id, which equals, hashCode and toString read back through
     * getPlaceholderResId.
     */
    @Override
    public EffectOptionViewModel setResId(int resId) {
        onMutation();
        super.setPlaceholderResId(resId);
        return this;
    }

    /**
     * Forwards to setSelected2; equals reads the result back through isSelected.
     */
    @Override
    public EffectOptionViewModel setSelected(boolean selected) {
        onMutation();
        super.setSelected2(selected);
        return this;
    }

    /**
     * The bound listener runs before the validation, so changes it makes to this model are
     * reported as made during the bind call.
     */
    @Override
    public void handlePostBind(Holder object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }


    @Override
    public void handlePreBind(EpoxyViewHolder controller, Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Calls super.unbind before the unbound listener, so the parent's unbind work is done before
     * the listener runs.
     */
    @Override
    public void unbind(Holder holder) {
        super.unbind(holder);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public EffectOptionViewModel id(long arg0) {
        super.id(arg0);
        return this;
    }

    @Override
    public EffectOptionViewModel setKey(CharSequence arg0) {
        super.id(arg0);
        return this;
    }

    /**
     * The path is stored as the preview URL; equals compares it with String.equals and treats two
     * nulls as equal.
     */
    @Override
    public EffectOptionViewModel setImagePath(String previewUrl) {
        onMutation();
        super.setPreviewUrl(previewUrl);
        return this;
    }

    @Override
    public EffectOptionViewModel setName(CharSequence name) {
        onMutation();
        this.name = name;
        return this;
    }

    /**
     * Example: two models with name "A", resId 5, the same path, both selected and with different
     * non-null click listeners are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EffectOptionViewModel)) return false;
        if (!super.equals(o)) return false;
        EffectOptionViewModel that = (EffectOptionViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (getPlaceholderResId() != that.getPlaceholderResId()) return false;
        if ((getPreviewUrl() != null ? !getPreviewUrl().equals(that.getPreviewUrl()) : that.getPreviewUrl() != null)) return false;
        if (isSelected() != that.isSelected()) return false;
        return (onItemClick == null) == (that.onItemClick == null);
    }

    /**
     * Uses the same fields as equals, hashing a null name or path as 0, so models that are equal
     * under equals get the same hash.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + getPlaceholderResId();
        result = 31 * result + (getPreviewUrl() != null ? getPreviewUrl().hashCode() : 0);
        result = 31 * result + (isSelected() ? 1 : 0);
        result = 31 * result + (onItemClick == null ? 0 : 1);
        return result;
    }

    /**
     * Prints the setter names: resId for the placeholder id and imagePath for the preview URL.
     */
    @Override
    public String toString() {
        return "EffectOptionModel_{" +
                "name=" + name +
                ", resId=" + getPlaceholderResId() +
                ", imagePath=" + getPreviewUrl() +
                ", selected=" + isSelected() +
                ", onItemClick=" + onItemClick +
                "}" + super.toString();
    }
}
