/*
 * Lets an edit through only when the resulting text, read as a number, is not above max and the
 * existing text is no longer than num characters.
 */
package com.norrofen.hifish.found.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 计算器数值范围类，需要输入一个小数范围
 */
public class NumRangeInputFilter implements InputFilter {
    private int min;
    private int max;
    /**
     * Length ceiling for the existing text; it is 1000 unless the three-argument constructor sets
     * it.
     */
    private int num=1000;

    public NumRangeInputFilter(int vmin, int vmax) {
        this.max = vmax;
    }
    public NumRangeInputFilter(int vmin, int vmax,int num) {
        this.max = vmax;
        this.num = num;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String num1= source.toString();// 输入的
        String num2= dest.toString();// 原有的
        // Deletions have an empty source and are allowed by returning empty text.
        if (TextUtils.isEmpty(num1)) return "";
        // Insertions are refused once the current text is longer than num characters.
        if (dest.length()>num) return "";
        // Rebuilds the text as it would read after the edit: with max 100, typing "9" after "9"
        // gives "99" and passes, while a third "9" gives 999 and is refused.
        String tep= num2.substring(0, dstart)
                + num1.substring(start, end)
                + num2.substring(dend, dest.length());
        Log.v("temp","-"+ tep);
        try {
            if (Double.parseDouble(tep) > max){
                ToastUtils.showShort("超出最大值,最大值为"+max);
                // Returning the replaced span of dest cancels the edit.
                return dest.subSequence(dstart, dend);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Text that does not parse, such as a lone "." or "-", shows a toast but the edit is
            // still accepted.
            ToastUtils.showShort("不可输入特殊字符");
        }
        return source;
    }

}
