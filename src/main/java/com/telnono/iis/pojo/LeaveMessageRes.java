package com.telnono.iis.pojo;

/**
 * Answer to leavemessage: the message as stored.
 */
public class LeaveMessageRes extends JbootRes<MessageListRes.MessInfo> {
}
