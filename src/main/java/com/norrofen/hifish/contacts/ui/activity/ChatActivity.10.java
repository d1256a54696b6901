package com.norrofen.hifish.contacts.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.ImageEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.SendImgEntity;
import com.norrofen.hifish.chat.thread.UploadImgRunable;
import com.norrofen.hifish.chat.utils.DocumentManagement;
import com.norrofen.hifish.chat.utils.MediaManager;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.presenter.CreateChatPresenter;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView, View.OnClickListener {

    private RecyclerView chatRecy;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String id;
    private String headPic;
    private String nickName;
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    private boolean isSpecialGroup;
    private View mAnimView;
    private Integer fileLength;
    private ChatEntityDao chatEntityDao;
    private long fileMsgId;
    private String conversationId;
    private CommonDialog commonDialog;
    private long radioMsgId;
    private View radioView;
    private int radioPosition;
    private long chatMillis;
    private File downFile;
    private String ownId;
    private Integer picture;
    private Integer msgIndex;
    private MsgIndexEntityDao msgIndexEntityDao;
    private List<MsgIndexEntity> indexList;
    private ExecutorService threadPool;
    private String totalFile;
    private MultipartBody.Part body;
    private String chatContent;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void sendImgFailure(SendImgEntity sendImgEntity) {
        chatMillis = System.currentTimeMillis();
        // Only an event whose r is "23" changes anything. n must parse as an integer or parseInt
        // throws.
        if ("23".equals(sendImgEntity.r)) {
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n)) {
                        // Every in-memory entity whose index matches n is flagged "2"; after the
                        // index wraps, more than one can match.
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntityList.size() > 0) {
                            chatEntityList.get(chatEntityList.size() - 1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(chatEntityList.get(chatEntityList.size() - 1));
                        }
                    }
                }
            }
            // The last-speak text and the list refresh run even when no entity matched.
            setLastSpeak("[图片消息]", chatMillis + "");
            refreshAdapter();
        }
    }

    @Override
    public void onSendImgFileFailure(String message) {
        ToastUtils.showShort(R.string.imgsendfailure);
    }

    @Override
    public void onCreateChatFailure(String message) {
        hideProgress();
        ToastUtils.showLong(message);
        Log.d("onCreateChatFailure", "==================>>>>>>>" + message);
    }

    @Override
    public void ongetFileSuccess(ResponseBody responseBodyResponse) {
        try {
            byte[] bytes = responseBodyResponse.bytes();
            LogUtils.e(bytes);
            String fileLocatePath = Environment.getExternalStorageDirectory() + "/recorder_audios";
            File fle = new File(fileLocatePath);
            if (!fle.exists()) {
                fle.mkdirs();
            }
            // Each clip gets a millisecond timestamp name under recorder_audios, and the row whose
            // MessageId is radioMsgId stores that path.
            fileLocatePath = fileLocatePath + "/" + System.currentTimeMillis() + ".amr";
            File file = new File(fileLocatePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            fileOutputStream.write(bytes);

            fileOutputStream.flush();
            fileOutputStream.close();
            //存入数据库
            ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            List<ChatEntity> chatEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(radioMsgId)).list();
            if (chatEntityList.size() > 0) {
                chatEntityList.get(0).setSpeakPath(fileLocatePath);
                chatEntityDao.update(chatEntityList.get(0));
            }
            // Playback uses radioView and radioPosition, which must already hold the item that
            // asked for the download.
            playAudio(radioView, radioPosition);
            if (isSpecialGroup) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendImageFile(ImageEntity filePathList) {
        chatMillis = System.currentTimeMillis();
        if (filePathList.isTrue) {
            long fileLength = FileUtils.getFileLength(filePathList.filePath);
            LogUtils.e("图片大小=====>" + fileLength);
            File fileByPath = FileUtils.getFileByPath(filePathList.filePath);
            // Only non-empty files strictly under picture megabytes are sent. With picture = 5 the
            // limit is 5 * 1024 * 1024 = 5242880 bytes. The product is int arithmetic, so picture
            // must stay below 2048 to avoid overflow.
            if (fileLength > 0 && fileLength < picture * 1024 * 1024) {
                // Each send gets its own timestamped folder, and both the copy named "f" plus the
                // suffix and the output of getSplitFile go there.
                String totalFileName = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                File file = new File(totalFileName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String regEx = ".";
                // Splitting on an escaped dot keeps everything after the last dot as the suffix.
                // "a.b.jpg" gives ".jpg", while a name with no dot, "photo", becomes the suffix
                // ".photo".
                String[] splitFileName = fileByPath.getName().split("\\" + regEx);
                String nodeName = "";
                String suffix = "";
                if (splitFileName != null && splitFileName.length > 0) {
                    for (int i = 0; i < splitFileName.length; i++) {
                        if (i != splitFileName.length - 1) {
                            nodeName += splitFileName[i] + ".";
                        } else {
                            suffix += "." + splitFileName[i];
                        }
                    }
                    if (nodeName.length() > 0) {
                        nodeName = nodeName.substring(0, nodeName.length() - 1);
                    }
                }

                //这里是先生成临时的，然后转存
                FileUtils.copyFile(filePathList.filePath, totalFileName + "/f" + suffix);
                totalFile = totalFileName + "/f" + suffix;
                // Indices run from 1 to 9999 and wrap: 9999 becomes 10000, which is reset to 1, so
                // an index repeats after 9999 sends.
                msgIndex = msgIndex + 1;
                if (msgIndex > 9999) {
                    msgIndex = 1;
                }
                ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName
                        , chatMillis, System.currentTimeMillis() + "", "1", false, 2f, filePathList.filePath, "0", msgIndex, null, null, null, FileUtils.getFileLength(totalFile));
                chatEntities.add(chatEntity);
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                //设置标志，索引加1
                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                refreshAdapter();

                DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile), 50000L, totalFileName, msgIndex, fileByPath.getName());
                // An upload starts only if a FileUploadDetailsEntity row with this index and the
                // stored user id exists. The last match is marked isTrue and handed to
                // UploadImgRunable.
                List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex),
                        FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")))
                        .list();
                if (list != null && list.size() > 0) {
                    FileUploadDetailsEntity fileUploadDetailsEntity = list.get(list.size() - 1);
                    fileUploadDetailsEntity.isTrue = true;
                    LogUtils.e(GsonUtils.toJson(fileUploadDetailsEntity));
                    MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().update(fileUploadDetailsEntity);
                    threadPool.execute(new UploadImgRunable(msgIndex));
                }
            } else {
                ToastUtils.showShort(getString(R.string.photolimit));
            }

        } else {
            ArrayList<File> pickList = new ArrayList<>();
            pickList.add(FileUtils.getFileByPath(filePathList.filePath));
            // The first observeOn moves Luban compression onto the io scheduler. The second brings
            // the result back to the main thread for the list, the database and the toasts.
            Flowable.just(pickList).observeOn(Schedulers.io()).map(new Function<ArrayList<File>, List<File>>() {
                @Override
                public List<File> apply(ArrayList<File> files) throws Exception {
                    return Luban.with(ChatActivity.this).load(files.get(0)).get();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                @Override
                public void accept(List<File> files) throws Exception {
                    String totalFileName = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                    File file = new File(totalFileName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String regEx = ".";
                    String[] splitFileName = files.get(0).getName().split("\\" + regEx);
                    String nodeName = "";
                    String suffix = "";
                    if (splitFileName != null && splitFileName.length > 0) {
                        for (int i = 0; i < splitFileName.length; i++) {
                            if (i != splitFileName.length - 1) {
                                nodeName += splitFileName[i] + ".";
                            } else {
                                suffix += "." + splitFileName[i];
                            }
                        }
                        if (nodeName.length() > 0) {
                            nodeName = nodeName.substring(0, nodeName.length() - 1);
                        }
                    }

                    //这里是先生成临时的，然后转存
                    FileUtils.copyFile(files.get(0).getAbsolutePath(), totalFileName + "/f" + suffix);
                    totalFile = totalFileName + "/f" + suffix;
                    msgIndex = msgIndex + 1;
                    if (msgIndex > 9999) {
                        msgIndex = 1;
                    }
                    // The entity keeps the path of the picked file, not of the compressed one.
                    ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName
                            , chatMillis, System.currentTimeMillis() + "", "1", false, 2f, filePathList.filePath, "0", msgIndex, null, null, null, FileUtils.getFileLength(totalFile));
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                    //设置标志，索引加1
                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                    refreshAdapter();

                    DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile), 50000L, totalFileName, msgIndex, files.get(0).getName());
                    List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex),
                            FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")))
                            .list();
                    // In this branch the size limit applies to the compressed file and is checked
                    // after the message is stored and split. An over-limit image is therefore
                    // still listed, but no upload starts.
                    if (list != null && list.size() > 0) {
                        LogUtils.e(GsonUtils.toJson(list.get(list.size() - 1)));
                        long fileLength = FileUtils.getFileLength(files.get(0));
                        LogUtils.e("图片大小=====>" + fileLength);
                        if (fileLength > 0 && fileLength < picture * 1024 * 1024) {
                            threadPool.execute(new UploadImgRunable(msgIndex));
                        } else {
                            ToastUtils.showShort(getString(R.string.photolimit));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void ongetFileSuccess2(ResponseBody responseBodyResponse) {
        // Hiding the progress first closes it on every path, including the early return and an
        // IOException.
        hideProgress();
        try {
            byte[] bytes = responseBodyResponse.bytes();

            //存入数据库
            ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            List<ChatEntity> chatEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).list();
            if (chatEntityList.size() > 0) {
                String fileLocatePath = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                File fle = new File(fileLocatePath);
                if (!fle.exists()) {
                    fle.mkdirs();
                }
                // The stored name is the third "##" field of the chat text. Text with fewer than
                // three fields throws an index error that the IOException handler below does not
                // catch.
                fileLocatePath = fileLocatePath + "/" + chatEntityList.get(0).getChatText().split("##")[2];
                downFile = new File(fileLocatePath);
                // The file name comes from the message text, so its canonical path must sit inside
                // ShipsCome_file. Adding the separator keeps a sibling folder such as
                // ShipsCome_file2 from passing the prefix test. A name whose ".." leads outside
                // stops here, before anything is written.
                if (!downFile.getCanonicalPath().startsWith(fle.getCanonicalPath() + File.separator)) {
                    ToastUtils.showLong(getString(R.string.filefailurecheck));
                    return;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(downFile);

                fileOutputStream.write(bytes);

                fileOutputStream.flush();
                fileOutputStream.close();
                chatEntityList.get(0).setSpeakPath(fileLocatePath);
                chatEntityDao.update(chatEntityList.get(0));
                RequestBody requestBody = RequestBody.create(MediaType.get(getMIMEType(FileUtils.getFileByPath(fileLocatePath))),
                        FileUtils.getFileByPath(fileLocatePath));
                // body and downFile live in fields because the dialog's listener reads them when
                // the user confirms; a second download before that replaces them.
                body = MultipartBody.Part.createFormData("file", FileUtils.getFileName(downFile), requestBody);
                LogUtils.e(FileUtils.getFileName(downFile) + "=====" + FileUtils.getFileSize(downFile));
                //提示是否上传文件
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.isuploadfile));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/", NetService.class).uploadFile(body,
                                FileUtils.getFileName(downFile),
                                String.valueOf(FileUtils.getFileLength(downFile)),
                                "2")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ResponseEntity>() {
                                               @Override
                                               public void accept(ResponseEntity responseEntity) throws Exception {
                                                   // A resultCode of 0 counts as uploaded; any other
                                                   // code means the file was saved but not uploaded.
                                                   if (responseEntity.resultCode == 0) {
                                                       ToastUtils.showLong(getString(R.string.filedownloadandup));
                                                   } else {
                                                       ToastUtils.showLong(getString(R.string.downsuccessupfailure));
                                                   }
                                               }
                                           }, new Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable throwable) throws Exception {
                                                   LogUtils.e(throwable.toString());
                                                   ToastUtils.showLong(getString(R.string.downsuccessupcheck));
                                               }
                                           }
                                );
                    }
                });
                commonDialog.show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ongetFileFailure(String message) {
        ToastUtils.showLong(getString(R.string.filefailurecheck));
        hideProgress();
    }

    private void playRadio(String filePath) {
        // Only one item animates at a time: the previous view goes back to its static drawable
        // before the new one starts.
        if (mAnimView != null) {
            mAnimView.setBackgroundResource(R.drawable.adj);
            mAnimView = null;
        }
        //播放动画
        mAnimView = radioView.findViewById(R.id.id_recorder_anim2);
        mAnimView.setBackgroundResource(R.drawable.play_anim);
        // The cast needs play_anim to be an animation-list drawable.
        AnimationDrawable animation = (AnimationDrawable) mAnimView.getBackground();
        animation.start();

        //播放音频
        MediaManager.playSound(filePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This resets whichever view mAnimView points to when playback ends, not
                // necessarily the one started here.
                mAnimView.setBackgroundResource(R.drawable.adj);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(this);
        // Leaving the screen hides the keyboard and calls closeSpeaker.
        closeSpeaker();
    }

    /**
     * Keeps the first of each group of equal entities, as judged by ChatEntity.equals, in the
     * original order. Any duplicate clears chatAdapter, so later users of that field must expect
     * null. contains makes this quadratic in the list size.
     */
    public ArrayList<ChatEntity> removeDuplicate(ArrayList<ChatEntity> list) {
        ArrayList<ChatEntity> resultList = new ArrayList<ChatEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (!resultList.contains(list.get(i))) { //不包含时才加入
                resultList.add(list.get(i));
            } else {
                chatAdapter = null;
            }
        }
        return resultList;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifyNewMsg(ChatEntity chatEntity) {
        // Events for another conversation, or with either id null, are dropped. The subscription
        // is sticky, so a message posted before registration still arrives.
        if (chatEntity.getConversationId() == null || conversationId == null || !conversationId.equals(chatEntity.getConversationId()))
            return;
        if (chatEntities != null && chatEntities.size() != 0) {
            // A message is appended only when its MessageId differs from the last one and the list
            // holds no equal entity, so a sticky event delivered again is not shown twice.
            if (chatEntities != null && chatEntities.size() > 0 && chatEntity.getMessageId() != chatEntities.get(chatEntities.size() - 1).getMessageId() &&
                    !conversationId.isEmpty() && conversationId.equals(chatEntity.getConversationId()) && !chatEntities.contains(chatEntity)) {
                    chatEntities.add(chatEntity);
                chatAdapter.notifyDataSetChanged();
                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } else {
            // With no messages yet, a new list and adapter are built, and the click handlers are
            // attached to that new adapter.
            chatEntities = new ArrayList<>();
            chatEntities.add(chatEntity);
            chatRecy.setLayoutManager(linearLayoutManager);
            chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic, this);
            chatRecy.setAdapter(chatAdapter);
            setAdapterOnClick();
            setAdapterLongClick();
            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }

    }


}
