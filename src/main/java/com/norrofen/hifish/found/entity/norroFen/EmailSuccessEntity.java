/*
 * Wraps one response string, set by the constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class EmailSuccessEntity {
    public String response;

    public EmailSuccessEntity(String response) {
        this.response = response;
    }
}
