/*
 * Plain data holder for one downloaded port, tied to a user and a ship. It can be filled field by
 * field through the no-argument constructor and the setters, or all at once through the
 * five-argument constructor.
 */
package com.norrofen.hifish.found.entity.norroFen;

/**
 * A port downloaded for the ship shipId.
 */
public class PortEntity {

    public Long id;
    public String uid;//user id
    public String shipId;//ship id
    public String portName;//port name
    public String portId;//port code

    /**
     * Arguments follow the field order. id is a Long, so it may be null; the other values are
     * stored exactly as given.
     */
    public PortEntity(Long id, String uid, String shipId, String portName, String portId) {
        this.id = id;
        this.uid = uid;
        this.shipId = shipId;
        this.portName = portName;
        this.portId = portId;
    }

    public PortEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShipId() {
        return this.shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getPortName() {
        return this.portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortId() {
        return this.portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }
}
