/*
 * Shows fish entries with name, weight, unit, an amount in the catch column and a discard value,
 * plus delete and edit buttons reported as child clicks. Rows come from the constructor's list by
 * layout position.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;

import java.util.ArrayList;

public class FishTypeAdapter3 extends BaseQuickAdapter<FishEntity,BaseViewHolder> {


    private ArrayList<FishEntity> mFishEntity;

    public FishTypeAdapter3(@LayoutRes int layoutResId, @Nullable ArrayList<FishEntity> data) {
        super(layoutResId, data);
        mFishEntity = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FishEntity item) {
        // Indexes mFishEntity with the layout position, so the list must match the display order.
        int postion = helper.getLayoutPosition();
        FishEntity fishEntity = mFishEntity.get(postion);
        // The catch view shows FishAmount, not a separate catch field; all values appear without
        // labels or suffixes.
        helper.setText(R.id.fishtype_tv,fishEntity.FishName)
                .setText(R.id.fishweight_tv,fishEntity.FishWidght)
                .setText(R.id.fishunit_tv,fishEntity.FishUnit)
                .setText(R.id.catch_tv,fishEntity.FishAmount)
                .setText(R.id.discard_tv,fishEntity.FishDisCard)
                .addOnClickListener(R.id.deleteFish_Btn)
                .addOnClickListener(R.id.editFish_Btn);
    }
}
