/*
 * Binds each PositionEntity to a list row: its name fills the sex_tv text view, and its isSelected
 * flag chooses between the selected and unselected check images in sex_selected. The row only
 * reflects the flag. To change which item appears selected, update the entities' isSelected values
 * and rebind them.
 */
package com.norrofen.hifish.mine.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.mine.entity.PositionEntity;

import java.util.List;

public class PositionAdapter extends BaseQuickAdapter<PositionEntity, BaseViewHolder> {
    /**
     * Both view fields are reassigned from the row being bound on every convert call, so they only
     * ever point at the most recently bound row.
     */
    private TextView sexTv;
    private ImageView sexSelectedImg;
    public PositionAdapter(int layoutResId, @Nullable List<PositionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PositionEntity item) {
        sexTv = (TextView) helper.getView(R.id.sex_tv);
        sexSelectedImg = (ImageView) helper.getView(R.id.sex_selected);
        sexTv.setText(item.name);
        // Both branches set an image so that a recycled row never keeps the previous item's check
        // state.
        if (item.isSelected) {
            sexSelectedImg.setImageResource(R.drawable.contacts_selected);
        } else {
            sexSelectedImg.setImageResource(R.drawable.contacts_noselected);
        }
    }
}
