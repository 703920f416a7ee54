/*
 * Wraps a response made of a code, a message and a data object holding the account as a DataBean,
 * which is a UserModel with an extra oauth_token. Validity, JSON output and token handling all go
 * through data. A missing data object makes the wrapper invalid and serializes to an empty string.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import com.google.gson.annotations.SerializedName;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.user.Presenter.UserDetailHolder;

public class WxUserModel implements UserDetailHolder<WxUserModel> {
    private String code;
    private String message;

    @SerializedName("data")
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public boolean isInvalidState() {
        return data == null || StringUtils.isBlank(data.getUid()) || StringUtils.isBlank(data.getAccessToken());
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toJsonString() {
        return data == null ? "" : GsonUtils.toJsonUncached(data);
    }

    @Override
    public WxUserModel setUserDetails(UserModel userModel) {
        if (data == null) {
            return this;
        }

        // Copies the given model's fields into a new DataBean by serializing the model and parsing
        // the JSON back. It then keeps the token of the current data before replacing that data.
        DataBean dataBean = GsonUtils.parseSafely(GsonUtils.toJsonUncached(userModel), DataBean.class);
        dataBean.setAccessToken(data.getAccessToken());
        setData(dataBean);
        return this;
    }

    public static class DataBean extends UserModel {

        private String oauth_token;
        public String getOauth_token() {
            return oauth_token;
        }

        public void setOauth_token(String oauth_token) {
            this.oauth_token = oauth_token;
        }

    }
}
