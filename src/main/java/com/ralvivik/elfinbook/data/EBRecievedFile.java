/*
 * Describes a received file as a Realm object: a file name, a timestamp, a size, a nickname and a
 * link to an EBPhoneNumber. EBDocument points to one through its recievedFileInfo field. As in the
 * other model classes, every accessor delegates to a realmGet$ or realmSet$ method.
 */
package com.ralvivik.elfinbook.data;

import io.realm.RealmObject;
import io.realm.m;

public class EBRecievedFile extends RealmObject implements m {

    /**
     * Field names match the columns the migrations create, such as file_name. Renaming one here
     * needs a matching migration step.
     */
    private String file_name;
    private long timestamp;
    private long fsize;
    private String nickname;
    /**
     * phone is a link, not a string: the migrations declare it with addRealmObjectField pointing
     * to EBPhoneNumber.
     */
    private EBPhoneNumber phone;

    public String getFile_name() {
        return realmGet$file_name();
    }

    public void setFile_name(String file_name) {
        realmSet$file_name(file_name);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public long getFsize() {
        return realmGet$fsize();
    }

    public void setFsize(long fsize) {
        realmSet$fsize(fsize);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public EBPhoneNumber getPhone() {
        return realmGet$phone();
    }

    public void setPhone(EBPhoneNumber phone) {
        realmSet$phone(phone);
    }

    @Override
    public String realmGet$file_name() {
        return file_name;
    }

    @Override
    public long realmGet$fsize() {
        return fsize;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public EBPhoneNumber realmGet$phone() {
        return phone;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$file_name(String file_name) {
        this.file_name = file_name;
    }

    @Override
    public void realmSet$fsize(long fsize) {
        this.fsize = fsize;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$phone(EBPhoneNumber phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
