/*
 * Shows each string in the list as a row's voyage_tv text and registers that view for child
 * clicks, which BaseQuickAdapter passes to the item-child click listener the caller sets.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;

import java.util.List;

public class TargetFishAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public TargetFishAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.voyage_tv,item).addOnClickListener(R.id.voyage_tv);
    }
}
