package com.norrofen.hifish.found.entity.news;

/**
 * A news item, known by its id; also posted as a sticky EventBus event to open it.
 */
public class NewsEntity {

    public Long id;

    public NewsEntity(Long id) {
        this.id = id;
    }

    public NewsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
