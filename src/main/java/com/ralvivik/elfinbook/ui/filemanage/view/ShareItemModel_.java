/*
 * Epoxy model for a share row bound to a LinearLayout, holding text, an icon resource and a click
 * listener. Each setter calls onMutation before changing a value, and the bind hooks check that
 * nothing changed between being added to a controller and being bound, so a model must be fully
 * configured before addTo. Equality and hashing compare text and icon by value, but the click
 * listener and the four lifecycle listeners only by whether they are set.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class ShareItemModel_ extends com.ralvivik.elfinbook.ui.filemanage.view.ShareItemModel implements GeneratedModel<LinearLayout>, ShareItemModelBuilder {
  /**
   * Optional Epoxy lifecycle callbacks; equals and hashCode count only whether each one is set,
   * not which instance it is.
   */
  private OnModelBoundListener<ShareItemModel_, LinearLayout> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ShareItemModel_, LinearLayout> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ShareItemModel_, LinearLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ShareItemModel_, LinearLayout> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LinearLayout object,
      final int position) {
    // Runs before binding and fails if the model's state now differs from what was recorded when
    // it was added, which happens when a setter is called after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LinearLayout object, final int position) {
    // The bound listener runs first, so a listener that changes the model is caught by the check
    // that follows.
    if(onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds itself through the parent, then records the state that the pre-bind and post-bind
    // checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(LinearLayout object) {
    super.unbind(object);
    if(onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ShareItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ShareItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ShareItemModel_ setText(CharSequence text) {
    // Each setter calls onMutation before the change so Epoxy can reject edits made after the
    // model was added to a controller.
    onMutation();
    this.text = text;
    return this;
  }

  @Override
  public ShareItemModel_ icon(int icon) {
    onMutation();
    // The icon goes through the parent's setter, while text and listener are written to fields
    // directly.
    super.setIconRes(icon);
    return this;
  }

  @Override
  public ShareItemModel_ itemClickListener(View.OnClickListener itemClickListener) {
    onMutation();
    this.itemClickListener = itemClickListener;
    return this;
  }

  @Override
  public String toString() {
    return "ShareItem_{text=" + text + ", icon=" + getIconRes() + ", itemClickListener=" + itemClickListener + "}" + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ShareItemModel_)) return false;
    if (!super.equals(o)) return false;

    ShareItemModel_ that = (ShareItemModel_) o;

    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Two models that differ only in which click listener they hold compare equal; only null
    // versus non-null listeners differ.
    if (text != null ? !text.equals(that.text) : that.text != null) return false;
    if (getIconRes() != that.getIconRes()) return false;
    if ((itemClickListener == null) != (that.itemClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0, so hashes agree whenever equals holds.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (text != null ? text.hashCode() : 0);
    result = 31 * result + getIconRes();
    result = 31 * result + (itemClickListener != null ? 1 : 0);
    return result;
  }
}
