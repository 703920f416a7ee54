/*
 * Serializable base operation whose only state is a string ID, "A" until a subclass or caller
 * replaces it.
 */
package com.ralvivik.elfinbook.threadPool;

import java.io.Serializable;

public class Operation implements Serializable{
    private String OperaTionID = "A";

    public Operation() {
    }

    public String getOperaTionID() {
        return OperaTionID;
    }

    public void setOperaTionID(String operaTionID) {
        OperaTionID = operaTionID;
    }

}
