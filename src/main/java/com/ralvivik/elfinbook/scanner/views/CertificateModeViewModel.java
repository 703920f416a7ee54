/*
 * Describes one certificate mode item for an Epoxy list: it builds a CertificateModeView in code
 * and pushes a certificate type, a selected flag and a click listener into it. Each setter marks
 * its bit in assignedAttributes, calls onMutation before writing, and returns this for chaining.
 * Binding either applies all three values or, given a previous model of this class, only those
 * that differ. equals and hashCode cover the same values, and the pre- and post-bind hooks check
 * that the model was not changed after being added to a controller.
 */
package com.ralvivik.elfinbook.scanner.views;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyViewHolder;

import java.util.BitSet;

public class CertificateModeViewModel extends EpoxyModel<CertificateModeView> implements GeneratedModel<CertificateModeView>, CertificateModeViewBuilder {
    /**
     * The listener fields count in equals and hashCode only by whether they are null;
     * handlePostBind calls boundListener and unbind calls unboundListener when they are set.
     */
    private OnModelBoundListener<CertificateModeViewModel, CertificateModeView> boundListener;
    private OnModelUnboundListener<CertificateModeViewModel, CertificateModeView> unboundListener;
    private OnModelVisibilityChangedListener<CertificateModeViewModel, CertificateModeView> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<CertificateModeViewModel, CertificateModeView> visibilityStateChangedListener;

    // Tracks which attributes were set: 0 = certificateType, 1 = selected, 2 = itemClickListener
    private final BitSet assignedAttributes = new BitSet(3);

    /**
     * Stays 0 until setCertificateType runs, and bind always passes it to bindType, so an unset
     * type binds as 0.
     */
    private int certificateType = 0;

    private boolean selected = false;

    private View.OnClickListener itemClickListener = null;

    /**
     * super.addTo runs first; addWithDebugValidation then lets the later
     * validateStateHasNotChangedSinceAdded checks compare against the model as it was when added.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Always throws, because the view comes from buildView and there is no layout resource to
     * inflate.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Full bind: sets the click listener, then the selected state, then the type, on every call.
     */
    @Override
    public void bind(CertificateModeView view) {
        super.bind(view);
        view.setItemClickListener(itemClickListener);
        view.updateSelectedState(selected);
        view.bindType(certificateType);
    }

    /**
     * Partial bind, used when the view last showed another model. A previous model of another
     * class, or null, falls back to the full bind. Listeners are compared only by null-ness: if
     * the old model had listener A and the new one listener B, the view keeps A; going from null
     * to B sets B.
     */
    @Override
    public void bind(CertificateModeView view, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof CertificateModeViewModel)) {
            bind(view);
            return;
        }

        CertificateModeViewModel that = (CertificateModeViewModel) previousModel;
        super.bind(view);
        if ((itemClickListener == null) != (that.itemClickListener == null)) {
            view.setItemClickListener(itemClickListener);
        }
        if (selected != that.selected) {
            view.updateSelectedState(selected);
        }
        if (certificateType != that.certificateType) {
            view.bindType(certificateType);
        }
    }

    @Override
    public CertificateModeView buildView(ViewGroup parent) {
        CertificateModeView button = new CertificateModeView(parent.getContext());
        // Without layout params from the view itself, both dimensions are -2 (wrap content), so the item sizes to its content.
        if (button.getLayoutParams() == null) {
            button.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return button;
    }

    @Override
    public CertificateModeViewModel setCertificateType(int certificateType) {
        assignedAttributes.set(0);
        onMutation();
        this.certificateType = certificateType;
        return this;
    }

    /**
     * The bound listener runs before the check, so a listener that changes this model makes the
     * "changed during the bind call" validation report it.
     */
    @Override
    public void handlePostBind(CertificateModeView view, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Values compare directly and listeners only by null-ness, so two models that differ only in
     * which non-null click listener they hold are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CertificateModeViewModel)) return false;
        if (!super.equals(o)) return false;
        CertificateModeViewModel that = (CertificateModeViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) return false;
        if (certificateType != that.certificateType) return false;
        if (selected != that.selected) return false;
        return (itemClickListener == null) == (that.itemClickListener == null);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, CertificateModeView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CertificateModeViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CertificateModeViewModel setKey(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Mirrors equals term by term with multiplier 31, so equal models hash alike; a selected model
     * adds 1 in its term, an unselected one 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + certificateType;
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (itemClickListener == null ? 0 : 1);
        return result;
    }

    @Override
    public CertificateModeViewModel setItemClickListener(View.OnClickListener itemClickListener) {
        assignedAttributes.set(2);
        onMutation();
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public CertificateModeViewModel setSelected(boolean selected) {
        assignedAttributes.set(1);
        onMutation();
        this.selected = selected;
        return this;
    }

    /**
     * Calls super, then the unbound listener if set, and last clears the view's click listener so
     * the view no longer calls the old one.
     */
    @Override
    public void unbind(CertificateModeView view) {
        super.unbind(view);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, view);
        }
        view.setItemClickListener(null);
    }

    @Override
    public String toString() {
        return "CertificateModeViewModel_{" +
                "certificateType_Int=" + certificateType +
                ", selected_Boolean=" + selected +
                ", itemClickListener_OnClickListener=" + itemClickListener +
                "}" + super.toString();
    }

    /**
     * Returns the whole span count, so in a grid with 3 spans the item takes all 3 and fills its
     * row.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
