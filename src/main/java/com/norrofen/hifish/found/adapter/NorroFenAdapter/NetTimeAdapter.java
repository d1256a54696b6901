/*
 * Shows one row per NetTimeEntity, with an ordinal label, a selection color and an optional cancel
 * icon whose taps are reported as child clicks. convert writes the entity's netTimes text, then
 * for the first eight positions replaces it with a localized first-to-eighth label. The text color
 * follows isSelected and the icon follows isCanDelete.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;

import java.util.List;

public class NetTimeAdapter extends BaseQuickAdapter<NetTimeEntity,BaseViewHolder> {

    /**
     * Row views and position for the item being bound; all are reassigned on each convert.
     */
    private TextView netTimeTv;
    private ImageView cancelImg;
    private int position;
    private List<NetTimeEntity> mData;
    private Context mContext;
    public NetTimeAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<NetTimeEntity> data) {
        super(layoutResId, data);
        mData = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NetTimeEntity item) {

        // netTimes is set first so rows past the eighth keep it, since the switch below has no
        // default.
        helper.setText(R.id.net_time_tv,item.netTimes)
                .addOnClickListener(R.id.cancel_img);
        // The row index picks the label, so position 3 shows the fourth-net string.
        position = helper.getPosition();
        netTimeTv = helper.getView(R.id.net_time_tv);
        cancelImg = helper.getView(R.id.cancel_img);
        switch (position) {
            case 0:
                netTimeTv.setText(mContext.getResources().getString(R.string.first_net));
                break;
            case 1:
                netTimeTv.setText(mContext.getResources().getString(R.string.second_net));
                break;
            case 2:
                netTimeTv.setText(mContext.getResources().getString(R.string.third_net));
                break;
            case 3:
                netTimeTv.setText(mContext.getResources().getString(R.string.fourth_net));
                break;
            case 4:
                netTimeTv.setText(mContext.getResources().getString(R.string.fifth_net));
                break;
            case 5:
                netTimeTv.setText(mContext.getResources().getString(R.string.sixth_net));
                break;
            case 6:
                netTimeTv.setText(mContext.getResources().getString(R.string.seventh_net));
                break;
            case 7:
                netTimeTv.setText(mContext.getResources().getString(R.string.eighth_net));
                break;
        }

        // Colors come from the application context while labels use mContext; both branches run so
        // a recycled row drops a previous color.
        if (item.isSelected) {
            netTimeTv.setTextColor(Utils.getApp().getResources().getColor(R.color.tabSelected));
        }else {
            netTimeTv.setTextColor(Utils.getApp().getResources().getColor(R.color.noSelectedTextColor));
        }

        // When deletion is not allowed the icon is GONE, so its registered click cannot be
        // triggered for that row.
        if (item.isCanDelete) {
            cancelImg.setVisibility(View.VISIBLE);
        }else {
            cancelImg.setVisibility(View.GONE);
        }

    }
}
