/*
 * Shows each VoyageEntity's voyage in voyage_tv and registers that view for child clicks, so a tap
 * reaches the item-child click listener set on this adapter together with the row's position.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.VoyageEntity;

import java.util.List;

public class VoyageAdapter extends BaseQuickAdapter<VoyageEntity, BaseViewHolder> {
    public VoyageAdapter(int layoutResId, @Nullable List<VoyageEntity> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, VoyageEntity item) {
        helper.setText(R.id.voyage_tv,item.voyage)
                .addOnClickListener(R.id.voyage_tv);
    }
}
