package com.ralvivik.elfinbook.data;

/**
 * Holds a paper name and a paper id, both as strings.
 */
public class UpdateData {
    private String paperName;

    private String paperId;
}
