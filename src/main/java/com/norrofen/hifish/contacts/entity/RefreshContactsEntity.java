/*
 * Has no fields or methods; an instance carries nothing beyond its type.
 */
package com.norrofen.hifish.contacts.entity;

public class RefreshContactsEntity {
}
