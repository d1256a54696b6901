/*
 * Holds four public, mutable String fields and nothing else.
 */
package com.norrofen.hifish.found.entity;

public class AppDetailsEntity {
    public String e;
    public String i;
    public String t;
    public String v;
}
