package com.norrofen.hifish.chat.entity;

/**
 * Body (JSON) of a template message, chat message type "11".
 * serverType 1-8 opens a native screen, any other value opens url.
 */
public class TemplateMessage {
    private String title;
    private String summarize;
    private String context;
    private int serverType;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSummarize() {
        return summarize;
    }

    public String getContext() {
        return context;
    }

    public int getServerType() {
        return serverType;
    }

    public String getUrl() {
        return url;
    }
}
