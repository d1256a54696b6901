/*
 * Pairs an integer log kind with its type name; neither value is checked or restricted.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class SelectedLogEntity {
    //日志种类需要的值
   public int position;
    public String TypeName;

    //表示区别日志的种类   0表示局域网，1表示渔业部
    public SelectedLogEntity(int position,String TypeName ) {
        this.position = position;
        this.TypeName = TypeName;
    }
}
