/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.norrofen.hifish.contacts.adapter;

public class ChatFeatureAdapter {
}
