package com.norrofen.hifish.found.entity.norroFen;

import java.util.List;

/**
 * One net of a log as it is sent: the screens fill the public fields and Gson writes them under
 * these names into LogVO.NN.
 */
public class NetVo {
    public String a;//net position
    public String b;//set time
    public String c;//set latitude
    public String d;//set longitude
    public String e;//haul time
    public String f;//haul latitude
    public String g;//haul longitude
    public String h;//fish hold
    public String i;//jianyu (skipjack) value, tuna seine
    public String j;//huangqi1 (yellowfin) value, tuna seine
    public String k;//huangqi2 (yellowfin) value, tuna seine
    public String l;//damu1 (bigeye) value, tuna seine
    public String m;//damu2 (bigeye) value, tuna seine
    public String n;//louWang status
    public String o;//remark
    public String p;//catch radio status
    public String q;//weiCatch type (encircling subtype)
    public List<CatchVO> EE;//catch
    public List<DiscardVO> FF;//discards
}
