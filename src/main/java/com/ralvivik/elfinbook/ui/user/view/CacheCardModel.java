/*
 * Epoxy model that draws one CacheCard row. The builder setters store values and mark bits in
 * assignedBits, addTo rejects the model unless title, usage, tip and action text are set, and bind
 * copies the values onto the view. When Epoxy rebinds a view that last held another
 * CacheCardModel, the two-argument bind pushes only the fields that differ, and it resets view
 * defaults for options the old model set but this one does not. equals and hashCode cover the
 * values and whether each listener is set; Epoxy uses them for diffing and to check that the model
 * is not changed after it is added.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.ralvivik.elfinbook.ui.user.view.entity.ButtonStyle;

import java.util.BitSet;

public class CacheCardModel extends com.airbnb.epoxy.EpoxyModel<CacheCard>
        implements com.airbnb.epoxy.GeneratedModel<CacheCard>, CacheCardBuilder {
    private com.airbnb.epoxy.OnModelBoundListener<CacheCardModel, CacheCard>
            boundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<CacheCardModel, CacheCard>
            unboundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<CacheCardModel, CacheCard>
            visibilityChangedListener;
    private OnModelVisibilityChangedListener<CacheCardModel, CacheCard>
            visibilityStateChangedListener;

    private boolean actionDisable;
    private int bgColor;
    private ButtonStyle btnStyle;
    private boolean drawSplitLine;
    /**
     * Text values are kept as StringAttributeData and turned into strings only at bind time,
     * against the CacheCard's context, so the resource ids given to the *Res setters become text
     * then.
     */
    private StringAttributeData title = new StringAttributeData();
    private StringAttributeData usage = new StringAttributeData();
    private StringAttributeData tip = new StringAttributeData();
    private StringAttributeData actionText = new StringAttributeData();
    private View.OnClickListener actionListener = null;
    /**
     * One bit per property: 0 actionDisable, 1 bgColor, 2 btnStyle, 3 drawSplitLine, 4 title, 5
     * usage, 6 tip, 7 actionText, 8 actionListener. bind reads bits 0 to 3 to choose between a
     * stored value and the view's reset method, and addTo requires bits 4 to 7.
     */
    private final BitSet assignedBits = new BitSet(9);

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // The required checks run after the model is already handed to the controller, and each
        // missing value throws IllegalStateException. For example, setting title, usage and tip
        // but never calling setActionTextRes fails on this first check.
        if (!assignedBits.get(7)) {
            throw new IllegalStateException("A value is required for actionText");
        }
        if (!assignedBits.get(5)) {
            throw new IllegalStateException("A value is required for usage");
        }
        if (!assignedBits.get(6)) {
            throw new IllegalStateException("A value is required for tip");
        }
        if (!assignedBits.get(4)) {
            throw new IllegalStateException("A value is required for title");
        }
    }

    @Override
    protected int getDefaultLayout() {
        // CacheCard is created in code by buildView, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public CacheCardModel setActionDisable(boolean actionDisable) {
        // Each setter calls onMutation, which lets Epoxy report a change made after the model was
        // added, and records its bit so bind knows the value was chosen rather than left at its
        // default.
        assignedBits.set(0);
        onMutation();
        this.actionDisable = actionDisable;
        return this;
    }

    @Override
    public CacheCardModel setActionListener(View.OnClickListener actionListener) {
        assignedBits.set(8);
        onMutation();
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Stores only the string resource id. Setting bit 7 satisfies the actionText requirement in
     * addTo.
     */
    @Override
    public CacheCardModel setActionTextRes(int actionTextRes) {
        onMutation();
        assignedBits.set(7);
        this.actionText.setValue(actionTextRes);
        return this;
    }

    /**
     * Full bind for a new view or one that last showed another model type. Every field is pushed,
     * and each optional value whose bit is clear calls the view's reset method, so a recycled view
     * keeps no earlier option.
     */
    @Override
    public void bind(CacheCard object) {
        super.bind(object);
        object.setActionText(actionText.toString(object.getContext()));
        if (assignedBits.get(1)) {
            object.setBgColor(bgColor);
        } else {
            object.resetBgColor();
        }
        if (assignedBits.get(2)) {
            object.setActionStyle(btnStyle);
        } else {
            object.resetActionStyle();
        }
        if (assignedBits.get(3)) {
            object.setSplitVisible(drawSplitLine);
        } else {
            object.resetSplitVisible();
        }
        object.setUsage(usage.toString(object.getContext()));
        object.setTip(tip.toString(object.getContext()));
        object.setActionListener(actionListener);
        object.setTitle(title.toString(object.getContext()));
        if (assignedBits.get(0)) {
            object.setActionDisabled(actionDisable);
        } else {
            object.resetActionDisabled();
        }
    }

    /**
     * Partial bind against the model last bound to this same view. A value is pushed only if it
     * differs from the old model's value. An optional value that this model leaves unset calls the
     * reset method only if the old model had set it. Example: the old model called
     * setDrawSplitLine(true) and this one never sets it, so bit 3 is clear here but set in that,
     * which gives resetSplitVisible(). If both set false, nothing is called.
     */
    @Override
    public void bind(CacheCard object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type says nothing about what the view currently shows, so
        // everything is bound.
        if (!(previousModel instanceof CacheCardModel)) {
            bind(object);
            return;
        }
        CacheCardModel that = (CacheCardModel) previousModel;
        super.bind(object);
        if ((actionText != null ? !actionText.equals(that.actionText) : that.actionText != null)) {
            object.setActionText(actionText.toString(object.getContext()));
        }
        if (assignedBits.get(1)) {
            if (bgColor != that.bgColor) {
                object.setBgColor(bgColor);
            }
        } else if (that.assignedBits.get(1)) {
            object.resetBgColor();
        }
        // The two styles are compared with equals only when both models set one. If only this
        // model did, its style is applied without comparing.
        if (assignedBits.get(2)) {
            if (that.assignedBits.get(2)) {
                if ((btnStyle != null ? !btnStyle.equals(that.btnStyle) : that.btnStyle != null)) {
                    object.setActionStyle(btnStyle);
                }
            } else {
                object.setActionStyle(btnStyle);
            }
        } else if (that.assignedBits.get(2)) {
            object.resetActionStyle();
        }
        if (assignedBits.get(3)) {
            if (drawSplitLine != that.drawSplitLine) {
                object.setSplitVisible(drawSplitLine);
            }
        } else if (that.assignedBits.get(3)) {
            object.resetSplitVisible();
        }
        if ((usage != null ? !usage.equals(that.usage) : that.usage != null)) {
            object.setUsage(usage.toString(object.getContext()));
        }
        if ((tip != null ? !tip.equals(that.tip) : that.tip != null)) {
            object.setTip(tip.toString(object.getContext()));
        }
        // Listeners are compared only by whether they are set, so replacing one non-null listener
        // with another makes no call here.
        if ((actionListener == null) != (that.actionListener == null)) {
            object.setActionListener(actionListener);
        }
        if ((title != null ? !title.equals(that.title) : that.title != null)) {
            object.setTitle(title.toString(object.getContext()));
        }
        // Same pattern as bits 1 to 3: set means compare and push, and clear means reset only if
        // the old model had set it.
        if (assignedBits.get(0)) {
            if (actionDisable != that.actionDisable) {
                object.setActionDisabled(actionDisable);
            }
        } else if (that.assignedBits.get(0)) {
            object.resetActionDisabled();
        }
    }

    /**
     * Epoxy uses this to decide whether a model changed between builds. Listeners count only as
     * present or absent, and super.equals must agree first.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CacheCardModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CacheCardModel that = (CacheCardModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if (actionDisable != that.actionDisable) {
            return false;
        }
        if (bgColor != that.bgColor) {
            return false;
        }
        if ((btnStyle != null ? !btnStyle.equals(that.btnStyle) : that.btnStyle != null)) {
            return false;
        }
        if (drawSplitLine != that.drawSplitLine) {
            return false;
        }
        if ((title != null ? !title.equals(that.title) : that.title != null)) {
            return false;
        }
        if ((usage != null ? !usage.equals(that.usage) : that.usage != null)) {
            return false;
        }
        if ((tip != null ? !tip.equals(that.tip) : that.tip != null)) {
            return false;
        }
        if ((actionText != null ? !actionText.equals(that.actionText) : that.actionText != null)) {
            return false;
        }
        if ((actionListener == null) != (that.actionListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Null is rejected before the bit or field is touched, so a failed call leaves the model
     * unchanged.
     */
    @Override
    public CacheCardModel setBtnStyle(ButtonStyle btnStyle) {
        if (btnStyle == null) {
            throw new IllegalArgumentException("btnStyle cannot be null");
        }
        assignedBits.set(2);
        onMutation();
        this.btnStyle = btnStyle;
        return this;
    }

    /**
     * Builds the card in code, filling the parent's width and sizing its height to its content.
     */
    @Override
    public CacheCard buildView(ViewGroup parent) {
        CacheCard v = new CacheCard(parent.getContext());
        v.setLayoutParams(new ViewGroup
                .MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public CacheCardModel setDrawSplitLine(boolean drawSplitLine) {
        assignedBits.set(3);
        onMutation();
        this.drawSplitLine = drawSplitLine;
        return this;
    }

    /**
     * Mirrors equals field by field with the 31-multiplier scheme, and each listener adds 1 or 0.
     * Example: if super.hashCode() is h and the four model listeners are null, result is 31^4·h
     * after their steps, and actionDisable true then makes it 31^5·h + 1, wrapping on int
     * overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (actionDisable ? 1 : 0);
        result = 31 * result + bgColor;
        result = 31 * result + (btnStyle != null ? btnStyle.hashCode() : 0);
        result = 31 * result + (drawSplitLine ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (usage != null ? usage.hashCode() : 0);
        result = 31 * result + (tip != null ? tip.hashCode() : 0);
        result = 31 * result + (actionText != null ? actionText.hashCode() : 0);
        result = 31 * result + (actionListener != null ? 1 : 0);
        return result;
    }

    /**
     * Runs after the view is bound. The bound listener is called first, then the hash recorded
     * when the model was added is checked again, so a change made during bind or inside that
     * listener is reported.
     */
    @Override
    public void handlePostBind(final CacheCard object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Before binding, checks that the model has not changed since it was added to the controller.
     */
    @Override
    public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder diff, final CacheCard object,
                   int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CacheCardModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * A string key goes through Epoxy's id(CharSequence), which derives the model id. No assigned
     * bit is involved.
     */
    @Override
    public CacheCardModel setId(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CacheCardModel setTipRes(int tipRes) {
        onMutation();
        assignedBits.set(6);
        this.tip.setValue(tipRes);
        return this;
    }

    @Override
    public CacheCardModel setTitleRes(int titleRes) {
        onMutation();
        assignedBits.set(4);
        this.title.setValue(titleRes);
        return this;
    }

    /**
     * After onModelUnbound is passed to visibilityChangedListener, the view's click listener is
     * cleared so a recycled CacheCard does not keep calling this model's handler.
     */
    @Override
    public void unbind(CacheCard object) {
        super.unbind(object);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onModelUnbound(this, object);
        }
        object.setActionListener(null);
    }

    /**
     * Usage takes plain text rather than a resource id. Null is rejected with
     * IllegalArgumentException.
     */
    @Override
    public CacheCardModel setUsage(CharSequence usage) {
        onMutation();
        assignedBits.set(5);
        if (usage == null) {
            throw new IllegalArgumentException("usage cannot be null");
        }
        this.usage.setValue(usage);
        return this;
    }

    @Override
    public String toString() {
        return "CacheCardModel_{"
                + "actionDisable_Boolean=" + actionDisable
                + ", bgColor_Int=" + bgColor
                + ", btnStyle_ButtonStyle=" + btnStyle
                + ", drawSplitLine_Boolean=" + drawSplitLine
                + ", title_StringAttributeData=" + title
                + ", usage_StringAttributeData=" + usage
                + ", tip_StringAttributeData=" + tip
                + ", actionText_StringAttributeData=" + actionText
                + ", actionListener_OnClickListener=" + actionListener
                + "}"
                + super.toString();
    }

    /**
     * Spans every column when the row is placed in a grid.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * No layout resource backs this model, so it reports 0 rather than a layout id.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
