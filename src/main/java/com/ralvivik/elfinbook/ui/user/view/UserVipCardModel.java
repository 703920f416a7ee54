package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.t0;
import com.ralvivik.elfinbook.ui.user.view.entity.CardContent;

import java.util.BitSet;

/**
 * Model for a VIP card view that is built in code. G0 throws, so the view must always come from
 * F0.
 */
public class UserVipCardModel extends com.airbnb.epoxy.s<UserVipCard> implements com.airbnb.epoxy.a0<UserVipCard>, VipCardModelBuilder {
    private CardContent vipContent;
    /**
     * Bit 0 marks vipContent as set and bit 1 marks actionListener.
     */
    private final BitSet changedFields = new BitSet(2);
    private com.airbnb.epoxy.n0<UserVipCardModel, UserVipCard> onBindListener;
    private com.airbnb.epoxy.r0<UserVipCardModel, UserVipCard> onUnbindListener;
    private com.airbnb.epoxy.s0<UserVipCardModel, UserVipCard> onVisibilityStateChangedListener;
    private t0<UserVipCardModel, UserVipCard> visibilityChangedListener;
    private android.view.View.OnClickListener actionListener;


    public UserVipCardModel() {
        super();
        this.actionListener = null;
    }


    @Override
    public void A0(com.airbnb.epoxy.n modelCollector) {
        super.A0(modelCollector);
        B0(modelCollector);
    }

    @Override
    public void s0(com.airbnb.epoxy.z viewHolder, UserVipCard object,
                   int position) {
        Z0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public UserVipCardModel N0(long id) {
        super.N0(id);
        return this;
    }


    @Override
    public UserVipCardModel setTitle(CharSequence title) {
        super.O0(title);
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
    protected int G0() {
        // No layout resource exists for this view. Any path that asks for one fails here.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public UserVipCardModel setVipContent(CardContent vipContent) {
        // vipContent is required. Null is rejected before the bit or field changes.
        if (vipContent == null) {
            throw new IllegalArgumentException("vipContent cannot be null");
        }
        this.changedFields.set(0);
        T0();
        this.vipContent = vipContent;
        return this;
    }

    @Override
    public UserVipCardModel setActionListener(View.OnClickListener actionListener) {
        this.changedFields.set(1);
        T0();
        this.actionListener = actionListener;
        return this;
    }

    @Override
    public void C0(UserVipCard object) {
        super.C0(object);
        if (this.changedFields.get(0)) {
            object.setVipContent(vipContent);
        } else {
            object.setVipContent();
        }
        // The action listener is pushed on every full bind. If it was never set, that means null.
        object.setActionListener(actionListener);
    }

    @Override
    public void D0(UserVipCard object, com.airbnb.epoxy.s previousModel) {
        if (!(previousModel instanceof UserVipCardModel)) {
            C0(object);
            return;
        }
        UserVipCardModel that = (UserVipCardModel) previousModel;
        super.C0(object);
        if (this.changedFields.get(0)) {
            // The value is pushed when the previous model never set it or when the values differ.
            if (!that.changedFields.get(0) || (vipContent != null ? !vipContent.equals(that.vipContent) : that.vipContent != null)) {
                object.setVipContent(vipContent);
            }
        } else {
            // Content set before but unset now goes back through the no-argument setter.
            if (that.changedFields.get(0)) {
                object.setVipContent();
            }
        }

        // Only a change between null and non-null rebinds the listener. Another non-null listener
        // leaves the view's current one in place.
        if ((actionListener == null) != (that.actionListener == null)) {
            object.setActionListener(actionListener);
        }
    }

    @Override
    protected UserVipCard F0(ViewGroup parent) {
        UserVipCard v = new UserVipCard(parent.getContext());
        // The view takes the full parent width and wraps its content in height.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }



    @Override
    public void Y0(UserVipCard object) {
        super.Y0(object);
        com.airbnb.epoxy.r0<UserVipCardModel, UserVipCard> l = onUnbindListener;
        if (l != null) {
            l.a(this, object);
        }
        // The listener is dropped on unbind, so a recycled card holds no reference to it.
        object.setActionListener(null);

    }

    @Override
    public void o(UserVipCard object, int position) {
        com.airbnb.epoxy.n0<UserVipCardModel, UserVipCard> l = onBindListener;
        if (l != null) {
            l.a(this, object, position);
        }
        Z0("The model was changed during the bind call.", position);
        // settingView runs last on every bind, after the bind listener and the Z0 call.
        object.settingView();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each term mirrors a check in equals. Listeners add 1 or 0, and changedFields is left
        // out.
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
    public int J0(int totalSpanCount, int position, int itemCount) {
        // The full span count is returned for every position. For example, a span count of 3 gives
        // 3.
        return totalSpanCount;
    }

    @Override
    protected int K0() {
        return 0;
    }
}
