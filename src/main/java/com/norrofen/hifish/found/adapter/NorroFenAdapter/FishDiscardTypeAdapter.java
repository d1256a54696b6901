/*
 * Lists discarded-fish entries with type, count, weight, unit and reason, and reports taps on
 * delete and edit buttons as child clicks to the hosting screen. Rows are read from the list given
 * to the constructor by layout position, not from the item argument.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;

import java.util.ArrayList;

public class FishDiscardTypeAdapter extends BaseQuickAdapter<DisCardFishEntity,BaseViewHolder>{

    private ArrayList<DisCardFishEntity> mFishEntity;

    public FishDiscardTypeAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<DisCardFishEntity> data) {
        super(layoutResId, data);
        mFishEntity = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DisCardFishEntity item) {
        // The layout position indexes mFishEntity, so that list must be the adapter's data in
        // display order, or a row shows another entry.
        int position = helper.getLayoutPosition();
        DisCardFishEntity fishEntity = (DisCardFishEntity) mFishEntity.get(position);
        // Registering the two button ids routes their taps to the adapter's item-child click
        // listener, which receives the row position and tells delete from edit by view id.
        helper.setText(R.id.d_fishtype_tv, fishEntity.discardType)
                .setText(R.id.d_fishnum_tv, fishEntity.discardNum)
                .setText(R.id.d_fishweight_tv, fishEntity.discardWeight)
                .setText(R.id.d_fishunit_tv, fishEntity.discardUnit)
                .setText(R.id.d_fishreason_tv, fishEntity.discardReason)
                .addOnClickListener(R.id.deleteFish_Btn)
                .addOnClickListener(R.id.editFish_Btn);
    }
}
