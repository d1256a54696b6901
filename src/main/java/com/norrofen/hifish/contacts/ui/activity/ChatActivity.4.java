package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.TemplateMessage;
import com.norrofen.hifish.chat.thread.DownloadFileRuanble;
import com.norrofen.hifish.chat.thread.DownloadImageRuanble;
import com.norrofen.hifish.chat.thread.SendAudioRunable;
import com.norrofen.hifish.chat.thread.SendShipShareRunable;
import com.norrofen.hifish.chat.thread.SendTextRunable;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.chat.thread.UploadFileRunable;
import com.norrofen.hifish.chat.thread.UploadImgRunable;
import com.norrofen.hifish.chat.ui.activity.PhotoViewActiviy;
import com.norrofen.hifish.chat.ui.activity.TemplateMessageActivity;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupMemberEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ImageDownloadDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.found.ui.activity.dianqi.DianqiWebviewActivity;
import com.norrofen.hifish.found.ui.activity.email.EmailActivity;
import com.norrofen.hifish.found.ui.activity.haiwu.HaiwuWebviewActivity;
import com.norrofen.hifish.found.ui.activity.jiwu.ITWebviewActivity;
import com.norrofen.hifish.found.ui.activity.news.NewWebViewActivity;
import com.norrofen.hifish.found.ui.activity.seamap.SeaMapWebViewActivity;
import com.norrofen.hifish.found.ui.activity.tongdao.TongdaoWebviewActivity;
import com.norrofen.hifish.found.ui.activity.turbine.TurbineWebViewActivity;
import com.norrofen.hifish.mine.ui.activity.PersonalProActivity;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView, View.OnClickListener {
    /**
     * Kept as text and parsed with Long.valueOf before each download.
     */
    private String range;
    private Integer voice;
    private Integer fileLength;
    private CommonDialog commonDialog;
    private MultipartBody.Part body;
    private String conversationId;
    private String ownId;
    private String headPic;
    private String nickName;
    private PersonEntity person;
    private GroupListEntity group;
    private ChatAdapter chatAdapter;
    /**
     * Set before each resend dialog and read again when its ensure button is pressed.
     */
    private int badPosition;
    private ExecutorService threadPool;
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    /**
     * Rolling message counter, kept within 1..9999.
     */
    private Integer msgIndex;
    private List<MsgIndexEntity> indexList;
    private List<ChatEntity> badList;
    private ChatEntityDao chatEntityDao;
    private MsgIndexEntityDao msgIndexEntityDao;
    private String chatContent;
    private long chatMillis;
    private LoadingDialog loadingDialog;
    private float speakTime;
    private long fileMsgId;//文件消息id
    private long imageMessageId;//处理图片信息id
    private String fileContent;
    private String nextFile;
    private String onlyfilePath;
    private String chatType;
    private String id;

    private String upLoadFilePath;
    private String upLoadFileName;
    private List<GroupMemberEntity> groupMemberEntities;

    /**
     * Returns false if any entry name, resolved against destDir and canonicalized, lands outside
     * destDir. For example, with destDir "/sdcard/ShipsCome_file", the entry "../x.txt" resolves
     * to "/sdcard/x.txt" and fails. A null entry list from ZipUtils counts as nothing to check and
     * returns true.
     */
    private static boolean entriesStayInside(String zipPath, String destDir) throws IOException {
        List<String> names = ZipUtils.getFilesPath(zipPath);
        if (names == null) {
            return true;
        }
        // The trailing separator stops sibling directories from passing the prefix test. For
        // example, "../ShipsCome_file2/a" resolves to "/sdcard/ShipsCome_file2/a", which starts
        // with "/sdcard/ShipsCome_file" but not with "/sdcard/ShipsCome_file/". For the same
        // reason, an entry that resolves to destDir itself, such as ".", also returns false.
        String base = new File(destDir).getCanonicalPath() + File.separator;
        for (String name : names) {
            // getCanonicalPath resolves ".." segments before the prefix comparison, so a name like
            // "a/../../b" is judged by where it really ends up.
            if (!new File(destDir, name).getCanonicalPath().startsWith(base)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wires every clickable child of a chat row. position is used directly as an index into
     * chatEntities, so the adapter's rows must follow the same order.
     */
    private void setAdapterOnClick() {
        //设置适配器点击
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.left_head://头像点击
                        // With person set, the profile opens with the person extra. All three
                        // profile launches share request code 8668.
                        if (person != null) {

                            startActivityForResult(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("userId", chatEntities.get(position).getSenderId()).putExtra("nickname", chatEntities.get(position).getNickName()).putExtra("headId", chatEntities.get(position).getHeadPic()).putExtra("person", person), 8668);

                        } else {
                            String userId = chatEntities.get(position).getSenderId();
                            String phone = null;
                            // The member JSON is parsed on every click. The loop does not stop at
                            // the first match, so if several members share the id, the last one's
                            // mobile is used.
                            if (group != null) {
                                String groupMember = group.getGroupMember();
                                if (groupMember != null) {
                                    LogUtils.e(groupMember);
                                    groupMemberEntities = GsonUtils.fromJson(groupMember, new TypeToken<List<GroupMemberEntity>>() {
                                    }.getType());
                                    for (int i = 0; i < groupMemberEntities.size(); i++) {
                                        if (groupMemberEntities.get(i).id.equals(userId)) {
                                            phone = groupMemberEntities.get(i).mobile;
                                        }
                                    }
                                }
                            }
                            if (phone != null) {
                                startActivityForResult(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("userId", chatEntities.get(position).getSenderId()).putExtra("nickname", chatEntities.get(position).getNickName()).putExtra("headId", chatEntities.get(position).getHeadPic()).putExtra("phone", phone), 8668);
                            } else {
                                startActivityForResult(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("userId", chatEntities.get(position).getSenderId()).putExtra("nickname", chatEntities.get(position).getNickName()).putExtra("headId", chatEntities.get(position).getHeadPic()).putExtra("person", person), 8668);
                            }
                        }
                        break;
                    case R.id.notify_model1_layout://群通知1
                    case R.id.check_details_layout://查看详情
                        // chatText is parsed as a TemplateMessage. Server types 1–8 open fixed
                        // screens, and 1–5 also pass type "1". Any other value opens the template
                        // page with its url, or "" when it is empty. Parse errors are only
                        // printed, so nothing opens.
                        if (chatEntities != null && chatEntities.get(position) != null && !TextUtils.isEmpty(chatEntities.get(position).getChatText())) {
                            try {
                                TemplateMessage templateMessage = GsonUtils.fromJson(chatEntities.get(position).getChatText(), TemplateMessage.class);
                                switch (templateMessage.getServerType()) {
                                    case 1:
                                        startActivity(new Intent(ChatActivity.this, TurbineWebViewActivity.class).putExtra("type","1"));
                                        break;
                                    case 2:
                                        startActivity(new Intent(ChatActivity.this, HaiwuWebviewActivity.class).putExtra("type","1"));
                                        break;
                                    case 3:
                                        startActivity(new Intent(ChatActivity.this, ITWebviewActivity.class).putExtra("type","1"));
                                        break;
                                    case 4:
                                        startActivity(new Intent(ChatActivity.this, TongdaoWebviewActivity.class).putExtra("type","1"));
                                        break;
                                    case 5:
                                        startActivity(new Intent(ChatActivity.this, DianqiWebviewActivity.class).putExtra("type","1"));
                                        break;
                                    case 6:
                                        startActivity(new Intent(ChatActivity.this, NewWebViewActivity.class));
                                        break;
                                    case 7:
                                        startActivity(new Intent(ChatActivity.this, EmailActivity.class));
                                        break;
                                    case 8:
                                        startActivity(new Intent(ChatActivity.this, SeaMapWebViewActivity.class));
                                        break;
                                    default://html
                                        startActivity(new Intent(ChatActivity.this, TemplateMessageActivity.class).putExtra("url", TextUtils.isEmpty(templateMessage.getUrl()) ? "" : templateMessage.getUrl()));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    case R.id.shipShare1_rela://船舶1
                        startActivity(new Intent(ChatActivity.this, SeaMapWebViewActivity.class).putExtra("shipDetails", chatEntities.get(position).getChatText()));
                        break;
                    case R.id.shipShare_rela://船舶2
                        startActivity(SeaMapWebViewActivity.class);
                        break;
                    case R.id.mineSendImg://点击看图片
                        // Every message type except "4" opens the viewer. The path list joins
                        // speakPath of each type "1" message that has one, and imgpos is the
                        // clicked message's index within that list. For example, with types [1, 2,
                        // 1, 1] and position 2, the list is p0##p2##p3## and imgpos is 1. If the
                        // clicked message is not in the list, imgpos stays 0.
                        if (!TextUtils.isEmpty(chatEntities.get(position).getMsgType()) && !chatEntities.get(position).getMsgType().equals("4")) {
                            String imgPath = new String();
                            StringBuilder sb = new StringBuilder(imgPath);
                            int imgpos = 0;
                            int a = 0;
                            for (int i = 0; i < chatEntities.size(); i++) {
                                //选出图片类型
                                if (chatEntities.get(i).getMsgType().equals("1") && chatEntities.get(i).getSpeakPath() != null) {
                                    sb.append(chatEntities.get(i).getSpeakPath() + "##");
                                    if (i != position) {
                                        a++;
                                    } else {
                                        imgpos = a;
                                        a++;
                                    }
                                }
                            }
                            String path = sb.toString();
                            imgPath = path.substring(0, path.length() - 2);
                            // The extra passed as imgPath is the joined string, still carrying its
                            // trailing "##".
                            startActivity(new Intent(ChatActivity.this, PhotoViewActiviy.class).putExtra("imgPath", path).putExtra("pos", imgpos).putExtra("messageId", chatEntities.get(position).getMessageId()));
                            overridePendingTransition(R.anim.activity_zoom_open, 0);
                        } else {
                            ToastUtils.showLong(R.string.hasnotsuchfile);
                        }
                        break;
                    case R.id.right_head://右头像点击
                        startActivity(new Intent(ChatActivity.this, PersonalProActivity.class));
                        break;
                    case R.id.mineSendImg2: {//加载图片
                        // The clicked message's fields are copied into activity fields because the
                        // ensure-listener below reads them later, after the click has returned.
                        imageMessageId = chatEntities.get(position).getMessageId();
                        fileContent = chatEntities.get(position).getChatText();
                        nextFile = chatEntities.get(position).getNextFile();
                        onlyfilePath = chatEntities.get(position).getFilePath();
                        range = chatEntities.get(position).getRange();
                        // range is later parsed with Long.valueOf, so a missing value becomes "0".
                        if (range == null) {
                            range = "0";
                        }
                        // unique() expects at most one index row per sender id. If a row exists
                        // and it is not the user's own, the image is reported as unavailable and
                        // nothing is downloaded.
                        MsgIndexEntity unique = MyApplication.getDaoInstant().getMsgIndexEntityDao().queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(chatEntities.get(position).getSenderId())).unique();
                        // The checks below read fields of imageDownloadDetailsEntity directly, so
                        // a details row must exist for imageMessageId.
                        ImageDownloadDetailsEntity imageDownloadDetailsEntity = MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao().queryBuilder().where(ImageDownloadDetailsEntityDao.Properties.MessageId.eq(imageMessageId)).unique();
                        //在群没有查看触控的图信息
                        if (unique != null && !unique.userId.equals(ownId)) {
                            hasNoFile();
                            return;
                        }

                        //判断两张图大小，默认显示压缩图
                        boolean reduceisOk = false;
                        boolean trueisOk = false;
                        // file ends up as the full-size path when one is recorded, otherwise the
                        // compressed path. It only decides which warning text the dialog shows.
                        File file = null;
                        if (imageDownloadDetailsEntity.reduceImgPath != null) {
                            file = FileUtils.getFileByPath(imageDownloadDetailsEntity.reduceImgPath);
                        }
                        if (imageDownloadDetailsEntity.truelyImgPath != null) {
                            file = FileUtils.getFileByPath(imageDownloadDetailsEntity.truelyImgPath);
                        }
                        // A copy counts as complete only if its recorded size is non-zero, the
                        // file exists, and its length matches exactly. For example, reduceSize
                        // 20480 with a 10240-byte file on disk is treated as incomplete.
                        if (imageDownloadDetailsEntity.reduceSize != 0) {
                            if (imageDownloadDetailsEntity.reduceImgPath != null && FileUtils.isFileExists(imageDownloadDetailsEntity.reduceImgPath)) {
                                long fileLength = FileUtils.getFileLength(imageDownloadDetailsEntity.reduceImgPath);
                                if (fileLength == imageDownloadDetailsEntity.reduceSize) {
                                    reduceisOk = true;
                                }
                            }
                        }
                        if (imageDownloadDetailsEntity.truelySize != 0) {
                            if (imageDownloadDetailsEntity.truelyImgPath != null && FileUtils.isFileExists(imageDownloadDetailsEntity.truelyImgPath)) {
                                long fileLength = FileUtils.getFileLength(imageDownloadDetailsEntity.truelyImgPath);
                                if (fileLength == imageDownloadDetailsEntity.truelySize) {
                                    trueisOk = true;
                                }
                            }
                        }
                        //如果原图没有同步有压缩图，判断压缩图是否完整,更新标识位变量
                        if (!trueisOk && (chatEntities.get(position).getSpeakTime() != 3)) {
                            if (imageDownloadDetailsEntity.reduceSize != 0) {
                                if (imageDownloadDetailsEntity.reduceImgPath != null && FileUtils.isFileExists(imageDownloadDetailsEntity.reduceImgPath)) {
                                    long fileLength = FileUtils.getFileLength(imageDownloadDetailsEntity.reduceImgPath);
                                    if (fileLength == imageDownloadDetailsEntity.reduceSize) {
                                        chatEntities.get(position).setSpeakTime(1);//无原图有压缩图
                                        MyApplication.getDaoInstant().getChatEntityDao().update(chatEntities.get(position));
                                        reduceisOk = true;
                                    }
                                }
                            }
                        }
                        //压缩图和原图都没有完整存在的情况下
                        if (!reduceisOk && !trueisOk) {
                            commonDialog = new CommonDialog(ChatActivity.this);
                            commonDialog.setTitle(getString(R.string.warning));
                            commonDialog.setEnsure(getString(R.string.ensure));
                            // When a path was recorded but the file is gone, range is reset to "0"
                            // both in memory and in the database, so the next download is asked
                            // for from 0.
                            if (file != null && !file.exists() && (imageDownloadDetailsEntity.reduceImgPath != null || imageDownloadDetailsEntity.truelyImgPath != null)) {
                                commonDialog.setContent(getString(R.string.loseorfailimg));
                                ChatEntity chatEntity = chatEntities.get(position);
                                chatEntity.setRange("0");
                                if (chatEntityDao == null) {
                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                }
                                chatEntityDao.update(chatEntity);
                                range = "0";
                            } else {
                                commonDialog.setContent(getString(R.string.downloadimg));
                            }
                            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                    if (loadingDialog != null) {
                                        loadingDialog.close();
                                        loadingDialog = null;
                                    }
                                    loadingDialog = new LoadingDialog(ChatActivity.this, getString(R.string.downloadingimg));
                                    loadingDialog.show();
                                    ToastUtils.showLong(R.string.startdownloadimg);
                                    if (range == null) {
                                        range = "0";
                                    }
                                    if (nextFile == null) {
                                        // A missing nextFile is passed on as "-1".
                                        nextFile = "-1";
                                    }

                                    if (threadPool == null) {
                                        threadPool = ThreadPoolUtils.getInstance();
                                    }
                                    if (fileContent != null) {
                                        // The download source is the third "##"-separated field of
                                        // the chat text. With fewer than three fields, nothing is
                                        // queued, although the loading dialog has already been
                                        // shown.
                                        String[] split = fileContent.split("##");
                                        if (split.length > 2) {
                                            threadPool.execute(new DownloadImageRuanble(split[2], imageMessageId, Long.valueOf(range), nextFile, onlyfilePath));
                                        }
                                    }
                                }
                            });
                            commonDialog.show();
                        } else {
                            // At least one complete copy exists here. Own image messages
                            // contribute their own speakPath. Every image from another sender is
                            // represented by this message's downloaded path, with the full-size
                            // copy preferred over the compressed one.
                            String imgPath = new String();
                            StringBuilder sb = new StringBuilder(imgPath);
                            int imgpos = 0;
                            int a = 0;
                            for (int i = 0; i < chatEntities.size(); i++) {
                                //选出图片类型
                                if (chatEntities.get(i).getMsgType().equals("1")) {
                                    if (chatEntities.get(i).getSenderId().equals(ownId) && chatEntities.get(i).getSpeakPath() != null) {
                                        sb.append(chatEntities.get(i).getSpeakPath() + "##");
                                    } else {
                                        if (trueisOk) {
                                            sb.append(imageDownloadDetailsEntity.truelyImgPath + "##");
                                        } else {
                                            sb.append(imageDownloadDetailsEntity.reduceImgPath + "##");
                                        }
                                    }

                                    if (i != position) {
                                        a++;
                                    } else {
                                        imgpos = a;
                                        a++;
                                    }
                                }
                            }
                            String path = sb.toString();
                            // Guards the trim when no image message was collected.
                            if (path.length() > 0) {
                                imgPath = path.substring(0, path.length() - 2);
                            }
                            startActivity(new Intent(ChatActivity.this, PhotoViewActiviy.class).putExtra("imgPath", path).putExtra("pos", imgpos).putExtra("messageId", chatEntities.get(position).getMessageId()));
                            overridePendingTransition(R.anim.activity_zoom_open, 0);
                        }
                        break;
                    }
                    case R.id.id_recorder_length://自己播放音频
                        playMyAudio(view, position);
                        break;
                    case R.id.id_recorder_length2://好友播放音频
                        playAudio(view, position);
                        break;
                    case R.id.sendfailure_img://重新发送文本
                        badPosition = position;
                        commonDialog = new CommonDialog(ChatActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.ensure));
                        commonDialog.setContent(getString(R.string.isresend));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                ChatEntity badChatEntity = chatEntities.get(badPosition);
                                chatContent = badChatEntity.getChatText();
                                HashMap<String, String> param = new HashMap<>();
                                String token = SPUtils.getInstance().getString("token");
                                // msgIndex rolls over within 1..9999: 9998 becomes 9999, then 9999
                                // becomes 1. The field must already be set, because it is unboxed
                                // here.
                                msgIndex++;
                                if (msgIndex > 9999) {
                                    msgIndex = 1;
                                }
                                param.put("t", token);
                                param.put("i", conversationId);
                                param.put("b", chatContent);
                                param.put("d", String.valueOf(msgIndex));
                                if (chatEntityDao == null) {
                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                }
                                // A text resend does not reuse the failed row. The row is deleted
                                // from the database and from the list, and a new entity with the
                                // new msgIndex and the current time is appended at the end.
                                chatEntityDao.delete(badChatEntity);//删除多余的
                                chatEntities.remove(badPosition);
                                chatMillis = System.currentTimeMillis();
                                final ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, chatMillis, "" + System.currentTimeMillis(), "0", false, 0, null, "0", Integer.valueOf(msgIndex), null, null, null, 0l);
                                chatEntities.add(chatEntity);
                                //缓存聊天记录
                                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                                // The last index row carries the latest msgIndex used, so the next
                                // send continues from it.
                                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                                threadPool.execute(new SendTextRunable(param, chatEntity, chatType));
                                // The preview keeps the first 20 characters plus "...". For
                                // example, a 25-character text shows characters 1–20 followed by
                                // "...".
                                if (chatContent != null && chatContent.length() > 20) {
                                    String lastSpeak = chatContent.substring(0, 20) + "...";
                                    setLastSpeak(lastSpeak, "" + chatMillis);
                                } else {
                                    setLastSpeak(chatContent, "" + chatMillis);
                                }
                                refreshAdapter();
                            }
                        });
                        commonDialog.show();
                        break;
                    case R.id.sendfailure_img1://重新发送录音
                        badPosition = position;
                        commonDialog = new CommonDialog(ChatActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.ensure));
                        commonDialog.setContent(getString(R.string.isresend));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                ChatEntity badChatEntity = chatEntities.get(badPosition);
                                chatEntities.get(badPosition).setIsSendSuccess("0");
                                if (chatEntityDao == null) {
                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                }
                                // The stored copy is found by conversation id plus chat time. When
                                // several rows match, only the last one is reset to "0".
                                badList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(badChatEntity.getChatTime())).list();
                                if (badList != null && badList.size() > 0) {
                                    badList.get(badList.size() - 1).setIsSendSuccess("0");
                                    chatEntityDao.update(badList.get(badList.size() - 1));
                                }
                                // Unlike the text resend, the audio resend keeps the message's
                                // original index; this local value shadows the field.
                                int msgIndex = badChatEntity.getMsgIndex();
                                float speakTime = badChatEntity.getSpeakTime();
                                // Lengths up to just under voice + 1 seconds pass. For example,
                                // with voice 60, a length of 60.9 is sent and 61.0 is refused.
                                if (speakTime >= voice + 1) {
                                    ToastUtils.showShort(getString(R.string.voicelimit) + String.valueOf(voice) + getString(R.string.secondsfailure));
                                    return;
                                }
                                MultipartBody.Builder builer = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                builer.addFormDataPart("i", conversationId + "@1")
                                        .addFormDataPart("j", String.valueOf(speakTime))
                                        .addFormDataPart("d", String.valueOf(msgIndex))
                                        .addFormDataPart("t", SPUtils.getInstance().getString("token"));
                                // The recording is uploaded from speakPath as audio/amr, named
                                // after the local file.
                                builer.addFormDataPart("f", new File(badChatEntity.getSpeakPath()).getName(), RequestBody.create(MediaType.parse("audio/amr"), new File(badChatEntity.getSpeakPath())));
                                MultipartBody body = builer.build();

                                threadPool.execute(new SendAudioRunable(body, badChatEntity));
                                refreshAdapter();

                            }
                        });
                        commonDialog.show();
                        break;
                    case R.id.sendfilefailure_img://重新发送文件（压缩）
                        badPosition = position;
                        commonDialog = new CommonDialog(ChatActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.ensure));
                        commonDialog.setContent(getString(R.string.isresendfile));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                ChatEntity badChatEntity = chatEntities.get(badPosition);
                                String filePath = null;
                                chatEntities.get(badPosition).setIsSendSuccess("0");
                                if (chatEntityDao == null) {
                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();

                                }
                                badList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(badChatEntity.getChatTime())).list();
                                // speakPath holds "##"-separated fields, and the first is the
                                // local file path. At least one row must match here, because the
                                // last element is read without a size check.
                                String[] split = badList.get(badList.size() - 1).getSpeakPath().split("##");
                                if (split != null && split.length > 0) {
                                    filePath = split[0];
                                }
                                badList.get(badList.size() - 1).setIsSendSuccess("0");
                                chatEntityDao.update(badList.get(badList.size() - 1));

                                chatMillis = System.currentTimeMillis();
                                if (filePath != null) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        upLoadFilePath = file.toString();
                                        upLoadFileName = file.getName();
                                        /*正常状态的压缩文件发送*/
                                        loadingDialog = new LoadingDialog(ChatActivity.this, getString(R.string.zippingfile));
                                        loadingDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The zip path keeps everything before the first "."
                                                    // anywhere in the path and appends ".zip". For
                                                    // example, "/sdcard/a/report.pdf" becomes
                                                    // "/sdcard/a/report.zip", and "/sdcard/my.dir/x.pdf"
                                                    // becomes "/sdcard/my.zip".
                                                    String substring = upLoadFilePath.split("\\.")[0];
                                                    long fileLength1 = FileUtils.getFileLength(substring + ".zip");
                                                    // fileLength is a limit in megabytes. For example,
                                                    // 10 allows up to 10 × 1024 × 1024 = 10485760 bytes.
                                                    if (fileLength1 > fileLength * 1024 * 1024) {
                                                        ToastUtils.showShort(getString(R.string.filelimit));
                                                        if (loadingDialog != null && loadingDialog.isShow()) {
                                                            loadingDialog.close();
                                                            loadingDialog = null;
                                                        }
                                                        return;
                                                    }
                                                    // The dialog and list are touched only on the UI
                                                    // thread. The size check and the upload queueing run
                                                    // on this worker thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideProgress();
                                                            refreshAdapter();

                                                        }
                                                    });
                                                    // badPosition is read when this thread runs, so it
                                                    // must still point at the same message. Another
                                                    // resend click before then would change it.
                                                    threadPool.execute(new UploadFileRunable(chatEntities.get(badPosition).getMsgIndex()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            }
                        });
                        commonDialog.show();

                        break;
                    case R.id.sendimgfailure_img://重新发送裁剪图片
                        badPosition = position;
                        commonDialog = new CommonDialog(ChatActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.ensure));
                        commonDialog.setContent(getString(R.string.isresendimg));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                ChatEntity badChatEntity = chatEntities.get(badPosition);
                                chatEntities.get(badPosition).setIsSendSuccess("0");
                                if (chatEntityDao == null) {
                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();

                                }
                                badList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(badChatEntity.getChatTime())).list();
                                if (badList != null && badList.size() > 0) {
                                    badList.get(badList.size() - 1).setIsSendSuccess("0");
                                    chatEntityDao.update(badList.get(badList.size() - 1));
                                }
                                refreshAdapter();
                                List<File> files1 = new ArrayList<>();
                                File file = FileUtils.getFileByPath(chatEntities.get(badPosition).getSpeakPath());
                                files1.add(file);
                                // Image and file resends are identified to their runnables only by
                                // the message's msgIndex.
                                threadPool.execute(new UploadImgRunable(chatEntities.get(badPosition).getMsgIndex()));


                            }
                        });
                        commonDialog.show();

                        break;
                    case R.id.sendsharefailure_img://重新发送船舶分享
                        badPosition = position;
                        commonDialog = new CommonDialog(ChatActivity.this);
                        commonDialog.setTitle(getString(R.string.tips));
                        commonDialog.setEnsure(getString(R.string.ensure));
                        commonDialog.setContent(getString(R.string.isresend));
                        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                ChatEntity chatEntity = chatEntities.get(badPosition);
                                chatEntities.get(badPosition).setIsSendSuccess("0");
                                if (chatEntityDao == null) {
                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();

                                }
                                badList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(chatEntity.getChatTime())).list();
                                if (badList != null && badList.size() > 0) {
                                    badList.get(badList.size() - 1).setIsSendSuccess("0");
                                    chatEntityDao.update(badList.get(badList.size() - 1));
                                }
                                // A ship share resend reuses the message's original index. The
                                // conversation id is sent with "@1" appended, as in the audio
                                // resend.
                                int msgIndex = chatEntity.getMsgIndex();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("t", SPUtils.getInstance().getString("token"));
                                param.put("cid", conversationId + "@1");
                                param.put("shipId", SPUtils.getInstance().getString("shipId"));
                                param.put("d", String.valueOf(msgIndex));
                                threadPool.execute(new SendShipShareRunable(param, chatEntity));
                                refreshAdapter();
                            }
                        });
                        commonDialog.show();
                        break;
                    case R.id.sendFile1_img://点击消息文件

                        // Both types "4" and "3" open here. The first "##" field of chatText is
                        // checked for "zip" to decide between extracting and opening directly.
                        if (!TextUtils.isEmpty(chatEntities.get(position).getMsgType()) && (chatEntities.get(position).getMsgType().equals("4") || chatEntities.get(position).getMsgType().equals("3"))) {
                            File localfile = null;
                            if (chatEntities.get(position).getSpeakPath() != null) {
                                localfile = new File(chatEntities.get(position).getSpeakPath());
                            }
                            range = chatEntities.get(position).getRange();
                            MsgIndexEntity unique = MyApplication.getDaoInstant().getMsgIndexEntityDao().queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(chatEntities.get(position).getSenderId())).unique();

                            if (chatEntities.get(position).getSpeakPath() != null && localfile != null && localfile.exists()) {
                                //原来存有的文件存在、完整
                                if (chatEntities.get(position).getFileSize().equals(Long.valueOf(range))) {
                                    if (chatEntities.get(position).getChatText().split("##")[1].contains("zip")) {//压缩类型文件
                                        try {
                                            String unzipDir = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                                            // The archive is checked before anything is extracted.
                                            // Any entry that would escape unzipDir throws, the
                                            // catch below swallows it, and no file is extracted or
                                            // opened.
                                            if (!entriesStayInside(chatEntities.get(position).getSpeakPath(), unzipDir)) {
                                                throw new IOException("Zip entry outside of " + unzipDir);
                                            }
                                            List<File> files = ZipUtils.unzipFile(chatEntities.get(position).getSpeakPath(), unzipDir);
                                            // A file opens only when the archive yields exactly
                                            // one file. Archives with zero or several files are
                                            // extracted but nothing is shown.
                                            if (files.size() == 1) {
                                                openFile(files.get(0));
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {//不是压缩文件、直接查看
                                        File f = FileUtils.getFileByPath(chatEntities.get(position).getSpeakPath());
                                        openFile(f);
                                    }
                                    // This break leaves the whole switch, so a complete local file
                                    // never reaches the download dialog.
                                    break;
                                }
                            }
                            // A missing or incomplete file from someone else's index row is
                            // reported as unavailable. Only other cases may download.
                            if (unique != null && !unique.userId.equals(ownId)) {
                                //不存在
                                hasNoFile();
                                return;
                            } else {
                                fileMsgId = chatEntities.get(position).getMessageId();
                                fileContent = chatEntities.get(position).getChatText();
                                nextFile = chatEntities.get(position).getNextFile();
                                onlyfilePath = chatEntities.get(position).getFilePath();
                                commonDialog = new CommonDialog(ChatActivity.this);
                                commonDialog.setTitle(getString(R.string.prompt));
                                commonDialog.setEnsure(getString(R.string.ensure));
                                // A recorded path whose file is gone gets range "0" in memory and
                                // in the database, so the download is asked for from 0.
                                if (localfile != null && !localfile.exists()) {
                                    if (chatEntities.get(position).getSpeakPath() != null) {
                                        commonDialog.setContent(getString(R.string.losefailfile));
                                        ChatEntity chatEntity = chatEntities.get(position);
                                        chatEntity.setRange("0");
                                        if (chatEntityDao == null) {
                                            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                        }
                                        chatEntityDao.update(chatEntity);
                                        range = "0";
                                    } else {
                                        commonDialog.setContent(getString(R.string.downloadfile));
                                    }
                                } else {
                                    commonDialog.setContent(getString(R.string.downloadfile));
                                }

                                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commonDialog.dismiss();
                                        if (loadingDialog != null) {
                                            loadingDialog.close();
                                            loadingDialog = null;
                                        }
                                        loadingDialog = new LoadingDialog(ChatActivity.this, getString(R.string.downloadnow));
                                        loadingDialog.show();
                                        ToastUtils.showLong(getString(R.string.startdownload));

                                        // range and nextFile get the same defaults as in the image
                                        // download: "0" and "-1".
                                        if (range == null) {
                                            range = "0";
                                        }
                                        if (nextFile == null) {
                                            nextFile = "-1";
                                        }
                                        if (threadPool == null) {
                                            threadPool = ThreadPoolUtils.getInstance();
                                        }
                                        if (fileContent != null) {
                                            String[] split = fileContent.split("##");
                                            if (split.length > 2) {
                                                threadPool.execute(new DownloadFileRuanble(split[2], fileMsgId, Long.valueOf(range), nextFile, onlyfilePath));
                                            }
                                        }
                                    }
                                });
                                commonDialog.show();
                            }
                        }
                        break;
                    case R.id.sendFile_img://点击自己的文件
                        if (!TextUtils.isEmpty(chatEntities.get(position).getMsgType()) && chatEntities.get(position).getMsgType().equals("4")) {
                            if (chatEntities.get(position).getSpeakPath() != null) {
                                // Own files keep the local path as the first "##" field of
                                // speakPath.
                                File file = new File(chatEntities.get(position).getSpeakPath().split("##")[0]);

                                if (file.exists()) {//文件存在
                                    openFile(file);
                                } else {
                                    ToastUtils.showShort(getString(R.string.hasnotsuchfile));
                                    break;
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        
    }
}
