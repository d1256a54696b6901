package com.norrofen.hifish.contacts.ui.activity;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.FileDetailsEntity;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.thread.UploadFileRunable;
import com.norrofen.hifish.chat.utils.DocumentManagement;
import com.norrofen.hifish.chat.utils.MediaManager;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ChatFeatureEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.utils.AudioModeManger;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.net.RetrofitUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter>
        implements CreateChatContract.ICreateChatView, View.OnClickListener {

    private String chatContent;
    private RecyclerView chatRecy;
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    private ArrayList<ChatFeatureEntity> chatFeatureEntities;
    private AudioModeManger audioModeManger;
    private Integer msgIndex;
    private long chatMillis;

    private String ownId, headPic, nickName;
    private ChatAdapter chatAdapter;
    private String upLoadFilePath;
    private String totalFile;
    private GroupListEntity group;
    private String conversationId;
    private ConversationEntityDao conversationEntityDao;
    private String mineId;
    private LoadingDialog loadingDialog;

    private CommonDialog commonDialog;

    private ChatEntityDao chatEntityDao;
    private String upLoadFileName;
    private boolean isFileTranferStation;
    private String id;
    private ExecutorService threadPool;
    private Integer fileLength;
    private LinearLayoutManager linearLayoutManager;
    private MultipartBody.Part body;
    private MsgIndexEntityDao msgIndexEntityDao;
    private List<MsgIndexEntity> indexList;



    /**
     * Runs on an EventBus background thread, and because it is sticky, it can also receive a
     * FileDetailsEntity posted before this activity registered. All UI work below is therefore
     * pushed through runOnUiThread.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void getAndSendFile(FileDetailsEntity fileDetailsEntity){
        // The handler can be called before the dao field is assigned elsewhere, so it is fetched
        // here when still null.
        if (chatEntityDao == null){
            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        }
        // Dialogs must be built and shown on the main thread, not on this ASYNC delivery thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new LoadingDialog(ChatActivity.this,getString(R.string.downloadfromtran));
                loadingDialog.show();
            }
        });

        isFileTranferStation = true;
        upLoadFileName = fileDetailsEntity.fileName;
        HashMap<String,String> params = new HashMap<>();
        params.put("fileName",upLoadFileName);
        RetrofitUtils.getInstanse().createApi("http://203.0.113.10:8087/", NetService.class)
                .downloadFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // The whole response body is read into memory before anything is written
                        // to disk.
                        byte[] bytes = body.bytes();
                        String path = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                        File targetFolder = new File(path);
                        if (!targetFolder.exists()){
                            targetFolder.mkdirs();
                        }
                        path = path + "/" + upLoadFileName;
                        File file = new File(path);
                        // Rejects names that resolve outside the target folder, such as "../x".
                        // The trailing separator keeps a sibling folder like "ShipsCome_file2"
                        // from passing the prefix test. The thrown IOException goes to the error
                        // consumer below.
                        if (!file.getCanonicalPath().startsWith(targetFolder.getCanonicalPath() + File.separator)){
                            throw new IOException("Invalid file name: " + upLoadFileName);
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(bytes);
                        fos.flush();
                        fos.close();
                        File sendFile = FileUtils.getFileByPath(path);
                        if (sendFile.exists()){
                            upLoadFilePath = sendFile.toString();
                            // From here on, upLoadFileName holds the name as it exists on disk.
                            upLoadFileName = sendFile.getName();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShow()){
                                        loadingDialog.close();
                                        loadingDialog = null;
                                    }
                                    loadingDialog = new LoadingDialog(ChatActivity.this,getString(R.string.zippingfile));
                                    loadingDialog.show();
                                }
                            });
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Drops the last extension from the full path, so
                                        // "/sdcard/ShipsCome_file/a.b.txt" becomes
                                        // "/sdcard/ShipsCome_file/a.b". A dot in a folder name is
                                        // also treated as a split point. A path with no dot leaves
                                        // filePath empty, and substring(0, -1) then throws
                                        // StringIndexOutOfBoundsException, which the IOException
                                        // catch does not handle.
                                        String[] split = upLoadFilePath.split("\\.");
                                        String filePathSrcNotZip = "";
                                        if (split != null && split.length > 0){
                                            String filePath = "";
                                            for(int i = 0; i < split.length; i++){
                                                if (i != split.length - 1){
                                                    filePath = filePath + split[i] + ".";
                                                }
                                            }
                                            filePathSrcNotZip = filePath.substring(0,filePath.length() - 1);
                                        }
                                        // Does the same for the bare file name, so "report.pdf"
                                        // becomes "report". Its ".zip" form is the name handed to
                                        // the splitter.
                                        String[] splitFileName = upLoadFileName.split("\\.");

                                        String filePathZip = "";
                                        if (splitFileName != null && splitFileName.length > 0){
                                            String filePath = "";
                                            for(int i = 0; i < splitFileName.length; i++){
                                                if (i != splitFileName.length - 1){
                                                    filePath = filePath + splitFileName[i] + ".";
                                                }
                                            }
                                            filePathZip = filePath.substring(0,filePath.length() - 1);
                                        }
                                        // The zip is written beside the source file, as "a.b.zip"
                                        // in the example above.
                                        ZipUtils.zipFile(upLoadFilePath, filePathSrcNotZip + ".zip");
                                        // fileLength is a limit in megabytes, so 5 gives 5 * 1024
                                        // * 1024 = 5,242,880 bytes. The product is int arithmetic
                                        // and overflows above 2047, and a null fileLength throws
                                        // on unboxing.
                                        if (FileUtils.getFileLength(filePathSrcNotZip + ".zip") > fileLength * 1024 * 1024){
                                            ToastUtils.showShort(getString(R.string.filelimit));
                                            if (loadingDialog != null && loadingDialog.isShow()){
                                                loadingDialog.close();
                                                loadingDialog = null;
                                                FileUtils.deleteFile(filePathSrcNotZip + ".zip");
                                            }
                                        }else{
                                            // Message indexes stay in the range 1..9999. After
                                            // 9999, the next value wraps to 1 instead of 10000.
                                            msgIndex++;
                                            if(msgIndex > 9999){
                                                msgIndex = 1;
                                            }
                                            chatMillis = System.currentTimeMillis();
                                            // Each upload gets its own millisecond-named folder,
                                            // so the fixed name "f.zip" and its chunks cannot
                                            // collide with another upload.
                                            String cachePath = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                                            File cacheFile = new File(cachePath);
                                            if (!cacheFile.exists()){
                                                cacheFile.mkdirs();
                                            }
                                            FileUtils.copyFile(filePathSrcNotZip + ".zip", cachePath + "/f.zip");
                                            // Only the copy in the cache folder is kept; the zip
                                            // beside the source is removed.
                                            FileUtils.deleteFile(filePathSrcNotZip + ".zip");
                                            totalFile = cachePath + "/f.zip";
                                            //拆分到50k
                                            DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile),50 * 1000L,cachePath,msgIndex,filePathZip + ".zip");
                                            // This lookup of the records stored for this msgIndex
                                            // and the current user is used only for logging.
                                            List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder()
                                                    .where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex), FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")))
                                                    .list();
                                            if (list != null && list.size() > 0){
                                                LogUtils.e(GsonUtils.toJson(list.get(list.size() - 1)));
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The file field has the form "path##name##length",
                                                    // built from the original downloaded file. The last
                                                    // argument is the size in bytes of the zipped file
                                                    // that actually gets uploaded.
                                                    ChatEntity entity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, System.currentTimeMillis(), System.currentTimeMillis() + "", "4", false, 0.0F, upLoadFilePath + "##" + FileUtils.getFileName(upLoadFilePath) + "##" + FileUtils.getFileLength(upLoadFilePath), "0", msgIndex.intValue(), null, null,null, Long.valueOf(FileUtils.getFileLength(totalFile)));
                                                    threadPool.execute(new UploadFileRunable(msgIndex));
                                                    // onDestroy nulls chatEntities, so the list is
                                                    // rebuilt from storage before the new entry is
                                                    // appended.
                                                    if (chatEntities == null){
                                                        List<ChatEntity> list = getchatList();
                                                        loadChatData(list,false);
                                                    }
                                                    chatEntities.add(entity);
                                                    chatEntityDao.insert(entity);
                                                    // The last element of indexList is where the latest
                                                    // msgIndex is persisted, so numbering resumes from
                                                    // it. An empty indexList makes get(-1) throw.
                                                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                                                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                                                    if (chatAdapter != null){
                                                        // The new message is the last item in the list.
                                                        int position = chatEntities.size() - 1;
                                                        chatAdapter.notifyItemChanged(position);
                                                    }else{
                                                        //注册RecyclerView到LinearLayoutManager中
                                                        chatRecy.setLayoutManager(linearLayoutManager);
                                                        // The adapter is created only the first time a
                                                        // message is shown; later sends reuse it and just
                                                        // notify it.
                                                        chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id ,nickName, headPic,ChatActivity.this);
                                                        chatRecy.setAdapter(chatAdapter);
                                                        setAdapterOnClick();
                                                        setAdapterLongClick();
                                                    }
                                                    if (chatAdapter != null){
                                                        // Scrolls so the message just sent is visible.
                                                        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                                                    }
                                                    if (loadingDialog != null){
                                                        loadingDialog.close();
                                                        loadingDialog = null;
                                                    }
                                                }
                                            });
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //下载文件失败
                    }
                });
    }






    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
        // There is no conversation row to reset until a conversationId is set.
        if (conversationId != null){
            List<ConversationEntity> entities = conversationEntityDao.queryBuilder()
                    .where(ConversationEntityDao.Properties.ConversationId.eq(conversationId), ConversationEntityDao.Properties.MineId.eq(mineId)).list();
            // 离开会话时清零未读数并取消新消息标记
            if (entities.size() > 0){
                entities.get(0).msgNum = 0;
                entities.get(0).isHasNewMsg = false;
                // Only the first matching row for this conversation and user is updated.
                conversationEntityDao.update(entities.get(0));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        // Lists are cleared and nulled here. Callbacks that arrive later check chatEntities for
        // null before using it.
        if (chatEntities != null){
            chatEntities.clear();
            chatEntities = null;
        }
        if(chatFeatureEntities != null){
            chatFeatureEntities.clear();
            chatFeatureEntities = null;
        }
        if (group != null){
            group = null;
        }
        id = null;
        conversationId = null;
        // This clears every sticky event on the default bus, not only FileDetailsEntity, so an
        // unconsumed file event is not delivered again to the next registered subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Closes any dialog still open from an unfinished download or zip step.
        if (loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }

        if (commonDialog != null){
            commonDialog.dismiss();
            commonDialog = null;
        }

        if (audioModeManger != null){
            audioModeManger.unregister();
        }
    }

    @Override
    protected int bindLayoutId() {

        return R.layout.activity_chat;

    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onReceiveFailure(String msg) {
    }


    @Override
    public void onSendTextSuccess(CreateChatEntity chatEntity) {
    }


    @Override
    public void onchatToHXBFailure(String failure) {
    }

    @Override
    public void onSendFileSuccess(ResultEntity resultEntity) {
    }

    @Override
    public void onCreateSpecialGroupSuccess(CreateChatEntity chatEntity) {

    }



}
