/*
 * Fills a one-text row with each FishStandardEntity's standard value, writing it into the
 * fishName_tv id also used by the name and unit lists.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.FishStandardEntity;

import java.util.List;

public class FishStandardAdapter extends BaseQuickAdapter<FishStandardEntity,BaseViewHolder> {
    public FishStandardAdapter(@LayoutRes int layoutResId, @Nullable List<FishStandardEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FishStandardEntity item) {
        // The value is shown as stored, with no lookup or formatting.
        helper.setText(R.id.fishName_tv,item.fishStandard);
    }
}
