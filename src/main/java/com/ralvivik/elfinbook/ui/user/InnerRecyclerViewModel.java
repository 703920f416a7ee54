/*
 * Epoxy model that builds an InnerRecyclerView in code and pushes carousel-style settings onto it:
 * background color, fixed size, visible item count or prefetch count, padding and child models.
 * Setters record in assignedBits which properties were given explicitly and call onMutation before
 * storing the value. bind reads those bits to choose between a given value and a default. The
 * two-argument bind compares against the previously bound model, so only changed properties reach
 * the view. A model must receive models(...) before addTo, and equals and hashCode cover every
 * property, which Epoxy's change detection relies on.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.ViewGroup;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

import java.util.BitSet;
import java.util.List;

public class InnerRecyclerViewModel extends EpoxyModel<InnerRecyclerView> implements GeneratedModel<InnerRecyclerView> {
  private OnModelBoundListener<InnerRecyclerViewModel, InnerRecyclerView> onBindListener;
  private OnModelUnboundListener<InnerRecyclerViewModel, InnerRecyclerView> onUnbindListener;
  private OnModelVisibilityChangedListener<InnerRecyclerViewModel, InnerRecyclerView> onVisibilityChangedListener;
  private OnModelVisibilityStateChangedListener<InnerRecyclerViewModel, InnerRecyclerView> onVisibilityStateChangedListener;
  /**
   * Bit 0 marks bgColor, 2 numViewsToShowOnScreen, 3 initialPrefetchItemCount, 4 paddingRes, 5
   * paddingDp, 6 padding and 7 models; a set bit means the value was assigned rather than
   * defaulted, and within the padding bits and within bits 2 and 3 bind uses the first set bit.
   */
  private final BitSet assignedBits = new BitSet(8);

  private int bgColor_Int;

  private boolean hasFixedSize_Boolean;

  private float numViewsToShowOnScreen_Float;

  private int initialPrefetchItemCount_Int;

  private int paddingRes_Int;

  private int paddingDp_Int;

  private Carousel.Padding padding_Padding;

  private List<? extends EpoxyModel<?>> models_List;

  /**
   * Defaults used when no setter ran: a paddingDp of -1 is what bind passes to setPaddingDp when
   * no padding bit is set, and a numViewsToShowOnScreen of 0 is passed when neither bit 2 nor bit
   * 3 is set; bgColor needs no stored default because bind calls the no-argument setBgColor
   * instead.
   */
  public InnerRecyclerViewModel() {
    this.hasFixedSize_Boolean = false;
    this.numViewsToShowOnScreen_Float = 0F;
    this.initialPrefetchItemCount_Int = 0;
    this.paddingRes_Int = 0;
    this.paddingDp_Int = -1;
    this.padding_Padding = null;
  }

  /**
   * Runs the base registration and debug validation, then rejects a model whose child list was
   * never supplied, since bind passes models_List straight to setModels.
   */
  @Override
  public void addTo(EpoxyController holder) {
    super.addTo(holder);
    addWithDebugValidation(holder);
    if (!assignedBits.get(7)) {
      throw new IllegalStateException("A value is required for setModels");
    }
  }

  /**
   * Marks bit 0 so bind uses this color instead of calling the no-argument setBgColor.
   */
  public InnerRecyclerViewModel bgColor(int bgColor_Int) {
    assignedBits.set(0);
    onMutation();
    this.bgColor_Int = bgColor_Int;
    return this;
  }

  /**
   * Full bind for a fresh view or a previous model of another type. Padding uses the first
   * assigned of paddingRes, paddingDp and padding, else the paddingDp default of -1. Item count
   * uses numViewsToShowOnScreen, then initialPrefetchItemCount, else the default of 0.
   * hasFixedSize is always applied.
   */
  @Override
  public void bind(InnerRecyclerView object) {
    super.bind(object);
    if (assignedBits.get(4)) {
      object.setPaddingRes(paddingRes_Int);
    } else if (assignedBits.get(5)) {
      object.setPaddingDp(paddingDp_Int);
    } else if (assignedBits.get(6)) {
      object.setPadding(padding_Padding);
    } else {
      object.setPaddingDp(paddingDp_Int);
    }
    if (assignedBits.get(0)) {
      object.setBgColor(bgColor_Int);
    } else {
      object.setBgColor();
    }
    object.setHasFixedSize(hasFixedSize_Boolean);
    if (assignedBits.get(2)) {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
    } else if (assignedBits.get(3)) {
      object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
    } else {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
    }
    object.setModels(models_List);
  }

  /**
   * Partial bind that only touches properties differing from the previous model. When this model
   * leaves a group unassigned but the previous one assigned it, the default is reapplied. For
   * example, if the previous model had paddingDp(8) and this one sets no padding, setPaddingDp(-1)
   * is called; if both left padding unset, nothing is called.
   */
  @Override
  public void bind(InnerRecyclerView object, EpoxyModel previousModel) {
    if (!(previousModel instanceof InnerRecyclerViewModel)) {
      bind(object);
      return;
    }
    InnerRecyclerViewModel that = (InnerRecyclerViewModel) previousModel;
    super.bind(object);
    if (assignedBits.get(4)) {
      if (that.paddingRes_Int != paddingRes_Int) {
        object.setPaddingRes(paddingRes_Int);
      }
    } else if (assignedBits.get(5)) {
      if (that.paddingDp_Int != paddingDp_Int) {
        object.setPaddingDp(paddingDp_Int);
      }
    } else if (assignedBits.get(6)) {
      // If the previous model used another padding kind, the view holds that padding, so this
      // padding is set without comparing values.
      if (that.assignedBits.get(6)) {
        if ((padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null)) {
          object.setPadding(padding_Padding);
        }
      } else {
        object.setPadding(padding_Padding);
      }
    } else {
      if (that.assignedBits.get(4) || that.assignedBits.get(5) || that.assignedBits.get(6)) {
        object.setPaddingDp(paddingDp_Int);
      }
    }
    if (assignedBits.get(0)) {
      if (that.bgColor_Int != bgColor_Int) {
        object.setBgColor(bgColor_Int);
      }
    } else {
      if (that.assignedBits.get(0)) {
        object.setBgColor();
      }
    }
    if (hasFixedSize_Boolean != that.hasFixedSize_Boolean) {
      object.setHasFixedSize(hasFixedSize_Boolean);
    }
    if (assignedBits.get(2)) {
      if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
      }
    } else if (assignedBits.get(3)) {
      if (that.initialPrefetchItemCount_Int != initialPrefetchItemCount_Int) {
        object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
      }
    } else {
      if (that.assignedBits.get(2) || that.assignedBits.get(3)) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
      }
    }
    // Uses the list's equals, so an equal list of equal child models skips setModels.
    if ((models_List != null ? !models_List.equals(that.models_List) : that.models_List != null)) {
      object.setModels(models_List);
    }
  }

  /**
   * Creates the view in code, with MATCH_PARENT in both dimensions, which is why getDefaultLayout
   * throws.
   */
  @Override
  public InnerRecyclerView buildView(ViewGroup parent) {
    InnerRecyclerView v = new InnerRecyclerView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  /**
   * Notifies the bind listener with the adapter position, then has the base class report any
   * setter that ran while binding.
   */
  @Override
  public void handlePostBind(InnerRecyclerView object, int position) {
    OnModelBoundListener<InnerRecyclerViewModel, InnerRecyclerView> listener = onBindListener;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Listeners count only by being set or not, so two models with different listener instances
   * compare equal. Every other property is compared by value, with Float.compare for the float, so
   * -0.0 and 0.0 differ.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InnerRecyclerViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    InnerRecyclerViewModel that = (InnerRecyclerViewModel) o;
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
    if (bgColor_Int != that.bgColor_Int) {
      return false;
    }
    if (hasFixedSize_Boolean != that.hasFixedSize_Boolean) {
      return false;
    }
    if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
      return false;
    }
    if (initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
      return false;
    }
    if (paddingRes_Int != that.paddingRes_Int) {
      return false;
    }
    if (paddingDp_Int != that.paddingDp_Int) {
      return false;
    }
    if ((padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null)) {
      return false;
    }
    if ((models_List != null ? !models_List.equals(that.models_List) : that.models_List != null)) {
      return false;
    }
    return true;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder modelBuilder, InnerRecyclerView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public InnerRecyclerViewModel id(long id) {
    super.id(id);
    return this;
  }

  public InnerRecyclerViewModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Mirrors equals: each listener adds 1 or 0, and numViewsToShowOnScreen adds 0 for both 0.0 and
   * -0.0 (since -0.0f != +0.0f is false), which keeps equal models at equal hashes.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + bgColor_Int;
    result = 31 * result + (hasFixedSize_Boolean ? 1 : 0);
    result = 31 * result + (numViewsToShowOnScreen_Float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_Float) : 0);
    result = 31 * result + initialPrefetchItemCount_Int;
    result = 31 * result + paddingRes_Int;
    result = 31 * result + paddingDp_Int;
    result = 31 * result + (padding_Padding != null ? padding_Padding.hashCode() : 0);
    result = 31 * result + (models_List != null ? models_List.hashCode() : 0);
    return result;
  }

  /**
   * Rejects null and marks bit 7, which addTo requires.
   */
  public InnerRecyclerViewModel models(List<? extends EpoxyModel<?>> models_List) {
    if (models_List == null) {
      throw new IllegalArgumentException("models cannot be null");
    }
    assignedBits.set(7);
    onMutation();
    this.models_List = models_List;
    return this;
  }

  /**
   * Only whether a listener is set affects equality; handlePostBind calls it after each bind.
   */
  public InnerRecyclerViewModel onBind(OnModelBoundListener<InnerRecyclerViewModel, InnerRecyclerView> listener) {
    onMutation();
    this.onBindListener = listener;
    return this;
  }

  /**
   * Clears the paddingRes and padding bits and resets their values to 0 and null before marking
   * bit 5. As a result, bind takes the paddingDp branch, and stale values from an earlier padding
   * setter no longer affect equals or hashCode.
   */
  public InnerRecyclerViewModel paddingDp(int paddingDp_Int) {
    assignedBits.clear(4);
    paddingRes_Int = 0;
    assignedBits.clear(6);
    padding_Padding = null;
    assignedBits.set(5);
    onMutation();
    this.paddingDp_Int = paddingDp_Int;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Returns its first argument unchanged, so the model takes the whole span passed in.
   */
  @Override
  public int getSpanSize(int width, int height, int position) {
    return width;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Runs the unbind listener before object.clear() is called on the view.
   */
  @Override
  public void unbind(InnerRecyclerView object) {
    super.unbind(object);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, object);
    }
    object.clear();
  }

  @Override
  public String toString() {
    return "InnerRecyclerViewModel_{"
        + "bgColor_Int=" + bgColor_Int
        + ", hasFixedSize_Boolean=" + hasFixedSize_Boolean
        + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_Float
        + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_Int
        + ", paddingRes_Int=" + paddingRes_Int
        + ", paddingDp_Int=" + paddingDp_Int
        + ", padding_Padding=" + padding_Padding
        + ", models_List=" + models_List
        + "}"
        + super.toString();
  }
}
