/*
 * Model for the PDF preview's bottom bar, which holds a resize action, an export action and an
 * enabled flag but no document data. Epoxy calls addTo, then handlePreBind, the bind of
 * PdfExportModel and handlePostBind, and finally unbind; between addTo and binding no setter may
 * run. Apart from setting or clearing a listener, toggling enabled is the only change that makes a
 * new model differ from the bound one.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;
import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.ralvivik.elfinbook.R;

/**
 * Epoxy model written out as Epoxy's processor would generate it for {@link PdfExportModel}. Every setter
 * calls onMutation() before it writes; listeners count only by whether they are set.
 */
public class PdfExportModel_ extends PdfExportModel implements GeneratedModel<PdfExportModel.Holder> {
  /**
   * Hooks run after bind and after unbind; null means none.
   */
  private OnModelBoundListener<PdfExportModel_, PdfExportModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PdfExportModel_, PdfExportModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  protected PdfExportModel.Holder createNewHolder(ViewParent parent) {
    return new PdfExportModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless another is set on the model.
    return R.layout.bottom_bar_pdf_preview;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PdfExportModel.Holder object, final int position) {
    // Fails if any field changed since addTo, checked against the hash recorded there.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PdfExportModel.Holder object, final int position) {
    // Runs before the post-bind check, so a hook that edits the model fails that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash that the bind-time checks compare with.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(PdfExportModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public PdfExportModel_ onBind(OnModelBoundListener<PdfExportModel_, PdfExportModel.Holder> listener) {
    // Once the model is added to a controller, onMutation can reject this, so set hooks before
    // addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public PdfExportModel_ onUnbind(OnModelUnboundListener<PdfExportModel_, PdfExportModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PdfExportModel_ id(long id) {
    // Returns this subclass so a chain can go on to the setters below.
    super.id(id);
    return this;
  }

  @Override
  public PdfExportModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public PdfExportModel_ resizeClickListener(View.OnClickListener resizeClickListener) {
    onMutation();
    // Stored as given; its onClick gets only the clicked view.
    super.setResizeClickListener(resizeClickListener);
    return this;
  }

  public PdfExportModel_ resizeClickListener(OnModelClickListener<PdfExportModel_, PdfExportModel.Holder> resizeClickListener) {
    onMutation();
    // Null clears the action; otherwise the wrapper hands this model and its adapter position to
    // the callback.
    super.setResizeClickListener(resizeClickListener == null ? null : new WrappedEpoxyModelClickListener<>(resizeClickListener));
    return this;
  }

  public PdfExportModel_ exportClickListener(View.OnClickListener exportClickListener) {
    onMutation();
    super.setExportClickListener(exportClickListener);
    return this;
  }

  public PdfExportModel_ exportClickListener(OnModelClickListener<PdfExportModel_, PdfExportModel.Holder> exportClickListener) {
    onMutation();
    // Wrapped the same way as the resize action.
    super.setExportClickListener(exportClickListener == null ? null : new WrappedEpoxyModelClickListener<>(exportClickListener));
    return this;
  }

  public PdfExportModel_ enabled(boolean isEnabled) {
    onMutation();
    super.setEnabled(isEnabled);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PdfExportModel_)) return false;
    if (!super.equals(o)) return false;
    PdfExportModel_ that = (PdfExportModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((getResizeClickListener() == null) != (that.getResizeClickListener() == null)) return false;
    if ((getExportClickListener() == null) != (that.getExportClickListener() == null)) return false;
    if (isEnabled() != that.isEnabled()) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listeners add 1 when set and 0 when null, matching equals; with both actions set and enabled
    // true, the last three steps each add 1 after multiplying by 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getResizeClickListener() != null ? 1 : 0);
    result = 31 * result + (getExportClickListener() != null ? 1 : 0);
    result = 31 * result + (isEnabled() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the three setter-backed values, then the base description.
    return "PdfExportModel_{" + "resizeClickListener=" + getResizeClickListener() + ", " + "exportClickListener=" + getExportClickListener() + ", " + "isEnabled=" + isEnabled() + "}" + super.toString();
  }
}
