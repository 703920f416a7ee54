/*
 * Epoxy model for the search bar. It carries a search state, a split-line flag and three
 * callbacks, for the edit text, settings and cancel. Setters call onMutation and write base
 * properties under other names, and addTo records state for the pre- and post-bind checks. equals
 * and hashCode compare the state and flag while counting each callback only as set or unset.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.widget.EditText;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ralvivik.elfinbook.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 搜索栏视图
 */
public class SearchModelBuilder extends SearchModel implements GeneratedModel<SearchModel.SearchHolder> {
  /**
   * Of the four callback fields, only boundListener (after bind) and visibilityChangedListener
   * (after unbind) are invoked here.
   */
  private OnModelBoundListener<SearchModelBuilder, SearchModel.SearchHolder> boundListener;

  private OnModelUnboundListener<SearchModelBuilder, SearchHolder> visibilityChangedListener;

  private OnModelVisibilityStateChangedListener<SearchModelBuilder, SearchHolder> visibilityStateListener;

  private OnModelVisibilityChangedListener<SearchModelBuilder, SearchHolder> unboundListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SearchModelBuilder)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SearchModelBuilder that = (SearchModelBuilder) o;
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
    // The state is compared with its own equals, so a new state object equal to the old one does
    // not force a rebind.
    if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null) {
      return false;
    }
    // Callbacks count only by presence, so passing a new lambda on each build leaves the model
    // equal.
    if ((getOnEditTextBound() == null) != (that.getOnEditTextBound() == null)) {
      return false;
    }
    if ((getOnSettingsBound() == null) != (that.getOnSettingsBound() == null)) {
      return false;
    }
    if ((getOnCancelBound() == null) != (that.getOnCancelBound() == null)) {
      return false;
    }
    if (getSplitVisible() != that.getSplitVisible()) {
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
    // Uses the same fields in the same order as equals, which keeps equal models at equal hashes,
    // as the bind checks rely on.
    result = 31 * result + (getState() != null ? getState().hashCode() : 0);
    result = 31 * result + (getOnEditTextBound() != null ? 1 : 0);
    result = 31 * result + (getOnSettingsBound() != null ? 1 : 0);
    result = 31 * result + (getOnCancelBound() != null ? 1 : 0);
    result = 31 * result + (getSplitVisible() ? 1 : 0);
    return result;
  }

  @Override
  protected SearchHolder createNewHolder(android.view.ViewParent parent) {
    // The parent is not used.
    return new SearchHolder();
  }

  /**
   * The Kotlin function receiving the EditText becomes the base onEditTextBound callback.
   */
  public SearchModelBuilder setEditTextListener(Function1<? super EditText, Unit> editTextListener) {
    onMutation();
    super.setOnEditTextBound(editTextListener);
    return this;
  }

  @Override
  public void handlePostBind(SearchModel.SearchHolder object, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public String toString() {
    // Only the state and split flag are printed, under the names mode and showSplitLine; the
    // callbacks are left out.
    return "SearchModel_{"
        + "mode=" + getState()
        + ", showSplitLine=" + getSplitVisible()
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder,
      SearchModel.SearchHolder previouslyBoundModel, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SearchModelBuilder id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Epoxy hashes the key to a numeric id; there is no onMutation call here.
   */
  public SearchModelBuilder setId(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Setting a state that is not equal to the current one changes equals and hashCode, so Epoxy
   * rebinds the bar.
   */
  public SearchModelBuilder setMode(
      SearchState state) {
    onMutation();
    super.setState(state);
    return this;
  }

  /**
   * The split-line flag is part of equality, so toggling it rebinds the bar.
   */
  public SearchModelBuilder setShowSplitLine(boolean showSplit) {
    onMutation();
    super.setSplitVisible(showSplit);
    return this;
  }

  @Override
  public void unbind(SearchHolder holder) {
    super.unbind(holder);
    // Runs after the base unbind, so the listener sees the holder already unbound.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onModelUnbound(this, holder);
    }
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.include_search_bar;
  }
}
