/*
 * Carries an upload token and key together with a list of NoUserBean entries, each holding a phone
 * number and its prefix as strings.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import java.util.List;

public class ShareToFriendTokenModel {

    private String uploadToken;
    private String key;
    /**
     * The getter returns this list itself, so edits through it change this object; it is null when
     * never set.
     */
    private List<NoUserBean> noUser;

    public String getKey() {
        return key;
    }

    public List<NoUserBean> getNoUser() {
        return noUser;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNoUser(List<NoUserBean> noUser) {
        this.noUser = noUser;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    /**
     * Same two string fields as ShareFileInfoModel.PhoneBean, but not Serializable and not
     * interchangeable with it.
     */
    public static class NoUserBean {

        private String phone;
        private String prefix;

        public String getPhone() {
            return phone;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }
    }
}
