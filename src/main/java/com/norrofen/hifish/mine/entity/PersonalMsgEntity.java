package com.norrofen.hifish.mine.entity;

public class PersonalMsgEntity {

    // Field names are the keys of the server response
    public String a;

    public String g;

    public String r;
}
