package com.norrofen.hifish.chat.entity;

/**
 * One entry of the long-press menu (TipView): the text shown for it.
 */
public class TipItem {
    private String title;

    public TipItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
