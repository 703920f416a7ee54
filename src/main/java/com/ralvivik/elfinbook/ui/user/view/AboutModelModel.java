package com.ralvivik.elfinbook.ui.user.view;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.t0;

/**
 * Model for the About row. Its state lives in AboutModel and is read back through getters, so
 * equals, hashCode and toString all go through them.
 */
public class AboutModelModel extends AboutModel implements com.airbnb.epoxy.a0<ConstraintLayout>, AboutModelBuilder{
    private com.airbnb.epoxy.n0<AboutModelModel, ConstraintLayout> onBindListener;
    private com.airbnb.epoxy.r0<AboutModelModel, ConstraintLayout> onUnbindListener;

    private com.airbnb.epoxy.s0<AboutModelModel, ConstraintLayout> visibilityStateChangedListener;
    private t0<AboutModelModel, ConstraintLayout> visibilityChangedListener;

    public AboutModelModel() {
        super();
    }

    @Override
    public void A0(com.airbnb.epoxy.n modelCollector) {
        super.A0(modelCollector);
        B0(modelCollector);
    }

    @Override
    public void s0(com.airbnb.epoxy.z viewHolder, ConstraintLayout object,
                   int position) {
        Z0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AboutModelModel N0(long id) {
        super.N0(id);
        return this;
    }


    @Override
    public AboutModelModel setTitle(CharSequence title) {
        super.O0(title);
        return this;
    }

    @Override
    public AboutModelModel setVersion(String version) {
        T0();
        // The version is stored through setVersion2 in the superclass.
        super.setVersion2(version);
        return this;
    }

    @Override
    public AboutModelModel setViewHolder(AboutModelListener holder) {
        T0();
        super.setListener(holder);
        return this;
    }

    @Override
    public void o(ConstraintLayout object, int position) {
        com.airbnb.epoxy.n0<AboutModelModel, ConstraintLayout> l = onBindListener;
        if (l != null) {
            l.a(this, object, position);
        }
        Z0("The model was changed during the bind call.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AboutModelModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AboutModelModel that = (AboutModelModel) o;
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }

        // The listener counts only by presence. Two models that differ only in listener instance
        // are equal.
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        // The version is compared by value, with two nulls equal. hasNewVersion is compared
        // directly.
        if (getVersion() != null ? !getVersion().equals(that.getVersion()) : that.getVersion() != null) {
            return false;
        }
        if (getHasNewVersion() != that.getHasNewVersion()) {
            return false;
        }
        return true;
    }

    /**
     * The showArrow flag is stored as hasNewVersion in the superclass.
     */
    @Override
    public AboutModelModel setShowArrow(boolean hasNewVersion) {
        T0();
        super.setHasNewVersion(hasNewVersion);
        return this;
    }

    @Override
    public void Y0(ConstraintLayout object) {
        super.Y0(object);
        com.airbnb.epoxy.r0<AboutModelModel, ConstraintLayout> l = onUnbindListener;
        if (l != null) {
            l.a(this, object);
        }

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each term mirrors a check in equals. Listeners add 1 or 0 so the hash agrees with
        // presence-only equality.
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (getListener() != null ? 1 : 0);
        result = 31 * result + (getVersion() != null ? getVersion().hashCode() : 0);
        result = 31 * result + (getHasNewVersion() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // toString labels use clickProxy, appVersion and newVersion rather than the getter names.
        return "AboutModel_{" +
                "clickProxy=" + getListener() +
                ", appVersion=" + getVersion() +
                ", newVersion=" + getHasNewVersion() +
                "}" + super.toString();
    }
}
