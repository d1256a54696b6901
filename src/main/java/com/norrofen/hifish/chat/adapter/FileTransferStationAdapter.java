/*
 * Binds each FileDetailsEntity to a row of the given layout, showing a shortened file name, a
 * readable size, a formatted creation time and a transfer-kind label. It also registers the
 * download button as a child click target, and getPrintSize turns the byte count into a
 * one-decimal unit string.
 */
package com.norrofen.hifish.chat.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.entity.FileDetailsEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 文件中转站 Adapter
 */
public class FileTransferStationAdapter extends BaseQuickAdapter<FileDetailsEntity, BaseViewHolder> {

    /**
     * Views of the row being bound; convert reassigns all four on each call, so they only point at
     * the last bound row.
     */
    private TextView fileNameTv;
    private TextView fileTimeTv;
    private TextView fileTypeTv;
    private TextView fileSizeTv;

    public FileTransferStationAdapter(int layoutResId, @Nullable List<FileDetailsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileDetailsEntity item) {
        fileNameTv = helper.getView(R.id.fileName_tv);
        fileTimeTv = helper.getView(R.id.fileTime_tv);
        fileTypeTv = helper.getView(R.id.fileType_tv);
        fileSizeTv = helper.getView(R.id.filesize_tv);

        //文件名过长截取文件名
        int length = item.fileName.length();
        // Names longer than 18 characters show their first 10 followed by "...", so a 20-character
        // name becomes 13 characters; shorter names are shown whole.
        if (length > 18){
            fileNameTv.setText(item.fileName.substring(0,10)+"...");
        }else {
            fileNameTv.setText(item.fileName);
        }
        // fileSize and createTime must be decimal strings of a byte count and epoch milliseconds;
        // parsing throws NumberFormatException on null or non-numeric text.
        String fileSize = getPrintSize(Long.parseLong(item.fileSize));
        fileSizeTv.setText(fileSize);
        Date date = TimeUtils.millis2Date(Long.valueOf(item.createTime));
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        fileTimeTv.setText(format);
        // Codes 0, 1 and 2 pick the upload, send-out and receive labels; any other code sets no
        // text.
        switch (item.fileType){
            case "0":
                fileTypeTv.setText(StringUtils.getString(R.string.upload));
                break;
            case "1":
                fileTypeTv.setText(StringUtils.getString(R.string.sendout));
                break;
            case "2":
                fileTypeTv.setText(StringUtils.getString(R.string.receive));
                break;
        }
        // Download clicks go to the adapter's child click listener, not the row click listener.
        helper.addOnClickListener(R.id.fileDownload_btn);
    }

    // 文件大小格式转化
    public String getPrintSize(long size) {
        String str = "";
        DecimalFormat df = new DecimalFormat("0.0");
        if (size >= 1024 * 1024 * 1024) {
            str = df.format(size * 1.0 / (1024 * 1024 * 1024)) + " GB";
        } else if (size >= 1024 * 1024) {
            str = df.format(size * 1.0 / (1024 * 1024)) + " MB";
        } else if (size >= 1024) {
            str = df.format(size * 1.0 / 1024) + " KB";
        } else if (size > 0) {
            str = df.format(size * 1.0 / 1) + " B";
        }
        return str;
    }
}
