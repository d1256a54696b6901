/*
 * Each page reads its own slice of one list that all pages share, so changes to that list show on
 * every page once the grid redraws. getCount, getItem and getItemId all turn a page-relative grid
 * position into an absolute list index with the same offset. getView builds each cell in code the
 * first time it is needed. Recycled cells reuse the views stored in their tag and only get new
 * content and a new tap listener.
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrofen.hifish.contacts.entity.ChatFeatureEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Adapter of one page (a GridView) of the chat feature panel. Page pageIndex shows the entries
 * pageIndex * pageSize ... pageIndex * pageSize + pageSize - 1 of the shared list, each as an icon
 * above its name. A tap posts the entry's ChatFeatureEntity on EventBus (ChatActivity.doMatchFeature).
 */
public class ClassGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mPageIndex;
    private final int mPageSize;
    private final ArrayList<ChatFeatureEntity> mList;

    public ClassGridAdapter(Context context, int pageIndex, int pageSize, ArrayList<ChatFeatureEntity> list) {
        this.mContext = context;
        this.mPageIndex = pageIndex;
        this.mPageSize = pageSize;
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        // Entries left from this page's first index onward, clipped to one page and never below
        // zero. For example, 10 entries with page size 8 give 8 on page 0, 2 on page 1 (rest = 2),
        // and 0 on page 2 (rest = -6).
        int rest = mList.size() - mPageIndex * mPageSize;
        return Math.max(0, Math.min(mPageSize, rest));
    }

    @Override
    public ChatFeatureEntity getItem(int position) {
        // position counts from the start of this page, so the page offset is added. The index is
        // only in range for positions below getCount().
        return mList.get(position + mPageIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The absolute list index is the id, so ids stay unique across all pages that share the
        // list.
        return position + mPageIndex * mPageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the grid has no cell to recycle, so a vertical icon-over-name
        // cell is built and its views are kept in a holder.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = dp(8);
            item.setPadding(0, padding, 0, padding);
            // Cells of a grid must carry AbsListView.LayoutParams; the width fills the column and
            // the height follows the content.
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.icon = new ImageView(mContext);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.addView(holder.icon, new LinearLayout.LayoutParams(dp(50), dp(50)));

            holder.name = new TextView(mContext);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.name.setTextColor(Color.parseColor("#666666"));
            holder.name.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = dp(4);
            item.addView(holder.name, nameParams);

            // The holder rides on the cell's tag so that a recycled cell finds its icon and label
            // without searching its children.
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatFeatureEntity entity = getItem(position);
        holder.icon.setImageResource(entity.imgRes);
        holder.name.setText(entity.name);
        // The listener is set again on every bind, so a recycled cell posts the entity it now
        // shows and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(entity);
            }
        });
        return convertView;
    }

    private int dp(float value) {
        // Converts dp to pixels, rounded to the nearest pixel. For example, 50 dp at density 2.75
        // is 137.5 + 0.5, which gives 138.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
