package com.norrofen.hifish.found.entity;

/**
 * 关闭热点群组实体类
 **/

public class CloseGroupEntity {
}
