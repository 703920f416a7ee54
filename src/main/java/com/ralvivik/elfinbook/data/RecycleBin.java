package com.ralvivik.elfinbook.data;

import java.util.List;

/**
 * One page of the recycle bin from the server: the items of one kind (folders, documents or
 * pages), the page number, the page count, the page size and the total count of that kind.
 */
public class RecycleBin<T> {
    private List<T> list;
    private int pageNum;
    private int pages;
    private int size;
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }
}
