/*
 * Carries a voyage number, its start and end dates and an optional finished flag as a small
 * record, with one constructor for each case.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class VoyageNumRecordEntity {
    public String voyage;
    public String beginDate;
    public String overDate;
    public Integer isOver;

    /**
     * Leaves isOver null, so callers of getIsOver must allow for that.
     */
    public VoyageNumRecordEntity(String voyage, String beginDate, String overDate) {
        this.voyage = voyage;
        this.beginDate = beginDate;
        this.overDate = overDate;
    }

    /**
     * Assigns the fields in a different order from the parameter list. This has no effect, since
     * each field takes its own parameter.
     */
    public VoyageNumRecordEntity(String voyage, String beginDate, String overDate, Integer isOver) {
        this.beginDate = beginDate;
        this.overDate = overDate;
        this.voyage = voyage;
        this.isOver = isOver;
    }

    public String getVoyage() {
        return voyage;
    }

    public void setVoyage(String voyage) {
        this.voyage = voyage;
    }

    public Integer getIsOver() {
        return isOver;
    }

    public void setIsOver(Integer isOver) {
        this.isOver = isOver;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    /**
     * Prints beginDate, overDate and voyage but not isOver, so two records that differ only in
     * that flag print the same.
     */
    @Override
    public String toString() {
        return "VoyageNumRecordEntity{" +
                "beginDate='" + beginDate + '\'' +
                ", overDate='" + overDate + '\'' +
                ", voyage='" + voyage + '\'' +
                '}';
    }
}
