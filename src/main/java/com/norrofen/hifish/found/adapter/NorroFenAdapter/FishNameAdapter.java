/*
 * Fills a one-text row with each FishNameEntity's name; the row registers no child clicks.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.FishNameEntity;

import java.util.List;

public class FishNameAdapter extends BaseQuickAdapter<FishNameEntity,BaseViewHolder> {
    public FishNameAdapter(@LayoutRes int layoutResId, @Nullable List<FishNameEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FishNameEntity item) {
        // The same view id is written by FishStandardAdapter and FishUnitAdapter.
        helper.setText(R.id.fishName_tv,item.fishName);
    }
}
