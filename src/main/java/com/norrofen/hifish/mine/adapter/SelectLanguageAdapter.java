/*
 * Binds each LanguageSelectEntity to a language list row, showing its language text and choosing
 * the selected or unselected check image from its isSelect flag.
 */
package com.norrofen.hifish.mine.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.mine.entity.LanguageSelectEntity;

import java.util.List;

/**
 * 说明：选择语言
 */

public class SelectLanguageAdapter extends BaseQuickAdapter<LanguageSelectEntity,BaseViewHolder> {
    /**
     * These fields are reassigned on each convert call and hold only the views of the row bound
     * last.
     */
    private TextView languageTv;
    private ImageView languageSelectedImg;
    public SelectLanguageAdapter(int layoutResId, @Nullable List<LanguageSelectEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageSelectEntity item) {
        languageTv = (TextView) helper.getView(R.id.language_tv);
        languageSelectedImg = (ImageView) helper.getView(R.id.language_selected);
        languageTv.setText(item.language);
        // Setting an image in both branches stops a recycled row from keeping another language's
        // check mark. The drawables are the same ones the position and sex lists use.
        if(item.isSelect){
            languageSelectedImg.setImageResource(R.drawable.contacts_selected);
        }else {
            languageSelectedImg.setImageResource(R.drawable.contacts_noselected);
        }
    }
}
