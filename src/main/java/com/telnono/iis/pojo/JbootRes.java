package com.telnono.iis.pojo;

import java.io.Serializable;

/**
 * One answer of the app's server: its state ("ok" or "fail"), the refusal message and the
 * payload. Each answer type is a subclass naming its payload type, which BaseCallback reads from
 * the subclass's generic superclass.
 */
public class JbootRes<T> implements Serializable {
    private T t;
    private String state;
    private String msg;

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
