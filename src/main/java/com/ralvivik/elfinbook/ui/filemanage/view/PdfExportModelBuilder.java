/*
 * Epoxy model for the PDF export bar, holding the resize and export click listeners and an enabled
 * flag. Setters call onMutation before writing, and addTo records the state that handlePreBind and
 * handlePostBind recheck. equals and hashCode treat each listener only as present or absent, so
 * replacing one listener with another does not alter equality. getDefaultLayout supplies the bar's
 * layout resource.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvivik.elfinbook.R;

/**
 * 展示导出 PDF 的视图
 */
public class PdfExportModelBuilder extends PdfExportModel implements GeneratedModel<PdfExportModel.Holder> {
  /**
   * Of the four callback fields, only boundListener (after bind) and visibilityChangedListener
   * (after unbind) are invoked here.
   */
  private OnModelBoundListener<PdfExportModelBuilder, PdfExportModel.Holder> boundListener;

  private OnModelUnboundListener<PdfExportModelBuilder, PdfExportModel.Holder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<PdfExportModelBuilder, PdfExportModel.Holder> visibilityStateListener;

  private OnModelVisibilityChangedListener<PdfExportModelBuilder, PdfExportModel.Holder> unboundListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(Holder holder) {
    super.unbind(holder);
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PdfExportModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PdfExportModelBuilder that = (PdfExportModelBuilder) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    // A click listener counts only as set or unset, so rebuilding the model with a fresh lambda
    // leaves it equal and avoids a rebind.
    if ((resizeClickListener == null) != (that.resizeClickListener == null)) {
      return false;
    }
    if ((exportClickListener == null) != (that.exportClickListener == null)) {
      return false;
    }
    // Beyond the base model's fields and which listeners are present, the enabled flag is the only
    // state that can change equality here.
    if (isEnabled() != that.isEnabled()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field. For example, with only exportClickListener set and enabled
    // true, the last three steps give 29791 times the earlier total R, plus 32.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (resizeClickListener != null ? 1 : 0);
    result = 31 * result + (exportClickListener != null ? 1 : 0);
    result = 31 * result + (isEnabled() ? 1 : 0);
    return result;
  }

  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  public PdfExportModelBuilder setExportClickListener(View.OnClickListener exportClickListener) {
    onMutation();
    super.exportClickListener = exportClickListener;
    return this;
  }

  public PdfExportModelBuilder setExportEnabled(boolean exportEnabled) {
    onMutation();
    // Export enabling is held in the base model's enabled flag, which toString shows as
    // exportEnable.
    super.setEnabled(exportEnabled);
    return this;
  }

  @Override
  public void handlePostBind(Holder object, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    // The callback runs first, then the check; if binding changed the model's state, Epoxy throws
    // with this message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, Holder previouslyBoundModel,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PdfExportModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  public PdfExportModelBuilder setId(CharSequence key) {
    // Epoxy turns the text key into a numeric id; there is no onMutation call here.
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "PdfExportModel_{"
        + "resizeClickListener=" + resizeClickListener
        + ", exportClickListener=" + exportClickListener
        + ", exportEnable=" + isEnabled()
        + "}"
        + super.toString();
  }

  /**
   * Like the other setters, this writes the base field only after onMutation has approved the
   * change.
   */
  public PdfExportModelBuilder setResizeClickListener(
      View.OnClickListener resizeClickListener) {
    onMutation();
    super.resizeClickListener = resizeClickListener;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.bottom_bar_pdf_preview;
  }
}
