/*
 * Shows discarded-fish entries with type, count, weight and unit but no reason column, plus delete
 * and edit buttons reported as child clicks. Entries are looked up by layout position in the
 * constructor's list rather than taken from the item argument.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;

import java.util.ArrayList;

public class FishDiscardTypeAdapter2 extends BaseQuickAdapter<DisCardFishEntity,BaseViewHolder>{

    private ArrayList<DisCardFishEntity> mFishEntity;

    public FishDiscardTypeAdapter2(@LayoutRes int layoutResId, @Nullable ArrayList<DisCardFishEntity> data) {
        super(layoutResId, data);
        mFishEntity = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DisCardFishEntity item) {
        // The position must index mFishEntity in display order; a list shorter than the rows
        // throws IndexOutOfBoundsException.
        int position = helper.getLayoutPosition();
        DisCardFishEntity fishEntity = (DisCardFishEntity) mFishEntity.get(position);
        // The two button ids are registered so the host's item-child click listener can tell
        // delete from edit.
        helper.setText(R.id.d_fishtype_tv, fishEntity.discardType)
                .setText(R.id.d_fishnum_tv, fishEntity.discardNum)
                .setText(R.id.d_fishweight_tv, fishEntity.discardWeight)
                .setText(R.id.d_fishunit_tv, fishEntity.discardUnit)
                .addOnClickListener(R.id.deleteFish_Btn)
                .addOnClickListener(R.id.editFish_Btn);
    }
}
