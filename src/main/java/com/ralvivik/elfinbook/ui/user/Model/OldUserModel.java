/*
 * Plain record of ten account fields: email, expiry time, head image URL, ID, level, nickname,
 * password, username, and two ints, prefix and vip. It has no logic; each setter replaces one
 * field and each getter returns it unchanged.
 */
package com.ralvivik.elfinbook.ui.user.Model;

public class OldUserModel {

    private String email;
    /**
     * Stored as text, with no format fixed here.
     */
    private String expire_time;
    private String headimg_url;
    private String ID;
    /**
     * level is a String while vip is an int, so the two are compared in different ways.
     */
    private String level;
    private String nickname;
    private String password;
    /**
     * An int here, while CountryBean and the phone beans keep their prefixes as strings, so moving
     * a value between them needs parsing or formatting.
     */
    private int prefix;
    private String username;
    /**
     * An int that defaults to 0 when never set.
     */
    private int vip;


    public String getEmail() {
        return email;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public String getID() {
        return ID;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public int getPrefix() {
        return prefix;
    }

    public String getUsername() {
        return username;
    }

    public int getVip() {
        return vip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

}
