/*
 * Pairs two strings; the constructor takes turGroup first, though turMsg is declared first.
 */
package com.norrofen.hifish.found.entity;

public class CleanTurPointEntity {
    public String turMsg;
    public String turGroup;

    public CleanTurPointEntity(String turGroup,String turMsg){
        this.turGroup = turGroup;
        this.turMsg =  turMsg;
    }
}
