/*
 * Declares two callbacks, sendWxSucMsg and sendWXfailed, each given a string way.
 */
package com.telnono.iis.common;

public interface InterfaceWXMsg {
    void sendWxSucMsg(String way);
    void sendWXfailed(String way);
}
