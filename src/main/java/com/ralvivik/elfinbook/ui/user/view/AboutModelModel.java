/*
 * Epoxy model for the about row that adds change tracking, bind and unbind callbacks, and
 * value-based equality on top of AboutModel, and sets that class's listener, version and
 * new-version flag through chained builder calls. Setters that change bound state call onMutation
 * before writing, so Epoxy can reject an edit made after the model was added to a controller.
 * addTo records the model's state, and the pre- and post-bind hooks then check that it has not
 * moved since, which is why equals and hashCode must cover the same fields.
 */
package com.ralvivik.elfinbook.ui.user.view;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;

public class AboutModelModel extends AboutModel implements com.airbnb.epoxy.GeneratedModel<ConstraintLayout>, AboutModelBuilder{
    /**
     * Lifecycle callbacks count only by presence in equals and hashCode, so two models holding
     * different listener instances still compare equal.
     */
    private com.airbnb.epoxy.OnModelBoundListener<AboutModelModel, ConstraintLayout> onBindListener;
    private com.airbnb.epoxy.OnModelUnboundListener<AboutModelModel, ConstraintLayout> onUnbindListener;

    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<AboutModelModel, ConstraintLayout> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<AboutModelModel, ConstraintLayout> visibilityChangedListener;

    public AboutModelModel() {
        super();
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
        super.addTo(modelCollector);
        // Records the model's state at add time; the validate calls in handlePreBind and
        // handlePostBind compare against it and throw if a setter has changed the model since.
        addWithDebugValidation(modelCollector);
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, ConstraintLayout object,
                   int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AboutModelModel id(long id) {
        super.id(id);
        return this;
    }


    @Override
    public AboutModelModel setTitle(CharSequence title) {
        // The title is not kept as text: it only feeds the CharSequence overload of id, which
        // derives the model id from it.
        super.id(title);
        return this;
    }

    @Override
    public AboutModelModel version(String version) {
        // onMutation runs before the write, so an edit on a model already added to a controller
        // throws before the version changes.
        onMutation();
        super.setVersion(version);
        return this;
    }

    @Override
    public AboutModelModel setViewHolder(AboutModelListener holder) {
        // Stores the argument through setListener; only whether it is null takes part in equals
        // and hashCode.
        onMutation();
        super.setListener(holder);
        return this;
    }

    @Override
    public void handlePostBind(ConstraintLayout object, int position) {
        // The bound callback runs before validation, so a callback that mutates the model makes
        // the check right after it throw.
        com.airbnb.epoxy.OnModelBoundListener<AboutModelModel, ConstraintLayout> l = onBindListener;
        if (l != null) {
            l.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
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
        // Listeners compare only by null-ness: a new lambda created on each build still leaves the
        // models equal as long as both sides have one.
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

        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        // Version compares by value, with null equal only to null; a null version against any
        // non-null one makes the models unequal.
        if (getVersion() != null ? !getVersion().equals(that.getVersion()) : that.getVersion() != null) {
            return false;
        }
        if (getHasNewVersion() != that.getHasNewVersion()) {
            return false;
        }
        return true;
    }

    @Override
    public AboutModelModel setShowArrow(boolean hasNewVersion) {
        onMutation();
        super.setHasNewVersion(hasNewVersion);
        return this;
    }

    @Override
    public void unbind(ConstraintLayout object) {
        super.unbind(object);
        com.airbnb.epoxy.OnModelUnboundListener<AboutModelModel, ConstraintLayout> l = onUnbindListener;
        if (l != null) {
            l.onModelUnbound(this, object);
        }

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Fields fold in with the usual 31 multiplier; listeners add only 1 or 0 so the hash
        // agrees with equals, which checks only their presence. With every listener null and the
        // new-version flag true, the last step adds 1.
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
        // The labels differ from the accessor names, and the base class's toString is appended
        // after the closing brace.
        return "AboutModel_{" +
                "clickProxy=" + getListener() +
                ", appVersion=" + getVersion() +
                ", newVersion=" + getHasNewVersion() +
                "}" + super.toString();
    }
}
