package com.norrofen.hifish.chat.utils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a file for the chunked upload (file host "f/pbf").
 * getSplitFile cuts the source into pieces of chunkBytes bytes named f0, f1, ... f(n-1) inside
 * destDir, and records the upload in a FileUploadDetailsEntity row (user "ownId", msgIndex) that
 * UploadImgRunable / UploadFileRunable then read:
 * splitPath = destDir, splitCount = n, splitContent = n as text (sent as "s", so the server knows
 * the total), fileName = the original name (sent as "o"), delPath = "" (the session handle "f",
 * replaced by the server's "tp" after each reply), lastIndex = -1 (nothing sent yet, so a run
 * starts at chunk 0), status/isTrue = false.
 * Errors are logged, not thrown: when splitting fails no row is written and no upload starts.
 */
public class DocumentManagement {

    public static void getSplitFile(File srcFile, long chunkBytes, String destDir, Integer msgIndex, String fileName) {
        if (srcFile == null || !srcFile.isFile() || chunkBytes <= 0 || msgIndex == null) {
            LogUtils.e("getSplitFile: nothing to split " + srcFile);
            return;
        }
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        int count = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(srcFile));
            long total = srcFile.length();
            long offset = 0;
            while (offset < total || (total == 0 && count == 0)) {
                long size = Math.min(chunkBytes, total - offset);
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(dir, "f" + count)));
                try {
                    long left = size;
                    while (left > 0) {
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        left -= read;
                    }
                } finally {
                    out.close();
                }
                offset += size;
                count++;
            }
        } catch (IOException e) {
            LogUtils.e("getSplitFile failed: " + e);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        FileUploadDetailsEntity entity = new FileUploadDetailsEntity(null,
                SPUtils.getInstance().getString("ownId"), msgIndex,
                dir.getAbsolutePath(), count, String.valueOf(count), fileName,
                "", -1, null, false, false);
        MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().insert(entity);
    }
}
