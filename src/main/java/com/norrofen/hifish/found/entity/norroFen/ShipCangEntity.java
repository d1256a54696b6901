/*
 * Wraps one name string in a public field that can be reassigned.
 */
package com.norrofen.hifish.found.entity.norroFen;

//远洋捕捞  选择默认存数的
public class ShipCangEntity {
    public String shipCangName;

    public ShipCangEntity(String shipCangName) {
        this.shipCangName = shipCangName;
    }
}
