package com.ralvivik.elfinbook.elfinbookpaint.t3;

/**
 * One page of a handwriting document as the pad lists it: the paper's id and name, its creation
 * time as display text, whether it was exported from a pad (as opposed to a scanned page), and
 * whether it is the page the pad opens on.
 */
public class PageInfo {
    private final String id;
    private final String name;
    private final String createTime;
    private boolean exported;
    private boolean selected;

    public PageInfo(String id, String name, String createTime) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
