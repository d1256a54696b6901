/*
 * Holds a contact-list response: the field r plus the list of PersonEntity contacts in d.
 */
package com.norrofen.hifish.contacts.entity;

import java.util.List;

/**
 *联系人列表返回实体类
 */
public class ContactsEntity {

    public String r;
    //联系人列表
    public List<PersonEntity> d;


}
