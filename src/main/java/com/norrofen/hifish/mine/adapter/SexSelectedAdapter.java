/*
 * Binds each SexSelectedEntity to a row built from sex_tv and sex_selected, writing its sex text
 * and showing the selected or unselected check image according to isSelected.
 */
package com.norrofen.hifish.mine.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.mine.entity.SexSelectedEntity;

import java.util.List;

public class SexSelectedAdapter extends BaseQuickAdapter<SexSelectedEntity, BaseViewHolder> {

    /**
     * Overwritten with the current row's views each time convert runs, so they reference only the
     * last bound row.
     */
    private TextView sexTv;
    private ImageView sexSelectedImg;
    public SexSelectedAdapter(int layoutResId, @Nullable List<SexSelectedEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SexSelectedEntity item) {
        sexTv = (TextView) helper.getView(R.id.sex_tv);
        sexSelectedImg = (ImageView) helper.getView(R.id.sex_selected);
        sexTv.setText(item.sex);
        // Each branch assigns an image, so no row shows a stale check after it is recycled.
        if (item.isSelected) {
            sexSelectedImg.setImageResource(R.drawable.contacts_selected);
        } else {
            sexSelectedImg.setImageResource(R.drawable.contacts_noselected);
        }
    }
}
