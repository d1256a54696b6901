/*
 * Response for one group: several single-letter string fields plus the member list in m.
 */
package com.norrofen.hifish.contacts.entity;

import java.util.List;

public class GroupResponseEntity {

    public String a;
    public String b;
    public String i;
    //群成员
    public List<GroupDetailsEntity> m;
    public String r;
    public String v;
    public String y;

}
