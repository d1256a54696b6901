/*
 * Binds each FishDetailsEntity to one row showing its fish type, amount and unit as plain text,
 * with no click handling.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.FishDetailsEntity;

import java.util.List;

public class FishDetailsAdapter extends BaseQuickAdapter<FishDetailsEntity,BaseViewHolder> {

    public FishDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<FishDetailsEntity> data) {
          super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FishDetailsEntity item) {
            // The three fields are shown as stored, with no formatting or labels.
            helper.setText(R.id.fish_type_tv,item.FishType);
            helper.setText(R.id.fish_amount_tv,item.FishAmount);
            helper.setText(R.id.fish_unit_tv,item.FishUnit);

    }
}
