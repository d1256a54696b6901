/*
 * Shows check-log records, each row with the record text, a reformatted timestamp, a sent or
 * unsent label and a work-type label. The log type given to the constructor decides how each
 * entry's numeric type is shifted onto an index of the workTypes1 string array. convert loads that
 * array into workTypeMap before looking the label up.
 */
package com.norrofen.hifish.found.adapter.NorroFenAdapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.norroFen.CheckLogEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CheckLogAdapter extends BaseQuickAdapter<CheckLogEntity,BaseViewHolder> {
    private ArrayList<CheckLogEntity> mArrayList;

    /**
     * Selects the remapping rule in convert; only 0, 1, 2, 3 and 5 change the type, and other
     * values use the entry's type as the index unchanged.
     */
    private Integer logType;

    /**
     * Index-to-label lookup filled from workTypes1; it is refilled on every bind, so it follows
     * the current resources.
     */
    private HashMap<Integer,String> workTypeMap = new HashMap<>();
    public CheckLogAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<CheckLogEntity> data,Integer type) {
        super(layoutResId, data);
        this.mArrayList = data;
        this.logType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckLogEntity item) {
        String[] staties = Utils.getApp().getResources().getStringArray(R.array.workTypes1);
        for (int i = 0 ; i < staties.length;i ++){
            workTypeMap.put(i,staties[i]);
        }
        TextView shipNameTv = helper.getView(R.id.shipName);
        TextView dateTv = helper.getView(R.id.date);
        TextView stateTv = helper.getView(R.id.state);
        TextView typeTv = helper.getView(R.id.type);

        try {
            // Reads a compact year, month, day, hour and minute stamp with no separators and
            // rewrites it with dashes, a double space and a colon; if parsing fails the stack
            // trace is printed and the date view keeps its previous text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            dateTv.setText(sdf2.format(sdf.parse(item.getDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the exact stored state string counts as sent; any other value, null included, shows
        // the unsent label.
        if ("已发送".equals(item.getState())){
            stateTv.setText(R.string.sended);
        } else {
            stateTv.setText(R.string.Unsent);
        }

        shipNameTv.setText(item.getRecord());

        Integer workType =  item.getType();

        // Map the entry's type, per log type, to its index in workTypes1
        switch (logType){
            // For log type 0, 5 jumps to 17, 0 stays 0 and every other value moves up by one, so a
            // stored 3 reads label 4.
            case 0:
                if (5 == workType){
                    workType = 17;
                } else if(workType == 0){
                    workType = 0;
                } else {
                    workType = workType + 1;
                }
                break;
            // Types 1, 2 and 5 keep values below 7 as they are and send 7, 8 and 9 to 9, 11 and
            // 17; a stored 8 shows label 11.
            case 1:
            case 2:
            case 5:
                if (7 == workType){
                    workType = 9;
                } else if (8 == workType){
                    workType = 11;
                } else if (9 == workType){
                    workType = 17;
                }
                break;
            // Type 3 sends 6 to 17 and 7 to 11 and leaves the rest unchanged.
            case 3:
                if (6 == workType){
                    workType = 17;
                } else if (7 == workType){
                    workType = 11;
                }
                break;
        }

        // An index beyond the array's length has no entry, so get returns null.
        typeTv.setText(workTypeMap.get(workType));


    }
}
