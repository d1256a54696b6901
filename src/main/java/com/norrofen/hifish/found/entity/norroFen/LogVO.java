/*
 * A flat record whose fields are grouped by letter from A to Z, followed by a lowercase id. Groups
 * A through V each open with a String and carry two companions typed String, Integer or Double,
 * with AA, BB, CC, DD and NN adding lists, while W to Z open with numbers instead. There is no
 * constructor or accessor, so a new instance holds null in every field and callers read and write
 * the fields directly.
 */
package com.norrofen.hifish.found.entity.norroFen;

import java.util.List;

public class LogVO  {
    public String A;
    public Integer A1;
    public String A2;
    /**
     * AA to DD share the element type CatchVO while NN holds NetVo; each stays null until
     * assigned, so iterate them only after a null check.
     */
    public List<CatchVO> AA;
    public String B;
    public Integer B1;
    public String B2;
    public List<CatchVO> BB;
    public String C;
    public Double C1;
    public Double C2;
    public List<CatchVO> CC;
    public String D;
    public Integer D1;
    public Double D2;
    public List<CatchVO> DD;
    public String E;
    public Double E1;
    public Double E2;
    public String F;
    public Double F1;
    public Double F2;
    public String G;
    public Double G1;
    public Double G2;
    public String H;
    public Integer H1;
    public Double H2;
    public String I;
    public Integer I1;
    public String I2;
    public String J;
    public Double J1;
    public String J2;
    public String K;
    public Double K1;
    public Integer K2;
    public String L;
    public String L1;
    public String L2;
    public String M;
    public Double M1;
    public String M2;
    public String N;
    public Double N1;
    public String N2;
    public List<NetVo> NN;
    public String O;
    public Double O1;
    public String O2;
    public String P;
    public String P1;
    public String P2;
    public String Q;
    public String Q1;
    public String Q2;
    public String R;
    public String R1;
    public String R2;
    public String S;
    public Double S1;
    public String S2;
    public String T;
    public Double T1;
    public String T2;
    public String U;
    public Double U1;
    public String U2;
    public String V;
    public Double V1;
    public String V2;
    public Double W;
    public Double W1;
    public String W2;
    public Double X;
    public Double X1;
    public String XX;
    public Integer Y;
    public Double Y1;
    public Integer Z;
    public Double Z1;
    public String id;
}
