/*
 * Shows caught-fish entries with name, weight, amount and unit, and reports taps on the delete and
 * edit buttons as child clicks.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;

import java.util.ArrayList;

public class FishTypeAdapter extends BaseQuickAdapter<FishEntity,BaseViewHolder>{


    private ArrayList<FishEntity> mFishEntity;

    public FishTypeAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<FishEntity> data) {
        super(layoutResId, data);
        mFishEntity = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FishEntity item) {
        // Binding from the item argument keeps each row tied to the entry the base adapter
        // supplies for that position.
        helper.setText(R.id.fishtype_tv, item.FishName)
                .setText(R.id.fishweight_tv, item.FishWidght)
                .setText(R.id.fishamount_tv, item.FishAmount)
                .setText(R.id.fishunit_tv, item.FishUnit)
                .addOnClickListener(R.id.deleteFish_Btn)
                .addOnClickListener(R.id.editFish_Btn);
    }
}
