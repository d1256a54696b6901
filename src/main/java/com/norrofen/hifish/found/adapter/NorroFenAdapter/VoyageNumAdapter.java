/*
 * Fills one row per VoyageNumRecordEntity with its voyage, a converted begin date, an end date or
 * a placeholder, and a yes or no label from isOver. View references are fetched again from the
 * holder on every bind, so the fields only hold the views of the last bound row.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumRecordEntity;
import com.norrofen.hifish.utils.DateChangeUtils;

import java.util.List;

public class VoyageNumAdapter extends BaseQuickAdapter<VoyageNumRecordEntity, BaseViewHolder> {
    private TextView voyageNum;
    private TextView beginDate;
    private TextView overDate;
    private TextView isOverTv;

    public VoyageNumAdapter(int layoutResId, @Nullable List<VoyageNumRecordEntity> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, VoyageNumRecordEntity item) {
        voyageNum = helper.getView(R.id.voyage_num);
        beginDate = helper.getView(R.id.begin_date);
        overDate = helper.getView(R.id.over_data);
        isOverTv = helper.getView(R.id.is_over_tv);
        beginDate.setText(DateChangeUtils.changeDate(item.beginDate));
        // The end date goes through DateChangeUtils only when it is set. An empty value, or one
        // equal to the sleect_over_time string, shows the noselect text instead.
        if (Utils.getApp().getResources().getString(R.string.sleect_over_time).equals(item.overDate)
                ||TextUtils.isEmpty(item.overDate)) {
            overDate.setText(R.string.noselect);
        }else {
            overDate.setText(DateChangeUtils.changeDate(item.overDate));
        }
        voyageNum.setText(item.voyage);
        // Only an isOver of 2 reads as yes, and every other value, such as 0 or 1, shows no.
        if (item.isOver == 2) {
            isOverTv.setText(Utils.getApp().getResources().getString(R.string.yes));
        }else {
            isOverTv.setText(Utils.getApp().getResources().getString(R.string.no));
        }
    }
}
