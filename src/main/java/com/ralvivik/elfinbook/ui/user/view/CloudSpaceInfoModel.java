/*
 * Epoxy list model that shows one CloudSpaceInfo value in the view_holder_cloud_space_info layout.
 * It adds lifecycle hooks, value-based equality and fluent setters on top of CloudSpaceModel. The
 * controller first calls addTo, which records the model's state for later checks. handlePreBind
 * and handlePostBind then verify that nothing changed between adding and binding, and unbind
 * forwards to the optional unbound callback. The setter calls onMutation before writing, so
 * configuration belongs before the model is added to a controller.
 */
package com.ralvivik.elfinbook.ui.user.view;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.data.CloudSpaceInfo;

/**
 * 〈云空间信息的业务模型〉
 *
 */
public class CloudSpaceInfoModel extends CloudSpaceModel implements GeneratedModel<CloudSpaceModel.Holder>, CloudSpaceBuilder {
    /**
     * Optional lifecycle callbacks. equals and hashCode look only at whether each one is set, so
     * two models holding different listener instances still compare equal.
     */
    private OnModelBoundListener<CloudSpaceInfoModel, CloudSpaceModel.Holder> boundListener;
    private OnModelUnboundListener<CloudSpaceInfoModel, CloudSpaceModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<CloudSpaceInfoModel, CloudSpaceModel.Holder> visibilityChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<CloudSpaceInfoModel, CloudSpaceModel.Holder> visibilityStateChangedListener;

    /**
     * Parent registration runs first; the state recorded next is what the later
     * validateStateHasNotChangedSinceAdded calls compare against.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    /**
     * Diffing uses this to decide whether a row must be rebound. It needs the same class, equal
     * parent state, the same set or unset pattern of callbacks, and an equal cloudSpaceInfo, where
     * two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CloudSpaceInfoModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CloudSpaceInfoModel that = (CloudSpaceInfoModel) o;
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
        if (this.cloudSpaceInfo != null ? !this.cloudSpaceInfo.equals(that.cloudSpaceInfo) : that.cloudSpaceInfo != null) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same fields that equals checks, each step being result = 31 * result + term. A set
     * listener adds 1 and a null one adds 0, so equal models always hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.cloudSpaceInfo != null ? this.cloudSpaceInfo.hashCode() : 0);
        return result;
    }

    /**
     * onMutation runs before the write so Epoxy can flag a change to a model already added to a
     * controller.
     */
    @Override
    public CloudSpaceInfoModel cloudSpaceInfo(CloudSpaceInfo cloudSpaceInfo) {
        this.onMutation();
        this.cloudSpaceInfo = cloudSpaceInfo;
        return this;
    }

    /**
     * Each call returns a fresh holder; the parent view is not consulted.
     */
    @Override
    protected CloudSpaceModel.Holder createNewHolder(android.view.ViewParent parent) {
        return new CloudSpaceModel.Holder();
    }

    /**
     * The callback runs before the validation, so a callback that changes the model is caught by
     * the check that follows.
     */
    @Override
    public void handlePostBind(CloudSpaceModel.Holder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails if the model was changed after addTo but before this bind at the given position.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, CloudSpaceModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CloudSpaceInfoModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CloudSpaceInfoModel setId(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * The parent unbind runs first; the callback, if any, is told afterwards with the same holder.
     */
    @Override
    public void unbind(CloudSpaceModel.Holder holder) {
        super.unbind(holder);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public String toString() {
        return "CloudSpaceModel_{cloudSpaceInfo=" + this.cloudSpaceInfo + "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        return com.ralvivik.elfinbook.R.layout.view_holder_cloud_space_info;
    }

}
