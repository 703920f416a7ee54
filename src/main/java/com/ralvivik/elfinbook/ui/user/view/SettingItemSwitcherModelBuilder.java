package com.ralvivik.elfinbook.ui.user.view;

import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.ralvivik.elfinbook.R;

/**
 * Setting item switch
 */
public class SettingItemSwitcherModelBuilder extends SettingItemSwitcherModel
    implements GeneratedModel<SettingItemSwitcherModel.SettingItemSwitcherModelHolder>, SettingItemSwitcherBuilder {
  private OnModelBoundListener<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherModelHolder> boundListener;

  private OnModelUnboundListener<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherModelHolder> unboundListener;

  private t0<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherModelHolder> visibilityChangedListener;

  private s0<SettingItemSwitcherModelBuilder, SettingItemSwitcherModel.SettingItemSwitcherModelHolder> visibilityStateChangedListener;

  @Override
  public void A0(EpoxyController controller) {
    super.A0(controller);
    B0(controller);
  }

  /**
   * title is compared by content and the open state via getChecked(). listener counts only as set
   * or null, so replacing it alone keeps two models equal.
   */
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
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (getChecked() != that.getChecked()) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: the open state adds 1 when checked and 0 when not. E.g. a running result r
   * becomes 31*r + 1 for a checked switch.
   */
  @Override
  public int hashCode() {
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
  protected SettingItemSwitcherModel.SettingItemSwitcherModelHolder d1() {
    return new SettingItemSwitcherModel.SettingItemSwitcherModelHolder();
  }

  @Override
  protected int G0() {
    return R.layout.setting_item_switcher;
  }

  /**
   * The bound listener, when set, runs before Z0 with the same position.
   */
  @Override
  public void handlePostBind(final SettingItemSwitcherModel.SettingItemSwitcherModelHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    Z0("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, final SettingItemSwitcherModel.SettingItemSwitcherModelHolder holder,
      int position) {
    Z0("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Returns this builder type so the id can be set in the same chain.
   */
  @Override
  public SettingItemSwitcherModelBuilder N0(long id) {
    super.N0(id);
    return this;
  }

  @Override
  public SettingItemSwitcherModelBuilder setDescription(CharSequence description) {
    super.O0(description);
    return this;
  }

  @Override
  public SettingItemSwitcherModelBuilder setListener(CompoundButton.OnCheckedChangeListener listener) {
    T0();
    this.listener = listener;
    return this;
  }

  /**
   * The open flag is stored through setChecked, so equals, hashCode and toString all read it back
   * with getChecked(). Keep T0() before the change.
   */
  @Override
  public SettingItemSwitcherModelBuilder setOpen(boolean open) {
    T0();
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
   * T0() is called before title changes, as in the other field setters.
   */
  @Override
  public SettingItemSwitcherModelBuilder setTitle(CharSequence title) {
    T0();
    this.title = title;
    return this;
  }

  /**
   * Superclass handling runs before the optional unbound listener.
   */
  @Override
  public void Y0(SettingItemSwitcherModel.SettingItemSwitcherModelHolder holder) {
    super.Y0(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
