/*
 * Epoxy model for the user header view, inflated from a layout resource, that records in a BitSet
 * which properties a caller has set and binds accordingly. A full bind pushes the set values to
 * UserInfoHeader and calls the view's no-argument setters for unset ones, so the view falls back
 * to its own defaults. A bind against a previous model of the same type pushes only what differs.
 * Setters mark their bit and call onMutation, and the pre- and post-bind hooks check that the
 * model has not changed since it was added, so equals and hashCode must cover every bound field.
 */
package com.ralvivik.elfinbook.ui.user.view;

import android.view.View;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.view.entity.SpaceInfo;

import java.util.BitSet;

public class UserInfoHeaderModel extends com.airbnb.epoxy.EpoxyModel<UserInfoHeader> implements com.airbnb.epoxy.GeneratedModel<UserInfoHeader>, ProfileItemBuilder {
    private boolean vipIdentity;
    private boolean online;
    private SpaceInfo spaceInfo;
    private String avatar;
    /**
     * Holds the name as attribute data that is turned into a String with the view's Context at
     * bind time.
     */
    private StringAttributeData userName;
    private View.OnClickListener clickAction;
    /**
     * Bit 0 vipIdentity, 1 online, 2 spaceInfo, 3 avatar, 4 userName, 5 clickAction; for bits 0 to
     * 3 a set bit makes bind pass the stored value instead of calling the view's default setter.
     */
    private final BitSet changedFields = new BitSet(6);
    private com.airbnb.epoxy.OnModelBoundListener<UserInfoHeaderModel, UserInfoHeader> onBindListener;
    private com.airbnb.epoxy.OnModelUnboundListener<UserInfoHeaderModel, UserInfoHeader> onUnbindListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<UserInfoHeaderModel, UserInfoHeader> onVisibilityStateChangedListener;

    private OnModelVisibilityChangedListener<UserInfoHeaderModel, UserInfoHeader> visibilityChangedListener;


    public UserInfoHeaderModel() {
        super();
        this.avatar = null;
        // Starts as a StringAttributeData wrapping null rather than a null field, so bind can
        // always call toString on it.
        this.userName = new StringAttributeData(null);
        this.clickAction = null;
    }


    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
    }

    @Override
    public UserInfoHeaderModel setUrl(String path) {
        // Marks bit 3 even for a null path, so bind then passes null instead of calling the
        // default setAvatar().
        this.changedFields.set(3);
        onMutation();
        this.avatar = path;
        return this;
    }

    @Override
    public void bind(final UserInfoHeader object) {
        super.bind(object);
        // Set flags win over defaults: a model built with only setShowArrow(true) passes true
        // here, while a fresh model calls the view's own setVipIdentity().
        if (this.changedFields.get(0)) {
            object.setVipIdentity(vipIdentity);
        } else
            object.setVipIdentity();

        // The click action and the user name are pushed on every full bind whether or not their
        // bits are set.
        object.setClickAction(clickAction);
        if (this.changedFields.get(1)) {
            object.setOnline(online);
        } else
            object.setOnline();

        if (this.changedFields.get(2)) {
            object.setSpaceInfo(spaceInfo);
        } else
            object.setSpaceInfo();

        if (this.changedFields.get(3)) {
            object.setAvatar(avatar);
        } else
            object.setAvatar();

        object.setUserName(userName.toString(object.getContext()));
    }

    @Override
    public void bind(final UserInfoHeader object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type gives no baseline to compare against, so this falls
        // back to a full bind.
        if (!(previousModel instanceof UserInfoHeaderModel)) {
            bind(object);
            return;
        }
        UserInfoHeaderModel that = (UserInfoHeaderModel) previousModel;
        super.bind(object);
        // vipIdentity is pushed only when it differs from the previous value; if the previous
        // model set it and this one does not, the view is reset to its default, and if neither set
        // it nothing is called.
        if (this.changedFields.get(0)) {
            if (vipIdentity != that.vipIdentity) {
                object.setVipIdentity(vipIdentity);
            }
        } else
            if (that.changedFields.get(0)) {
                object.setVipIdentity();
            }

        // Only a change in whether a listener exists triggers a call here, matching equals, which
        // compares listeners by presence.
        if ((clickAction == null) != (that.clickAction == null)) {
            object.setClickAction(clickAction);
        }
        if (this.changedFields.get(1)) {
            if (online != that.online) {
                object.setOnline(online);
            }
        } else
            if (that.changedFields.get(1)) {
                object.setOnline();
            }

        if (this.changedFields.get(2)) {
            // spaceInfo is pushed when the previous model had not set it or the two differ by
            // equals, with null equal only to null.
            if (!that.changedFields.get(2) || (spaceInfo != null ? !spaceInfo.equals(that.spaceInfo) : that.spaceInfo != null)) {
                object.setSpaceInfo(spaceInfo);
            }
        } else
            if (that.changedFields.get(2)) {
                object.setSpaceInfo();
            }

        if (this.changedFields.get(3)) {
            // Same rule as spaceInfo: the same path string on both models leaves the avatar
            // untouched.
            if (!that.changedFields.get(3) || (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null)) {
                object.setAvatar(avatar);
            }
        } else
            if (that.changedFields.get(3)) {
                object.setAvatar();
            }

        // The name is compared as attribute data, not as resolved text, and resolved with the
        // Context only when it changed.
        if (userName != null ? !userName.equals(that.userName) : that.userName != null) {
            object.setUserName(userName.toString(object.getContext()));
        }
    }

    @Override
    public UserInfoHeaderModel setClickListener(View.OnClickListener clickAction) {
        // Marks bit 5 and stores the listener; bind pushes it regardless of that bit.
        this.changedFields.set(5);
        onMutation();
        this.clickAction = clickAction;
        return this;
    }

    @Override
    public void handlePostBind(UserInfoHeader object, int position) {
        // The bound callback runs before validation, so a callback that mutates the model makes
        // the check throw.
        com.airbnb.epoxy.OnModelBoundListener<UserInfoHeaderModel, UserInfoHeader> l = onBindListener;
        if (l != null) {
            l.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserInfoHeaderModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        UserInfoHeaderModel that = (UserInfoHeaderModel) o;

        // Listeners count only by null-ness, the same rule hashCode applies.
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        // Unlike the partial bind, equals ignores the change bits and compares raw values, so an
        // unset flag equals an explicit false.
        if (vipIdentity != that.vipIdentity) {
            return false;
        }
        if (online != that.online) {
            return false;
        }
        if (spaceInfo != null ? !spaceInfo.equals(that.spaceInfo) : that.spaceInfo != null) {
            return false;
        }
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) {
            return false;
        }
        if (userName != null ? !userName.equals(that.userName) : that.userName != null) {
            return false;
        }
        if ((clickAction == null) != (that.clickAction == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, UserInfoHeader object,
                   int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public UserInfoHeaderModel id(long id) {
        super.id(id);
        return this;
    }



    @Override
    public UserInfoHeaderModel setTitle(CharSequence title) {
        // The title only feeds the CharSequence overload of id and is not stored as text.
        super.id(title);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listeners contribute 1 or 0, so models that are equal under the presence-only rule also
        // hash the same.
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (vipIdentity ? 1 : 0);
        result = 31 * result + (online ? 1 : 0);
        result = 31 * result + (spaceInfo != null ? spaceInfo.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (clickAction != null ? 1 : 0);
        return result;
    }

    @Override
    public UserInfoHeaderModel setShowDivider(boolean showDivider) {
        // The argument is stored as the online flag and marks bit 1.
        this.changedFields.set(1);
        onMutation();
        this.online = showDivider;
        return this;
    }

    @Override
    public UserInfoHeaderModel setUserInfo(SpaceInfo info) {
        // The null check runs before the bit is set and before onMutation, so a rejected call
        // leaves the model unchanged.
        if (info == null) {
            throw new IllegalArgumentException("spaceInfo cannot be null");
        }
        this.changedFields.set(2);
        onMutation();
        this.spaceInfo = info;
        return this;
    }

    @Override
    public void unbind(UserInfoHeader object) {
        super.unbind(object);
        com.airbnb.epoxy.OnModelUnboundListener<UserInfoHeaderModel, UserInfoHeader> l = onUnbindListener;
        if (l != null) {
            l.onModelUnbound(this, object);
        }
        // The click action is cleared on unbind, so the recycled view no longer holds this model's
        // listener.
        object.setClickAction(null);

    }

    @Override
    protected int getDefaultLayout() {
        // The layout resource that Epoxy inflates for this header.
        return R.layout.user_info_header;
    }


    @Override
    public UserInfoHeaderModel setSubtitle(CharSequence subtitle) {
        // Writes into the existing StringAttributeData rather than replacing it; onMutation runs
        // before the bit is marked, so a rejected edit throws before anything changes.
        onMutation();
        this.changedFields.set(4);
        userName.setValue(subtitle);
        return this;
    }

    @Override
    public UserInfoHeaderModel setShowArrow(boolean showArrow) {
        // The argument is stored as vipIdentity and marks bit 0.
        this.changedFields.set(0);
        onMutation();
        this.vipIdentity = showArrow;
        return this;
    }

    @Override
    public String toString() {
        return "UserInfoHeaderModel_{" +
                "vipIdentity_Boolean=" + vipIdentity +
                ", online_Boolean=" + online +
                ", spaceInfo_SpaceInfo=" + spaceInfo +
                ", avatar_String=" + avatar +
                ", userName_StringAttributeData=" + userName +
                ", clickAction_OnClickListener=" + clickAction +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full count makes the header fill a whole grid row: with 4 spans it takes
        // all 4.
        return totalSpanCount;
    }

}
