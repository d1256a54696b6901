/*
 * Carries the clicked item's position, given to the constructor.
 */
package com.norrofen.hifish.contacts.entity;

/**
 * 点击记录item是否被选中的实体类
 */
public class IsSelectedEntity {
    public int mPosition ;

    public IsSelectedEntity(int position){
        mPosition = position;
    }
}
