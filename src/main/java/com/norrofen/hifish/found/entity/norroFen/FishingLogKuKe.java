/*
 * Holds one fishing log record: the strings SETSTART, LAT, LON, HK_BTWN_FLT and HOOKS, an Integer
 * ACT_ID and a list of CatchKuKe records. The list starts empty rather than null, so callers can
 * add to getLL_CATCHES() at once. Because the getter hands back the live list, changes made
 * through it alter this record.
 */
package com.norrofen.hifish.found.entity.norroFen;

import java.util.ArrayList;
import java.util.List;

public class FishingLogKuKe {
    private String SETSTART;
    private String LAT;
    private String LON;
    private Integer ACT_ID;
    private String HK_BTWN_FLT;
    private String HOOKS;
    /**
     * Adding two catches with the same code keeps both entries, since nothing here combines them;
     * CatchKuKe.merge can join them into one.
     */
    private List<CatchKuKe> LL_CATCHES=new ArrayList<CatchKuKe>();

    public String getSETSTART() {
        return SETSTART;
    }

    public void setSETSTART(String SETSTART) {
        this.SETSTART = SETSTART;
    }

    public String getLAT() {
        return LAT;
    }

    public void setLAT(String LAT) {
        this.LAT = LAT;
    }

    public String getLON() {
        return LON;
    }

    public void setLON(String LON) {
        this.LON = LON;
    }

    public Integer getACT_ID() {
        return ACT_ID;
    }

    public void setACT_ID(Integer ACT_ID) {
        this.ACT_ID = ACT_ID;
    }

    public String getHK_BTWN_FLT() {
        return HK_BTWN_FLT;
    }

    public void setHK_BTWN_FLT(String HK_BTWN_FLT) {
        this.HK_BTWN_FLT = HK_BTWN_FLT;
    }

    public String getHOOKS() {
        return HOOKS;
    }

    public void setHOOKS(String HOOKS) {
        this.HOOKS = HOOKS;
    }

    public List<CatchKuKe> getLL_CATCHES() {
        return LL_CATCHES;
    }

    /**
     * Replaces the list reference outright, so passing null makes later calls to getLL_CATCHES()
     * return null.
     */
    public void setLL_CATCHES(List<CatchKuKe> LL_CATCHES) {
        this.LL_CATCHES = LL_CATCHES;
    }

    @Override
    public String toString() {
        return "FishingLogKuKe{" +
                "SETSTART='" + SETSTART + '\'' +
                ", LAT='" + LAT + '\'' +
                ", LON='" + LON + '\'' +
                ", ACT_ID=" + ACT_ID +
                ", HK_BTWN_FLT='" + HK_BTWN_FLT + '\'' +
                ", HOOKS='" + HOOKS + '\'' +
                ", LL_CATCHES=" + LL_CATCHES +
                '}';
    }
}
