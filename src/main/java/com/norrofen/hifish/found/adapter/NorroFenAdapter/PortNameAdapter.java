/*
 * Binds each PortEntitys in the list to a row by writing its portName into fishName_tv, with
 * BaseQuickAdapter calling convert once for every row it binds.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.PortEntitys;

import java.util.List;

public class PortNameAdapter extends BaseQuickAdapter<PortEntitys, BaseViewHolder> {
    public PortNameAdapter(int layoutResId, @Nullable List<PortEntitys> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, PortEntitys item) {
            helper.setText(R.id.fishName_tv,item.portName);
    }
}
