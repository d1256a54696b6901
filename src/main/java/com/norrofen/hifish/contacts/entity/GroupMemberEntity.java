/*
 * Holds one group member's id, nickname, mobile, logo and group-owner flag; the constructor sets
 * only the logo.
 */
package com.norrofen.hifish.contacts.entity;

public class GroupMemberEntity {
    public String id;
    public String nickname;
    public String mobile;
    public String logo;
    public boolean qz;//是否群主
    public GroupMemberEntity(String logo){
        this.logo = logo;
    }
}
