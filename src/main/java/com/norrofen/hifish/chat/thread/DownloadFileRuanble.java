/*
 * Downloads a chat file in byte-range chunks into a folder on external storage, resuming from a
 * given offset. run() picks the chunk size and passes a callback that posts events. downloadFile()
 * then builds a Range header from the offset and from the file size held in the message's
 * ChatEntity row, and streams the response into the file at that offset. It saves the reached
 * offset back to the row and calls itself for the next chunk until that size is reached. Progress,
 * completion and failure are posted on EventBus as DownloadProcessEntity events keyed by message
 * id and file name.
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
import com.norrofen.hifish.chat.entity.DownloadProcessEntity;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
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

public class DownloadFileRuanble implements Runnable {
    /**
     * Start offset handed to the first downloadFile call from run().
     */
    private Long range;
    private String fileName, fileSign, fileHash, tmpFile;
    private long fileMsgId;
    /**
     * Chunk length in bytes that caps each Range request. The field is static, so a value set by
     * run() applies to every instance in the process from then on.
     */
    private static int SINGLE_LENGTH = 50000;
    private ChatEntity unique;
    private NetService netService;
    private int total;

    public DownloadFileRuanble(String fileName, long msgId, Long range, String fileSign, String fileHash) {
        this.fileName = fileName;
        this.fileMsgId = msgId;
        this.range = range;
        this.fileSign = fileSign;
        this.fileHash = fileHash;
    }

    @SuppressLint("CheckResult")
    @Override
    public void run() {
        //能ping通外网时使用更大的分片长度
        if (PortTestUtils.checkPort(Constants.INTERNET_PROBE_HOST, Constants.INTERNET_PROBE_PORT, 5000)) {
            SINGLE_LENGTH = 50000000;
        }
        // Progress events carry the percentage, completion posts -1, and failure posts 0 with the
        // success flag false, so listeners tell the three apart by these values.
        downloadFile(range, fileName, fileHash, fileSign, new DownloadCallBack() {
            @Override
            public void onProgress(int process) {
                EventBus.getDefault().post(new DownloadProcessEntity(process, true, fileMsgId, fileName));
                LogUtils.e("已下载" + process);
            }

            @Override
            public void onCompleted() {
                ToastUtils.showShort("下载完成");
                EventBus.getDefault().post(new DownloadProcessEntity(-1, true, fileMsgId, fileName));
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShort("下载失败");
                EventBus.getDefault().post(new DownloadProcessEntity(0, false, fileMsgId, fileName));
            }
        });

    }

    public void downloadFile(long range, String fileName, String fileHash, String fileSign, DownloadCallBack downloadCallBack) {
        String rangeStr = "-";
        // The folder and target path are rebuilt on every chunk. resolveInFolder rejects names
        // that would land outside the folder, and that failure is reported through onError before
        // any request is sent.
        String path = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File targetFile;
        try {
            targetFile = resolveInFolder(path, this.fileName);
        } catch (IOException e) {
            LogUtils.e(e.toString());
            downloadCallBack.onError(e.getMessage());
            return;
        }
        // The message's row supplies the total file size. A size of 0 means unknown, which leaves
        // the range open-ended.
        unique = (ChatEntity) MyApplication.getDaoInstant().getChatEntityDao().queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).unique();
        if (targetFile.exists()) {
            // An existing file whose offset already equals the known size counts as finished:
            // completion is posted and no request is sent.
            if (unique.getFileSize() != 0 && range != 0 && unique.getFileSize() == range) {
                ToastUtils.showShort("下载完成");
                EventBus.getDefault().post(new DownloadProcessEntity(-1, true, fileMsgId, this.fileName));
                return;
            } else {
                //如果获取到文件大小，就作为判断是否跳出递归的依据
                if (unique.getFileSize() != 0 && range < unique.getFileSize()) {
                    // Example with size 120000 and chunk 50000: offset 0 gives "bytes=0-50000",
                    // while offset 100000 has only 20000 left and gives "bytes=100000-120000".
                    if (unique.getFileSize() - range < SINGLE_LENGTH) {
                        rangeStr += unique.getFileSize();
                    } else {
                        rangeStr += (range + SINGLE_LENGTH);
                    }
                }
            }
        } else {
            // The end of the range is chosen the same way when no file exists yet. With an unknown
            // size, or an offset at or past the size, the header stays "bytes=N-".
            if (unique.getFileSize() != 0 && range < unique.getFileSize()) {
                if (unique.getFileSize() - range < SINGLE_LENGTH) {
                    rangeStr += unique.getFileSize();
                } else {
                    rangeStr += (range + SINGLE_LENGTH);
                }
            }
        }
        netService = FileRetrofitUtils.getInstanse().createApi(Constants.BASE_DOWNLOAD_URL, NetService.class);
        // The stored token plus the name, hash and sign go with the request. The Observer below
        // does all the file writing in onNext.
        netService.getBigFile("bytes=" + Long.toString(range) + rangeStr, SPUtils.getInstance().getString("token"), fileName, fileHash, fileSign)
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len;
                        RandomAccessFile targetFile = null;
                        // The count starts from the chunk's offset, so it is an absolute position
                        // in the file; that value is saved and passed to the next call.
                        long total = range;
                        int process = 0;
                        try {
                            long responseLength = value.body().contentLength();
                            is = value.body().byteStream();
                            tmpFile = value.headers().get("om");
                            LogUtils.e(tmpFile);
                            String path = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                            File file = resolveInFolder(path, fileName);
                            File path1 = new File(path);
                            if (!path1.exists()) {
                                path1.mkdirs();
                            }
                            // "rwd" mode writes each content update synchronously to storage, so
                            // bytes written before a failure are already on disk when the offset
                            // is saved.
                            targetFile = new RandomAccessFile(file, "rwd");
                            // Only the first chunk presizes the file, using this response's
                            // content length.
                            if (range == 0) {
                                targetFile.setLength(responseLength);
                            }
                            targetFile.seek(range);
                            while ((len = is.read(buf)) != -1) {
                                targetFile.write(buf, 0, len);
                                //计算已下载的百分比
                                total += len;
                                // Gives the percent of the known size; for example, total 50000 of
                                // 200000 gives 25. With size 0 it stays 0 and no progress is
                                // reported.
                                int currentProcess = unique.getFileSize() == 0 ? 0 : (int) (total * 100 / unique.getFileSize());
                                //防止频繁回调，只有进度大于0，进度和刷新的进度不一致才进行回调
                                if (currentProcess > 0 && currentProcess != process) {
                                    downloadCallBack.onProgress(currentProcess);
                                }
                                process = currentProcess;
                            }
                            // Completion fires only on an exact match with the stored size;
                            // otherwise the finally block decides whether to continue.
                            if (total == unique.getFileSize()) {
                                downloadCallBack.onCompleted();
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                            downloadCallBack.onError(e.getMessage());
                            e.printStackTrace();
                        } finally {
                            try {
                                //写数据库
                                ChatEntity unique1 = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).unique();
                                if (unique1 != null) {
                                    unique1.setRange(String.valueOf(total));
                                    MyApplication.getDaoInstant().getChatEntityDao().update(unique1);
                                }
                                //数据库更新完成后
                                if (targetFile != null) {
                                    targetFile.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This runs even after an error inside the read loop. The next chunk
                            // starts from the bytes written so far unless the download is done or
                            // the status was not successful. Each step passes a fresh callback that
                            // posts the same events.
                            if (total != unique.getFileSize() && value.isSuccessful()) {
                                //下载
                                //先判断本地目录是否有未下载完的文件
                                downloadFile(total, fileName, fileHash, fileSign, new DownloadCallBack() {
                                    @Override
                                    public void onProgress(int process) {
                                        EventBus.getDefault().post(new DownloadProcessEntity(process, true, fileMsgId, fileName));
                                        LogUtils.e("已下载" + process);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        ToastUtils.showShort("下载完成");
                                        EventBus.getDefault().post(new DownloadProcessEntity(-1, true, fileMsgId, fileName));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtils.showShort("下载失败");
                                        EventBus.getDefault().post(new DownloadProcessEntity(0, false, fileMsgId, fileName));
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors before any body arrives end the chain here: no offset
                        // is saved and no further chunk is requested.
                        downloadCallBack.onError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Canonicalizes both paths and requires the target to sit strictly under the folder. "a.pdf"
     * passes, while "../a.pdf" or a name that resolves to the folder itself throws IOException.
     */
    private static File resolveInFolder(String folder, String name) throws IOException {
        File base = new File(folder).getCanonicalFile();
        File target = new File(folder + "/" + name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Receives one download's progress percentage, its successful end, or a failure message.
     */
    public interface DownloadCallBack {
        void onProgress(int process);

        void onCompleted();

        void onError(String msg);

    }
}
