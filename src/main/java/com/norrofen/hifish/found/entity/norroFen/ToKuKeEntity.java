/*
 * Carries one trip as private fields with getters and setters, plus a list of FishingLogKuKe
 * activity entries, and renders the whole tree through toString. Nothing is validated or
 * converted: each setter stores its argument as given, and only the activity list starts with a
 * non-null value.
 */
package com.norrofen.hifish.found.entity.norroFen;

import java.util.ArrayList;
import java.util.List;

public class ToKuKeEntity {
    private String  TRIP_ID;
    /**
     * Boxed Integer, as is TRIPNO, so both read null until set; unboxing either into an int before
     * then throws NullPointerException.
     */
    private Integer VID;
    private String  CHARTER;
    private String  AGENT;
    private Integer TRIPNO;
    private String  PORTDEPART;
    private String  PORTUNLOAD;
    /**
     * Both date-time values are plain Strings, so no format is checked or parsed here.
     */
    private String  DATETIMEDEPART;
    private String  DATETIMEUNLOAD;
    private String  SP_CODE_TARGET;
    private String  IS_INCREMENTAL;
    /**
     * Starts as an empty ArrayList, so a fresh instance can be appended to through the getter
     * without first calling the setter.
     */
    private List<FishingLogKuKe> LL_ACTIVITIES= new ArrayList<>();

    public String getTRIP_ID() {
        return TRIP_ID;
    }

    public void setTRIP_ID(String TRIP_ID) {
        this.TRIP_ID = TRIP_ID;
    }

    public Integer getVID() {
        return VID;
    }

    public void setVID(Integer VID) {
        this.VID = VID;
    }

    public String getCHARTER() {
        return CHARTER;
    }

    public void setCHARTER(String CHARTER) {
        this.CHARTER = CHARTER;
    }

    public String getAGENT() {
        return AGENT;
    }

    public void setAGENT(String AGENT) {
        this.AGENT = AGENT;
    }

    public Integer getTRIPNO() {
        return TRIPNO;
    }

    public void setTRIPNO(Integer TRIPNO) {
        this.TRIPNO = TRIPNO;
    }

    public String getPORTDEPART() {
        return PORTDEPART;
    }

    public void setPORTDEPART(String PORTDEPART) {
        this.PORTDEPART = PORTDEPART;
    }

    public String getPORTUNLOAD() {
        return PORTUNLOAD;
    }

    public void setPORTUNLOAD(String PORTUNLOAD) {
        this.PORTUNLOAD = PORTUNLOAD;
    }

    public String getDATETIMEDEPART() {
        return DATETIMEDEPART;
    }

    public void setDATETIMEDEPART(String DATETIMEDEPART) {
        this.DATETIMEDEPART = DATETIMEDEPART;
    }

    public String getDATETIMEUNLOAD() {
        return DATETIMEUNLOAD;
    }

    public void setDATETIMEUNLOAD(String DATETIMEUNLOAD) {
        this.DATETIMEUNLOAD = DATETIMEUNLOAD;
    }

    public String getSP_CODE_TARGET() {
        return SP_CODE_TARGET;
    }

    public void setSP_CODE_TARGET(String SP_CODE_TARGET) {
        this.SP_CODE_TARGET = SP_CODE_TARGET;
    }

    public String getIS_INCREMENTAL() {
        return IS_INCREMENTAL;
    }

    public void setIS_INCREMENTAL(String IS_INCREMENTAL) {
        this.IS_INCREMENTAL = IS_INCREMENTAL;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this entity.
     */
    public List<FishingLogKuKe> getLL_ACTIVITIES() {
        return LL_ACTIVITIES;
    }

    /**
     * Keeps the caller's reference; passing null makes the getter return null and toString print
     * LL_ACTIVITIES=null.
     */
    public void setLL_ACTIVITIES(List<FishingLogKuKe> LL_ACTIVITIES) {
        this.LL_ACTIVITIES = LL_ACTIVITIES;
    }

    @Override
    public String toString() {
        // Single quotes wrap every field except TRIPNO and LL_ACTIVITIES, so VID=7 with TRIPNO=3
        // prints VID='7' and TRIPNO=3, and a null CHARTER prints CHARTER='null'. The list part
        // comes from the list's own toString, which calls toString on each FishingLogKuKe.
        return "ToKuKeEntity{" +
                "TRIP_ID='" + TRIP_ID + '\'' +
                ", VID='" + VID + '\'' +
                ", CHARTER='" + CHARTER + '\'' +
                ", AGENT='" + AGENT + '\'' +
                ", TRIPNO=" + TRIPNO +
                ", PORTDEPART='" + PORTDEPART + '\'' +
                ", PORTUNLOAD='" + PORTUNLOAD + '\'' +
                ", DATETIMEDEPART='" + DATETIMEDEPART + '\'' +
                ", DATETIMEUNLOAD='" + DATETIMEUNLOAD + '\'' +
                ", SP_CODE_TARGET='" + SP_CODE_TARGET + '\'' +
                ", IS_INCREMENTAL='" + IS_INCREMENTAL + '\'' +
                ", LL_ACTIVITIES=" + LL_ACTIVITIES +
                '}';
    }
}
