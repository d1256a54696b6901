/*
 * Attaches a watcher to an EditText that cuts its content back to maxLength characters and warns
 * the user whenever an edit goes past that limit.
 */
package com.norrofen.hifish.found.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 限制字数文本监听器
 */

public class TextChangedListener {
    public static void textchangeListener(EditText etEvaluateContent,int maxLength){
        etEvaluateContent.addTextChangedListener(new TextWatcher() {
            //s:变化后的所有字符
            //start:字符开始转变的位置
            //before:被替换的旧字符数
            //count:新输入的字符数
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Leading and trailing spaces do not count in this check, but the cut below works
                // on the raw text.
                if (s.toString().trim().length() > maxLength) {
                    // setText fires this callback again, but the cut text is at most maxLength
                    // long, so it does not loop.
                    etEvaluateContent.setText(s.toString().substring(0, maxLength));
                    // Moves the cursor to the end of the kept text.
                    etEvaluateContent.setSelection(maxLength);
                    ToastUtils.showShort("您最多能输入" + maxLength + "个字");
                }
            }
            //s:变化后新的字符串
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
