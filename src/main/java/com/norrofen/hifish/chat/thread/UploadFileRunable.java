/*
 * Uploads a file that was split into numbered chunk files for one chat message, resuming from
 * progress stored in the local database, then sends the chat message that points at the uploaded
 * file. run() loads the newest chat row and upload-details row for the message index and current
 * user, then asks the server about the file quota. On a positive answer, checkIsHasBalance either
 * calls uploadSuccess at once or starts uploadFile. uploadFile posts a batch of chunks, saves the
 * reply and calls itself for the chunk number the server names until the server reports
 * completion. The instance fields thisIndex, lastProgress, uploadDetailsEntity and chatEntity
 * carry state between the async callbacks, and outcomes go out as sticky SendFileEntity and
 * UploadProcessEntity events on EventBus.
 */
package com.norrofen.hifish.chat.thread;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.FileBalanceResponse;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.SendFileEntity;
import com.norrofen.hifish.chat.entity.UploadProcessEntity;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;
import com.hao.base.net.FileRetrofitUtils;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance handles the upload for the message index it was built with, and its fields carry
 * the upload position from one network callback to the next.
 */
public class UploadFileRunable implements Runnable{
    /**
     * Key used to find both the chat row and the upload-details row, and sent as the "d" field of
     * the file message.
     */
    private int msgIndex;
    /**
     * Newest upload-details row for the message; it holds the chunk directory, chunk count, last
     * confirmed chunk, server temp path, final path and done flag, and is written back to the
     * database after each server reply.
     */
    private FileUploadDetailsEntity uploadDetailsEntity;
    private FileUploadDetailsEntityDao uploadDetailsEntityDao;
    /**
     * Index of the first chunk in the next batch; set to lastIndex + 1 on resume, then to the
     * chunk number named in each server reply.
     */
    private int thisIndex = 0;
    /**
     * Chat row whose time and index go into the events; when run finds no row, uploadSuccess and
     * onError fill it from a lookup by message index alone.
     */
    private ChatEntity chatEntity;
    private ChatEntityDao  chatEntityDao;

    /** 每次上传五个文件*/
    private int SINGLE_FILESIZE = 5;
    boolean isError,isResult,isHasBalance;

    /**
     * Last percentage announced, so the same percentage is not posted twice.
     */
    private int lastProgress ;

    /**
     * Only stores the index; all database and network work starts in run().
     */
    public UploadFileRunable(int msgIndex){
        this.msgIndex=  msgIndex;
    }


    @Override
    public void run() {
        // The DAO is created on first use and kept for later calls.
        if (uploadDetailsEntityDao == null){
         uploadDetailsEntityDao = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao();
        }
        // Filtered by the current user's id read from SharedPreferences under "ownId"; when
        // several rows match, the last one in the list is used.
        List<ChatEntity> entities = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(msgIndex)
                , ChatEntityDao.Properties.SenderId.eq(SPUtils.getInstance().getString("ownId"))).list();
        if (entities != null && entities.size() > 0){
            chatEntity = entities.get(entities.size() - 1);
        }
        // Same message and user filter for the upload progress; the last matching row wins.
        List<FileUploadDetailsEntity> detailsEntities = uploadDetailsEntityDao.queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex),
                FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))).list();
        if (detailsEntities!=null && detailsEntities.size() > 0 ){
            uploadDetailsEntity = detailsEntities.get(detailsEntities.size() - 1);
        }

        // No chunk is sent until the quota check answers; the work then continues in its callback
        // on the main thread.
        checkIsHasBalance(uploadDetailsEntity.fileName);


    }

    /**
     * Sends one batch starting at thisIndex and handles the reply; onNext calls this method again
     * for the next batch, so server replies drive the loop over chunks, not a local loop.
     */
    private void uploadFile() {
        // Both checkIsHasBalance and onNext call this method on the main thread, so each batch is
        // prepared through this hop to the io scheduler.
        if (Looper.myLooper() == Looper.getMainLooper()){
            // The ping below blocks, so the batch is prepared off the main thread.
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });
            return;
        }
        // 定义文件上传列表
        List<File> fileList = new ArrayList<>();

        // 查询本地文件
        if (NetworkUtils.isAvailableByPing(Constants.INTERNET_PROBE_HOST)){
            // Chunk files are named "f" plus their index inside splitPath. With thisIndex 3,
            // splitCount 10 and five files per batch, f3 to f7 are sent; with thisIndex 8, only f8
            // and f9.
            for (int i = thisIndex  ; i < uploadDetailsEntity.splitCount && fileList.size() < SINGLE_FILESIZE; i++) {
                File file = FileUtils.getFileByPath(uploadDetailsEntity.splitPath + "/f" + i);
                fileList.add(file);
            }
        }else{
            // When the ping fails, only the single chunk at thisIndex is sent.
            File file = FileUtils.getFileByPath(uploadDetailsEntity.splitPath + "/f" + thisIndex);
            fileList.add(file);
        }

        // Each chunk becomes an "fs" part; the builder comes back unbuilt so the form fields below
        // can be added.
        MultipartBody.Builder builder = filesToMultipartBody(fileList);

        // delPath carries back the tp value saved from the previous reply, o is the file name, s
        // the split content and t the session token.
        builder.addFormDataPart("f", uploadDetailsEntity.delPath)
                .addFormDataPart("o", uploadDetailsEntity.fileName)
                .addFormDataPart("s", uploadDetailsEntity.splitContent)
                .addFormDataPart("t", SPUtils.getInstance().getString("token"));
        // 构建请求参数
        MultipartBody body = builder.build();
        // 网络请求
        FileRetrofitUtils.getInstanse().createApi(Constants.BASE_DOWNLOAD_URL, NetService.class)
                .uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultEntity entity) {
                        // A null reply, or any r other than "-1" or "0", is ignored: nothing is
                        // saved, no event is posted and no further batch is sent.
                        if (entity!=null){
                            // "-1" means more chunks are expected. The reply's tp is stored as
                            // delPath and the first chunk of this batch as lastIndex before moving
                            // on, so a later run resumes at lastIndex + 1.
                            if ("-1".equals(entity.r)){
                                // 缓存信息到数据库
                                uploadDetailsEntity.delPath = entity.tp;
                                uploadDetailsEntity.lastIndex = thisIndex;
                                uploadDetailsEntityDao.update(uploadDetailsEntity);

                                // rp is read as a dash-separated list whose first item is "f"
                                // followed by the next chunk number; for example "f8-f9" sets
                                // thisIndex to 8.
                                String[] split = entity.rp.split("-");
                                if (split != null && split.length > 0){
                                    // 服务端返回下一个待上传分片的序号，继续上传
                                    thisIndex = Integer.parseInt(split[0].split("f")[1]);
                                    // The call only schedules work on the io scheduler and
                                    // returns, so the progress below is computed from the new
                                    // thisIndex.
                                    uploadFile();
                                }

                                // Integer division truncates, so thisIndex 8 of splitCount 10
                                // gives 80 and 7 of 9 gives 77; 100 is never posted from here.
                                int nowProgress = (thisIndex * 100 / uploadDetailsEntity.splitCount);
                                if (nowProgress != lastProgress && nowProgress != 100){
                                    lastProgress = nowProgress;
                                    EventBus.getDefault().post(new UploadProcessEntity(msgIndex));
                                }

                            }else if ("0".equals(entity.r)){
                                // "0" means the server holds the whole file: rp is its final path,
                                // and the done flag lets a later run go straight to uploadSuccess.
                                uploadDetailsEntity.filePath = entity.rp;
                                uploadDetailsEntity.status = true;
                                uploadDetailsEntityDao.update(uploadDetailsEntity);

                                // The local chunk directory is deleted only after the row has been
                                // marked done.
                                FileUtils.delete(uploadDetailsEntity.splitPath);
                                uploadSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast text is picked by matching the exception text; "Socket" is
                        // tested before "Connect", and any other error shows the same text as
                        // "Socket".
                        if (e.toString().contains("Socket")){
                            ToastUtils.showLong("\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                        }else if (e.toString().contains("Connect")){
                            ToastUtils.showLong("\u7f51\u7edc\u672a\u8fde\u63a5,\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
                        }else {
                            ToastUtils.showLong("\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                        }
                        // This local String shadows the msgIndex field and is parsed back for the
                        // query, which filters by message index only, with no user filter as in
                        // run().
                        String msgIndex = String.valueOf(UploadFileRunable.this.msgIndex);
                        if (chatEntityDao == null){
                            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        }
                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder()
                                .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(msgIndex))).list();
                        if (chatEntities.size()>0){
                            // Fills the chatEntity field from the newest matching row when run
                            // found none.
                            if (UploadFileRunable.this.chatEntity == null){
                                UploadFileRunable.this.chatEntity = chatEntities.get(chatEntities.size() - 1);
                            }
                            String messageId ="" + UploadFileRunable.this.chatEntity.getMessageId();
                            // State "2" is the same value uploadSuccess writes for a failed send;
                            // the message id is then copied from the chatEntity field onto the
                            // row.
                            chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                            if (messageId != null) {
                                ChatEntity chatEntity = chatEntities.get(chatEntities.size() - 1);
                                chatEntity.setMessageId(UploadFileRunable.this.chatEntity.getMessageId());
                            }
                            chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                        }
                        if (chatEntity != null){
                            // Code "23" is also posted for network failures in uploadSuccess and
                            // for a failed quota query.
                            SendFileEntity sendFileEntity = new SendFileEntity("23", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex()));
                            EventBus.getDefault().postSticky(sendFileEntity);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the chat message that refers to the uploaded file and records the result on the chat
     * row; it is reached from the "0" reply or from checkIsHasBalance when the upload was already
     * done.
     */
    private void uploadSuccess() {
        HashMap<String, String> params = new HashMap<>();
        if (chatEntity == null){
            if (chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            // Unlike the other lookups, this takes the first row that matches the message index,
            // not the last.
            chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(msgIndex)).list().get(0);
        }
        if (chatEntity != null){
            // The conversation id gets "@1" appended, and "fd" is the final path saved from the
            // "0" upload reply.
            params.put("i",chatEntity.getConversationId() + "@1");
            params.put("f", uploadDetailsEntity.fileName);
            params.put("fs", String.valueOf(chatEntity.getFileSize()));
            params.put("d", String.valueOf(msgIndex));
            params.put("fd", uploadDetailsEntity.filePath);

            params.put("t", SPUtils.getInstance().getString("token"));
            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                    .sendFileMsg(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResultEntity>() {
                        @Override
                        public void accept(ResultEntity resultEntity) throws Exception {
                            // The rows to update are chosen by the reply's n field, not the local
                            // message index; the reply's d, when present, becomes the message id
                            // through NumberUtil.trans62ToLong.
                            String description = resultEntity.d;
                            String msgIndex = resultEntity.n;
                            if (chatEntityDao == null) {
                                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                            }
                            List<ChatEntity> chatEntities = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(msgIndex))).list();

                            //发送失败
                                 if (resultEntity.r != null && (!"0".equals(resultEntity.r) && !"-80".equals(resultEntity.r))){
                                    if (chatEntities.size()>0){
                                        chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                                        if (description != null) {
                                            chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(description));
                                        }
                                        chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                                    }

                                }else{

                                    if (chatEntities.size()>0){
                                        chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("1");//发送图片成功则将灰线消除
                                        if (description != null) {
                                            chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(description));
                                        }
                                        chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                                    }
                                }

                                // The server's r and d are passed on unchanged, so listeners see
                                // the server's own result code.
                                EventBus.getDefault().postSticky(new SendFileEntity(resultEntity.r,resultEntity.d,String.valueOf(chatEntity.getMsgIndex())));

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // The same toast choice as in the upload error handler.
                            if (e.toString().contains("Socket")){
                                ToastUtils.showLong("\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                            }else if (e.toString().contains("Connect")){
                                ToastUtils.showLong("\u7f51\u7edc\u672a\u8fde\u63a5,\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
                            }else {
                                ToastUtils.showLong("\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                            }
                            // On failure the row keeps the message id already held by the
                            // chatEntity field instead of one from the server.
                            String messageId ="" + chatEntity.getMessageId();
                            String msgIndex = String.valueOf(chatEntity.getMsgIndex());
                            if (chatEntityDao == null){
                                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                            }
                            List<ChatEntity> chatEntities = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(msgIndex))).list();
                            if (chatEntities.size()>0){
                                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                                if (messageId != null) {
                                    chatEntities.get(chatEntities.size() - 1).setMessageId(chatEntity.getMessageId());
                                }
                                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                            }
                            // Network failure here gets code "23", the same as an upload failure.
                            SendFileEntity sendFileEntity = new SendFileEntity("23", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex()));
                            EventBus.getDefault().postSticky(sendFileEntity);
                        }
                    });
        }else{
            String messageId ="" + chatEntity.getMessageId();
            String msgIndex = String.valueOf(chatEntity.getMsgIndex());
            if (chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            List<ChatEntity> chatEntities = chatEntityDao.queryBuilder()
                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(msgIndex))).list();
            if (chatEntities.size()>0){
                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                if (messageId != null) {
                    chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(messageId));
                }
                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
            }
            SendFileEntity sendFileEntity = new SendFileEntity("23", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex()));
            EventBus.getDefault().postSticky(sendFileEntity);

        }
    }

    /*
     * 多个文件上传
     * */
    public static MultipartBody.Builder filesToMultipartBody(List<File> files) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            // 没有判断file的类型，统一使用*/*
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            builder.addFormDataPart("fs", file.getName(), requestBody);
        }
        // FORM makes the body multipart/form-data, which the upload call sends.
        builder.setType(MultipartBody.FORM);
        return builder;
    }

    /**
     * Gates the whole upload on the server's quota answer for the file name and session token.
     */
    private void checkIsHasBalance(String fileName) {
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .queryBalance(fileName,SPUtils.getInstance().getString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FileBalanceResponse>() {

                    @Override
                    public void accept(FileBalanceResponse resultEntity) throws Exception {
                        // Work goes on only when r is 0 and m is "0"; any other answer falls
                        // through to the "-65" event below.
                        boolean hasBalance = (resultEntity.r == 0);
                        if (hasBalance) {
                            if ("0".equals(resultEntity.m)){
                                // A finished upload goes straight to sending the message. For
                                // example, lastIndex 4 with splitCount 10 resumes at chunk 5. A
                                // one-chunk file is uploaded from the current thisIndex.
                                if (uploadDetailsEntity.status){
                                    uploadSuccess();
                                }else if (uploadDetailsEntity.lastIndex +1 < uploadDetailsEntity.splitCount) {
                                    thisIndex = uploadDetailsEntity.lastIndex +1;
                                    uploadFile();
                                }else if (uploadDetailsEntity.splitCount == 1){
                                    uploadFile();
                                }
                                // The return stops the "-65" event after the branches above, even
                                // when none of them matched.
                                return;
                            }
                        }


                        SendFileEntity sendFileEntity = new SendFileEntity("-65", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex()));
                        EventBus.getDefault().postSticky(sendFileEntity);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed query shows a short toast and posts code "23", the same code
                        // used for network failures during the upload.
                        ToastUtils.showShort("\u6587\u4ef6\u5957\u9910\u67e5\u8be2\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                        SendFileEntity sendFileEntity = new SendFileEntity("23", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex()));
                        EventBus.getDefault().postSticky(sendFileEntity);

                    }
                });
    }


}
