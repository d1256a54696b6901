/*
 * Each constructor sets at most one field, leaving SpecGroupType at 0 or type null.
 */
package com.norrofen.hifish.found.entity;

/**
 * 消除app红点的实体类
 **/

public class CleanRedPointEntity {
    public int SpecGroupType;
    public String type;


    public CleanRedPointEntity(int SpecGroupType){
        this.SpecGroupType = SpecGroupType;
    }

    public CleanRedPointEntity(String type){
        this.type = type;
    }

    public CleanRedPointEntity(){
    }
}
