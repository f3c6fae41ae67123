package com.telnono.iis.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The search history that SearchActivity keeps as JSON in ACache: a counter and the terms, newest
 * first. The list is never null.
 */
public class HisSearchRes implements Serializable {
    private int count;
    private List<String> list = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
