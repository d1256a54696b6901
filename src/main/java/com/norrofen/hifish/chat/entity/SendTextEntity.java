package com.norrofen.hifish.chat.entity;

/**
 * Sticky EventBus event: the result of sending one text message.
 * r = server result code (or a local code such as "23" when the request failed),
 * d = server data (or the message's chat time on a local failure),
 * n = the message index (msgIndex) of the message the result belongs to.
 */
public class SendTextEntity {
    public String r;
    public String d;
    public String n;

    public SendTextEntity(String r, String d, String n) {
        this.r = r;
        this.d = d;
        this.n = n;
    }
}
