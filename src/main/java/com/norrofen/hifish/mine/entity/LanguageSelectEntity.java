/*
 * Holds a language label, an int paired with it and a selected flag, all set by its only
 * constructor.
 */
package com.norrofen.hifish.mine.entity;

public class LanguageSelectEntity {

    public String language;

    public int number;

    public boolean isSelect;

    public LanguageSelectEntity(String language, int number, boolean isSelect) {
        this.language = language;
        this.number = number;
        this.isSelect = isSelect;
    }
}
