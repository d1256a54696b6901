/*
 * Serializable holder for one protocol frame's fields, with the start byte preset to 0x7E.
 */
package com.norrofen.hifish.tcp;

import java.io.Serializable;

public class SocketMessage implements Serializable {
     public byte head;
     public byte modelNum;
     public byte cmdNum;
     public short msgLength;
     public byte[] msg;

    public SocketMessage() {
        this.head = (byte) 0x7E;
    }
}
