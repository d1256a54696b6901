/*
 * Shows each RecordEntity as a row with reCordStr as its text and colors taken from the item's
 * isSelected flag. The selection state lives in the entities, and each bind only mirrors it.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> {
    private TextView recordTv;
    public RecordAdapter(int layoutResId, @Nullable List<RecordEntity> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RecordEntity item) {
        recordTv = helper.getView(R.id.record_tv);
        View titleRl = helper.getView(R.id.title_rl);
        recordTv.setText(item.reCordStr);
        // Both branches set both the text color and the background, because rows are reused and
        // colors left from an earlier item would otherwise remain.
        if (item.isSelected) {
            recordTv.setTextColor(Utils.getApp().getResources().getColor(R.color.tabSelected));
            titleRl.setBackgroundColor(Utils.getApp().getResources().getColor(R.color.white));
        }else {
            recordTv.setTextColor(Utils.getApp().getResources().getColor(R.color.noSelectedTextColor));
            titleRl.setBackgroundColor(Utils.getApp().getResources().getColor(R.color.d3));
        }
    }
}
