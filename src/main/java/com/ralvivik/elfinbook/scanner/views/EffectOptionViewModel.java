package com.ralvivik.elfinbook.scanner.views;

import android.view.View;

import com.airbnb.epoxy.a0;
import com.airbnb.epoxy.n;
import com.airbnb.epoxy.n0;
import com.airbnb.epoxy.r0;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.airbnb.epoxy.z;
import com.ralvivik.elfinbook.R;

/**
 * Item model that inflates a layout resource, unlike the certificate model, and delegates most
 * setters to fields or setters in EffectOptionModel.
 */
public class EffectOptionViewModel extends EffectOptionModel implements a0<EffectOptionModel.Holder>, EffectOptionModelBuilder {
    private n0<EffectOptionViewModel, EffectOptionModel.Holder> boundListener;
    private r0<EffectOptionViewModel, EffectOptionModel.Holder> unboundListener;
    private t0<EffectOptionViewModel, EffectOptionModel.Holder> visibilityChangedListener;
    private s0<EffectOptionViewModel, EffectOptionModel.Holder> visibilityStateChangedListener;

    @Override
    protected Holder d1() {
        return new Holder();
    }

    @Override
    protected int G0() {
        return R.layout.view_holder_effect_preview;
    }

    @Override
    public void A0(n controller) {
        super.A0(controller);
        B0(controller);
    }

    @Override
    public EffectOptionViewModel setBoundListener(n0<EffectOptionViewModel, Holder> listener) {
        // T0 runs before every mutation in these setters, so any new setter should keep the same
        // order.
        T0();
        boundListener = listener;
        return this;
    }

    @Override
    public EffectOptionViewModel setOnItemClickListener(View.OnClickListener onItemClick) {
        T0();
        this.onItemClick = onItemClick;
        return this;
    }

    @Override
    public EffectOptionViewModel setResId(int resId) {
        T0();
        // resId and the placeholder resource id are the same value, so equals, hashCode and
        // toString all read it back through getPlaceholderResId.
        super.setPlaceholderResId(resId);
        return this;
    }

    @Override
    public EffectOptionViewModel setSelected(boolean selected) {
        T0();
        // The selected flag is stored through setSelected2 and read back with isSelected.
        super.setSelected2(selected);
        return this;
    }

    @Override
    public void o(Holder object, int position) {
        if (boundListener != null) {
            boundListener.a(this, object, position);
        }
        Z0("The model was changed during the bind call.", position);
    }


    @Override
    public void s0(z controller, Holder holder, int position) {
        Z0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void Y0(Holder holder) {
        // The parent's unbind runs before the optional unbound listener fires.
        super.Y0(holder);
        if (unboundListener != null) {
            unboundListener.a(this, holder);
        }
    }

    @Override
    public EffectOptionViewModel N0(long arg0) {
        super.N0(arg0);
        return this;
    }

    @Override
    public EffectOptionViewModel setKey(CharSequence arg0) {
        super.O0(arg0);
        return this;
    }

    @Override
    public EffectOptionViewModel setImagePath(String previewUrl) {
        T0();
        super.setPreviewUrl(previewUrl);
        return this;
    }

    @Override
    public EffectOptionViewModel setName(CharSequence name) {
        T0();
        this.name = name;
        return this;
    }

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
        // name and previewUrl compare by value with null-safe checks, while onItemClick and the
        // listeners compare only by null-ness.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (getPlaceholderResId() != that.getPlaceholderResId()) return false;
        if ((getPreviewUrl() != null ? !getPreviewUrl().equals(that.getPreviewUrl()) : that.getPreviewUrl() != null)) return false;
        if (isSelected() != that.isSelected()) return false;
        return (onItemClick == null) == (that.onItemClick == null);
    }

    @Override
    public int hashCode() {
        // Keep these terms in the same fields and null handling as equals; placeholderResId adds
        // its raw int value, for example 31 * result + 5 when it is 5.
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
