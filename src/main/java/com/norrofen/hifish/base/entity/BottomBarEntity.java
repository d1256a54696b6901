package com.norrofen.hifish.base.entity;

/**
 * Red-dot state of one bottom-bar tab (position 0-3), stored by BottomBarEntityDao.
 * An empty instance is also posted on EventBus to make MainActivity re-read the badges.
 */
public class BottomBarEntity {

    public Long Id;
    public int position;//tab index
    public boolean isShow;//whether the red dot is shown

    public BottomBarEntity(Long Id, int position, boolean isShow) {
        this.Id = Id;
        this.position = position;
        this.isShow = isShow;
    }

    public BottomBarEntity() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
