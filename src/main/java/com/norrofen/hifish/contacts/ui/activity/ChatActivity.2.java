package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.MsgLimitEntity;
import com.norrofen.hifish.chat.thread.SendAudioRunable;
import com.norrofen.hifish.chat.thread.SendTextRunable;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.chat.widget.AudioRecorder;
import com.norrofen.hifish.chat.widget.FloatingActionButton;
import com.norrofen.hifish.chat.widget.FloatingActionsMenu;
import com.norrofen.hifish.chat.widget.RecordButton;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog1;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.db.MsgLimitEntityDao;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.ui.activity.dianqi.DianqiWebviewActivity;
import com.norrofen.hifish.found.ui.activity.haiwu.HaiwuWebviewActivity;
import com.norrofen.hifish.found.ui.activity.jiwu.ITWebviewActivity;
import com.norrofen.hifish.found.ui.activity.tongdao.TongdaoWebviewActivity;
import com.norrofen.hifish.found.ui.activity.turbine.TurbineWebViewActivity;
import com.norrofen.hifish.utils.AudioModeManger;
import com.hao.base.base.mvp.BaseMvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter>
        implements CreateChatContract.ICreateChatView, View.OnClickListener {

    /**
     * 目标聊天id
     */
    private String id;
    /**
     * 与id相对应的图片地址
     */
    private String headPic;
    /**
     * 消息界面人物昵称名称
     */
    private String nickName;
    private String mineId;
    private PersonEntity person;
    private RecyclerView chatRecy;
    /**
     * 消息输入框
     */
    private EditText chatEt;
    /**
     * 确认发送按钮
     */
    private Button sendMsgBtn;
    /**
     * 语音或者键盘切换button
     */
    private ImageView speakOrKetboard_btn;
    private RecordButton mAudioRecorderButton;
    private AudioModeManger audioModeManger;

    private boolean isSpeak = false;
    private View backBtn;
    /**
     * 消息发送用户id
     */
    private String ownId;
    /**
     * 和id对应的conversationId
     */
    private String conversationId;
    private MsgIndexEntityDao msgIndexEntityDao;
    private List<MsgIndexEntity> indexList;
    private String chatContent;
    private View matchFeatureBtn;
    private RelativeLayout chatFeatureLayout;
    private boolean isShowFeatureLayout = false;
    private boolean isSend;
    private LinearLayoutManager linearLayoutManager;
    private ChatAdapter chatAdapter;
    private Integer msgIndex;
    private ExecutorService threadPool;
    private TextView nickNameTv;
    private String speakPath;
    private float speakTime;
    private long chatMillis;
    private MsgLimitEntityDao msgLimitEntityDao;
    private Integer note;
    private Integer picture;
    private Integer voice;
    private Integer fileLength;
    private boolean isHistory;
    private RelativeLayout bottomRel;
    private GroupListEntity group;
    private String chatType;

    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();

    private MultipartBody.Part body;
    private ConversationEntityDao conversationEntityDao;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private boolean isSpecialGroup;
    private int type;
    private FloatingActionsMenu multipleActions;
    private FloatingActionButton actiona;
    private FloatingActionButton actionb;
    private boolean showred;
    private ImageView redImg;
    private boolean isEnglish;
    private ImageView matchImg;
    private ImageView closeChatImg;

    @Override
    protected void initData() {
        super.initData();
        ownId = (String) SPUtils.getInstance().getString("ownId");
        threadPool = ThreadPoolUtils.getInstance();
        msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        indexList = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
        // Each user keeps a running local message index in the last MsgIndexEntity row for ownId.
        // Every outgoing message takes the next value, and the value is written back so it
        // survives a restart.
        if (indexList.size() > 0) {
            msgIndex = indexList.get(indexList.size() - 1).msgIndex;
            // A stored index above 9999 is reset to 1 and saved at once. This matches the wrap
            // applied on every send, so the index stays in 1..9999.
            if (msgIndex > 9999) {
                msgIndex = 1;
                indexList.get(indexList.size() - 1).msgIndex = 1;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
            }
        } else {
            // A new user starts with index -1, so the first send increments it to 0. The row is
            // read back afterwards so that indexList holds the stored entity with its key, which
            // later updates need.
            MsgIndexEntity msgIndexEntity = new MsgIndexEntity(null, ownId, null, -1, "-1");
            msgIndexEntityDao.insert(msgIndexEntity);
            indexList = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
            msgIndex = indexList.get(indexList.size() - 1).msgIndex;
        }

        //查询消息容量大小
        msgLimitEntityDao = MyApplication.getDaoInstant().getMsgLimitEntityDao();
        List<MsgLimitEntity> msgLimitEntities = msgLimitEntityDao.queryBuilder().where(MsgLimitEntityDao.Properties.Uid.eq(ownId)).list();
        // Only the last limit row for this user is used. A stored value that is not numeric makes
        // parseInt throw NumberFormatException.
        if (msgLimitEntities != null && msgLimitEntities.size() > 0) {
            MsgLimitEntity msgLimitEntity1 = msgLimitEntities.get(msgLimitEntities.size() - 1);
            if (!TextUtils.isEmpty(msgLimitEntity1.getN())) {
                note = Integer.parseInt(msgLimitEntity1.getN());
            }
            if (!TextUtils.isEmpty(msgLimitEntity1.getP())) {
                picture = Integer.parseInt(msgLimitEntity1.getP());
            }
            if (!TextUtils.isEmpty(msgLimitEntity1.getV())) {
                voice = Integer.parseInt(msgLimitEntity1.getV());
            }
            if (!TextUtils.isEmpty(msgLimitEntity1.getF())) {
                fileLength = Integer.parseInt(msgLimitEntity1.getF());
            }
            LogUtils.e("消息容量大小-----" + "文字为" + note + "字,"
                    + "图片为" + picture + "M,"
                    + "声音为" + voice + "秒,"
                    + "文件为" + fileLength + "M");
        }
        // Any limit missing from the stored row falls back to 300 characters of text, 50 M per
        // picture, 60 seconds of voice and 50 M per file.
        if (note == null) {
            note = 300;
        }
        if (picture == null) {
            picture = 50;
        }
        if (voice == null) {
            voice = 60;
        }
        if (fileLength == null) {
            fileLength = 50;
        }
        // Language 0 means Chinese and 1 means English. Any other stored value leaves isEnglish
        // false.
        int language= PreferenceManager.getDefaultSharedPreferences(ChatActivity.this).getInt("language", 0);
        if (language == 0) {
            isEnglish = false;
        } else  if(language == 1){
            isEnglish = true;
        }
        // The view fields used below are not assigned in this method, so this call must stay ahead
        // of them.
        getTotalPageView();
        Intent intent = getIntent();
        person = (PersonEntity) intent.getSerializableExtra("person");
        chatType = intent.getStringExtra("chatType");
        isHistory = intent.getBooleanExtra("isHistory", false);

        String show=intent.getStringExtra("showdialog");
        if(!TextUtils.isEmpty(show)&&"1".equals(show)){
            CommonDialog1 dialog1=new CommonDialog1(this);
            dialog1.setContent(getString(R.string.createnewgroup));
            dialog1.show();
        }
        // A person extra with no chatType means a one-to-one chat. The remark is shown in
        // preference to the name.
        if (person != null && chatType == null) {//个人聊天
            if (!TextUtils.isEmpty(person.getRemark())) {//备注不为空则名称显示备注
                nickName = person.getRemark();
            } else {//备注为空则名称显示本身名称
                nickName = person.getName();
            }
            headPic = person.getHeadPic();
            id = person.getId();
            conversationId = person.getConversationId();
            nickNameTv.setText(nickName);
        } else {//群聊
            // Chat types "1" and "2" are group chats that take their title and conversation id
            // from the group extra.
            if (chatType != null && (chatType.equals("1") || chatType.equals("2"))) {
                group = (GroupListEntity) intent.getSerializableExtra("group");
                if (group != null) {
                    nickNameTv.setText(group.groupChatName);
                    nickName = group.groupChatName;
                    conversationId = group.groupConversationId;
                }
            }
        }
        mineId = (String) SPUtils.getInstance().getString("ownId");
        backBtn.setOnClickListener(this);
        closeChatImg.setOnClickListener(this);
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        if (chatType != null) {
            // Type "2" is read from group unconditionally, so it requires the group extra. Group
            // types 1 to 5 select the consulting page and the app name used to find its unread
            // flag. Any other type leaves clazz null and appName "-1".
            if ("2".equals(chatType)) {
                isSpecialGroup = true;
                Class<?> clazz = null;
                type = group.getType();
                String appName = "-1";
                switch (type) {
                    case 1:
                        clazz = TurbineWebViewActivity.class;
                        appName = "轮机在线咨询";
                        break;
                    case 2:
                        clazz = HaiwuWebviewActivity.class;
                        appName = "海务在线咨询";
                        break;
                    case 3:
                        clazz = ITWebviewActivity.class;
                        appName = "IT在线咨询";
                        break;
                    case 4:
                        clazz = TongdaoWebviewActivity.class;
                        appName = "通导在线咨询";
                        break;
                    case 5:
                        clazz = DianqiWebviewActivity.class;
                        appName = "电气在线咨询";
                        break;
                }
                showred = false;
                // The red dot shows only when an app entry with this name has a new message whose
                // type is 1.
                List<AppEntity> appEntityList = MyApplication.getDaoInstant().getAppEntityDao().queryBuilder().where(AppEntityDao.Properties.Uid.eq(ownId)).list();
                if (appEntityList .size() > 0) {
                    for (AppEntity appEntity : appEntityList) {
                        if (appEntity .getAppName().equals(appName)) {
                            if (appEntity .getIsHaveNewMsg()) {
                                if (appEntity .getNewMsgType() != null) {
                                    if (appEntity .getNewMsgType() == 1) {
                                        showred = true;
                                    }
                                }
                            }
                        }
                    }
                }
                multipleActions.setVisibility(View.VISIBLE);
                // The icons are set only from Lollipop on, because Context.getDrawable(int) needs
                // API 21. Older devices keep the default icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isEnglish) {
                        if (showred) {
                            redImg.setVisibility(View.VISIBLE);
                            actionb.setIconDrawable(getDrawable(R.drawable.lishizixun_eng2));
                            actiona.setIconDrawable(getDrawable(R.drawable.xiangguangzixun2));
                        } else {
                            redImg.setVisibility(View.GONE);
                            actionb.setIconDrawable(getDrawable(R.drawable.lishizixun2));
                            actiona.setIconDrawable(getDrawable(R.drawable.xiangguangzixun2));
                        }
                    } else {
                        if (showred) {
                            redImg.setVisibility(View.VISIBLE);
                            actionb.setIconDrawable(getDrawable(R.drawable.xianggzixun2));
                            actiona.setIconDrawable(getDrawable(R.drawable.lishizixun));
                        } else {
                            redImg.setVisibility(View.GONE);
                            actionb.setIconDrawable(getDrawable(R.drawable.xianggzixun));
                            actiona.setIconDrawable(getDrawable(R.drawable.lishizixun));
                        }
                    }
                }
                Class<?> finalClazz = clazz;
                actiona.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons open the same page with request code 1001. The "type" extra
                        // is "2" here and "1" on the other button.
                        startActivityForResult(new Intent(ChatActivity.this, finalClazz).putExtra("type", "2"), 1001);
                    }
                });
                actionb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(ChatActivity.this, finalClazz).putExtra("type", "1"), 1001);
                    }
                });
            }
        }
        LogUtils.e("isSpecialGroup==" + isSpecialGroup);

        // A history view is read-only. The input bar, the feature button and the action menu are
        // hidden.
        if (isHistory) {
            matchImg.setVisibility(View.GONE);
            bottomRel.setVisibility(View.GONE);
            multipleActions.setVisibility(View.GONE);
        }

        // With no conversation id, the local conversations are searched for this peer and this
        // user, and the last match wins. If there is no match, or no rows at all, the server is
        // asked to create the chat using the token "t" and the peer id "i".
        if (TextUtils.isEmpty(conversationId)) {
            List<ConversationEntity> conversationEntities1 = conversationEntityDao.queryBuilder().list();
            if (conversationEntities1.size() > 0) {
                for (int i = 0; i < conversationEntities1.size(); i++) {
                    if (id != null && id.equals(conversationEntities1.get(i).getOtherId())) {
                        if (ownId.equals(conversationEntities1.get(i).getMineId())) {
                            conversationId = conversationEntities1.get(i).getConversationId();
                        }
                    }
                }
                if (conversationId == null) {
                    showProgressBar();
                    HashMap<String, String> stringHashMap = new HashMap<>();
                    stringHashMap.put("t", (String) SPUtils.getInstance().getString("token"));
                    stringHashMap.put("i", id);
                    presenter.createChat(stringHashMap);
                }
            } else {
                showProgressBar();
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("t", (String) SPUtils.getInstance().getString("token"));
                stringHashMap.put("i", id);
                presenter.createChat(stringHashMap);
            }
        } else {
            if (!isHistory) {
                // A live chat whose conversation is not yet stored for this user gets a row, so it
                // appears in the conversation list. Special groups store their type and "-1" as
                // the head picture. Personal chats and type "1" groups store the head picture only
                // when a peer id exists.
                List<ConversationEntity> list = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId), ConversationEntityDao.Properties.MineId.eq(mineId)).list();
                if (list.size() <= 0) {
                    if (isSpecialGroup) {
                        conversationEntityDao.insertOrReplace(new ConversationEntity(null, ownId, "" + type, id, "-1", nickName, "" + System.currentTimeMillis(), conversationId, false, 0, "", "1", false));
                    }
                    if (chatType == null || "1".equals(chatType)) {
                        if (id != null) {
                            conversationEntityDao.insertOrReplace(new ConversationEntity(null, ownId, null, id, headPic, nickName, "" + System.currentTimeMillis(), conversationId, false, 0, "", "1", false));
                        } else {
                            conversationEntityDao.insertOrReplace(new ConversationEntity(null, ownId, null, null, "-1", nickName, "" + System.currentTimeMillis(), conversationId, false, 0, "", "1", false));
                        }
                    }
                }
            }
        }
        //显示本地聊天记录
        loadChatData(getchatList(), false);
        //滚动到底部
        if (chatAdapter != null) {
            // The view scrolls to the last message so the newest one is visible on opening.
            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }
        // 设置软键盘中一组按钮的功能
        chatEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action to the default handling.
                return false;
            }
        });
        // The input is capped at the text limit. A paste longer than note is cut to note
        // characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(note)};
        chatEt.setFilters(filters);

        chatRecy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the feature panel. Returning false still lets the list
                // scroll.
                chatFeatureLayout.setVisibility(View.GONE);
                isSend = false;
                isShowFeatureLayout = false;
                return false;
            }
        });
        //是否有自定高度固定
        chatRecy.setHasFixedSize(true);
        // Nested scrolling is turned off so the list handles its own flings.
        chatRecy.setNestedScrollingEnabled(false);

        mAudioRecorderButton.setAudioRecord(new AudioRecorder());
        mAudioRecorderButton.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String path, float time) {
                speakTime = time;
                speakPath = path;
                // The limit check allows up to one second over the configured limit. With voice =
                // 60, a 60.9 s recording is sent and a 61.0 s recording is refused with a toast.
                if (time >= voice + 1) {
                        ToastUtils.showShort(getString(R.string.voicelimit) +
                                String.valueOf(voice) +
                                getString(R.string.secondsfailure));
                        return;
                }
                // The index is bumped before the form is built, so the server gets the new value
                // in "d". For example, 9999 becomes 10000, wraps to 1, and 1 is sent.
                Integer primaryIndex = msgIndex;
                msgIndex++;
                if (msgIndex > 9999) {
                    msgIndex = 1;
                }
                // The voice form posts the conversation id with "@1" appended, the duration in
                // "j", the local index in "d", the token in "t" and the AMR file in "f".
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("i", conversationId + "@1")
                        .addFormDataPart("j", String.valueOf(time))
                        .addFormDataPart("d", String.valueOf(msgIndex))
                        .addFormDataPart("t", (String) SPUtils.getInstance().getString("token"));

                File file = new File(path);
                RequestBody filebody = RequestBody.create(MediaType.parse("audio/amr"), file);
                builder.addFormDataPart("f", file.getName(), filebody);
                MultipartBody body = builder.build();
                chatMillis = System.currentTimeMillis();
                // The new index is stored in the last MsgIndexEntity row so that the next message,
                // even after a restart, continues from here.
                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                // Type "2" marks a voice message. Its duration and local file path are stored so
                // it can be shown and played before the upload finishes.
                ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, chatMillis, "" + chatMillis,
                        "2", false, time, path, "0", msgIndex, null, null, null, 0L);
                chatEntities.add(chatEntity);
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);

                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));

                threadPool.execute(new SendAudioRunable(body, chatEntity));
                // The adapter is created on the first message if none exists, the same as for
                // text.
                if (chatAdapter != null) {
                    int position = chatEntities.size() - 1;
                    chatAdapter.notifyItemInserted(position);
                } else {
                    chatRecy.setLayoutManager(linearLayoutManager);
                    chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic, ChatActivity.this);
                    chatRecy.setAdapter(chatAdapter);
                    setAdapterOnClick();
                    setAdapterLongClick();
                }
                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
        chatEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty input shows the send button in place of the feature button.
                if (s.length() > 0) {
                    sendMsgBtn.setVisibility(View.VISIBLE);
                    matchFeatureBtn.setVisibility(View.GONE);
                    isSend = true;
                } else {
                    sendMsgBtn.setVisibility(View.GONE);
                    matchFeatureBtn.setVisibility(View.VISIBLE);
                    isSend = false;
                }
                // The toast warns once the input reaches the limit, because the length filter
                // stops any further input.
                if (s.length() >= note) {
                    ToastUtils.showLong(getString(R.string.textlimit) + String.valueOf(note));
                    isSend = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        chatEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    chatFeatureLayout.setVisibility(View.GONE);
                    isShowFeatureLayout = false;
                    chatEt.requestFocus();
                }
            }
        });
        matchFeatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feature panel and the soft keyboard take turns. Opening the panel also
                // switches back from voice to text input.
                if (isShowFeatureLayout) {

                    KeyboardUtils.showSoftInput(ChatActivity.this);
                    chatFeatureLayout.setVisibility(View.GONE);
                    isShowFeatureLayout = false;
                    chatEt.requestFocus();
                } else {
                    KeyboardUtils.hideSoftInput(ChatActivity.this);
                    chatFeatureLayout.setVisibility(View.VISIBLE);
                    isShowFeatureLayout = true;
                    chatEt.clearFocus();
                    isSpeak = false;
                    speakOrKetboard_btn.setImageResource(com.norrofen.hifish.R.drawable.yuyin);
                    chatEt.setVisibility(View.VISIBLE);
                    mAudioRecorderButton.setVisibility(View.GONE);
                }
            }
        });
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatContent = chatEt.getText().toString();
                // Empty input is refused with a toast and no index is used up.
                if (chatContent.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.cantbenull));
                } else {
                    isSend = true;
                    // The input is cleared before the length check, so text refused by the check
                    // is not kept in the field.
                    chatEt.setText("");
                    if (chatContent.length() > note) {
                        ToastUtils.showShort(getString(R.string.textmorethan) + String.valueOf(note) + getString(R.string.deletetext));
                        return;
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    String token = (String) SPUtils.getInstance().getString("token");
                    // The text path uses the same increment and wrap as voice, so both kinds of
                    // message share one index sequence per user.
                    Integer temporaryMsgIndex = msgIndex;
                    msgIndex++;
                    if (msgIndex > 9999) {
                        msgIndex = 1;
                    }
                    hashMap.put("t", token);// token
                    hashMap.put("i", conversationId);//id
                    hashMap.put("b", chatContent);//消息
                    hashMap.put("d", String.valueOf(msgIndex));//localid
                    chatMillis = System.currentTimeMillis();
                    boolean isSpecial = isSpecialGroup;
                    // Type "0" marks a text message, status "0" is the starting state, and the new
                    // index is stored on the entity as well as sent in "d".
                    ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, chatMillis, "" + System.currentTimeMillis(),
                            "0", false, 0, null, "0", msgIndex, null, null, null, 0L);
                    //消息添加本地数据库
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                    threadPool.execute(new SendTextRunable(hashMap, chatEntity, chatType));
                    //更新会话列表
                    if (chatContent != null && chatContent.length() > 20) {
                        String content = chatContent.substring(0, 20) + "...";
                        setLastSpeak(content, "" + chatMillis);
                    } else {
                        setLastSpeak(chatContent, "" + chatMillis);
                    }
                    //显示新消息
                    if (chatAdapter != null) {
                        int position = chatEntities.size() - 1;
                        chatAdapter.notifyItemInserted(position);
                    } else {
                        chatRecy.setLayoutManager(linearLayoutManager);
                        chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic, ChatActivity.this);
                        chatRecy.setAdapter(chatAdapter);
                        setAdapterOnClick();
                        setAdapterLongClick();
                    }
                    chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });
        matchImg.setOnClickListener(this);
        speakOrKetboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles between the text field and the hold-to-record button. Either way
                // the feature panel closes.
                if (isSpeak) {
                    isSpeak = false;
                    speakOrKetboard_btn.setImageResource(com.norrofen.hifish.R.drawable.yuyin);
                    chatEt.setVisibility(View.VISIBLE);
                    mAudioRecorderButton.setVisibility(View.GONE);
                } else {
                    isSpeak = true;
                    speakOrKetboard_btn.setImageResource(com.norrofen.hifish.R.drawable.keyboard_icon);
                    chatEt.setVisibility(View.GONE);
                    mAudioRecorderButton.setVisibility(View.VISIBLE);
                }
                chatFeatureLayout.setVisibility(View.GONE);//关闭列表
                isShowFeatureLayout = false;
                chatEt.requestFocus();
            }
        });
        // The manager is created only once, so a repeat call does not replace an instance that is
        // already registered.
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();
        // Registering here means this activity gets EventBus events for as long as it stays
        // registered.
        EventBus.getDefault().register(this);
    }



}
