package com.norrofen.hifish.found.entity.norroFen;

/**
 * One row of the log list. The log itself stays in its own table; the row keeps what the list
 * shows plus the id to load the log again.
 */
public class CheckLogEntity {
    private String record;//shown as the row title (the ship name)
    private String date;//yyyyMMddHHmm
    private String state;//"已发送" once sent
    private String recordStr;
    private Integer type;//work type
    private Long id;//id of the log row

    public CheckLogEntity(String record, String date, String state, String recordStr, Integer type, Long id) {
        this.record = record;
        this.date = date;
        this.state = state;
        this.recordStr = recordStr;
        this.type = type;
        this.id = id;
    }

    public String getRecord() {
        return record;
    }

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public Long getId() {
        return id;
    }
}
