/*
 * Fills a one-text row with each FishUnitEntity's unit, using the fishName_tv id shared with the
 * name and standard lists.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.FishUnitEntity;

import java.util.List;

public class FishUnitAdapter extends BaseQuickAdapter<FishUnitEntity,BaseViewHolder> {
    public FishUnitAdapter(@LayoutRes int layoutResId, @Nullable List<FishUnitEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FishUnitEntity item) {
        // The unit is shown as stored, with no label.
        helper.setText(R.id.fishName_tv,item.fishUnit);
    }
}
