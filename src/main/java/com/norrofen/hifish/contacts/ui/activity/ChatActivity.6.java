package com.norrofen.hifish.contacts.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.NotifyMessageListEntity;
import com.norrofen.hifish.chat.thread.UploadFileRunable;
import com.norrofen.hifish.chat.ui.activity.ChatDetailsActivity;
import com.norrofen.hifish.chat.ui.activity.PhotoSelectActivity;
import com.norrofen.hifish.chat.utils.DocumentManagement;
import com.norrofen.hifish.chat.utils.PathUtils;
import com.norrofen.hifish.chat.widget.FloatingActionButton;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.presenter.CreateChatPresenter;
import com.norrofen.hifish.contacts.utils.TakePictureManager;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen for one-to-one and group conversations. It sends files by zipping them, splitting
 * the zip, and queueing an upload per message index.
 */
public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView, View.OnClickListener {
    private RecyclerView chatRecy;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private String nickName;
    private String id;
    private String headPic;
    private String ownId;
    private String chatType;
    private String conversationId;
    private long fileMsgId;
    private String chatContent;
    private LoadingDialog loadingDialog;
    private String totalFile;
    private PersonEntity person;
    private GroupListEntity group;
    private boolean isSend;

    private TakePictureManager takePictureManager;
    private ConversationEntityDao conversationEntityDao;
    private ChatEntityDao chatEntityDao;
    private MsgIndexEntityDao msgIndexEntityDao;
    private List<MsgIndexEntity> indexList;
    private String mTempPhotoPath;
    private String upLoadFileName;
    private String upLoadFilePath;
    private Integer fileLength;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private boolean isFileTranferStation;
    private ExecutorService threadPool;
    private long chatMillis;
    private Integer msgIndex;
    private FloatingActionButton actiona;
    private ImageView redImg;
    private boolean showred;
    private boolean isEnglish;
    private FloatingActionButton actionb;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 2) {//从图库选择图片
                if (data == null) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    String selectedPath=null;
                    // uri2File can throw for some content URIs. PathUtils.getPath is the fallback.
                    // Only an existing, non-empty file is passed on to PhotoSelectActivity.
                    try {
                        File file = UriUtils.uri2File(uri);
                        selectedPath = file.getAbsolutePath();
                    } catch (Exception e) {
                    e.printStackTrace();
                    selectedPath= PathUtils.getPath(this,uri);
                    }
                    if (!TextUtils.isEmpty(selectedPath)) {
                        File f = FileUtils.getFileByPath(selectedPath);
                        if (f != null && f.exists() && f.length() > 0) {
                            startActivity(new Intent(this, PhotoSelectActivity.class).putExtra("filePath", selectedPath));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {//拍照
                if (!TextUtils.isEmpty(mTempPhotoPath)) {
                    File f = FileUtils.getFileByPath(mTempPhotoPath);
                    if (f != null && f.exists() && f.length() > 0) {
                        startActivity(new Intent(this, PhotoSelectActivity.class).putExtra("filePath", mTempPhotoPath));
                    }
                }
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                    if (chatEntityDao == null) {
                        chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                    }
                    isFileTranferStation = false;
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path=null;
                        try{
                            File file = UriUtils.uri2File(uri);
                             path = file.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            path= PathUtils.getPath(this,uri);
                        }
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                upLoadFilePath = file.toString();
                                upLoadFileName = file.getName();
                                loadingDialog = new LoadingDialog(this, getString(R.string.zippingnow));
                                loadingDialog.show();
                                // Zipping and splitting run off the main thread. Every dialog and
                                // list change inside is posted back through runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // strip the extension from the path and the name
                                            String zipPath = "";
                                            // The extension is cut by splitting on dots and
                                            // joining every piece but the last. For
                                            // "/sdcard/doc/a.b.txt" the pieces are
                                            // "/sdcard/doc/a", "b" and "txt", the loop builds
                                            // "/sdcard/doc/a.b.", and the substring drops the
                                            // trailing dot to give "/sdcard/doc/a.b".
                                            String[] splitUpPath=upLoadFilePath.split("\\.");
                                            if (splitUpPath != null && splitUpPath.length > 0) {
                                                for (int i = 0; i < splitUpPath.length; i++) {
                                                    if (i != splitUpPath.length - 1) {
                                                        zipPath = zipPath+ splitUpPath[i] + ".";
                                                    }
                                                }
                                                zipPath=zipPath.substring(0,zipPath.length()-1);
                                            }

                                            String zipName = "";
                                             // The display name gets the same treatment as the
                                             // path: "a.b.txt" becomes "a.b", and ".zip" is
                                             // appended when splitting.
                                             String[] splitUpName=upLoadFileName.split("\\.");
                                            if (splitUpName != null && splitUpName.length > 0) {
                                                for (int i = 0; i < splitUpName.length; i++) {
                                                    if (i != splitUpName.length - 1) {
                                                        zipName = zipName+ splitUpName[i] + ".";
                                                    }
                                                }
                                                zipName=zipName.substring(0,zipName.length()-1);

                                            }
                                            ZipUtils.zipFile(upLoadFilePath,zipPath+".zip");
                                            // fileLength is a limit in megabytes. For fileLength 5
                                            // the zip may be at most 5 * 1024 * 1024 = 5,242,880
                                            // bytes. The product is int arithmetic, so it stays
                                            // exact only while fileLength is at most 2047.
                                            if(FileUtils.getFileLength(zipPath+".zip")>fileLength*1024*1024){
                                                ToastUtils.showShort(getString(R.string.filelimit));
                                                FileUtils.deleteFile(zipPath+".zip");
                                                // The dialog is closed on the UI thread before
                                                // returning, so an oversized file leaves no spinner
                                                // behind.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loadingDialog != null && loadingDialog.isShow()) {
                                                            loadingDialog.close();
                                                            loadingDialog = null;
                                                        }
                                                    }
                                                });

                                                return;
                                            }
                                            // msgIndex cycles through 1..9999: after 9999 the next
                                            // value is 1. The same value keys the upload detail
                                            // rows and the upload task.
                                            msgIndex = msgIndex + 1;
                                            if (msgIndex > 9999) {
                                                msgIndex = 1;
                                            }
                                            chatMillis = System.currentTimeMillis();
                                            // Each send gets its own directory, named by the
                                            // current millis, so pieces from different sends never
                                            // share a folder.
                                            String target = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                                            File file = new File(target);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            // The zip is copied under the fixed name f.zip inside
                                            // that directory, and the temporary zip beside the
                                            // source file is deleted. totalFile always points at
                                            // the copy.
                                            FileUtils.copyFile(zipPath+".zip", target + "/" + "f" + ".zip");
                                            FileUtils.deleteFile(zipPath+".zip");
                                            totalFile = target + "/f.zip";
                                            // The piece size argument is 50000 bytes. msgIndex and
                                            // the original name plus ".zip" are passed along so
                                            // the pieces can be found again by index.
                                            DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile), 50000L, target, msgIndex,zipName+".zip");
                                            // The detail rows are looked up by this msgIndex and
                                            // the stored ownId. Only the last one is logged.
                                            List<FileUploadDetailsEntity> uploadDetailslist = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao()
                                                    .queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex), FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))).list();
                                            if (uploadDetailslist != null && uploadDetailslist.size() > 0) {
                                                LogUtils.e(GsonUtils.toJson(uploadDetailslist.get(uploadDetailslist.size() - 1)));
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // File messages use type "4". The file field holds
                                                    // "path##name##length" of the original file, for
                                                    // example "/sdcard/a.txt##a.txt##1200". The last
                                                    // argument is the length of the zip copy, not of the
                                                    // original.
                                                    ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, System.currentTimeMillis(), System.currentTimeMillis() + "", "4",
                                                            false, 0f, upLoadFilePath+"##"+FileUtils.getFileName(upLoadFilePath)+"##"+FileUtils.getFileLength(upLoadFilePath), "0", msgIndex, null, null, null, FileUtils.getFileLength(totalFile));
                                                    threadPool.execute(new UploadFileRunable(msgIndex));
                                                    if (chatEntities == null) {
                                                        List<ChatEntity> list = getchatList();
                                                        loadChatData(list, false);
                                                    }
                                                    chatEntities.add(chatEntity);
                                                    chatEntityDao.insert(chatEntity);
                                                    // The newest msgIndex is written into the last row
                                                    // of indexList so the next send continues the
                                                    // sequence. This requires indexList to hold at least
                                                    // one row.
                                                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                                                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                                                    // With an adapter already attached, only the new
                                                    // last row is refreshed. Otherwise the adapter and
                                                    // its click handlers are set up here for the first
                                                    // time.
                                                    if (chatAdapter != null) {
                                                        int pos = chatEntities.size() - 1;
                                                        chatAdapter.notifyItemChanged(pos);
                                                    } else {
                                                        chatRecy.setLayoutManager(linearLayoutManager);
                                                        chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic, ChatActivity.this);
                                                        chatRecy.setAdapter(chatAdapter);
                                                        setAdapterOnClick();
                                                        setAdapterLongClick();
                                                    }
                                                    if(chatAdapter!=null){
                                                        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
                                                    }
                                                    if (loadingDialog != null) {
                                                        loadingDialog.close();
                                                        loadingDialog = null;
                                                    }

                                                }
                                            });

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).start();

                            }
                        }

                    }
            } else if(resultCode==RESULT_OK&&requestCode==9991){
                List<ChatEntity> dataList = getchatList();

                loadChatData(dataList,true);
            }else if (resultCode == 3668) {
                Intent broadcast_intent = new Intent("android.intent.action.CART_BROADCAST");
                // Group chats ask receivers for "conversation", one-to-one chats for "refresh".
                if (group != null) {
                    broadcast_intent.putExtra("data", "conversation");
                } else {
                    broadcast_intent.putExtra("data", "refresh");
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast_intent);
                sendBroadcast(broadcast_intent);
                setResult(3668);
                finish();
            }else if(requestCode==1001&&resultCode==1002){
                showred= data.getBooleanExtra("showred",false);
                // Context.getDrawable(int) needs API 21. On older devices the icons and the red
                // dot stay as they are.
                if(Build.VERSION.SDK_INT>=21){
                    if(isEnglish){
                        if(showred){
                            redImg.setVisibility(View.VISIBLE);
                            actionb.setIconDrawable(getDrawable(R.drawable.lishizixun_eng2));
                            actiona.setIconDrawable(getDrawable(R.drawable.xiangguangzixun2));
                        }else{
                            redImg.setVisibility(View.GONE);
                            actionb.setIconDrawable(getDrawable(R.drawable.lishizixun2));
                            actiona.setIconDrawable(getDrawable(R.drawable.xiangguangzixun2));
                        }
                    }else{
                        if(showred){
                            redImg.setVisibility(View.VISIBLE);
                            actionb.setIconDrawable(getDrawable(R.drawable.xianggzixun2));
                            actiona.setIconDrawable(getDrawable(R.drawable.lishizixun));
                        }else{
                            redImg.setVisibility(View.GONE);
                            actionb.setIconDrawable(getDrawable(R.drawable.xianggzixun));
                            actiona.setIconDrawable(getDrawable(R.drawable.lishizixun));
                        }
                    }

            }
        }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            e.printStackTrace();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on so the picture manager can continue a capture it asked
        // permission for.
        takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static MediaType guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // '#' is removed before the lookup. Names without a known extension fall back to
        // application/octet-stream.
        String contentType = fileNameMap.getContentTypeFor(path.replace("#", ""));
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return MediaType.parse(contentType);
    }

    /**
     * Returns true only when the first matching conversation is the one-to-one chat with id. For
     * group types "1" and "2" the row is still updated but false is returned. Only the first
     * matching row is ever changed.
     */
    private boolean setLastSpeak(String lastSpeak, String lastChatTime) {
        List<ConversationEntity> conversationEntities = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId), ConversationEntityDao.Properties.MineId.eq(ownId)).list();
        if (conversationEntities != null && conversationEntities.size() > 0) {
            if (id != null && id.equals(conversationEntities.get(0).getOtherId()) && ownId.equals(conversationEntities.get(0).getMineId())) {
                conversationId = conversationEntities.get(0).getConversationId();
                conversationEntities.get(0).lastSpeak = lastSpeak;
                conversationEntities.get(0).lastChatTime = lastChatTime;
                conversationEntityDao.update(conversationEntities.get(0));
                return true;
            } else {
                if(chatType!=null&&(chatType.equals("1")||chatType.equals("2"))){
                    //群聊
                    conversationId = conversationEntities.get(0).getConversationId();
                    conversationEntities.get(0).lastSpeak = lastSpeak;
                    conversationEntities.get(0).lastChatTime = lastChatTime;
                    conversationEntityDao.update(conversationEntities.get(0));
                }
            }
        }
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return new CreateChatPresenter();
    }

    @Override
    public void showProgressBar() {
        // A positive fileMsgId selects the "create conversation" text for the dialog instead of
        // the generic loading text.
        if (fileMsgId > 0) {
            loadingDialog = new LoadingDialog(this, getString(R.string.createconversation));
        } else {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading));
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The keyboard is hidden only for touches outside the focused EditText, and never
            // while isSend is set.
            if (isShouldHideKeyboard(v, ev) && !isSend) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The bounds test is strict, so a touch exactly on the EditText edge counts as outside. A
     * touch inside returns false whether or not isSend is set.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                if (isSend) {
                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * A null token is ignored, so there is no call when nothing holds focus.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                LogUtils.e(showred);
                // The red-dot state goes out with the conversation id before finishing, so the
                // message list can update.
                EventBus.getDefault().post(new NotifyMessageListEntity(conversationId,showred));
                finish();
                break;
            case R.id.match_img:
                // Chat types "1" and "2" are group chats and open group details. Anything else,
                // including null, opens the one-to-one details. Both return with request code
                // 9991.
                if(chatType!=null&&(chatType.equals("1")||chatType.equals("2"))){
                    //群聊
                    startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra("group", group).putExtra("chatType",chatType), 9991);
                }else{
                    startActivityForResult(new Intent(this, ChatDetailsActivity.class).putExtra("id", id).putExtra("headPic", headPic).putExtra("nickName", nickName).putExtra("conversationId", conversationId).putExtra("person", person), 9991);
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void closeGroup(){
        showProgressBar();
       RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).closeChat(conversationId, SPUtils.getInstance().getString("token"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<String>() {
                   @Override
                   public void accept(String s) throws Exception {
                       hideProgress();
                       // Only the reply "0" counts as closed. Every conversation row with this id
                       // is flagged closed, and the first one is sent on through the presenter.
                       if("0".equals(s)){
                          ToastUtils.showShort("会话关闭成功");
                          List<ConversationEntity> list = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId)).list();
                          if(list.size()>0){
                              for(ConversationEntity oneConversation:list){
                                  oneConversation.setIsClose(true);
                                  conversationEntityDao.save(oneConversation);
                              }
                              presenter.chatToHXB(GsonUtils.toJson(list.get(0)));
                          }

                           // The matching group detail rows are removed, and only then does the
                           // screen close. On any other reply or an error the screen stays open.
                           List<GroupDetailsEntity> deleteList=groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.I.eq(conversationId)).list();
                           if(deleteList.size()>0){
                               for(GroupDetailsEntity oneDetails:deleteList){
                                   groupDetailsEntityDao.delete(oneDetails);
                               }

                           }
                           finish();
                       }else{
                           ToastUtils.showShort("会话关闭失败");
                       }
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       hideProgress();

                       ToastUtils.showShort("会话关闭失败");
                   }
               });
    }

}
