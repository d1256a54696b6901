package com.norrofen.hifish.found.entity.norroFen;

/**
 * Row of the LOG_COUNT_ENTITY table; it holds only its key.
 */
public class LogCountEntity {

    public Long id;

    public LogCountEntity(Long id) {
        this.id = id;
    }

    public LogCountEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
