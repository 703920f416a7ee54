/*
 * Holds a phone number as two strings, the number and its prefix, in a Realm object that
 * EBRecievedFile links to. The accessors delegate to realmGet$ and realmSet$ methods that Realm
 * overrides for stored objects.
 */
package com.ralvivik.elfinbook.data;

import io.realm.RealmObject;
import io.realm.k;

public class EBPhoneNumber extends RealmObject implements k {
    private String phone;
    private String prefix;

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getPrefix() {
        return realmGet$prefix();
    }

    public void setPrefix(String prefix) {
        realmSet$prefix(prefix);
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$prefix() {
        return prefix;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$prefix(String prefix) {
        this.prefix = prefix;
    }
}
