package com.telnono.iis.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: its 1-based index, the number of pages and its items.
 */
public class PageRes<T> implements Serializable {
    private int pageIndex;
    private int pageCount;
    private List<T> list;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
