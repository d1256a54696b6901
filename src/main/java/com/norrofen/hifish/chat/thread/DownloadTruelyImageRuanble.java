/*
 * Downloads the full-size version of a chat image into the ShipsCome_img folder on external
 * storage in byte-range chunks, resuming from the offset saved in the image's download-details
 * row. run() loads that row for the current user and message, resets it when a previous download
 * already reached the full size, then calls downloadFile. Each downloadFile call sends one ranged
 * request, writes the bytes at their offset, and saves the new offset. If bytes were written but
 * the chat entity's file size is not yet reached, it calls itself again with a new callback, so
 * the chunks form a recursive chain. Completion and failure update the chat entity's status and
 * post a "msgId##path" event.
 */
package com.norrofen.hifish.chat.thread;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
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

public class DownloadTruelyImageRuanble implements Runnable {
    private String fileName,fileTag,fileCode;
    private long fileMsgId;
    private Long range;
    private ChatEntity unique;
    private ImageDownloadDetailsEntity downUnique;
    private ImageDownloadDetailsEntityDao detailsEntityDao;
    private NetService netService;
    private String tmpFile;
    private int total;
    /**
     * Chunk size in bytes for one ranged request; because the field is static, once run() raises
     * it every later instance in the same process also uses the raised value.
     */
    private static int SINGLE_LENGTH = 50000;// 单次下载的数据量

    public DownloadTruelyImageRuanble(String fileName,long fileMsgId,Long range,String fileCode,String fileTag){
        this.fileName = fileName;
        this.fileMsgId = fileMsgId;
        this.range = range;
        this.fileCode = fileCode;
        this.fileTag = fileTag;
    }
    /**
     * Must run before downloadFile, because only this method assigns detailsEntityDao and
     * downUnique, which downloadFile reads.
     */
    @SuppressLint("CheckResult")
    @Override
    public void run() {
        //能ping通则加大单次下载的数据量
        if(PortTestUtils.checkPort(Constants.INTERNET_PROBE_HOST, Constants.INTERNET_PROBE_PORT, 5000)){
            // A successful probe within the 5000 ms timeout makes each request ask for up to
            // 50,000,000 bytes instead of 50,000.
            SINGLE_LENGTH = 50000000;
        }
        if (detailsEntityDao == null) {
            detailsEntityDao = MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao();
        }
        // Assumes a details row exists for this user id (read from SPUtils "ownId") and message
        // id; greenDAO's unique() expects at most one match.
        downUnique = detailsEntityDao.queryBuilder()
                .where(ImageDownloadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))
        ,ImageDownloadDetailsEntityDao.Properties.MessageId.eq(fileMsgId)).unique();
        // A saved offset equal to the full size marks a finished download, so it is set back to 0
        // and stored, and the chain restarts from the first byte.
        if(downUnique.getTruelyRange().equals(downUnique.getTruelySize()) && downUnique.getTruelyRange() >0){
            //说明图片已经下载完成，需要重新下载
            downUnique.setTruelyRange((long) 0);
            detailsEntityDao.update(downUnique);
            range = (long) 0;
        }
        // These callbacks serve only the first request; any continuation request made in onNext
        // passes its own callback.
        downloadFile(range,fileName,fileTag,fileCode,new DownloadCallBack() {
            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onCompleted() {
                ToastUtils.showShort("原图下载完成");
                if(unique!=null){
                    // Success is recorded only when the file on disk has exactly the stored full
                    // size.
                    if(downUnique.truelySize.longValue() == FileUtils.getFileLength(Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+fileName)){
                        unique.setSpeakTime((float) 2.0);//0.正在发送或失败，1.加载失败 2.加载完成
                        downUnique.setTruelyImgPath(Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+fileName);//完成图片的下载不需要在次下载，直接显示即可
                        detailsEntityDao.update(downUnique);
                        MyApplication.getDaoInstant().getChatEntityDao().update(unique);
                        // Receivers get the message id and the local path joined by "##".
                        EventBus.getDefault().post(fileMsgId +"##"+Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+ fileName);
                    }

                }

            }

            @Override
            public void onError(String s) {
                if(unique!=null){
                    unique.setSpeakTime((float) 1.0);//0.正在发送或失败，1.加载失败 2.加载完成
                    MyApplication.getDaoInstant().getChatEntityDao().update(unique);
                    ToastUtils.showLong("原图加载失败,请稍后重试");

                }

            }
        });
    }

    /**
     * Sends one ranged request starting at offsylt; the response is written at that offset and may
     * trigger the next request.
     */
    public void downloadFile(long offsylt,String fileName,String fileTag,String fileCode, DownloadCallBack callBack){
        // 下载路径
        String destFileDir = Environment.getExternalStorageDirectory() + "/ShipsCome_img";
        File file = new File(destFileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 存储路径
        File destFile = new File(Environment.getExternalStorageDirectory()+"/ShipsCome_img/" + this.fileName);
        // A bare "-" gives an open-ended range ("bytes=offset-"); it stays that way when the
        // stored size is 0 or the offset is already at or past it.
        String byteRangeEnd = "-";
        // Stored in a field so the response handler and the callbacks can update the same chat
        // entity.
        unique = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).unique();
        // Both the path built from this.fileName and the one built from the parameter must resolve
        // inside the image folder, or the request is never sent.
        if (!isInsideDir(file, destFile) || !isInsideDir(file, new File(destFileDir + "/" + fileName))) {
            callBack.onError("invalid file name");
            return;
        }
        // When the file exists, a nonzero offset, and a stored path whose file length equals the
        // stored size, this counts as already downloaded: status and event are issued without a
        // request.
        if (destFile.exists()) {
            //已经下载过了一次了
            if(downUnique.getTruelySize() != 0 && offsylt!=0 && downUnique.getTruelyImgPath() != null &&downUnique.getTruelySize() == FileUtils.getFileLength(downUnique.getTruelyImgPath())){
                //之前下载成功且存储在了表中
                ToastUtils.showShort("下载完成");
                if(unique!=null){
                    unique.setSpeakTime((float) 2.0);//0.正在发送或失败，1.加载失败 2.加载完成
                    MyApplication.getDaoInstant().getChatEntityDao().update(unique);
                    downUnique.setTruelyImgPath(Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+fileName);//完成图片的下载不需要在次下载，直接显示即可
                    detailsEntityDao.update(downUnique);
                    EventBus.getDefault().post(fileMsgId +"##"+Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+ fileName);
                }

                return;
            }else {
                //未下载完，继续下载
                if(downUnique.getTruelySize() != 0) {
                    if (offsylt < downUnique.getTruelySize()) {
                        // Example with size 120000 and chunk 50000: offset 50000 leaves 70000, so
                        // the end is 100000; offset 100000 leaves 20000, so the end becomes
                        // 120000.
                        if ((downUnique.getTruelySize() - offsylt) < SINGLE_LENGTH) {//如果剩余未下载的本地小于单次分的块
                            byteRangeEnd = "-" + downUnique.getTruelySize();
                        } else {
                            byteRangeEnd = "-" + (offsylt + SINGLE_LENGTH);
                        }
                    }
                }
            }
        }else {
            //第一次下载
            if(downUnique.getTruelySize() != 0) {
                // For a new file the end of the range is worked out the same way as in the resume
                // branch.
                if (offsylt < downUnique.getTruelySize()) {
                    if ((downUnique.getTruelySize() - offsylt) < SINGLE_LENGTH) {//如果剩余未下载的本地小于单次分的块
                        byteRangeEnd = "-" + downUnique.getTruelySize();
                    } else {
                        byteRangeEnd = "-" + (offsylt + SINGLE_LENGTH);
                    }
                }
            }
        }
        netService = FileRetrofitUtils.getInstanse().createApi(Constants.BASE_DOWNLOAD_URL,NetService.class);
        // Range header example: offset 0, chunk 50000 and size 120000 give "bytes=0-50000".
        netService.getBigFile("bytes=" +Long.toString(offsylt)+byteRangeEnd, SPUtils.getInstance().getString("token"),fileName,fileTag,fileCode)
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // The running offset starts at this request's offset and becomes the next
                        // request's start.
                        long range = offsylt;//当前的进度
                        InputStream bf = null;
                        byte[] buffer = new byte[2048];
                        RandomAccessFile savedFile = null;
                        int len = 0;
                        int target = 0;
                        int total = 0;
                        long length = 0;
                        boolean failed = false;
                        try {
                            length=response.body().contentLength();
                            bf = response.body().byteStream();
                            // The "om" header value is kept in the tmpFile field and logged.
                            tmpFile = response.headers().get("om");
                            LogUtils.e(tmpFile);
                            String destFileDir =  Environment.getExternalStorageDirectory()+"/ShipsCome_img";
                            File destFile = new File(destFileDir+"/" + fileName);
                            File file = new File(destFileDir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                           // Mode "rwd" writes each chunk's content to storage synchronously, so
                           // the bytes are on disk before the offset is saved.
                           savedFile = new RandomAccessFile(destFile,"rwd");
                            // Only the first request presizes the file, and it uses that
                            // response's content length.
                            if(offsylt == 0){
                                savedFile.setLength(length);
                            }
                            // Later chunks overwrite from their own offset instead of appending,
                            // so earlier bytes are kept.
                            savedFile.seek(offsylt);
                            while ((len = bf.read(buffer)) != -1) {
                                savedFile.write(buffer, 0, len);
                                range= range+len;
                               // Percent of the stored full size, with integer division: 50000 of
                               // 200000 bytes gives 25; it is 0 when the size is unknown.
                               target = downUnique.getTruelySize() > 0 ? (int) (100*range / downUnique.getTruelySize()) : 0;
                               // Progress is reported only when it is above 0 and has changed
                               // since the last buffer.
                               if(target >0) {
                                   if(target!=total) {
                                       callBack.onProgress(target);
                                   }
                                total = target;

                               }
                            }
                            // Completion is judged against the chat entity's file size, not the
                            // details row's size.
                            if(unique != null && range ==unique.getFileSize()){
                                callBack.onCompleted();
                            }
                        } catch (Exception e) {
                            failed = true;
                            LogUtils.e(e.toString());
                            callBack.onError(e.getMessage());
                            e.printStackTrace();
                        } finally {
                            try {
                                // The offset reached is saved even after an exception, so a later
                                // run resumes from the last written byte.
                                downUnique.setTruelyRange(range);
                                detailsEntityDao.update(downUnique);
                                if (savedFile != null) {
                                    savedFile.close();
                                }

                                if (bf != null) {
                                    bf.close();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // Continue only if this response wrote bytes without an exception and
                            // the target size is not reached; a 500 status ends the chain, so a
                            // response that returns no bytes stops it too.
                            if(!failed && range > offsylt && unique != null && range !=unique.getFileSize() && response.code() != 500){
                                //未下载完，进行断点续传
                                downloadFile(range,fileName,fileTag,fileCode,new DownloadCallBack() {
                                    // Continuation progress is sent to the UI as
                                    // DownLoadImgProgress events carrying the message id and file
                                    // name.
                                    @Override
                                    public void onProgress(int i) {
                                        EventBus.getDefault().post(new DownLoadImgProgress(i,true,fileMsgId,fileName));
                                            LogUtils.e("已下载"+i);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        ToastUtils.showShort("原图下载完成");
                                        if(unique!=null){
                                            unique.setSpeakTime((float) 2.0);//0.正在发送或失败，1.加载失败 2.加载完成
                                            MyApplication.getDaoInstant().getChatEntityDao().update(unique);
                                            downUnique.setTruelyImgPath(Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+fileName);//完成图片的下载不需要在次下载，直接显示即可
                                            detailsEntityDao.update(downUnique);
                                            EventBus.getDefault().post(fileMsgId +"##"+Environment.getExternalStorageDirectory()+"/ShipsCome_img/"+ fileName);
                                        }

                                    }

                                    @Override
                                    public void onError(String s) {
                                        if(unique!=null){
                                            unique.setSpeakTime((float) 1.0);//0.正在发送或失败，1.加载失败 2.加载完成
                                            MyApplication.getDaoInstant().getChatEntityDao().update(unique);
                                            ToastUtils.showLong("原图加载失败,请稍后重试");

                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or HTTP-layer failures reach the same callback as write
                        // failures, with the throwable's text.
                        callBack.onError(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Compares canonical paths, so names with "../" are judged by where they really resolve; for
     * example "../x.jpg" under ShipsCome_img resolves one level up and fails. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            // The trailing separator keeps a sibling such as "ShipsCome_img2" from passing the
            // prefix test.
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Progress values are whole percentages of the stored full size; each request in the chain may
     * carry a different implementation.
     */
    public interface DownloadCallBack{
        void onProgress(int i);
        void onCompleted();
        void onError(String s);
    }
}
