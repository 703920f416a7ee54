/*
 * Holds the display state for one BasicRow list item in an Epoxy controller and applies it to the
 * view. Each setter stores a value, sets that attribute's bit in assignedAttributes and calls
 * onMutation. addTo rejects the model unless a primary text and a primary text style were given.
 * Epoxy calls handlePreBind, then one of the bind overloads, then handlePostBind, which finishes
 * with render(). unbind clears icons and click listeners so a recycled view keeps nothing from the
 * old row.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.ralvivik.elfinbook.ui.user.view.entity.Icon;
import com.ralvivik.elfinbook.ui.user.view.entity.IconStyle;
import com.ralvivik.elfinbook.ui.user.view.entity.SplitStyle;
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle;

import java.util.BitSet;

/**
 * Builder-style model: every setter returns this so calls can be chained. The TextItemBuilder
 * overrides store into fields whose names differ from the setter names, so the field comments
 * below give the mapping. assignedAttributes bit numbers are the contract between the setters and
 * both bind overloads.
 */
public class BasicRowModel extends com.airbnb.epoxy.EpoxyModel<BasicRow> implements com.airbnb.epoxy.GeneratedModel<BasicRow>, TextItemBuilder {

    // Tracks which attributes were explicitly assigned
    private final BitSet assignedAttributes = new BitSet(24);

    /**
     * Called from handlePostBind before render(). equals and hashCode look only at whether it is
     * null.
     */
    private com.airbnb.epoxy.OnModelBoundListener<BasicRowModel, BasicRow> onModelBoundListener;

    /**
     * Called at the start of unbind, while the view still holds this model's icons and listeners.
     */
    private com.airbnb.epoxy.OnModelUnboundListener<BasicRowModel, BasicRow> onModelUnboundListener;

    /**
     * Compared by presence only in equals and hashCode.
     */
    private OnModelVisibilityChangedListener<BasicRowModel, BasicRow> onModelVisibilityChangedListener;

    /**
     * Compared by presence only in equals and hashCode, like the other lifecycle listeners.
     */
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicRowModel, BasicRow> onModelVisibilityStateChangedListener;

    //-----------------start ico--------------------------------
    private String startIcon = null;

    /**
     * Bit 1. This is one of the start-icon sources that exclude each other, along with startIcon
     * (bit 0) and roundStartIcon (bit 2). setBadgeCount writes it and clears the other sources.
     */
    private Integer startIconRes = null;

    /**
     * Bit 2, written by setBadge. When both are set, bind prefers bits 0 and 1 over this one.
     */
    private Icon roundStartIcon = null;

    /**
     * Bit 3. When the bit is clear, bind calls the no-argument setStartIconLoader so the view
     * falls back to its own loader.
     */
    private BasicRow.IconLoader startIconLoader = null;

    /**
     * Bit 4, written by endIconLoader(). When the bit is clear, the no-argument setter restores
     * the view default.
     */
    private BasicRow.IconLoader endIconLoader = null;

    /**
     * Bit 5. When the bit is clear, bind calls setEndIconSize() instead of passing null.
     */
    private Size endIconSize = null;

    /**
     * Bit 6, written by startIconStyle(). When the bit is clear, bind uses the view's default
     * style.
     */
    private IconStyle startIconStyle = null;

    /**
     * Bit 7, written by endIconStyle().
     */
    private IconStyle endIconStyle = null;


    /**
     * Bit 8. This and endIconRes (bit 10) exclude each other, and endIcon(Integer) clears this
     * field along with its bit.
     */
    private String endIcon = null;

    /**
     * Bit 10, written by endIcon(Integer). bind passes it whenever bit 8 is clear, even if bit 10
     * is also clear.
     */
    private Integer endIconRes = null;

    /**
     * Bit 11. setBadge and setBadgeCount clear it. bind hands it to setRoundEndIcon when none of
     * bits 0, 1 and 2 is set.
     */
    private Icon roundEndIcon = null;



    //-=-------------end icon-------------------------------------

    private StringAttributeData secondaryText = new StringAttributeData(null);

    /**
     * Bit 9, written by setTextRes. Its default of 0 is never pushed on its own, because a clear
     * bit makes bind call setBgColor() instead.
     */
    private int bgColor;

    /**
     * Bit 12, written by setIconRes.
     */
    private int textLayoutOrientation;
    /**
     * Bit 13, written by setShowArrow. bind passes it to setLayoutPending, or calls
     * resetLayoutPending when the bit is clear.
     */
    private boolean centerPrimaryText;
    /**
     * Bit 15, required by addTo. setSubtitleStyle writes it and rejects null. Both bind overloads
     * push it without checking a bit.
     */
    private TextStyle primaryTextStyle;
    /**
     * Bit 16, written by setTitleStyle. It is pushed on every bind, so a model that never set it
     * passes null to the view.
     */
    private TextStyle secondaryTextStyle;
    /**
     * Bit 17, written by setAction.
     */
    private SplitStyle split;

    /**
     * Bit 18, required by addTo. It holds either a CharSequence (setTitle) or a string resource id
     * (setTextColor). It is turned into text with the view's Context only at bind time.
     */
    private StringAttributeData primaryText = new StringAttributeData();

    /**
     * Written by setActionClickListener (bit 19). It is pushed on every full bind and set to null
     * in unbind.
     */
    private View.OnClickListener rowClickListener = null;

    /**
     * Pushed on every full bind and set to null in unbind.
     */
    private View.OnClickListener primaryTextClickListener = null;
    /**
     * Written by setItemClickListener (bit 21).
     */
    private View.OnClickListener secondaryTextClickListener = null;
    /**
     * Pushed on every full bind and set to null in unbind.
     */
    private View.OnClickListener startIconClickListener = null;

    /**
     * Set to null in unbind along with the other four click listeners.
     */
    private View.OnClickListener endIconClickListener = null;

    /**
     * The required-attribute checks run after the model has been handed to super.addTo and debug
     * validation. For example, a model given setTitle but not setSubtitleStyle fails here with the
     * setPrimaryTextStyle message, and never reaches bind.
     */
    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController holder) {
        super.addTo(holder);
        addWithDebugValidation(holder);
        if (!assignedAttributes.get(18)) {
            throw new IllegalStateException("A value is required for setPrimaryText");
        }
        if (!assignedAttributes.get(15)) {
            throw new IllegalStateException("A value is required for setPrimaryTextStyle");
        }
    }

    /**
     * The unbound listener fires first, so it still sees a fully bound view. After that, every
     * icon source and all five click listeners are set to null, so a recycled BasicRow cannot show
     * the old icons or call the old row's handlers.
     */
    @Override
    public void unbind(BasicRow object) {
        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        // The casts pick the String or the Integer overload, since a bare null would be ambiguous
        // between them.
        object.setStartIcon((String) null);
        object.setStartIcon((Integer) null);
        object.setRoundStartIcon(null);
        object.setEndIcon((String) null);
        object.setEndIcon((Integer) null);
        object.setRoundEndIcon(null);
        object.setRowClickListener(null);
        object.setPrimaryTextClickListener(null);
        object.setSecondaryTextClickListener(null);
        object.setStartIconClickListener(null);
        object.setEndIconClickListener(null);
    }

    /**
     * Every BasicRowModel reports view type 0.
     */
    protected int getViewType() {
        return 0;
    }

    /**
     * Returns the first argument unchanged, which Epoxy fills with the total span count. In a
     * 4-span grid this returns 4, so the row spans the full width.
     */
    @Override
    public int getSpanSize(int width, int height, int position) {
        return width;
    }
    /**
     * Views come from buildView, so there is no layout resource to inflate.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Writes the value into bgColor and sets bit 9, so both bind overloads then pass it to
     * setBgColor.
     */
    @Override
    public BasicRowModel setTextRes(int bgColor) {
        assignedAttributes.set(9);
        onMutation();
        this.bgColor = bgColor;
        return this;
    }

    /**
     * Runs before bind. It checks that the model's state still matches what was recorded when it
     * was added, and reports the adapter position if it does not.
     */
    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, BasicRow object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Order matters here. The bound listener runs, then the state check catches any change made
     * during bind or by the listener, and render() runs last so the view draws once with every
     * attribute already applied.
     */
    @Override
    public void handlePostBind(BasicRow object, int position) {
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.render();
    }

    /**
     * Full bind for a fresh view or a different model type. Every attribute is pushed. Optional
     * ones use the bit to choose between the stored value and the view's no-argument default
     * setter. Both text fields are resolved with the view's Context.
     */
    @Override
    public void bind(BasicRow object) {
        super.bind(object);
        if (assignedAttributes.get(4)) {
            object.setEndIconLoader(endIconLoader);
        } else {
            object.setEndIconLoader();
        }
        object.setRowClickListener(rowClickListener);
        object.setPrimaryText(primaryText.toString(object.getContext()));
        object.setStartIconClickListener(startIconClickListener);
        object.setSecondaryTextClickListener(secondaryTextClickListener);
        // The first assigned start-icon source wins, checked in the order string, resource, then
        // round icon. If none of bits 0, 1 and 2 is set, setRoundEndIcon receives roundEndIcon as
        // stored.
        if (assignedAttributes.get(0)) {
            object.setStartIcon(startIcon);
        } else if (assignedAttributes.get(1)) {
            object.setStartIcon(startIconRes);
        } else if (assignedAttributes.get(2)) {
            object.setRoundStartIcon(roundStartIcon);
        } else if (assignedAttributes.get(11)) {
            object.setRoundEndIcon(roundEndIcon);
        } else {
            object.setRoundEndIcon(roundEndIcon);
        }
        if (assignedAttributes.get(17)) {
            object.setSplit(split);
        } else {
            object.setSplit();
        }
        // For example, with bit 5 set and a 24x24 Size, the view gets that Size. With the bit
        // clear, setEndIconSize() applies the view default.
        if (assignedAttributes.get(5)) {
            object.setEndIconSize(endIconSize);
        } else {
            object.setEndIconSize();
        }
        object.setPrimaryTextClickListener(primaryTextClickListener);
        object.setPrimaryTextStyle(primaryTextStyle);
        if (assignedAttributes.get(3)) {
            object.setStartIconLoader(startIconLoader);
        } else {
            object.setStartIconLoader();
        }
        if (assignedAttributes.get(7)) {
            object.setEndIconStyle(endIconStyle);
        } else {
            object.setEndIconStyle();
        }
        if (assignedAttributes.get(9)) {
            object.setBgColor(bgColor);
        } else {
            object.setBgColor();
        }
        if (assignedAttributes.get(12)) {
            object.setTextLayoutOrientation(textLayoutOrientation);
        } else {
            object.setTextLayoutOrientation();
        }
        object.setSecondaryTextStyle(secondaryTextStyle);
        // A string end icon (bit 8) takes priority. Otherwise endIconRes is passed, whether or not
        // bit 10 is set.
        if (assignedAttributes.get(8)) {
            object.setEndIcon(endIcon);
        } else if (assignedAttributes.get(10)) {
            object.setEndIcon(endIconRes);
        } else {
            object.setEndIcon(endIconRes);
        }
        object.setSecondaryText(secondaryText.toString(object.getContext()));
        if (assignedAttributes.get(6)) {
            object.setStartIconStyle(startIconStyle);
        } else {
            object.setStartIconStyle();
        }
        // Bit 13 decides between passing centerPrimaryText to setLayoutPending and calling
        // resetLayoutPending.
        if (assignedAttributes.get(13)) {
            object.setLayoutPending(centerPrimaryText);
        } else {
            object.resetLayoutPending();
        }
        object.setEndIconClickListener(endIconClickListener);
    }

    /**
     * Diffed bind, used when the view last showed previousModel. If that model is a different
     * type, it falls back to the full bind. Otherwise each attribute is compared with the previous
     * model, and a setter runs only when the value changed. When this model lacks an attribute the
     * previous one had, the no-argument setter undoes it. For example, if the previous model had
     * bit 5 and this one does not, setEndIconSize() is called. If neither has it, nothing is
     * called.
     */
    @Override
    public void bind(BasicRow object, com.airbnb.epoxy.EpoxyModel previousModel) {
        if (!(previousModel instanceof BasicRowModel)) {
            bind(object);
            return;
        }
        BasicRowModel that = (BasicRowModel) previousModel;
        super.bind(object);
        if (assignedAttributes.get(4)) {
            if (that.assignedAttributes.get(4)) {
                if (endIconLoader != null ? !endIconLoader.equals(that.endIconLoader) : that.endIconLoader != null) {
                    object.setEndIconLoader(endIconLoader);
                }
            } else {
                object.setEndIconLoader(endIconLoader);
            }
        } else if (that.assignedAttributes.get(4)) {
            object.setEndIconLoader();
        }
        // Click listeners are compared by presence only. Replacing one non-null listener with
        // another non-null listener calls no setter here, which matches how equals treats them.
        if ((rowClickListener == null) != (that.rowClickListener == null)) {
            object.setRowClickListener(rowClickListener);
        }
        // StringAttributeData values are compared before resolving, so text is turned into a
        // string only when it changed.
        if (primaryText != null ? !primaryText.equals(that.primaryText) : that.primaryText != null) {
            object.setPrimaryText(primaryText.toString(object.getContext()));
        }
        if ((startIconClickListener == null) != (that.startIconClickListener == null)) {
            object.setStartIconClickListener(startIconClickListener);
        }
        if ((secondaryTextClickListener == null) != (that.secondaryTextClickListener == null)) {
            object.setSecondaryTextClickListener(secondaryTextClickListener);
        }
        // The start-icon sources are compared in the same order as the full bind. The last branch
        // runs only when this model has none of bits 0, 1, 2 and 11 but the previous model had
        // one. It then pushes roundEndIcon to replace the old icon.
        if (assignedAttributes.get(0)) {
            if (that.assignedAttributes.get(0)) {
                if (startIcon != null ? !startIcon.equals(that.startIcon) : that.startIcon != null) {
                    object.setStartIcon(startIcon);
                }
            } else {
                object.setStartIcon(startIcon);
            }
        } else if (assignedAttributes.get(1)) {
            if (that.assignedAttributes.get(1)) {
                if (startIconRes != null ? !startIconRes.equals(that.startIconRes) : that.startIconRes != null) {
                    object.setStartIcon(startIconRes);
                }
            } else {
                object.setStartIcon(startIconRes);
            }
        } else if (assignedAttributes.get(2)) {
            if (that.assignedAttributes.get(2)) {
                if (roundStartIcon != null ? !roundStartIcon.equals(that.roundStartIcon) : that.roundStartIcon != null) {
                    object.setRoundStartIcon(roundStartIcon);
                }
            } else {
                object.setRoundStartIcon(roundStartIcon);
            }
        } else if (assignedAttributes.get(11)) {
            if (that.assignedAttributes.get(11)) {
                if (roundEndIcon != null ? !roundEndIcon.equals(that.roundEndIcon) : that.roundEndIcon != null) {
                    object.setRoundEndIcon(roundEndIcon);
                }
            } else {
                object.setRoundEndIcon(roundEndIcon);
            }
        } else if (that.assignedAttributes.get(0) || that.assignedAttributes.get(1) ||
                that.assignedAttributes.get(2) || that.assignedAttributes.get(11)) {
            object.setRoundEndIcon(roundEndIcon);
        }
        if (assignedAttributes.get(17)) {
            if (that.assignedAttributes.get(17)) {
                if (split != null ? !split.equals(that.split) : that.split != null) {
                    object.setSplit(split);
                }
            } else {
                object.setSplit(split);
            }
        } else if (that.assignedAttributes.get(17)) {
            object.setSplit();
        }
        if (assignedAttributes.get(5)) {
            if (that.assignedAttributes.get(5)) {
                if (endIconSize != null ? !endIconSize.equals(that.endIconSize) : that.endIconSize != null) {
                    object.setEndIconSize(endIconSize);
                }
            } else {
                object.setEndIconSize(endIconSize);
            }
        } else if (that.assignedAttributes.get(5)) {
            object.setEndIconSize();
        }
        if ((primaryTextClickListener == null) != (that.primaryTextClickListener == null)) {
            object.setPrimaryTextClickListener(primaryTextClickListener);
        }
        if (primaryTextStyle != null ? !primaryTextStyle.equals(that.primaryTextStyle) : that.primaryTextStyle != null) {
            object.setPrimaryTextStyle(primaryTextStyle);
        }
        if (assignedAttributes.get(3)) {
            if (that.assignedAttributes.get(3)) {
                if (startIconLoader != null ? !startIconLoader.equals(that.startIconLoader) : that.startIconLoader != null) {
                    object.setStartIconLoader(startIconLoader);
                }
            } else {
                object.setStartIconLoader(startIconLoader);
            }
        } else if (that.assignedAttributes.get(3)) {
            object.setStartIconLoader();
        }
        if (assignedAttributes.get(7)) {
            if (that.assignedAttributes.get(7)) {
                if (endIconStyle != null ? !endIconStyle.equals(that.endIconStyle) : that.endIconStyle != null) {
                    object.setEndIconStyle(endIconStyle);
                }
            } else {
                object.setEndIconStyle(endIconStyle);
            }
        } else if (that.assignedAttributes.get(7)) {
            object.setEndIconStyle();
        }
        // Primitives are compared with !=. If this model has bit 9 and the previous one does not,
        // the colour is pushed only when the two stored ints differ.
        if (assignedAttributes.get(9)) {
            if (bgColor != that.bgColor) {
                object.setBgColor(bgColor);
            }
        } else if (that.assignedAttributes.get(9)) {
            object.setBgColor();
        }
        if (assignedAttributes.get(12)) {
            if (textLayoutOrientation != that.textLayoutOrientation) {
                object.setTextLayoutOrientation(textLayoutOrientation);
            }
        } else if (that.assignedAttributes.get(12)) {
            object.setTextLayoutOrientation();
        }
        if (secondaryTextStyle != null ? !secondaryTextStyle.equals(that.secondaryTextStyle) : that.secondaryTextStyle != null) {
            object.setSecondaryTextStyle(secondaryTextStyle);
        }
        // For the end icon, the string (bit 8) is checked before the resource (bit 10). If this
        // model has neither and the previous model had either, endIconRes is pushed to clear or
        // replace it.
        if (assignedAttributes.get(8)) {
            if (that.assignedAttributes.get(8)) {
                if (endIcon != null ? !endIcon.equals(that.endIcon) : that.endIcon != null) {
                    object.setEndIcon(endIcon);
                }
            } else {
                object.setEndIcon(endIcon);
            }
        } else if (assignedAttributes.get(10)) {
            if (that.assignedAttributes.get(10)) {
                if (endIconRes != null ? !endIconRes.equals(that.endIconRes) : that.endIconRes != null) {
                    object.setEndIcon(endIconRes);
                }
            } else {
                object.setEndIcon(endIconRes);
            }
        } else if (that.assignedAttributes.get(8) || that.assignedAttributes.get(10)) {
            object.setEndIcon(endIconRes);
        }
        if (secondaryText != null ? !secondaryText.equals(that.secondaryText) : that.secondaryText != null) {
            object.setSecondaryText(secondaryText.toString(object.getContext()));
        }
        if (assignedAttributes.get(6)) {
            if (that.assignedAttributes.get(6)) {
                if (startIconStyle != null ? !startIconStyle.equals(that.startIconStyle) : that.startIconStyle != null) {
                    object.setStartIconStyle(startIconStyle);
                }
            } else {
                object.setStartIconStyle(startIconStyle);
            }
        } else if (that.assignedAttributes.get(6)) {
            object.setStartIconStyle();
        }
        // When neither model set bit 13, the view's layout-pending state is left untouched.
        if (assignedAttributes.get(13)) {
            if (centerPrimaryText != that.centerPrimaryText) {
                object.setLayoutPending(centerPrimaryText);
            }
        } else if (that.assignedAttributes.get(13)) {
            object.resetLayoutPending();
        }
        if ((endIconClickListener == null) != (that.endIconClickListener == null)) {
            object.setEndIconClickListener(endIconClickListener);
        }
    }

    /**
     * The row is created in code with the parent's Context. It fills the parent's width and wraps
     * its content's height, and MarginLayoutParams allows margins to be set later.
     */
    @Override
    public BasicRow buildView(ViewGroup parent) {
        BasicRow image = new BasicRow(parent.getContext());
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return image;
    }

    /**
     * Writes into centerPrimaryText and sets bit 13. bind then forwards it through
     * setLayoutPending.
     */
    @Override
    public BasicRowModel setShowArrow(boolean centerPrimaryText) {
        assignedAttributes.set(13);
        onMutation();
        this.centerPrimaryText = centerPrimaryText;
        return this;
    }

    /**
     * Epoxy's diffing decides whether a row changed through this method. super.equals is checked
     * first. Data fields are compared by value, listeners only by whether they are null, and the
     * assignedAttributes bits are not compared at all.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicRowModel)) return false;
        if (!super.equals(o)) return false;
        BasicRowModel that = (BasicRowModel) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if (startIcon != null ? !startIcon.equals(that.startIcon) : that.startIcon != null) {
            return false;
        }
        if (startIconRes != null ? !startIconRes.equals(that.startIconRes) : that.startIconRes != null) {
            return false;
        }
        if (roundStartIcon != null ? !roundStartIcon.equals(that.roundStartIcon) : that.roundStartIcon != null) {
            return false;
        }
        if (startIconLoader != null ? !startIconLoader.equals(that.startIconLoader) : that.startIconLoader != null) {
            return false;
        }
        if (endIconLoader != null ? !endIconLoader.equals(that.endIconLoader) : that.endIconLoader != null) {
            return false;
        }
        if (endIconSize != null ? !endIconSize.equals(that.endIconSize) : that.endIconSize != null) {
            return false;
        }
        if (startIconStyle != null ? !startIconStyle.equals(that.startIconStyle) : that.startIconStyle != null) {
            return false;
        }
        if (endIconStyle != null ? !endIconStyle.equals(that.endIconStyle) : that.endIconStyle != null) {
            return false;
        }
        if (endIcon != null ? !endIcon.equals(that.endIcon) : that.endIcon != null) {
            return false;
        }
        if (bgColor != that.bgColor) {
            return false;
        }
        if (endIconRes != null ? !endIconRes.equals(that.endIconRes) : that.endIconRes != null) {
            return false;
        }
        if (roundEndIcon != null ? !roundEndIcon.equals(that.roundEndIcon) : that.roundEndIcon != null) {
            return false;
        }
        if (textLayoutOrientation != that.textLayoutOrientation) {
            return false;
        }
        if (centerPrimaryText != that.centerPrimaryText) {
            return false;
        }
        if (secondaryText != null ? !secondaryText.equals(that.secondaryText) : that.secondaryText != null) {
            return false;
        }
        if (primaryTextStyle != null ? !primaryTextStyle.equals(that.primaryTextStyle) : that.primaryTextStyle != null) {
            return false;
        }
        if (secondaryTextStyle != null ? !secondaryTextStyle.equals(that.secondaryTextStyle) : that.secondaryTextStyle != null) {
            return false;
        }
        if (split != null ? !split.equals(that.split) : that.split != null) {
            return false;
        }
        if (primaryText != null ? !primaryText.equals(that.primaryText) : that.primaryText != null) {
            return false;
        }
        if ((rowClickListener == null) != (that.rowClickListener == null)) {
            return false;
        }
        if ((primaryTextClickListener == null) != (that.primaryTextClickListener == null)) {
            return false;
        }
        if ((secondaryTextClickListener == null) != (that.secondaryTextClickListener == null)) {
            return false;
        }
        if ((startIconClickListener == null) != (that.startIconClickListener == null)) {
            return false;
        }
        return (endIconClickListener == null) == (that.endIconClickListener == null);
    }

    /**
     * Choosing a resource end icon clears bit 8 and the string field. This leaves bind's string
     * branch unused and stops equals from seeing a stale string.
     */
    public BasicRowModel endIcon(Integer endIconRes) {
        assignedAttributes.set(10);
        assignedAttributes.clear(8);
        endIcon = null;
        onMutation();
        this.endIconRes = endIconRes;
        return this;
    }

    /**
     * Every setter calls onMutation before it writes, so Epoxy can report changes made after the
     * model was added.
     */
    public BasicRowModel endIconLoader(BasicRow.IconLoader endIconLoader) {
        assignedAttributes.set(4);
        onMutation();
        this.endIconLoader = endIconLoader;
        return this;
    }

    /**
     * Sets bit 5, so bind passes this Size instead of calling the view's default size setter.
     */
    public BasicRowModel endIconSize(Size endIconSize) {
        assignedAttributes.set(5);
        onMutation();
        this.endIconSize = endIconSize;
        return this;
    }

    /**
     * Mirrors equals field by field, with the usual multiply-by-31 chain. Listeners add 1 or 0 for
     * presence, so two models that differ only in which non-null listener they hold get the same
     * hash and compare equal.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (startIcon != null ? startIcon.hashCode() : 0);
        result = 31 * result + (startIconRes != null ? startIconRes.hashCode() : 0);
        result = 31 * result + (roundStartIcon != null ? roundStartIcon.hashCode() : 0);
        result = 31 * result + (startIconLoader != null ? startIconLoader.hashCode() : 0);
        result = 31 * result + (endIconLoader != null ? endIconLoader.hashCode() : 0);
        result = 31 * result + (endIconSize != null ? endIconSize.hashCode() : 0);
        result = 31 * result + (startIconStyle != null ? startIconStyle.hashCode() : 0);
        result = 31 * result + (endIconStyle != null ? endIconStyle.hashCode() : 0);
        result = 31 * result + (endIcon != null ? endIcon.hashCode() : 0);
        result = 31 * result + bgColor;
        result = 31 * result + (endIconRes != null ? endIconRes.hashCode() : 0);
        result = 31 * result + (roundEndIcon != null ? roundEndIcon.hashCode() : 0);
        result = 31 * result + textLayoutOrientation;
        result = 31 * result + (centerPrimaryText ? 1 : 0);
        result = 31 * result + (secondaryText != null ? secondaryText.hashCode() : 0);
        result = 31 * result + (primaryTextStyle != null ? primaryTextStyle.hashCode() : 0);
        result = 31 * result + (secondaryTextStyle != null ? secondaryTextStyle.hashCode() : 0);
        result = 31 * result + (split != null ? split.hashCode() : 0);
        result = 31 * result + (primaryText != null ? primaryText.hashCode() : 0);
        result = 31 * result + (rowClickListener != null ? 1 : 0);
        result = 31 * result + (primaryTextClickListener != null ? 1 : 0);
        result = 31 * result + (secondaryTextClickListener != null ? 1 : 0);
        result = 31 * result + (startIconClickListener != null ? 1 : 0);
        result = 31 * result + (endIconClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Sets bit 7, so bind applies this style instead of the view's default end-icon style.
     */
    public BasicRowModel endIconStyle(IconStyle endIconStyle) {
        assignedAttributes.set(7);
        onMutation();
        this.endIconStyle = endIconStyle;
        return this;
    }

    /**
     * Sets bit 6, so bind applies this style instead of the view's default start-icon style.
     */
    public BasicRowModel startIconStyle(IconStyle startIconStyle) {
        assignedAttributes.set(6);
        onMutation();
        this.startIconStyle = startIconStyle;
        return this;
    }

    /**
     * Writes the int into textLayoutOrientation and sets bit 12, so bind passes it to
     * setTextLayoutOrientation.
     */
    @Override
    public BasicRowModel setIconRes(int iconRes) {
        assignedAttributes.set(12);
        onMutation();
        this.textLayoutOrientation = iconRes;
        return this;
    }

    /**
     * Overridden only to narrow the return type so chaining stays on BasicRowModel.
     */
    @Override
    public BasicRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Bit 18 is set and onMutation runs before the null check, so a null title still throws
     * IllegalArgumentException. A non-null value is stored as text in primaryText and meets one of
     * addTo's two requirements.
     */
    @Override
    public BasicRowModel setTitle(CharSequence title) {
        onMutation();
        assignedAttributes.set(18);
        if (title == null) {
            throw new IllegalArgumentException("primaryText cannot be null");
        }
        this.primaryText.setValue(title);
        return this;
    }

    /**
     * Unlike setTitle, this checks for null before touching any state. A null style throws and
     * leaves bit 15 clear. A valid one is stored as primaryTextStyle.
     */
    @Override
    public BasicRowModel setSubtitleStyle(TextStyle primaryTextStyle) {
        if (primaryTextStyle == null) {
            throw new IllegalArgumentException("primaryTextStyle cannot be null");
        }
        assignedAttributes.set(15);
        onMutation();
        this.primaryTextStyle = primaryTextStyle;
        return this;
    }

    /**
     * Selects roundStartIcon as the start icon. Bits 0, 1 and 11 and their fields are cleared, so
     * bind's chain lands on the round-icon branch and equals sees no leftover values.
     */
    @Override
    public BasicRowModel setBadge(Icon roundStartIcon) {
        assignedAttributes.set(2);
        assignedAttributes.clear(0);
        startIcon = null;
        assignedAttributes.clear(1);
        startIconRes = null;
        assignedAttributes.clear(11);
        roundEndIcon = null;
        onMutation();
        this.roundStartIcon = roundStartIcon;
        return this;
    }

    /**
     * Stores the listener as rowClickListener, which bind attaches through setRowClickListener.
     */
    @Override
    public BasicRowModel setActionClickListener(View.OnClickListener rowClickListener) {
        assignedAttributes.set(19);
        onMutation();
        this.rowClickListener = rowClickListener;
        return this;
    }

    /**
     * Stores a string resource id in secondaryText. It is resolved to text with the view's Context
     * when bound.
     */
    public BasicRowModel secondaryText(int secondaryTitleRes) {
        onMutation();
        assignedAttributes.set(14);
        secondaryText.setValue(secondaryTitleRes);
        return this;
    }

    /**
     * Stores the CharSequence in secondaryText and sets bit 14. Null is not rejected here, unlike
     * setTitle.
     */
    @Override
    public BasicRowModel setSubtitle(CharSequence secondaryTitle) {
        onMutation();
        assignedAttributes.set(14);
        secondaryText.setValue(secondaryTitle);
        return this;
    }

    /**
     * Stores the listener as secondaryTextClickListener.
     */
    @Override
    public BasicRowModel setItemClickListener(View.OnClickListener secondaryTextClickListener) {
        assignedAttributes.set(21);
        onMutation();
        this.secondaryTextClickListener = secondaryTextClickListener;
        return this;
    }

    /**
     * Stores the style as secondaryTextStyle and sets bit 16.
     */
    @Override
    public BasicRowModel setTitleStyle(TextStyle secondaryTextStyle) {
        assignedAttributes.set(16);
        onMutation();
        this.secondaryTextStyle = secondaryTextStyle;
        return this;
    }

    /**
     * Stores the SplitStyle in split and sets bit 17, so bind calls setSplit(split) instead of
     * setSplit().
     */
    @Override
    public BasicRowModel setAction(SplitStyle anAction) {
        assignedAttributes.set(17);
        onMutation();
        this.split = anAction;
        return this;
    }

    /**
     * Stores the int in primaryText as a string resource id and sets bit 18. This meets addTo's
     * primary-text requirement in place of setTitle.
     */
    @Override
    public BasicRowModel setTextColor(int primaryTitleRes) {
        onMutation();
        assignedAttributes.set(18);
        primaryText.setValue(primaryTitleRes);
        return this;
    }

    /**
     * Narrows the return type so chaining stays on BasicRowModel.
     */
    @Override
    public BasicRowModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Selects startIconRes as the start icon. Bits 0, 2 and 11 and their fields are cleared so
     * that only this source remains.
     */
    @Override
    public BasicRowModel setBadgeCount(Integer startIconRes) {
        assignedAttributes.set(1);
        assignedAttributes.clear(0);
        startIcon = null;
        assignedAttributes.clear(2);
        roundStartIcon = null;
        assignedAttributes.clear(11);
        roundEndIcon = null;
        onMutation();
        this.startIconRes = startIconRes;
        return this;
    }

    /**
     * Lists every data field and listener as stored, then appends the base model's own
     * description.
     */
    @Override
    public String toString() {
        return "BasicRowModel_{" +
                "startIcon_String=" + startIcon +
                ", startIcon_Integer=" + startIconRes +
                ", roundStartIcon_Icon=" + roundStartIcon +
                ", startIconLoader_IconLoader=" + startIconLoader +
                ", endIconLoader_IconLoader=" + endIconLoader +
                ", endIconSize_Size=" + endIconSize +
                ", startIconStyle_IconStyle=" + startIconStyle +
                ", endIconStyle_IconStyle=" + endIconStyle +
                ", endIcon_String=" + endIcon +
                ", bgColor_Int=" + bgColor +
                ", endIcon_Integer=" + endIconRes +
                ", roundEndIcon_Icon=" + roundEndIcon +
                ", textLayoutOrientation_Int=" + textLayoutOrientation +
                ", centerPrimaryText_Boolean=" + centerPrimaryText +
                ", secondaryText_StringAttributeData=" + secondaryText +
                ", primaryTextStyle_TextStyle=" + primaryTextStyle +
                ", secondaryTextStyle_TextStyle=" + secondaryTextStyle +
                ", split_SplitStyle=" + split +
                ", primaryText_StringAttributeData=" + primaryText +
                ", rowClickListener_OnClickListener=" + rowClickListener +
                ", primaryTextClickListener_OnClickListener=" + primaryTextClickListener +
                ", secondaryTextClickListener_OnClickListener=" + secondaryTextClickListener +
                ", startIconClickListener_OnClickListener=" + startIconClickListener +
                ", endIconClickListener_OnClickListener=" + endIconClickListener +
                "}" + super.toString();
    }
}
