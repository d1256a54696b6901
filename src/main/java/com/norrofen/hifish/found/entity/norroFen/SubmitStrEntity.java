/*
 * Wraps one integer position in a public field that is not checked on construction.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class SubmitStrEntity {
    //用于  区分提交时  具体提交哪条日志
    public int position;

    public SubmitStrEntity(int position) {
        this.position = position;
    }
}
