/*
 * Lists ShipCangEntity names as clickable labels. A click on a label becomes a
 * DeleteShipCangEntity event on the default EventBus, carrying the row's position, and whatever
 * subscribes to that event handles it.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.DeleteShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShipCangAdapter extends BaseQuickAdapter<ShipCangEntity, BaseViewHolder> {
    private TextView shipCangName;
    private int position;
    public ShipCangAdapter(int layoutResId, @Nullable List<ShipCangEntity> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, ShipCangEntity item) {
        shipCangName = helper.getView(R.id.shipCang_tv);
        // Names longer than four characters are cut to their first four plus an ellipsis, so
        // "ABCDEF" shows as "ABCD...". A null name throws here.
        if (item.shipCangName.length() >4) {
            shipCangName.setText(item.shipCangName.substring(0, 4) + "...");
        }else {
            shipCangName.setText(item.shipCangName);
        }
        shipCangName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so the
                // posted index matches the row's current place. It is -1 if the row is no longer
                // bound.
                position = helper.getAdapterPosition();
                EventBus.getDefault().post(new DeleteShipCangEntity(position));
            }
        });
    }

}
