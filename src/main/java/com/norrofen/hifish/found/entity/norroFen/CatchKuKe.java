/*
 * Holds one catch record made of a string code, two boxed counts and a boxed amount, and its
 * identity rests on the code alone. equals and hashCode both look only at SP_CODE_RET. Two records
 * with the same code are therefore equal whatever their numbers, which is what lets merge add the
 * numbers of two such records into a new one.
 */
package com.norrofen.hifish.found.entity.norroFen;

public class CatchKuKe {
    private String SP_CODE_RET;
    private Integer SP_RET_NO;
    private Double SP_RET_MT;
    private Integer SP_DISC_NO;

    public String getSP_CODE_RET() {
        return SP_CODE_RET;
    }

    public void setSP_CODE_RET(String SP_CODE_RET) {
        this.SP_CODE_RET = SP_CODE_RET;
    }

    public Integer getSP_RET_NO() {
        return SP_RET_NO;
    }

    public void setSP_RET_NO(Integer SP_RET_NO) {
        this.SP_RET_NO = SP_RET_NO;
    }

    public Double getSP_RET_MT() {
        return SP_RET_MT;
    }

    public void setSP_RET_MT(Double SP_RET_MT) {
        this.SP_RET_MT = SP_RET_MT;
    }

    public Integer getSP_DISC_NO() {
        return SP_DISC_NO;
    }

    public void setSP_DISC_NO(Integer SP_DISC_NO) {
        this.SP_DISC_NO = SP_DISC_NO;
    }

    @Override
    public String toString() {
        return "CatchKuKe{" +
                "SP_CODE_RET='" + SP_CODE_RET + '\'' +
                ", SP_RET_NO=" + SP_RET_NO +
                ", SP_RET_MT=" + SP_RET_MT +
                ", SP_DISC_NO=" + SP_DISC_NO +
                '}';
    }

    public CatchKuKe() {
    }

    public CatchKuKe(String SP_CODE_RET, Integer SP_RET_NO, Double SP_RET_MT, Integer SP_DISC_NO) {
        this.SP_CODE_RET = SP_CODE_RET;
        this.SP_RET_NO = SP_RET_NO;
        this.SP_RET_MT = SP_RET_MT;
        this.SP_DISC_NO = SP_DISC_NO;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the code feeds the hash, which keeps it consistent with equals. A null code gives
        // 31 * 1 + 0 = 31.
        result = prime * result + ((SP_CODE_RET == null) ? 0 : SP_CODE_RET.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        CatchKuKe other = (CatchKuKe) obj;
        // A null code equals only another null code, and the counts and amount are never compared.
        if (SP_CODE_RET == null) {
            if (other.SP_CODE_RET != null)
                return false;
        } else if (!SP_CODE_RET.equals(other.SP_CODE_RET))
            return false;

        return true;
    }

    /**
     * Throws IllegalArgumentException unless the codes match, including when second is null, and a
     * null first throws NullPointerException. Otherwise it returns a new record with the first
     * code and each field summed, so retained counts 3 and 2 give 5. If any boxed field in either
     * argument is null, unboxing it throws NullPointerException.
     */
    public static CatchKuKe merge(CatchKuKe first, CatchKuKe second) {
        if (!first.equals(second)) {
            throw new IllegalArgumentException();
        }
        return new CatchKuKe(first.SP_CODE_RET, first.SP_RET_NO + second.SP_RET_NO,
                first.SP_RET_MT + second.SP_RET_MT, first.SP_DISC_NO + second.SP_DISC_NO);
    }
}
