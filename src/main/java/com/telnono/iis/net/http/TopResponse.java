/*
 * Serializable mirror of the reply envelope, with code, msg and a result typed as a JbootRes
 * subtype, each bound to its JSON key; toString writes the object back out as JSON through
 * fastjson.
 */
package com.telnono.iis.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telnono.iis.pojo.JbootRes;

import java.io.Serializable;

public class TopResponse<T extends JbootRes> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    /**
     * {
     "code": "0",
     "msg": "返回数据",
     "result": {}
     }
     */
    @JSONField(name = "code")
    public String code;

    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "result")
    public T result;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
