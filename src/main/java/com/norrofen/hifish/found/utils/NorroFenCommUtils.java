/*
 * Removes bracketed parts from equipment names and checks whether an AES key row exists for the
 * current owner. ClearBracket works only on the string it is given. isHaveKey reads the owner id
 * from shared preferences and counts matching rows through the application's DAO session.
 */
package com.norrofen.hifish.found.utils;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.AESKeyEntityDao;

public class NorroFenCommUtils {
    //去除括号
    public static String ClearBracket(String equipName) {
        // ASCII brackets come first: when a '(' exists, only ASCII pairs are removed and
        // full-width ones stay; otherwise the identical loop below handles full-width pairs.
        int index = equipName.indexOf('(');
        if (index == -1) {
            index = equipName.indexOf('（');
            if (index == -1) {
                return equipName;
            }
            int i = index + 1;
            // k tracks nesting depth and starts at 1 for the opening bracket at index.
            int k = 1;
            do {
                if (i >= equipName.length()) {
                    break;
                }
                //左括号加一
                if (equipName.charAt(i) == '（') {
                    k++;
                } else
                //出现右括号减一
                if (equipName.charAt(i) == '）') {
                    k--;
                }
                i++;
                //左括号出现次数与右括号相抵消
                if (k == 0) {
                    // replace removes every occurrence of the matched group, then the scan
                    // restarts at the next opening bracket; an unclosed bracket ends the loop and
                    // the rest of the text is kept.
                    equipName = equipName.replace(equipName.substring(index, i), "");
                    index = equipName.indexOf('（');
                    i = index + 1;
                    k = 1;
                }
            } while (index != -1);
            return equipName;
        }

        int i = index + 1;
        int k = 1;
        do {
            if (i >= equipName.length()) {
                break;
            }
            if (equipName.charAt(i) == '(') {
                k++;
            } else if (equipName.charAt(i) == ')') {
                k--;
            }
            i++;
            if (k == 0) {
                // For "Pump(A(B))X" the depth reaches 0 after the last ')', so "(A(B))" is
                // removed, giving "PumpX".
                equipName = equipName.replace(equipName.substring(index, i), "");
                index = equipName.indexOf('(');
                i = index + 1;
                k = 1;
            }
        } while (index != -1);
        return equipName;
    }

    /**
     * 查询密钥是否存在
     */
    public static boolean isHaveKey() {
        boolean isHave = false;
        // Returns true when at least one row's OwnId equals the stored ownId preference.
        long count = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(SPUtils.getInstance().getString("ownId"))).count();
        if (count>0)
            isHave = true;
        return isHave;
    }
}
