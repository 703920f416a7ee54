/*
 * Epoxy model for a VIP card view created in code, carrying one required CardContent and an
 * optional action listener. A BitSet records which of the two the caller set. A full bind passes
 * the content, or calls the view's default when the content is unset, and always passes the
 * listener, while a bind against a previous model of the same type pushes only what changed. After
 * binding, the model runs its bound callback, checks that it was not mutated since being added,
 * and then calls settingView on the card.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.ralvivik.elfinbook.ui.user.view.entity.CardContent;

import java.util.BitSet;

public class UserVipCardModel extends com.airbnb.epoxy.EpoxyModel<UserVipCard> implements com.airbnb.epoxy.GeneratedModel<UserVipCard>, VipCardModelBuilder {
    private CardContent vipContent;
    /**
     * Bit 0 marks vipContent as set and bit 1 the action listener; only bit 0 changes what bind
     * does.
     */
    private final BitSet changedFields = new BitSet(2);
    private com.airbnb.epoxy.OnModelBoundListener<UserVipCardModel, UserVipCard> onBindListener;
    private com.airbnb.epoxy.OnModelUnboundListener<UserVipCardModel, UserVipCard> onUnbindListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<UserVipCardModel, UserVipCard> onVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<UserVipCardModel, UserVipCard> visibilityChangedListener;
    private android.view.View.OnClickListener actionListener;


    public UserVipCardModel() {
        super();
        this.actionListener = null;
    }


    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
        super.addTo(modelCollector);
        // Records the model's state at add time, so the pre- and post-bind validations can throw
        // if a setter changes it afterwards.
        addWithDebugValidation(modelCollector);
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, UserVipCard object,
                   int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public UserVipCardModel id(long id) {
        super.id(id);
        return this;
    }


    @Override
    public UserVipCardModel setTitle(CharSequence title) {
        // The title only feeds the CharSequence overload of id and is not stored as text.
        super.id(title);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserVipCardModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        UserVipCardModel that = (UserVipCardModel) o;

        // Listeners count only by null-ness, the same rule hashCode applies.
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if (vipContent != null ? !vipContent.equals(that.vipContent) : that.vipContent != null) {
            return false;
        }
        if ((actionListener == null) != (that.actionListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    protected int getDefaultLayout() {
        // This card has no layout resource because buildView creates the view, so a request for a
        // layout throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public UserVipCardModel setVipContent(CardContent vipContent) {
        // Checked before the bit is set and before onMutation, so a null argument throws and
        // leaves the model untouched.
        if (vipContent == null) {
            throw new IllegalArgumentException("vipContent cannot be null");
        }
        this.changedFields.set(0);
        onMutation();
        this.vipContent = vipContent;
        return this;
    }

    @Override
    public UserVipCardModel setActionListener(View.OnClickListener actionListener) {
        // A null listener is accepted and still marks bit 1.
        this.changedFields.set(1);
        onMutation();
        this.actionListener = actionListener;
        return this;
    }

    @Override
    public void bind(UserVipCard object) {
        super.bind(object);
        if (this.changedFields.get(0)) {
            // Unset content calls the view's own default setter instead of passing null.
            object.setVipContent(vipContent);
        } else {
            object.setVipContent();
        }
        // Passed even when null, so a card reused from another model drops that model's listener.
        object.setActionListener(actionListener);
    }

    @Override
    public void bind(UserVipCard object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type gives no baseline to compare against, so this falls
        // back to a full bind.
        if (!(previousModel instanceof UserVipCardModel)) {
            bind(object);
            return;
        }
        UserVipCardModel that = (UserVipCardModel) previousModel;
        super.bind(object);
        if (this.changedFields.get(0)) {
            // Content is pushed when the previous model had not set it or the two differ by
            // equals; equal contents on both models skip the call.
            if (!that.changedFields.get(0) || (vipContent != null ? !vipContent.equals(that.vipContent) : that.vipContent != null)) {
                object.setVipContent(vipContent);
            }
        } else {
            // If only the previous model set content, the card is reset to its default.
            if (that.changedFields.get(0)) {
                object.setVipContent();
            }
        }

        // Only a change in whether a listener exists triggers a call, so bind follows the same
        // presence rule as equals.
        if ((actionListener == null) != (that.actionListener == null)) {
            object.setActionListener(actionListener);
        }
    }

    @Override
    public UserVipCard buildView(ViewGroup parent) {
        // The card is built with the parent's Context and sized to full width and wrap-content
        // height.
        UserVipCard v = new UserVipCard(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }



    @Override
    public void unbind(UserVipCard object) {
        super.unbind(object);
        com.airbnb.epoxy.OnModelUnboundListener<UserVipCardModel, UserVipCard> l = onUnbindListener;
        if (l != null) {
            l.onModelUnbound(this, object);
        }
        // The listeners are dropped on unbind, so a recycled card holds no reference to them.
        object.setActionListener(null);
        object.setOnClickListener(null);

    }

    @Override
    public void handlePostBind(UserVipCard object, int position) {
        com.airbnb.epoxy.OnModelBoundListener<UserVipCardModel, UserVipCard> l = onBindListener;
        if (l != null) {
            l.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // settingView runs last, after the bound callback and validation, on a card whose content
        // and listener are already set.
        object.settingView();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listeners contribute 1 or 0 so that models equal under the presence-only rule also hash
        // the same.
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (vipContent != null ? vipContent.hashCode() : 0);
        result = 31 * result + (actionListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserVipCardModel_{" +
                "vipContent_CardContent=" + vipContent +
                ", actionListener_OnClickListener=" + actionListener +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full count makes the card fill a whole grid row: with 3 spans it takes all
        // 3.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        // Returns a fixed view type of 0 instead of deriving one from a layout, since
        // getDefaultLayout throws for this model.
        return 0;
    }
}
