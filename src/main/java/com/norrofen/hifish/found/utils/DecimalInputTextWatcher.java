package com.norrofen.hifish.found.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to at most integerDigits digits before the decimal point and
 * decimalDigits after it, e.g. (waterDegreeEt, 3, 2) allows "123.45". Extra digits are dropped
 * as they are typed, and a leading "." becomes "0.".
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private EditText editText;
    private int integerDigits;
    private int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each change made here fires the watcher again; the second pass finds nothing to trim.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // A minus sign is not counted as a digit.
        int signLength = text.startsWith("-") ? 1 : 0;
        int point = text.indexOf(".");
        if (point == signLength) {
            editable.insert(signLength, "0");
            return;
        }
        if (point >= 0) {
            if (decimalDigits <= 0) {
                editable.delete(point, editable.length());
                return;
            }
            int decimals = text.length() - point - 1;
            if (decimals > decimalDigits) {
                editable.delete(point + 1 + decimalDigits, text.length());
                return;
            }
            if (point - signLength > integerDigits) {
                editable.delete(signLength + integerDigits, point);
            }
        } else if (text.length() - signLength > integerDigits) {
            editable.delete(signLength + integerDigits, text.length());
        }
    }
}
