/*
 * Downloads one chat file into the ShipsCome_file folder on external storage in byte-range chunks,
 * resuming from a given offset and saving progress in two greenDAO tables. run() picks the chunk
 * size, loads this user's download record for the message and starts downloadFile. downloadFile
 * builds the range, requests it, writes the bytes at the offset with RandomAccessFile and, while
 * the total size in the record is not reached, calls itself again from the new offset. Progress,
 * completion (-1) and failure (0 with false) are posted as DownLoadImgProgress events on EventBus.
 */
package com.norrofen.hifish.chat.thread;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.norrofen.hifish.utils.PortTestUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ImageDownloadDetailsEntityDao;
import com.hao.base.net.FileRetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 大文件下载的线程
 */
public class DownloadImageRuanble implements Runnable {
    /**
     * Set from the "om" header of each chunk response; it is only logged.
     */
    private String tmpFile;
    private int total;
    /**
     * 每次下载咋多
     */
    private static int SINGLE_LENGTH = 50000;
    /**
     * 下载起始位置
     *
     */
    private Long range;
    /**
     * fileName is both the local name under ShipsCome_file and a request argument; fileHash and
     * fileType are only passed to the request.
     */
    private String fileName, fileHash, fileType;
    private long fileMsgId;

    private NetService netService;
    private ImageDownloadDetailsEntityDao detailsEntityDao;
    /**
     * Download record: reduceSize is the total byte count, 0 until a "ps" header supplies it, and
     * reduceImgPath is set on completion. It is loaded in run(), so downloadFile must not be
     * called before run().
     */
    private ImageDownloadDetailsEntity downUnique;
    /**
     * Chat row for the message; its file size is compared with the start offset to detect a
     * finished download.
     */
    private ChatEntity unique;

    /**
     * range is the byte offset to start from, 0 for a fresh download. It is unboxed when run()
     * passes it to downloadFile, so a null value throws NullPointerException.
     */
    public DownloadImageRuanble(String fileName, long fileMsgId, Long range, String fileType, String fileHash) {
        this.fileName = fileName;
        this.fileMsgId = fileMsgId;
        this.range = range;
        this.fileType = fileType;
        this.fileHash = fileHash;
    }


    @SuppressLint("CheckResult")
    @Override
    public void run() {
        // 能 ping 通时加大每次请求的分块大小
        if (PortTestUtils.checkPort(Constants.INTERNET_PROBE_HOST, Constants.INTERNET_PROBE_PORT, 5000)) {
            // SINGLE_LENGTH is static, so the larger chunk size applies to every later download in
            // the process and is never set back.
            SINGLE_LENGTH = 50000000;
        }

        if (null == detailsEntityDao) {
            detailsEntityDao = MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao();
        }

        // Looks up the record by the "ownId" preference and the message id; unique() expects at
        // most one match.
        downUnique = detailsEntityDao.queryBuilder().where(ImageDownloadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")), ImageDownloadDetailsEntityDao.Properties.MessageId.eq(fileMsgId)).unique();

        downloadFile(range, fileName, fileHash, fileType, new DownloadCallBack() {
            @Override
            public void onProgress(int progress) {
                EventBus.getDefault().post(new DownLoadImgProgress(progress, true, fileMsgId, fileName));
                LogUtils.e("已下载" + progress);
            }

            @Override
            public void onCompleted() {
                ToastUtils.showShort("下载完成");
                // Same folder and name that downloadFile writes to.
                downUnique.reduceImgPath = Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + fileName;
                detailsEntityDao.update(downUnique);
                EventBus.getDefault().post(new DownLoadImgProgress(-1, true, fileMsgId, fileName));
            }

            @Override
            public void onError(String s) {
                ToastUtils.showShort("下载失败");
                EventBus.getDefault().post(new DownLoadImgProgress(0, false, fileMsgId, fileName));
            }

        });
    }

    /**
     * Computes the end of the next byte range from the offset, the known total and SINGLE_LENGTH,
     * fetches it, and recurses until the total is written or a chunk makes no progress.
     */
    public void downloadFile(long range, String fileName, String fileHash, String fileType, DownloadCallBack downloadCallback) {

        String tmpFileDir = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
        File dir = new File(tmpFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file;
        try {
            // A name that resolves outside the folder is reported as an error before any query or
            // request.
            file = resolveInDir(dir, this.fileName);
        } catch (IOException e) {
            downloadCallback.onError(e.getMessage());
            return;
        }
        String rangeStr = "-";
        unique = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).unique();
        //文件已存在
        if (file.exists()) {
            //曾经下载过（断点续传）
            if (downUnique.reduceSize != 0 && unique.getFileSize() != 0) {
                //已下载完整直接返回成功
                if (range != 0) {
                    // Offset equal to the stored file size means the earlier run finished. This
                    // path posts the -1 event itself, without the callback, so reduceImgPath is
                    // not updated here.
                    if (unique.getFileSize() == range) {
                        ToastUtils.showShort("下载完成");
                        EventBus.getDefault().post(new DownLoadImgProgress(-1, true, fileMsgId, this.fileName));
                        return;
                    }
                }
            }
            // Total known: cap the chunk at the total. Example: total 120000, offset 100000,
            // SINGLE_LENGTH 50000, remaining 20000 < 50000, so the range becomes "100000-120000";
            // with offset 0 it would be "0-50000".
            if (downUnique.reduceSize != 0L && range < downUnique.reduceSize) {
                if (downUnique.reduceSize - range < SINGLE_LENGTH) {
                    rangeStr += downUnique.reduceSize;
                } else {
                    rangeStr += range + SINGLE_LENGTH;
                }
            } else if (downUnique.reduceSize == 0L && range <= downUnique.reduceSize) {
                rangeStr += (range + SINGLE_LENGTH);
            }
        } else {//未下载过，第一次下载
            // Same range rules as for an existing file.
            if (downUnique.reduceSize != 0L && range < downUnique.reduceSize) {

                if (downUnique.reduceSize - range < SINGLE_LENGTH) {
                    rangeStr += downUnique.reduceSize;
                } else {
                    rangeStr += range + SINGLE_LENGTH;
                }
            } else if (downUnique.reduceSize == 0L && range <= downUnique.reduceSize) {
                rangeStr += (range + SINGLE_LENGTH);
            }
        }
        netService = FileRetrofitUtils.getInstanse().createApi(Constants.BASE_DOWNLOAD_URL, NetService.class);
        // The first argument joins offset and end, e.g. "bytes=0-50000"; the token comes from
        // SharedPreferences.
        netService.getBigFile("bytes=" + Long.toString(range) + rangeStr, SPUtils.getInstance().getString("token"), "1", fileName, fileHash, fileType).subscribe(new Observer<Response<ResponseBody>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<ResponseBody> stringResponse) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                RandomAccessFile raf = null;
                // Starts at the offset, so it is an absolute file position and can be compared
                // with the total size.
                long downloadFileSize = range;
                int progress = 0;
                int downLoadProgress = 0;
                try {
                    // Length of this chunk's body, not of the whole file.
                    long fileSize = stringResponse.body().contentLength();
                    is = stringResponse.body().byteStream();
                    tmpFile = stringResponse.headers().get("om");
                    LogUtils.e(tmpFile);
                    String tmpFileDir = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                    File file = resolveInDir(new File(tmpFileDir), fileName);

                    File dir = new File(tmpFileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // "rwd" makes every write go to the device synchronously before write returns.
                    raf = new RandomAccessFile(file, "rwd");
                    // 设置分块文件的大小
                    if (range == 0) {
                        // Only the first chunk sets the length, and it uses that chunk's size;
                        // later chunks extend the file as they write past the end.
                        raf.setLength(fileSize);
                    }
                    // 从本次请求的起始位置开始写入
                    raf.seek(range);

                    // The "ps" header supplies the total size. It is stored once, the first time
                    // reduceSize is 0.
                    if (null != stringResponse.headers().get("ps")) {
                        if (downUnique.reduceSize == 0L) {
                            downUnique.reduceSize = Long.valueOf(stringResponse.headers().get("ps"));
                            detailsEntityDao.update(downUnique);
                        }
                    }
                    while ((len = is.read(buf)) != -1) {
                        // If the total is still unknown, nothing is written and the loop stops, so
                        // the chunk counts as no progress.
                        if (downUnique.reduceSize != 0L) {
                            raf.write(buf, 0, len);
                            downloadFileSize += len;
                            // Percent of the total. Example: 100000 of 200000 bytes gives 50. Only
                            // positive changed values are reported, so 0 and repeats are skipped.
                            progress = (int) ((downloadFileSize * 100 / downUnique.reduceSize));
                            if (progress > 0 && progress != downLoadProgress) {
                                downloadCallback.onProgress(progress);
                            }
                            downLoadProgress = progress;
                        } else {
                            break;
                        }
                    }
                    // Completion needs the exact total; overshooting it never reports completion.
                    if (downUnique.reduceSize != 0L && downloadFileSize == downUnique.reduceSize) {
                        downloadCallback.onCompleted();
                    }
                } catch (Exception e) {
                    //异常时回调失败
                    LogUtils.e(e.toString());
                    downloadCallback.onError(e.getMessage());
                    e.printStackTrace();
                } finally {
                    try {
                        if (raf != null) {
                            raf.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        // Saves the reached offset as a string on the chat row even after a
                        // failure, so a later run can resume from it.
                        ChatEntity unique1 = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder().
                                where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).unique();
                        if (unique1 != null) {
                            unique1.setRange(String.valueOf(downloadFileSize));
                            MyApplication.getDaoInstant().getChatEntityDao().update(unique1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requests the next chunk only if the total is known and not reached, the
                    // status is not 500, and this chunk advanced the offset. The last condition
                    // stops endless retries on empty chunks.
                    if (downUnique.reduceSize != 0L && downloadFileSize != downUnique.reduceSize && stringResponse.code() != 500 && downloadFileSize > range) {
                        // The new callback posts the same events as the one built in run().
                        downloadFile(downloadFileSize, fileName, fileHash, fileType, new DownloadCallBack() {
                            @Override
                            public void onProgress(int progress) {
                                EventBus.getDefault().post(new DownLoadImgProgress(progress, true, fileMsgId, fileName));
                                LogUtils.e("已下载" + progress);
                            }

                            @Override
                            public void onCompleted() {
                                ToastUtils.showShort("下载完成");
                                downUnique.reduceImgPath = Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + fileName;
                                detailsEntityDao.update(downUnique);
                                EventBus.getDefault().post(new DownLoadImgProgress(-1, true, fileMsgId, fileName));
                            }

                            @Override
                            public void onError(String s) {
                                ToastUtils.showShort("下载失败");
                                EventBus.getDefault().post(new DownLoadImgProgress(0, false, fileMsgId, fileName));
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Request failures arrive here without touching the file or the saved offset.
                downloadCallback.onError(throwable.toString());
            }

            @Override
            public void onComplete() {
            }

        });


    }

    /**
     * Resolves name inside dir and rejects it if its canonical path leaves dir. Example:
     * "../a.jpg" resolves beside the folder, lacks the "ShipsCome_file/" prefix and throws
     * IOException.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * 下载回调借口
     */
    public interface DownloadCallBack {
        /**
         * Receives a percentage from 1 to 100, not a byte count.
         */
        void onProgress(int currentLength);

        void onCompleted();

        void onError(String throwable);
    }

}
