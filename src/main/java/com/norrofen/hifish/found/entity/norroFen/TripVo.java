package com.norrofen.hifish.found.entity.norroFen;

import java.util.ArrayList;
import java.util.List;

/**
 * Public fields only. The three catch lists start empty and non-null, while vid and every string
 * start null.
 */
public class TripVo {
    public  String  tripId;
    public  String charter;
    public  String agent;
    public  String portDepart;
    public  String portUnload;
    public  String dateTimeDepart;
    public  String dateTimeUnload;
    public List<CatchVO> catchActivities = new ArrayList<>();
    public List<CatchVO> netCatches = new ArrayList<>();
    public List<CatchVO> lineCatches = new ArrayList<>();
    public String  spCodeTarget;
    public String  isIncremental;
    public Integer vid;
}
