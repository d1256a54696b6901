/*
 * Wraps one port name; the field is public and may be reassigned.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class PortEntitys {

    public String portName;

    public PortEntitys(String portName) {
        this.portName = portName;
    }
}
