/*
 * Holds two int codes; the one-argument constructor sets only specType and leaves msgtype at 0.
 */
package com.norrofen.hifish.found.entity;

/**
 * app新消息红点提示
 **/

public class NewRedPointEntity {

    public int specType;

    public int msgtype;


    public NewRedPointEntity(int Type){
        this.specType = Type;
    }
    public NewRedPointEntity(int Type,int msgtype){
        this.specType = Type;
        this.msgtype = msgtype;
    }

}
