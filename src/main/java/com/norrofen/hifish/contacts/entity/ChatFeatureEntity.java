package com.norrofen.hifish.contacts.entity;

/**
 * One entry of the chat feature grid (album, camera, file, file station, ship position).
 * Posted through EventBus by ClassGridAdapter when tapped; ChatActivity.doMatchFeature switches
 * on id.
 */
public class ChatFeatureEntity {
    public int id;
    public int imgRes;
    public String name;

    public ChatFeatureEntity(int id, int imgRes, String name) {
        this.id = id;
        this.imgRes = imgRes;
        this.name = name;
    }
}
