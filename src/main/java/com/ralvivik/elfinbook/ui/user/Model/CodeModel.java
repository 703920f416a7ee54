/*
 * Serializable holder for email, ID, reset token and username strings with paired accessors and no
 * checks, so a field never set reads back as null.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so lookups by
 * field name still match them.
 */
@Keep
public class CodeModel implements Serializable {

    private String email;
    private String ID;
    private String reset_token;
    private String username;

    public String getEmail() {
        return email;
    }

    public String getID() {
        return ID;
    }

    public String getReset_token() {
        return reset_token;
    }

    public String getUsername() {
        return username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setReset_token(String reset_token) {
        this.reset_token = reset_token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
