/*
 * Binds each AppEntity into an app-grid cell with an icon, a label and a new-message dot. convert
 * first shows the entity's own name and either its image file or a default drawable. A switch on
 * the raw app name then replaces the icon, and for some names the label, with bundled resources.
 * The dot follows the new-message flag, and an unavailable entry finally gets a placeholder icon
 * whatever was chosen before. The context passed in is used only to look up localized strings.
 */
package com.norrofen.hifish.found.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.AppEntity;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter<AppEntity, BaseViewHolder> {

    /**
     * Views of the cell most recently bound; each convert call reassigns them, so they carry no
     * state from one row to the next.
     */
    private ImageView appImageTv;
    private TextView appNameTv;
    private ImageView redPointImg;
    private Context mContext;

    /**
     * The context is kept for string lookups in convert; data may be null, which the base adapter
     * accepts.
     */
    public AppListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<AppEntity> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppEntity item) {

        appImageTv = helper.getView(R.id.app_image);
        appNameTv = helper.getView(R.id.app_name);
        redPointImg = helper.getView(R.id.red_point);

        appNameTv.setText(item.appName);

        // A null or empty path falls back to the bundled default icon; otherwise the path is
        // turned into a file Uri and loaded directly into the view.
        if (TextUtils.isEmpty(item.imagePath)) {
          appImageTv.setImageResource(R.drawable.undefind);
        } else {
            Uri imgUri = UriUtils.file2Uri(FileUtils.getFileByPath(item.imagePath));
            appImageTv.setImageURI(imgUri);
        }

        // Matches the exact stored name and runs after the generic image, so it overrides it.
        // Names not listed keep the image chosen above and their raw name as the label, and some
        // cases change only the icon, leaving the raw name showing.
        switch (item.appName) {
            case "渔捞日志":
                appImageTv.setImageResource(R.drawable.icon_ylrz);
                appNameTv.setText(mContext.getResources().getString(R.string.Fishing_log));
                break;
            case "企业报表":
                appImageTv.setImageResource(R.drawable.icon_qybb);

                break;
            case "气象服务":
                appImageTv.setImageResource(R.drawable.icon_qxfw);

                break;
            case "轮机服务":
                appImageTv.setImageResource(R.drawable.icon_ljfw);

                break;
            case "远程医疗":
                appImageTv.setImageResource(R.drawable.icon_ycyl);

                break;
            case "邮箱":
                appImageTv.setImageResource(R.drawable.icon_yx);
                appNameTv.setText(mContext.getResources().getString(R.string.email));
                break;
            case "海图":
                appImageTv.setImageResource(R.drawable.icon_ht);
                appNameTv.setText(mContext.getResources().getString(R.string.seaMap));
                break;
            case "新闻":
                appImageTv.setImageResource(R.drawable.icon_xw);
                appNameTv.setText(mContext.getResources().getString(R.string.News));
                break;

            case "轮机在线咨询":
                appImageTv.setImageResource(R.drawable.lunji);
                appNameTv.setText(mContext.getResources().getString(R.string.Marine_Consulting));
                break;
            case "海务在线咨询":
                appImageTv.setImageResource(R.drawable.haiwu);
                appNameTv.setText(mContext.getResources().getString(R.string.Maritime_Consulting));
                break;
            case "电气在线咨询":
                appImageTv.setImageResource(R.drawable.dianqi);
                appNameTv.setText(mContext.getResources().getString(R.string.Electrical_Online_Consulting));
                break;
            case "IT在线咨询":
                appImageTv.setImageResource(R.drawable.ita);
                appNameTv.setText(mContext.getResources().getString(R.string.it_online_consultation));
                break;
            case "通导在线咨询":
                appImageTv.setImageResource(R.drawable.tongdao);
                appNameTv.setText(mContext.getResources().getString(R.string.Tongdao_Online_Consulting));
                break;
        }

        // Visibility is set in both branches because a recycled cell would otherwise keep the dot
        // from an earlier row.
        if (item.getIsHaveNewMsg()) {
            redPointImg.setVisibility(View.VISIBLE);
        } else {
            redPointImg.setVisibility(View.GONE);
        }


        // Runs last so an unavailable app shows the placeholder even when the switch picked a
        // specific icon.
        if (!item.getIsAvailability()) {
            appImageTv.setImageResource(R.drawable.moren2);
        }

    }
}
