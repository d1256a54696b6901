/*
 * Wraps one message string, stored in the error field.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class ErrorMsg {
    public String error;

    public ErrorMsg(String msg) {
        error = msg;
    }
}
