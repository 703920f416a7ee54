/*
 * Serializable description of a shared file: name, size, a timestamp, a nickname and a nested
 * PhoneBean that holds a prefix and a number. PhoneBean is itself Serializable, which Java
 * serialization requires for the nested object to be written with its parent.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import java.io.Serializable;

public class ShareFileInfoModel implements Serializable{

    /**
     * An int, so values are limited to the range up to 2,147,483,647.
     */
    private int timestamp;
    private String file_name;
    private String nickname;
    /**
     * Also an int, so sizes are bounded by the same range.
     */
    private int fsize;
    /**
     * Null when never set; check it before reading prefix or phone.
     */
    private PhoneBean phone;

    public String getFile_name() {
        return file_name;
    }

    public int getFsize() {
        return fsize;
    }

    public String getNickname() {
        return nickname;
    }

    public PhoneBean getPhone() {
        return phone;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFsize(int fsize) {
        this.fsize = fsize;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(PhoneBean phone) {
        this.phone = phone;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public static class PhoneBean implements Serializable {

        private String prefix;
        private String phone;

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
