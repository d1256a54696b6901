package com.norrofen.hifish.contacts.entity;

/**
 * Reply of "b/c" (create a conversation) and of the text/ship-share send calls:
 * r = result code ("0" ok), d = conversation id or message id, n = echoed message index.
 */
public class CreateChatEntity {
    public String r;
    public String d;
    public String n;
}
