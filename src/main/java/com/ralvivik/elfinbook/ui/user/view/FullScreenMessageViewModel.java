/*
 * Builds a full-screen message view in code and binds an icon resource, a title and a title text
 * style onto it as an Epoxy list item. A BitSet records which optional attributes were explicitly
 * assigned, and binding reads it to decide whether to push the stored value or call the view's
 * no-argument reset. When the previous model is of the same class, binding pushes only the values
 * that differ from it. After any bind listener runs, the post-bind step tells the view to apply
 * its title text style. Equality and hashing look only at whether each listener is set, not at
 * which listener it is.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle;

import java.util.BitSet;

/**
 * Epoxy model for {@link FullScreenMessageView}.
 */
public class FullScreenMessageViewModel extends com.airbnb.epoxy.EpoxyModel<FullScreenMessageView> implements com.airbnb.epoxy.GeneratedModel<FullScreenMessageView> {
  /**
   * The four listener fields take part in equals and hashCode only through whether each is null.
   */
  private com.airbnb.epoxy.OnModelBoundListener<FullScreenMessageViewModel, FullScreenMessageView> onBindListener;
  private com.airbnb.epoxy.OnModelUnboundListener<FullScreenMessageViewModel, FullScreenMessageView> onUnbindListener;
  private OnModelVisibilityChangedListener<FullScreenMessageViewModel, FullScreenMessageView> onVisibilityChangedListener;
  private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FullScreenMessageViewModel, FullScreenMessageView> onVisibilityStateChangedListener;
  // Bit 1: title text style was set, bit 2: title was set.
  private final BitSet assignedAttributes = new BitSet(3);
  /**
   * Starts at 0, and bind passes it to the view whether or not any value was ever stored.
   */
  private int iconRes_Int = 0;
  private TextStyle titleTextStyle_TextStyle = null;
  private StringAttributeData title_StringAttributeData = new StringAttributeData();

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
    // The required-title check runs only after the model has already been added and
    // debug-validated, so a missing title throws at that point.
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
    // Bit 2 is set only by setTitleRes, so a model configured without it fails here.
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes from buildView instead, so Epoxy must create this model's views through that
    // method.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void bind(FullScreenMessageView view) {
    super.bind(view);
    view.setIconRes(iconRes_Int);
    view.setTitle(title_StringAttributeData.toString(view.getContext()));
    // If no style was assigned, the no-argument setter is called so a recycled view does not keep
    // a style from an earlier model.
    if (assignedAttributes.get(1)) {
      view.setTitleTextStyle(titleTextStyle_TextStyle);
    } else {
      view.setTitleTextStyle();
    }
  }

  @Override
  public void bind(FullScreenMessageView view, com.airbnb.epoxy.EpoxyModel previousModel) {
    // A previous model of another class gives no values to compare against, so everything is
    // bound.
    if (!(previousModel instanceof FullScreenMessageViewModel)) {
      bind(view);
      return;
    }
    FullScreenMessageViewModel that = (FullScreenMessageViewModel) previousModel;
    // super.bind is used here instead of this.bind so that unchanged values are not pushed again.
    super.bind(view);
    if (iconRes_Int != that.iconRes_Int) {
      view.setIconRes(iconRes_Int);
    }
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      view.setTitle(title_StringAttributeData.toString(view.getContext()));
    }
    // Four cases: style assigned now but not before, or assigned with a different value, applies
    // it; assigned in both with equal values does nothing; assigned before but not now resets it;
    // assigned in neither does nothing.
    if (assignedAttributes.get(1)) {
      if (!that.assignedAttributes.get(1) || (titleTextStyle_TextStyle != null ? !titleTextStyle_TextStyle.equals(that.titleTextStyle_TextStyle) : that.titleTextStyle_TextStyle != null)) {
        view.setTitleTextStyle(titleTextStyle_TextStyle);
      }
    } else if (that.assignedAttributes.get(1)) {
      view.setTitleTextStyle();
    }
  }

  @Override
  public FullScreenMessageView buildView(ViewGroup parent) {
    FullScreenMessageView v = new FullScreenMessageView(parent.getContext());
    // The view fills its parent in both directions.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePostBind(FullScreenMessageView view, int position) {
    com.airbnb.epoxy.OnModelBoundListener<FullScreenMessageViewModel, FullScreenMessageView> l = onBindListener;
    if (l != null) {
      l.onModelBound(this, view, position);
    }
    // Validation runs after the listener, so a listener that changes the model triggers this
    // error.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs after the listener and validation, once the title and style setters from bind have
    // already been called.
    view.applyTitleTextStyle();
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, FullScreenMessageView view, int position) {
    // Catches changes made between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FullScreenMessageViewModel)) return false;
    // The base class compares its own state, such as the id, before the fields here are checked.
    if (!super.equals(o)) return false;
    FullScreenMessageViewModel that = (FullScreenMessageViewModel) o;
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if (iconRes_Int != that.iconRes_Int) {
      return false;
    }
    if (titleTextStyle_TextStyle != null ? !titleTextStyle_TextStyle.equals(that.titleTextStyle_TextStyle) : that.titleTextStyle_TextStyle != null) {
      return false;
    }
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  @Override
  public FullScreenMessageViewModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The text is passed only to Epoxy's id(CharSequence) and becomes part of the model id;
   * title_StringAttributeData and bit 2 are not changed.
   */
  public FullScreenMessageViewModel setTitle(CharSequence title) {
    super.id(title);
    return this;
  }

  public FullScreenMessageViewModel setTitleRes(int title) {
    // onMutation lets Epoxy detect a change made after the model was added to a controller.
    onMutation();
    assignedAttributes.set(2);
    title_StringAttributeData.setValue(title);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not, so models that are equal hash the
    // same.
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + iconRes_Int;
    result = 31 * result + (titleTextStyle_TextStyle != null ? titleTextStyle_TextStyle.hashCode() : 0);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    return result;
  }

  public FullScreenMessageViewModel setTitleTextStyle(TextStyle titleTextStyle) {
    // Setting bit 1 makes bind pass even a null style to the view instead of calling the reset.
    assignedAttributes.set(1);
    onMutation();
    titleTextStyle_TextStyle = titleTextStyle;
    return this;
  }

  @Override
  public void unbind(FullScreenMessageView view) {
    super.unbind(view);
    // The listener is called after the base unbind.
    com.airbnb.epoxy.OnModelUnboundListener<FullScreenMessageViewModel, FullScreenMessageView> l = onUnbindListener;
    if (l != null) {
      l.onModelUnbound(this, view);
    }
  }

  @Override
  public String toString() {
    return "FullScreenMessageViewModel_{"
        + "iconRes_Int=" + iconRes_Int
        + ", titleTextStyle_TextStyle=" + titleTextStyle_TextStyle
        + ", title_StringAttributeData=" + title_StringAttributeData
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Spans every column of a grid, for example 3 of 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns a fixed view type rather than one taken from a layout resource, since this model has
    // none.
    return 0;
  }
}
