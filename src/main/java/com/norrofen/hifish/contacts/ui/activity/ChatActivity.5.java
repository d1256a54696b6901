package com.norrofen.hifish.contacts.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.DownloadProcessEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.UploadProcessEntity;
import com.norrofen.hifish.chat.thread.DownLoadImgProgress;
import com.norrofen.hifish.chat.thread.SendShipShareRunable;
import com.norrofen.hifish.chat.ui.activity.FileTransferStationActivity;
import com.norrofen.hifish.chat.ui.activity.PhotoViewActiviy;
import com.norrofen.hifish.chat.utils.MediaManager;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ChatFeatureEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Chat screen. It receives download and upload progress events on the main thread through the
 * EventBus subscribers, plays voice messages, and inserts and sends ship-position shares.
 */
public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView,View.OnClickListener {

    private ArrayList<ChatEntity> chatEntities=new ArrayList<>();
    private ChatAdapter chatAdapter;

    private ChatEntity chatEntity;
    private ChatEntityDao chatEntityDao;
    private String conversationId;
    private String id;
    private long imageMessageId;
    private List<MsgIndexEntity> indexList;

    private String headPic;
    private ExecutorService threadPool;
    private long chatMillis;
    private Integer msgIndex;
    private MsgIndexEntityDao msgIndexEntityDao;
    private String ownId;
    private String nickName;

    private int currVolume = 0;
    private LoadingDialog loadingDialog;

    /**
     * Saves the current voice-call volume in currVolume before raising it to the maximum, so
     * closeSpeaker can put it back. The volume is changed only when the speakerphone was off. Any
     * exception is printed and swallowed.
     */
    private void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            audioManager.setMode(AudioManager.MODE_IN_CALL);

            //获取当前通话音量
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
                //将通话音量设置为MAX
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores currVolume only while the speakerphone is on. The value is the one saved by the
     * last openSpeaker call, or 0 if openSpeaker never ran.
     */
    public void closeSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    //将通话音量恢复成原来的
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            currVolume,
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private AudioManager audioManager;
    private String audioMessageId;

    private long radioMsgId;

    private View mAnimView, mAnimView1;

    /**
     * Handles only msgType "2" (voice). The view, position and message id are kept in fields for
     * use after presenter.getFile returns.
     */
    private void playAudio(View radioView, int position) {
        if (chatEntities.get(position).getMsgType().equals("2")) {  //语音

            this.radioView = radioView;
            radioMsgId = chatEntities.get(position).getMessageId();
            radioPosition = position;
            // The long message id goes through Integer.parseInt, so an id above Integer.MAX_VALUE
            // throws NumberFormatException here.
            audioMessageId = NumberUtil.transIntTo62(Integer.parseInt("" + chatEntities.get(position).getMessageId()));
            // A non-null speak path means the audio is on the device. Otherwise the file is
            // requested with the converted id as "a" and the token as "t".
            if (chatEntities.get(position).getSpeakPath() != null) {
                openSpeaker();
                // 播放动画
                if (mAnimView1 != null) {
                    mAnimView1.setBackgroundResource(R.drawable.adj1);
                    mAnimView1 = null;
                }
                if (mAnimView != null) {
                    mAnimView.setBackgroundResource(R.drawable.adj);
                    mAnimView = null;
                }
                mAnimView1 = radioView.findViewById(R.id.id_recorder_anim2);
                mAnimView1.setBackgroundResource(R.drawable.play_anim1);
                // The cast holds only while play_anim1 is an animation-list drawable; any other
                // drawable throws ClassCastException.
                AnimationDrawable animation = (AnimationDrawable) mAnimView1
                        .getBackground();
                animation.start();

                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);

                // The listener reads the field mAnimView1 when playback ends. If another bubble
                // started in the meantime, the field points at that newer view.
                MediaManager.playSound(chatEntities.get(position).getSpeakPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 停止动画
                        mAnimView1.setBackgroundResource(R.drawable.adj1);
                        audioManager.setSpeakerphoneOn(false);
                    }
                });
                // Runs as soon as playSound returns, not when playback ends. The completion
                // listener turns the speakerphone off on its own.
                closeSpeaker();

            }else {
                HashMap<String, String> params = new HashMap<>();
                params.put("a",audioMessageId);
                params.put("t",  SPUtils.getInstance().getString("token"));
                presenter.getFile(params);

            }

        }
    }

    /**
     * Same flow as playAudio for the user's own messages, using id_recorder_anim and mAnimView. It
     * passes getSpeakPath() straight to MediaManager with no download branch.
     */
    private void playMyAudio(View radioView, int position) {
        if (chatEntities.get(position).getMsgType().equals("2")) {  //语音

            openSpeaker();
            // 播放动画
            if (mAnimView1 != null) {
                mAnimView1.setBackgroundResource(R.drawable.adj1);
                mAnimView1 = null;
            }
            if (mAnimView != null) {
                mAnimView.setBackgroundResource(R.drawable.adj);
                mAnimView = null;
            }
            mAnimView = radioView.findViewById(R.id.id_recorder_anim);
            mAnimView.setBackgroundResource(R.drawable.play_anim);
            AnimationDrawable animation = (AnimationDrawable) mAnimView
                    .getBackground();
            animation.start();

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(true);

            MediaManager.playSound(chatEntities.get(position).getSpeakPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 停止动画
                    mAnimView.setBackgroundResource(R.drawable.adj);
                    audioManager.setSpeakerphoneOn(false);
                }
            });
            closeSpeaker();
        }
    }


    private File downFile;
    private  MultipartBody.Part body;
    private CommonDialog commonDialog;

    /**
     * The read-URI grant lets the app picked in the chooser read the content Uri built by
     * UriUtils.file2Uri.
     */
    private void openFile(File file) {
        Intent newintent = new Intent();
        newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newintent.setAction(Intent.ACTION_VIEW);
        String type =getMIMEType(file);
        newintent.setDataAndType(UriUtils.file2Uri(file), type);
        newintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(newintent, getString(R.string.selectopen)));
    }

    private void hasNoFile() {
        ToastUtils.showShort(getString(R.string.hasnotsuchfile));
    }

    /**
     * There are three states. isSuccess with process other than -1 means a percentage is in
     * progress. isSuccess with -1 means the download finished. isSuccess false means it failed,
     * and the dialog is closed without clearing the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProcess(DownloadProcessEntity downloadProcessEntity) {
        if (downloadProcessEntity.isSuccess && downloadProcessEntity.process != -1) {
            //正在下载
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.setText(getString(R.string.filealreadydownload)+" " + downloadProcessEntity.process + " %");
            }
        } else if (downloadProcessEntity.isSuccess && downloadProcessEntity.process == -1) {
            //下载成功
            if (loadingDialog != null) {
                loadingDialog.close();
                loadingDialog=null;
            }
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            String filePath = Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + downloadProcessEntity.fileName;
            // unique() expects at most one row with this message id. With no row, chatEntity is
            // null and setSpeakPath throws.
            chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(downloadProcessEntity.mgsId)).unique();
            chatEntity.setSpeakPath(filePath);
            chatEntityDao.update(chatEntity);
            String fileType = getMIMEType(FileUtils.getFileByPath(filePath));
            RequestBody fileBody = RequestBody.create(MediaType.get(fileType), FileUtils.getFileByPath(filePath));

             downFile = FileUtils.getFileByPath(filePath);
             // body and downFile are fields because the dialog's ensure listener reads them later.
             // A second finished download before the click replaces them.
             body =
            MultipartBody.Part.createFormData("file", FileUtils.getFileName(downFile), fileBody);
            LogUtils.e(FileUtils.getFileName(downFile)+"====="+FileUtils.getFileSize(downFile));
            //询问是否上传文件

        commonDialog = new CommonDialog(this);
            commonDialog.setTitle(getString(R.string.tips));
            commonDialog.setEnsure(getString(R.string.ensure));
            commonDialog.setContent(getString(R.string.filedownloadisupload));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {

                    commonDialog.dismiss();
                    RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/", NetService.class)
                            .uploadFile(body,FileUtils.getFileName(downFile),String.valueOf(FileUtils.getFileLength(downFile)),"2")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity responseEntity) throws Exception {
                                // A resultCode of 0 is treated as a successful upload; any other
                                // code shows the "downloaded but upload failed" toast.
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
                        });
                }
            });
            commonDialog.show();

        } else {
            //下载出错

            if (loadingDialog != null) {
                loadingDialog.close();
            }
        }
    }


    /**
     * Same three states as the file download. On success it stores the path, sets speakTime to 1
     * as ongetImgFileSuccess does, refreshes matching rows and opens the viewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProcess(DownLoadImgProgress progressEntity) {
        if (progressEntity.isSuccess && progressEntity.process != -1) {
            //正在下载
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.setText("图片已下载 " + progressEntity.process + " %");
            }
        } else if (progressEntity.isSuccess && progressEntity.process == -1) {
            //下载成功
            if (loadingDialog != null) {
                loadingDialog.close();
                loadingDialog = null;
            }
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            String filePath = Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + progressEntity.fileName;
            chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(progressEntity.mgsId)).unique();
            chatEntity.setSpeakPath(filePath);
            chatEntityDao.update(chatEntity);
            chatEntity.setSpeakTime(1);
            chatEntityDao.update(chatEntity);

            if (chatEntities != null && chatEntities.size() > 0) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    // mgsId is unboxed here, so a null id throws. Every row carrying this id is
                    // refreshed.
                    if (chatEntities.get(i).getMessageId() == progressEntity.mgsId.longValue()) {
                        chatAdapter.notifyItemChanged(i);
                    }
                }
            }
            Intent intent = new Intent(this, PhotoViewActiviy.class);
            intent.putExtra("imgPath", filePath).putExtra("messageId", imageMessageId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_zoom_open, 0);
        } else {
            //下载出错

            if (loadingDialog != null) {
                loadingDialog.close();
            }
        }
    }
    /**
     * Rows are matched by msgIndex. Indexes wrap after 9999, so older rows with the same index are
     * notified too. Payload 1000 reaches onBindViewHolder's payload list for a partial rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProcess(UploadProcessEntity uploadProcessEntity){
        if (chatEntities != null && chatEntities.size() > 0) {
            for (int i = 0; i < chatEntities.size(); i++) {
                if (chatEntities.get(i).getMsgIndex()==(uploadProcessEntity.msgIndex)) {
                    chatAdapter.notifyItemChanged(i,1000);
                }
            }
        }
    }

    private String getMIMEType(File file) {

        String type = "*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        String end = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();

        if (end.equals("mp3") || end.equals("aac")
                || end.equals("aac") || end.equals("amr")
                || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif")
                || end.equals("png") || end.equals("jpeg")) {
            type = "image";
        } else {
            type = "*";
        }
        type += "/*";
        return type;
    }

    @Override
    public void ongetImgFileSuccess(Response<ResponseBody> response) {
        hideProgress();
        try {
            String header = response.headers().get("Content-Disposition");

            if (header != null && header.length() > 0) {
                // For a header like "attachment; filename=a.jpg", the second ";" part is "
                // filename=a.jpg" and the text after "=" is "a.jpg". A header without ";" or "="
                // throws ArrayIndexOutOfBoundsException, which the IOException catch does not
                // handle.
                String fileName = header.split(";")[1].split("=")[1];
                LogUtils.e(fileName);
                byte[] data = response.body().bytes();
                LogUtils.e(data);
                String fileDir = Environment.getExternalStorageDirectory() + "/Hi-Fish_img";

                File file = new File(fileDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file is saved as <millis>.<ext>, where ext is the second dot-separated part
                // of the name. So "a.b.jpg" gives "b", and a name without a dot throws.
                fileDir = fileDir + "/" + System.currentTimeMillis() + "." + fileName.split("\\.")[1];
                LogUtils.e(fileDir);
                file = new File(fileDir);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data, 0, data.length);
                fos.flush();
                fos.close();

                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                // Only the first row with imageMessageId is updated; speakTime 1 is set alongside
                // the local path.
                List<ChatEntity> chatListEntities = chatEntityDao.queryBuilder()
                        .where(ChatEntityDao.Properties.MessageId.eq(imageMessageId)).list();
                if (chatListEntities.size() > 0) {
                    ChatEntity chatEntity1 = chatListEntities.get(0);
                    chatEntity1.setSpeakPath(fileDir);
                    chatEntity1.setSpeakTime(1);
                    chatEntityDao.update(chatEntity1);
                }
                Intent intent = new Intent(this, PhotoViewActiviy.class);
                intent.putExtra("imgPath", fileDir).putExtra("messageId", imageMessageId);
                startActivity(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ongetImgFileFailure(String msg) {
        hideProgress();
        ToastUtils.showShort(getString(R.string.imgfailure));
    }

    @Override
    public void onCreateSpecialGroupFailure(String msg) {
        hideProgress();
        ToastUtils.showLong(msg);
        LogUtils.e("onCreateSpecialGroupFailure==================>>>>>>>" + msg);
    }

    @Override
    public void onchatToHXBSuccess(ResultEntity remark) {
        if ("0".equals(remark.r)) {
            LogUtils.e("success -----> chatToHxb ");


        }

    }

    /**
     * ids 0 to 4 follow the list above. Request codes 1 (file), 2 (album) and 3 (camera) tell the
     * activity results apart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doMatchFeature(ChatFeatureEntity chatFeatureEntity){
        /**
         * 选择相册里的图片
         * 拍照
         * 选择文件
         * 文件中转站
         * 发送船位
         */
        switch (chatFeatureEntity.id){
            case 0:
                choosePhoto();
                break;
            case 1:
                takePhoto();
                break;
            case 2:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,1);
                break;
            case 3:
                startActivity(new Intent(this,FileTransferStationActivity.class));
                break;
            case 4:
                // msgIndex cycles through 1..9999, so 9999 is followed by 1. It must be set before
                // this point, or unboxing throws NullPointerException.
                msgIndex++;
                   if (msgIndex > 9999) {
                            msgIndex = 1;
                    }

                  chatMillis  = System.currentTimeMillis();
                // Message type "9" with content "shipId,shipName". The row is added to the list
                // and stored before sending, so it shows even if the send fails.
                ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId,
                        (String)SPUtils.getInstance().getString("shipId") + "," + (String) SPUtils.getInstance().getString("shipName"),
                        headPic, nickName, (Long) chatMillis,
                        "" + System.currentTimeMillis(), "9", false, 0f,
                        null, "0",
                        msgIndex, null, null,null,0l);
                chatEntities.add(chatEntity);
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                refreshAdapter();
                // Stores the new index in the last MsgIndexEntity. indexList must not be empty.
                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                HashMap<String,String> map= new HashMap<>();
                map.put("t",(String) SPUtils.getInstance().getString("token"));
                map.put("cid",conversationId+"@1");
                map.put("shipId",(String) SPUtils.getInstance().getString("shipId"));
                map.put("d",String.valueOf(msgIndex));
                // Sending runs on threadPool, off the main thread.
                threadPool.execute(new SendShipShareRunable(map, chatEntity));

                setLastSpeak("[船位信息]", chatMillis+"");


                break;
        }

    }



    private View radioView;
    private int radioPosition;

    private String mTempPhotoPath;
    private Uri imageUri;

    private void choosePhoto() {
        //打开本地相册
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        //设置文件类型
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 2 marks the album result.
        startActivityForResult(openAlbumIntent, 2);
    }

    private void takePhoto() {

        //用来打开相机的Intent
        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "photoTest" + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpeg");
        //sdcard/photoTest/system.currentTimeMillis().jpeg
        mTempPhotoPath = file.getAbsolutePath();
        imageUri = UriUtils.file2Uri(file);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 3 marks the camera result.
        startActivityForResult(takePhotoIntent, 3);
    }


}
