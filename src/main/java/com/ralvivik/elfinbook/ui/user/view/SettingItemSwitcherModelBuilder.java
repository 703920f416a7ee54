/*
 * Builds a settings row with a title and an on/off switch for an Epoxy list, bound to the
 * setting_item_switcher layout. It implements SettingItemSwitcherBuilder, so callers can chain
 * setTitle, setOpen, setListener and setDescription. The open state lives in the parent's checked
 * flag, reached through setChecked and getChecked. After the model is added to an EpoxyController,
 * handlePreBind and handlePostBind verify that its state is unchanged. equals and hashCode, which
 * Epoxy uses to diff rows, compare the title and checked state by value and the listeners only by
 * presence.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.R;

/**
 * Setting item switch
 */
public class SettingItemSwitcherModelBuilder extends SettingItemSwitcherModel
    implements GeneratedModel<SettingItemSwitcherModel.SettingItemSwitcherHolder>, SettingItemSwitcherBuilder {
  /**
   * If set, it is called after every bind with this model, the holder and the position.
   */
  private OnModelBoundListener<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherHolder> boundListener;

  private OnModelUnboundListener<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherHolder> unboundListener;

  private OnModelVisibilityChangedListener<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherHolder> visibilityStateChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // addWithDebugValidation follows the parent add, so the bind-time checks compare against the
    // state at this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SettingItemSwitcherModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SettingItemSwitcherModelBuilder that = (SettingItemSwitcherModelBuilder) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    // title is compared with CharSequence.equals, so a String "Sync" and a StringBuilder holding
    // "Sync" count as different.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (getChecked() != that.getChecked()) {
      return false;
    }
    // Only the presence of the change listener counts, so replacing one listener with another does
    // not by itself make Epoxy rebind the row.
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Untitled, unchecked and with no listeners, the result is super.hashCode() times 31 to the
    // seventh power with int wraparound. Being checked adds 1 at the sixth step, which the last
    // step turns into 31.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (getChecked() ? 1 : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  protected SettingItemSwitcherModel.SettingItemSwitcherHolder createNewHolder(android.view.ViewParent parent) {
    return new SettingItemSwitcherModel.SettingItemSwitcherHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.setting_item_switcher;
  }

  @Override
  public void handlePostBind(final SettingItemSwitcherModel.SettingItemSwitcherHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so the check covers that call too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final SettingItemSwitcherModel.SettingItemSwitcherHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SettingItemSwitcherModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SettingItemSwitcherModelBuilder setDescription(CharSequence description) {
    // Overrides the interface's description setter but only derives the model id from the text. No
    // description is stored, and onMutation is not called here.
    super.id(description);
    return this;
  }

  @Override
  public SettingItemSwitcherModelBuilder setListener(CompoundButton.OnCheckedChangeListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  /**
   * The open flag is stored through setChecked, so equals, hashCode and toString all read it back
   * with getChecked(). Keep onMutation() before the change.
   */
  @Override
  public SettingItemSwitcherModelBuilder setOpen(boolean open) {
    onMutation();
    super.setChecked(open);
    return this;
  }

  @Override
  public String toString() {
    return "SettingItemSwitcherModel_{"
        + "title=" + title
        + ", open=" + getChecked()
        + ", listener=" + listener
        + "}"
        + super.toString();
  }

  /**
   * onMutation() is called before title changes, as in the other field setters.
   */
  @Override
  public SettingItemSwitcherModelBuilder setTitle(CharSequence title) {
    onMutation();
    this.title = title;
    return this;
  }

  @Override
  public void unbind(SettingItemSwitcherModel.SettingItemSwitcherHolder holder) {
    // The parent unbind runs before the unbound listener is notified.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
