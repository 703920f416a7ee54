/*
 * Serializable pair of a numeric paper id and a paper name.
 */
package com.ralvivik.elfinbook.data;

import java.io.Serializable;

public class InsertData implements Serializable {
    private long paperId;

    private String paperName;
}
