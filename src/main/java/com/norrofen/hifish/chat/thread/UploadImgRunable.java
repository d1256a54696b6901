/*
 * Uploads a file that has been split on disk into numbered chunk files, then sends it as a chat
 * message. run() loads the current user's latest ChatEntity and FileUploadDetailsEntity for
 * msgIndex, and checkIsHasBalance asks the server whether the upload may proceed. On approval it
 * either goes straight to uploadSuccess when status is already set, or resumes uploadFile after
 * lastIndex. uploadFile posts a batch of chunks, saves the server's reply and calls itself for the
 * next batch until the server reports completion, which triggers uploadSuccess. Fields chatEntity,
 * uploadDetailsEntity and thisIndex are shared by these chained callbacks, which are observed on
 * the main thread, and outcomes are reported as sticky SendImgEntity events on EventBus.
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
import com.norrofen.hifish.chat.entity.SendImgEntity;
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
 * Fields are never reset, so an instance carries the state of one msgIndex across its chained
 * network callbacks.
 */
public class UploadImgRunable  implements Runnable {
      /**
       * Key shared by the ChatEntity and FileUploadDetailsEntity rows; it is also sent as d in the
       * message request.
       */
      private int msgIndex;
    /**
     * Index of the first chunk in the next batch; it starts at 0 and is moved forward by the
     * resume logic and by each partial server reply.
     */
    private int thisIndex=0;
     private ChatEntity chatEntity;
     /**
      * Upper bound on chunk files per request when the ping succeeds; without a ping reply only
      * one chunk is sent.
      */
     private int SINGLE_FILESIZE=5;
    boolean isResult, isError,isHasBalance;
    private FileUploadDetailsEntity uploadDetailsEntity;
    /**
     * Last percentage computed from thisIndex and splitCount; a repeated rate or 100 is never
     * stored.
     */
    private  int lastProgress;
    /**
     * Both DAOs are fetched lazily from the application DAO session, and each callback null-checks
     * them before use.
     */
    private  ChatEntityDao chatEntityDao;
    private FileUploadDetailsEntityDao uploadDetailsEntityDao;

    /**
     * Only stores the key; the database and network work waits until run().
     */
    public UploadImgRunable(int msgIndex) {
        this.msgIndex = msgIndex;

    }

    @Override
    public void run() {
        if(uploadDetailsEntityDao==null){
            uploadDetailsEntityDao=MyApplication.getDaoInstant().getFileUploadDetailsEntityDao();

        }
        // Only rows whose sender is the ownId from preferences match; when several match, the last
        // one in query order is taken.
        List<ChatEntity> list= MyApplication.getDaoInstant().getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.MsgIndex.eq(msgIndex),
                        ChatEntityDao.Properties.SenderId.eq(SPUtils.getInstance().getString("ownId"))).list();
        // With no match, chatEntity keeps its previous value, which may be null.
        if(list!=null&&list.size()>0){
            chatEntity=list.get(list.size()-1);
        }
        // Same lookup for the chunk record, filtered by UserId instead of SenderId.
        List<FileUploadDetailsEntity> uploadDetailsList=uploadDetailsEntityDao.queryBuilder().
                where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex)
                        ,FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))).list();
        if(uploadDetailsList!=null&&uploadDetailsList.size()>0){
            uploadDetailsEntity=uploadDetailsList.get(uploadDetailsList.size()-1);
        }
        // Everything after this is driven by the balance reply, so run() returns while that
        // request is still in flight.
        checkIsHasBalance( uploadDetailsEntity.fileName);

    }
    /**
     * Sends one batch of chunks starting at thisIndex; the reply then decides whether to call this
     * method again for the next batch or to finish.
     */
    private void uploadFile(){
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
        List<File> files = new ArrayList<>();

        // A reachable probe host allows up to SINGLE_FILESIZE chunks per request; e.g. splitCount
        // 12 and thisIndex 10 give f10 and f11 only. Chunk files are named splitPath plus /f plus
        // the index.
        if( NetworkUtils.isAvailableByPing(Constants.INTERNET_PROBE_HOST)){
            // send up to SINGLE_FILESIZE chunks per request
            for(int i=thisIndex;i<uploadDetailsEntity.splitCount&&files.size()<SINGLE_FILESIZE;i++){
                files.add(FileUtils.getFileByPath(uploadDetailsEntity.splitPath +"/f"+i));
            }
        }else {
            files.add(FileUtils.getFileByPath(uploadDetailsEntity.splitPath +"/f"+thisIndex));
        }
        // Each file becomes an fs part; the metadata parts follow, including the delPath saved
        // from the previous reply and the stored token.
        MultipartBody.Builder builder= filesToMultipartBody(files);
        builder.addFormDataPart("f",uploadDetailsEntity.delPath).addFormDataPart("o",uploadDetailsEntity.fileName)
                .addFormDataPart("s",uploadDetailsEntity.splitContent)
          .addFormDataPart("t", SPUtils.getInstance().getString("token"));
        // isTrue selects the value of the j part, a or b.
        if(uploadDetailsEntity.isTrue)
            builder.addFormDataPart("j","a");
        else
            builder.addFormDataPart("j","b");


        MultipartBody multipartBody=builder.build();
        // The request runs on the io scheduler and the reply arrives on the main thread, so the
        // recursive uploadFile call from onNext takes the hop back off it at the top of the
        // method.
        FileRetrofitUtils.getInstanse().
                createApi(Constants.BASE_DOWNLOAD_URL, NetService.class)
                .uploadFile(multipartBody).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResultEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultEntity resultEntity) {
                // A null reply, or an r other than -1 or 0, ends the chain with no database change
                // and no event.
                if(resultEntity!=null) {
                    if ("-1".equals(resultEntity.r)) {
                        // On r -1, tp and the current batch start are persisted first, so a later
                        // run can resume after lastIndex even if this process stops.
                        uploadDetailsEntity.delPath=resultEntity.tp;

                        uploadDetailsEntity.lastIndex=thisIndex;
                        uploadDetailsEntityDao.update(uploadDetailsEntity);
                        String ss=resultEntity.rp;
                        String[] split= ss.split("-");
                        if(split!=null&&split.length>0) {
                            // The first dash-separated piece of rp names a chunk such as f5, and
                            // the text after its f is the next index; e.g. rp f5-f9 gives 5, so
                            // the next batch starts at chunk 5.
                            int indexs=Integer.parseInt(split[0].split("f")[1]);
                            thisIndex=indexs;//splitIndex
                            // The next batch is started before the progress update below, which
                            // therefore uses the new thisIndex.
                            uploadFile();

                        }
                        // Integer division truncates; e.g. thisIndex 5 of splitCount 20 gives 25.
                        int rate=thisIndex*100/uploadDetailsEntity.splitCount;
                        if(rate!=lastProgress&&rate!=100){
                            lastProgress=rate;
                        }

                    }else if("0".equals(resultEntity.r)) {
                        // On r 0, rp is stored as filePath and status is set, so a later run skips
                        // straight to uploadSuccess; the chunk directory is then deleted.
                        uploadDetailsEntity.filePath=resultEntity.rp;
                        uploadDetailsEntity.status=true;
                        uploadDetailsEntityDao.update(uploadDetailsEntity);
                        FileUtils.delete(uploadDetailsEntity.splitPath);
                        uploadSuccess();
                      }

                }
            }

            @Override
            public void onError(Throwable e) {
                // The toast text depends on whether the exception's string contains Socket or
                // Connect, with Socket checked first.
                String exceptionType = e.toString();
                if (exceptionType.contains("Socket")) {
                    ToastUtils.showLong("网络连接不稳定,请检查网络状态");
                } else if (exceptionType.contains("Connect")) {
                    ToastUtils.showLong("网络未连接,请连接网络后重试");
                } else {
                    ToastUtils.showLong("网络连接不稳定,请检查网络状态");
                }
                // The row is looked up again by msgIndex alone, without the sender filter. The
                // last match gets send flag 2 and chatEntity's own messageId, and then a sticky
                // event with code 23, the chat time and msgIndex is posted.
                String oldMessageId=""+chatEntity.getMessageId();
                String oldMsgIndex=String.valueOf(chatEntity.getMsgIndex());
                if(chatEntityDao==null){
                    chatEntityDao= MyApplication.getDaoInstant().getChatEntityDao();
                }
                List<ChatEntity> list=chatEntityDao.queryBuilder().
                        where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(oldMsgIndex))).list();
                if (list.size() > 0) {
                    list.get(list.size() - 1).setIsSendSuccess("2");
                    if(oldMessageId!=null){
                        list.get(list.size() - 1).setMessageId(chatEntity.getMessageId());
                    }

                        chatEntityDao.update(list.get(list.size() - 1));
                }
                EventBus.getDefault().postSticky(new SendImgEntity("23",chatEntity.getChatTime(),String.valueOf(chatEntity.getMsgIndex())));

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Sends the message request that points at the uploaded file's filePath, then sets the chat
     * row's send flag from the reply.
     */
    private void uploadSuccess() {
        HashMap<String, String> map = new HashMap<>();
        // When run() found no row for this sender, the first row with this msgIndex from any
        // sender is used; get(0) requires at least one such row.
        if(chatEntity==null){
             if(chatEntityDao==null){
                 chatEntityDao= MyApplication.getDaoInstant().getChatEntityDao();
             }
             chatEntity=chatEntityDao.queryBuilder()
                    .where(ChatEntityDao.Properties.MsgIndex.eq(msgIndex)).list().get(0);
        }
        if(chatEntity!=null){
            // The conversation id gets the suffix @1, fs is the stored file size, and fd is the
            // path the server returned with the final chunk.
            map.put("i", chatEntity.getConversationId() + "@1");
            map.put("f", uploadDetailsEntity.fileName);
            map.put("fs", String.valueOf(chatEntity.getFileSize()));
            map.put("d", String.valueOf(msgIndex));
            map.put("fd",uploadDetailsEntity.filePath);
            map.put("t", SPUtils.getInstance().getString("token"));
            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                    NetService.class).sendFileMsg(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<ResultEntity>() {
                        @Override
                        public void accept(ResultEntity resultEntity) throws Exception {

                            // The reply's n is parsed as an int to find rows by msgIndex, and d,
                            // converted with NumberUtil.trans62ToLong, becomes the stored
                            // messageId.
                            String oldMessageId=resultEntity.d;
                            String oldMsgIndex=resultEntity.n;
                            if(chatEntityDao==null){
                                chatEntityDao= MyApplication.getDaoInstant().getChatEntityDao();
                            }
                            List<ChatEntity> list=chatEntityDao.queryBuilder().
                                    where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(oldMsgIndex))).list();
                            // A null r, 0 or -80 counts as success and sets flag 1; any other r
                            // sets flag 2. In both cases only the last matching row is updated.
                            if(resultEntity.r != null && (!"0".equals(resultEntity.r) && !"-80".equals(resultEntity.r))) {
                                if (list.size() > 0) {
                                    list.get(list.size() - 1).setIsSendSuccess("2");
                                    if(oldMessageId!=null){
                                        list.get(list.size() - 1).setMessageId(NumberUtil.trans62ToLong(oldMessageId));
                                    }

                                    chatEntityDao.update(list.get(list.size() - 1));
                                }
                            }else {
                                if (list.size() > 0) {
                                    list.get(list.size() - 1).setIsSendSuccess("1");
                                    if(oldMessageId!=null){
                                        list.get(list.size() - 1).setMessageId(NumberUtil.trans62ToLong(oldMessageId));
                                    }

                                    chatEntityDao.update(list.get(list.size() - 1));
                                }
                            }

                            // The event carries the raw r and d from the reply, together with
                            // chatEntity's msgIndex.
                            EventBus.getDefault().postSticky(new SendImgEntity(resultEntity.r,resultEntity.d,String.valueOf(chatEntity.getMsgIndex())));


                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Same handling as an upload error: a toast, flag 2 on the last row
                            // with this msgIndex, and a sticky code 23 event.
                            String exceptionType = throwable.toString();
                            if (exceptionType.contains("Socket")) {
                                ToastUtils.showLong("网络连接不稳定,请检查网络状态");
                            }else if (exceptionType.contains("Connect")) {
                                ToastUtils.showLong("网络未连接,请连接网络后重试");
                            } else {
                                ToastUtils.showLong("网络连接不稳定,请检查网络状态");
                            }

                            String oldMessageId=""+chatEntity.getMessageId();
                            String oldMsgIndex=String.valueOf(chatEntity.getMsgIndex());
                            if(chatEntityDao==null){
                                chatEntityDao= MyApplication.getDaoInstant().getChatEntityDao();
                            }
                            List<ChatEntity> list=chatEntityDao.queryBuilder().
                                    where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(oldMsgIndex))).list();
                            if (list.size() > 0) {
                                list.get(list.size() - 1).setIsSendSuccess("2");
                                if(oldMessageId!=null){
                                    list.get(list.size() - 1).setMessageId(chatEntity.getMessageId());
                                }

                                chatEntityDao.update(list.get(list.size() - 1));
                            }
                            EventBus.getDefault().postSticky(new SendImgEntity("23",chatEntity.getChatTime(),String.valueOf(chatEntity.getMsgIndex())));

                        }
                    });
        }else {
            String oldMessageId=""+chatEntity.getMessageId();
            String oldMsgIndex=String.valueOf(chatEntity.getMsgIndex());
            if(chatEntityDao==null){
                chatEntityDao= MyApplication.getDaoInstant().getChatEntityDao();
            }
            List<ChatEntity> list=chatEntityDao.queryBuilder().
                    where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(oldMsgIndex))).list();
            if (list.size() > 0) {
                list.get(list.size() - 1).setIsSendSuccess("2");
                if(oldMessageId!=null){
                    list.get(list.size() - 1).setMessageId(NumberUtil.trans62ToLong(oldMessageId));
                }

                chatEntityDao.update(list.get(list.size() - 1));
            }
            EventBus.getDefault().postSticky(new SendImgEntity("23",chatEntity.getChatTime(),String.valueOf(chatEntity.getMsgIndex())));

        }

    }
    public static MultipartBody.Builder filesToMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            builder.addFormDataPart("fs", file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder;
    }
    /**
     * Asks the server whether fileName may be uploaded. Only r 0 together with m "0" proceeds; any
     * other reply posts a sticky -65 event without touching the database.
     */
    private void checkIsHasBalance(String fileName) {
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).
                queryBalance(fileName, SPUtils.getInstance().getString("token")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<FileBalanceResponse>() {
                    @Override
                    public void accept(FileBalanceResponse fileBalanceResponse) throws Exception {
                        boolean hasBalance = fileBalanceResponse.r == 0 ? true : false;
                        if (hasBalance && "0".equals(fileBalanceResponse.m)) {
                            // A finished upload that was never announced only needs the message
                            // request, not the chunks again.
                            if(uploadDetailsEntity.status){
                                uploadSuccess();
                            }else {
                                // Resumes at lastIndex + 1 only while that is below splitCount,
                                // e.g. splitCount 10 and lastIndex 8 resume at 9. A single-chunk
                                // file is always sent from the current thisIndex.
                                if((uploadDetailsEntity.lastIndex+1)<uploadDetailsEntity.splitCount){
                                    thisIndex=(uploadDetailsEntity.lastIndex+1);
                                    uploadFile();
                                }else {
                                    // When the file has more than one chunk and lastIndex + 1 is
                                    // at or past splitCount, no upload starts and no event is
                                    // posted.
                                    if(uploadDetailsEntity.splitCount==1){
                                        uploadFile();
                                    }
                                }
                            }

                        } else {
                            EventBus.getDefault().postSticky(new SendImgEntity("-65",chatEntity.getChatTime(),String.valueOf(chatEntity.getMsgIndex())));


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed query shows a short toast and posts the same code 23 event as
                        // upload failures, leaving the chat row unchanged.
                        ToastUtils.showShort("文件套餐查询失败,请重试");
                        EventBus.getDefault().postSticky(new SendImgEntity("23",chatEntity.getChatTime(),String.valueOf(chatEntity.getMsgIndex())));

                    }
                });
    }

}
