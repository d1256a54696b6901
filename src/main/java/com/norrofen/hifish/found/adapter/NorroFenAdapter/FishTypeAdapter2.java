/*
 * Shows caught-fish entries with name, weight, amount and separate kept and discarded counts, plus
 * delete and edit buttons reported as child clicks. Each row is read from the constructor's list
 * by layout position. The two counts are labelled according to the IS_ENGLISH flag.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;

import java.util.ArrayList;

public class FishTypeAdapter2 extends BaseQuickAdapter<FishEntity,BaseViewHolder> {


    private ArrayList<FishEntity> mFishEntity;

    public FishTypeAdapter2(@LayoutRes int layoutResId, @Nullable ArrayList<FishEntity> data) {
        super(layoutResId, data);
        mFishEntity = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FishEntity item) {
        // The layout position indexes mFishEntity directly, so that list must hold the entries in
        // display order.
        int position = helper.getLayoutPosition();
        FishEntity fishEntity = mFishEntity.get(position);

        String catchStr = fishEntity.FishCatch;
        String discardStr = fishEntity.FishDisCard;

        helper.setText(R.id.fishtype_tv, fishEntity.FishName)
                .setText(R.id.fishweight_tv, fishEntity.FishWidght)
                .setText(R.id.fishamount_tv, fishEntity.FishAmount)
                .addOnClickListener(R.id.deleteFish_Btn)
                .addOnClickListener(R.id.editFish_Btn);

        // In English only the count and the strip suffix are shown; otherwise a fixed prefix goes
        // before the count. A null or empty count clears the view: FishCatch "3" gives "3"
        // followed by the strip string, while FishCatch "" gives "".
        if (Constants.IS_ENGLISH) {
            helper.setText(R.id.catch_tv, !TextUtils.isEmpty(catchStr) ? fishEntity.FishCatch + Utils.getApp().getResources().getString(R.string.strip) : "")
                    .setText(R.id.discard_tv,!TextUtils.isEmpty(discardStr) ? fishEntity.FishDisCard + Utils.getApp().getResources().getString(R.string.strip) : "");
        } else {
            // Each prefix ends with a space so the count does not run into it.
            helper.setText(R.id.catch_tv, !TextUtils.isEmpty(catchStr) ? "留仓 "+fishEntity.FishCatch + Utils.getApp().getResources().getString(R.string.strip) : "")
                    .setText(R.id.discard_tv,!TextUtils.isEmpty(discardStr) ? "丢弃 "+ fishEntity.FishDisCard + Utils.getApp().getResources().getString(R.string.strip) : "");
        }
    }
}
