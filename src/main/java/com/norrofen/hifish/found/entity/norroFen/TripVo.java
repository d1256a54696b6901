package com.norrofen.hifish.found.entity.norroFen;

import java.util.ArrayList;
import java.util.List;

/**
 * Public fields only. The three catch lists start empty and non-null, while vid and every string
 * start null. The one-letter fields are the keys of a downloaded voyage; each is null when the
 * voyage lacks it, the f, i and j lists included.
 */
public class TripVo {
    public  String  c;//tripId: voyage number "x-y-z"
    public  String charter;
    public  String agent;
    public  String d;//portDepart: start port id
    public  String h;//portUnload: end port id
    public  String b;//dateTimeDepart: start date yyyyMMdd
    public  String g;//dateTimeUnload: end date yyyyMMdd, set once the voyage has ended
    public List<CatchVO> catchActivities = new ArrayList<>();
    public List<CatchVO> netCatches = new ArrayList<>();
    public List<CatchVO> lineCatches = new ArrayList<>();
    public String  e;//spCodeTarget: main fish ids, comma-separated
    public String  isIncremental;
    public Integer vid;
    public List<CatchVO> f;//catch at the start
    public List<CatchVO> i;//transferred catch
    public List<CatchVO> j;//remaining catch
    public String k;//transfer port name
    public Integer l;//number of sets
    public String m;//assist ship used
}
