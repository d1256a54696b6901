/*
 * Shows selectable log types. Each row has a name, plus a check icon and text color that follow
 * the entry's IsSelected flag, and a divider that is hidden on the last row. Taps on the row
 * button post a SelectedLogEntity on the default EventBus with the row position and type name.
 * This adapter never changes IsSelected itself.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.LogSelectedEntity;
import com.norrofen.hifish.found.entity.norroFen.SelectedLogEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogTypeAdapter extends BaseQuickAdapter<LogSelectedEntity, BaseViewHolder> {

    /**
     * Same list reference handed to the base adapter, used here only to find the last row.
     */
    private List<LogSelectedEntity> mData;
    private Context mContext;
    /**
     * Views of the row bound most recently; reassigned on every convert.
     */
    private ImageView logSelectedImg;
    private TextView logSelectedTv;
    private View logSelectedBtn;
    private View selectedView;

    public LogTypeAdapter(@LayoutRes int layoutResId, @Nullable List<LogSelectedEntity> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, LogSelectedEntity item) {
        logSelectedImg = helper.getView(R.id.logselected_img);
        logSelectedTv = helper.getView(R.id.logselected_tv);
        logSelectedBtn = helper.getView(R.id.selected_Btn);
        selectedView = helper.getView(R.id.selected_View);

        // Captured as final so the click listener posts the index the row had when it was bound.
        final int position = helper.getAdapterPosition();

        logSelectedTv.setText(item.LogTypeName);

        // Both branches set icon visibility and color because recycled rows keep whatever a
        // previous item set.
        if (item.IsSelected) {
            logSelectedImg.setVisibility(View.VISIBLE);
            logSelectedTv.setTextColor(mContext.getResources().getColor(R.color.selectedTextColor));
        }else {
            logSelectedImg.setVisibility(View.GONE);
            logSelectedTv.setTextColor(mContext.getResources().getColor(R.color.noSelectedTextColor));
        }

        // With three entries only position 2 hides its divider.
        if (position == mData.size() -1){
            selectedView.setVisibility(View.GONE);
        }else {
            selectedView.setVisibility(View.VISIBLE);
        }

        // Each bind sets a new listener in place of the old one, so the button posts the values of
        // the row's current item.
        logSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SelectedLogEntity(position,item.LogTypeName));
            }
        });
    }

}
