/*
 * Epoxy model for one page in a PDF preview list. It holds the page image path, two watermark
 * flags, a watermark click action and an int shown as sizeMode. The chained setters call
 * onMutation before writing, and several go to differently named base properties: setShowWaterMark
 * writes removeWaterMark, setShowTip writes waterMarkShown and setSizeMode writes cacheVersion.
 * equals and hashCode compare the path, the flags and that int but count the action only as
 * present or absent. The bind checks verify that nothing changed since addTo.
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
 * pdf 预览的页面
 */
public class PdfPreviewItemModelBuilder extends PdfPreviewItemModel implements GeneratedModel<PdfPreviewItemModel.PdfPreviewItemHolder> {
  /**
   * Of the four callback fields, only boundListener (after bind) and visibilityChangedListener
   * (after unbind) are invoked here.
   */
  private OnModelBoundListener<PdfPreviewItemModelBuilder, PdfPreviewItemModel.PdfPreviewItemHolder> boundListener;

  private OnModelUnboundListener<PdfPreviewItemModelBuilder, PdfPreviewItemModel.PdfPreviewItemHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<PdfPreviewItemModelBuilder, PdfPreviewItemModel.PdfPreviewItemHolder> visibilityStateListener;

  private OnModelVisibilityChangedListener<PdfPreviewItemModelBuilder, PdfPreviewItemModel.PdfPreviewItemHolder> unboundListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(PdfPreviewItemHolder holder) {
    super.unbind(holder);
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onModelUnbound(this, holder);
    }
  }

  /**
   * The watermark action is stored as given, without the Epoxy click wrapping used by other
   * models.
   */
  public PdfPreviewItemModelBuilder waterMarkAction(View.OnClickListener waterMarkAction) {
    onMutation();
    super.waterMarkAction = waterMarkAction;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PdfPreviewItemModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PdfPreviewItemModelBuilder that = (PdfPreviewItemModelBuilder) o;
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
    // The path is compared by value; null matches only null.
    if (picPath != null ? !picPath.equals(that.picPath) : that.picPath != null) {
      return false;
    }
    if (getWaterMarkShown() != that.getWaterMarkShown()) {
      return false;
    }
    if (getRemoveWaterMark() != that.getRemoveWaterMark()) {
      return false;
    }
    if ((waterMarkAction == null) != (that.waterMarkAction == null)) {
      return false;
    }
    // A different cache version makes the models unequal, so Epoxy rebinds the page even when the
    // path and flags match.
    if (getCacheVersion() != that.getCacheVersion()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (picPath != null ? picPath.hashCode() : 0);
    result = 31 * result + (getWaterMarkShown() ? 1 : 0);
    result = 31 * result + (getRemoveWaterMark() ? 1 : 0);
    result = 31 * result + (waterMarkAction != null ? 1 : 0);
    // The int is added as is, so versions 1 and 2 change the hash by exactly 1 at this last step.
    result = 31 * result + getCacheVersion();
    return result;
  }

  @Override
  protected PdfPreviewItemHolder createNewHolder(android.view.ViewParent parent) {
    // The parent view is not used to build the holder.
    return new PdfPreviewItemHolder();
  }

  @Override
  public void handlePostBind(PdfPreviewItemHolder object, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, PdfPreviewItemHolder previouslyBoundModel,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public String toString() {
    // Labels use the setter names but print the base getters: showWaterMark shows
    // getWaterMarkShown, showTip shows getRemoveWaterMark and sizeMode shows getCacheVersion.
    return "PdfPreviewItemModel_{"
        + "picPath=" + picPath
        + ", showWaterMark=" + getWaterMarkShown()
        + ", showTip=" + getRemoveWaterMark()
        + ", waterMarkAction=" + waterMarkAction
        + ", sizeMode=" + getCacheVersion()
        + "}"
        + super.toString();
  }

  @Override
  public PdfPreviewItemModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Epoxy hashes the text key to the numeric id; there is no onMutation call here.
   */
  public PdfPreviewItemModelBuilder setId(CharSequence key) {
    super.id(key);
    return this;
  }

  public PdfPreviewItemModelBuilder picPath(String picPath) {
    onMutation();
    super.picPath = picPath;
    return this;
  }

  public PdfPreviewItemModelBuilder setShowWaterMark(boolean showWaterMark) {
    onMutation();
    super.setRemoveWaterMark(showWaterMark);
    return this;
  }

  public PdfPreviewItemModelBuilder setShowTip(boolean showTip) {
    onMutation();
    super.setWaterMarkShown(showTip);
    return this;
  }

  public PdfPreviewItemModelBuilder setSizeMode(int sizeMode) {
    onMutation();
    // The size mode is stored as the cache version, so changing it alone is enough to make the
    // model unequal and trigger a rebind.
    super.setCacheVersion(sizeMode);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.view_holder_pdf_preview_item;
  }
}
