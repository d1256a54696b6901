/*
 * Runs one person or group chat screen: it pages stored messages into a RecyclerView ten at a
 * time, sends text, voice, image, file and ship-position messages, and downloads received images,
 * files and voice clips on request. Each send takes the next msgIndex (reset from 9999 to 1),
 * appends a ChatEntity to chatEntities and the database, and hands the network work to a runnable
 * on the shared thread pool. Results come back as EventBus events or presenter callbacks that find
 * the row by msgIndex or messageId and set its send status or saved path. initData relies on views
 * bound in initView and keeps this activity registered on EventBus until onDestroy.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.widget.FloatingActionButton;
import com.norrofen.hifish.chat.widget.FloatingActionsMenu;
import com.norrofen.hifish.chat.widget.RecordButton;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.adapter.ClassGridAdapter;
import com.norrofen.hifish.contacts.adapter.MyViewPagerAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ChatFeatureEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupMemberEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.presenter.CreateChatPresenter;
import com.norrofen.hifish.contacts.utils.TakePictureManager;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.db.MsgLimitEntityDao;
import com.norrofen.hifish.utils.AudioModeManger;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.net.RetrofitUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import okhttp3.MultipartBody;
import org.greenrobot.greendao.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hao.base.base.mvp.BasePresenter;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.DownloadProcessEntity;
import com.norrofen.hifish.chat.entity.FileDetailsEntity;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.entity.ImageEntity;
import com.norrofen.hifish.chat.entity.MsgLimitEntity;
import com.norrofen.hifish.chat.entity.NotifyMessageListEntity;
import com.norrofen.hifish.chat.entity.NotifyUserMsgRefresh;
import com.norrofen.hifish.chat.entity.SendAudioEntity;
import com.norrofen.hifish.chat.entity.SendFileEntity;
import com.norrofen.hifish.chat.entity.SendImgEntity;
import com.norrofen.hifish.chat.entity.SendTextEntity;
import com.norrofen.hifish.chat.entity.TemplateMessage;
import com.norrofen.hifish.chat.entity.TipItem;
import com.norrofen.hifish.chat.entity.UploadProcessEntity;
import com.norrofen.hifish.chat.thread.DownLoadImgProgress;
import com.norrofen.hifish.chat.thread.DownloadFileRuanble;
import com.norrofen.hifish.chat.thread.DownloadImageRuanble;
import com.norrofen.hifish.chat.thread.SendAudioRunable;
import com.norrofen.hifish.chat.thread.SendShipShareRunable;
import com.norrofen.hifish.chat.thread.SendTextRunable;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.chat.thread.UploadFileRunable;
import com.norrofen.hifish.chat.thread.UploadImgRunable;
import com.norrofen.hifish.chat.ui.activity.ChatDetailsActivity;
import com.norrofen.hifish.chat.ui.activity.FileTransferStationActivity;
import com.norrofen.hifish.chat.ui.activity.PhotoSelectActivity;
import com.norrofen.hifish.chat.ui.activity.PhotoViewActiviy;
import com.norrofen.hifish.chat.ui.activity.TemplateMessageActivity;
import com.norrofen.hifish.chat.utils.DocumentManagement;
import com.norrofen.hifish.chat.utils.MediaManager;
import com.norrofen.hifish.chat.utils.PathUtils;
import com.norrofen.hifish.chat.widget.AudioRecorder;
import com.norrofen.hifish.chat.widget.TipView;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog1;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;
import com.norrofen.hifish.db.ImageDownloadDetailsEntityDao;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.ui.activity.dianqi.DianqiWebviewActivity;
import com.norrofen.hifish.found.ui.activity.email.EmailActivity;
import com.norrofen.hifish.found.ui.activity.haiwu.HaiwuWebviewActivity;
import com.norrofen.hifish.found.ui.activity.jiwu.ITWebviewActivity;
import com.norrofen.hifish.found.ui.activity.news.NewWebViewActivity;
import com.norrofen.hifish.found.ui.activity.seamap.SeaMapWebViewActivity;
import com.norrofen.hifish.found.ui.activity.tongdao.TongdaoWebviewActivity;
import com.norrofen.hifish.found.ui.activity.turbine.TurbineWebViewActivity;
import com.norrofen.hifish.mine.ui.activity.PersonalProActivity;
import com.norrofen.hifish.ui.LoginActivity;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import retrofit2.Response;
import top.zibin.luban.Luban;

/**
 * @title: 聊天
 */




//聊天界面

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView, View.OnClickListener {
    /**
     * Equals the result code 3668 that onActivityResult treats as a request to broadcast a list
     * refresh and then close this screen, passing the same code on to the caller.
     */
    private static final int DELETE_FRIEND = 3668;
    /**
     * Same value as the request code used by choosePhoto, so a gallery pick arrives in the
     * requestCode == 2 branch of onActivityResult.
     */
    public static final int RC_CHOOSE_PHOTO = 2;
    /**
     * Same value as the request code used by takePhoto; the camera result is then read from
     * mTempPhotoPath in the requestCode == 3 branch rather than from the returned intent.
     */
    public static final int RC_TAKE_PHOTO = 3;
    // fileMsgId: 文件消息id
    // imageMessageId: 处理图片信息id
    private long imageMessageId, radioMsgId, fileMsgId;
    /**
     * mAnimView animates the bubble of one's own voice message and mAnimView1 that of a received
     * one; before either starts, both are reset, so only one bubble animates at a time. radioView
     * is the received bubble last tapped, kept so playback can resume after its audio has been
     * fetched.
     */
    private View backBtn, matchFeatureBtn, mAnimView, mAnimView1, radioView;
    private TextView nickNameTv;
    /**
     * True while the input holds text, after a send, or once the length limit is hit;
     * dispatchTouchEvent keeps the keyboard open while it is true. Touching the list or emptying
     * the input sets it back to false.
     */
    private boolean isSend;
    private RecyclerView chatRecy;
    /**
     * 消息输入框
     */
    private EditText chatEt;
    /**
     * Length in seconds of the last recording, kept so onSendFileFailure can rebuild the failed
     * voice row with the same duration.
     */
    private float speakTime;
    /**
     * Hold-to-talk button; its recordEnd callback, set in initData, checks the length limit,
     * builds the multipart body and sends the voice message.
     */
    private RecordButton mAudioRecorderButton;
    /**
     * Set each time a clip starts playing, so the completion listener can turn the speakerphone
     * off again on the same manager.
     */
    private AudioManager audioManager;
    /**
     * Base-62 text of the tapped received voice message's messageId, sent as parameter "a" when
     * its audio has to be fetched through presenter.getFile.
     */
    private String audioMessageId;
    /**
     * Pages the feature panel; getTotalPageView fills it with one GridView per group of mPageSize
     * feature entries.
     */
    private ViewPager chatViewPager;
    private RelativeLayout chatFeatureLayout, bottomRel;
    /**
     * Entries shown in the feature panel; their ids 0 to 4 are exactly the cases that
     * doMatchFeature switches on, and their list order is the grid order.
     */
    private ArrayList<ChatFeatureEntity> chatFeatureEntities;
    /**
     * 确认发送按钮
     */
    private Button sendMsgBtn;
    private LinearLayout chatLinear, chatContentLinear;
    // speakOrKetboard_btn:
    /**
     * 语音或者键盘切换button
     */
    private ImageView matchImg, speakOrKetboard_btn;
    /**
     * Created lazily by whichever path first has rows to show, then reused; every creation also
     * attaches the click and long-click listeners, so a new adapter never lacks them.
     */
    private ChatAdapter chatAdapter;
    /**
     * Rows on screen, oldest first; each adapter is given this same list object, so any add or
     * remove must be followed by a notify call or the view falls out of step.
     */
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    /**
     * Shared by every adapter creation; it is set on the RecyclerView just before an adapter is
     * attached, and may stack from the end, see initView.
     */
    private LinearLayoutManager linearLayoutManager;
    // isFileTranferStation:
    private boolean isSpecialGroup, isNewMsg = false, isFileTranferStation, isSpeak = false;
    /**
     * Members parsed from the group's member JSON when a left avatar is tapped, used only to find
     * the sender's mobile number.
     */
    private List<GroupMemberEntity> groupMemberEntities;
    private int badIndex;
    /**
     * Database rows found for a failed message by conversationId and chatTime; the last element is
     * the stored row whose status is reset when resending.
     */
    private List<ChatEntity> badList;
    /**
     * Position in chatEntities of the failed message whose resend dialog is open; the dialog's
     * confirm handler runs later and reads it from here.
     */
    private int badPosition;
    /**
     * Multipart file part prepared after a download, uploaded to BOX_URL only if the user confirms
     * the prompt.
     */
    private MultipartBody.Part body;
    /**
     * Text of the latest typed send; it is also passed as the chat text of later image and file
     * rows and used for the conversation preview after text send results.
     */
    private String chatContent;
    /**
     * Row picked by a long press or found after a download completes; those handlers share and
     * overwrite it.
     */
    private ChatEntity chatEntity;
    /**
     * Time of the latest send or send result, written as the conversation's lastChatTime by
     * setLastSpeak.
     */
    private long chatMillis;
    /**
     * null means a person chat; "1" and "2" are group chats, and "2" also turns on the
     * consultation buttons and the close control in initData.
     */
    private String chatType;//聊天类型

    /**
     * Counter rows per user; the last row for ownId holds the msgIndex saved after each send.
     */
    private MsgLimitEntityDao msgLimitEntityDao;
    private MsgIndexEntityDao msgIndexEntityDao;
    /**
     * Looked up lazily; many handlers check it for null and fetch it from the application's DAO
     * session before use.
     */
    private ChatEntityDao chatEntityDao;
    /**
     * Pull-down on this layout loads older pages; see the listener set in initView.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Close button for a consultation, shown only when isQunzhu returns true; clicking it runs
     * closeGroup.
     */
    private ImageView closeChatImg;
    // headPic:
    /**
     * 与id相对应的图片地址
     */
    // nickName:
    /**
     * 消息界面人物昵称名称
     */
    // ownId:
    /**
     * 消息发送用户id
     */
    /**
     * ownId is our own sender id. It is stored as senderId on sent rows and used to find them
     * again in the database.
     */
    //自己的id
    // conversationId:
    /**
     * 和id对应的conversationId
     */
    private String conversationId, ownId, nickName, headPic, mineId;
    /**
     * Group detail rows keyed by I; read by isQunzhu and cleared for this conversation by
     * closeGroup.
     */
    private GroupDetailsEntityDao groupDetailsEntityDao;
    /**
     * Conversation list rows for this user; updated for previews, unread counts and closing.
     */
    private ConversationEntityDao conversationEntityDao;
    private ClassGridAdapter classGridAdapter;
    private ArrayList<View> viewPagerList;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * The dialog used for the current prompt; each new prompt replaces it, and onDestroy dismisses
     * whatever is left.
     */
    private CommonDialog commonDialog;
    /**
     * Row index of the last long press; the tip menu callback runs later and reads this value
     * rather than the position it was created with.
     */
    private int mPosition;
    /**
     * Counter rows for ownId; every send writes the new msgIndex into the last element and saves
     * it, so the counter survives a restart.
     */
    private List<MsgIndexEntity> indexList;
    /**
     * Floating buttons for a special group; their icons and targets are set in initData and
     * refreshed when request 1001 returns result 1002.
     */
    private FloatingActionButton actionb, actiona;
    private FloatingActionsMenu multipleActions;
    /**
     * Shared pool from ThreadPoolUtils that runs every send, upload and download runnable started
     * here.
     */
    private ExecutorService threadPool;
    /**
     * Red dot shown beside the floating buttons while showred is true.
     */
    private ImageView redImg;
    /**
     * Intent flag for a read-only history view: the input and floating buttons are hidden, and for
     * a special group an empty local page is fetched from BOX_URL instead.
     */
    private boolean isHistory;
    /**
     * Index of the visible feature page, kept up to date by the pager listener.
     */
    private int currentPage;
    private int dataSize;
    /**
     * Number of feature pages; with 5 features and 8 per page, ceil(5 / 8) = 1.
     */
    private int totalPage;
    /**
     * Page counter for stored history: 0 when the screen opens, increased by each pull-down, and
     * multiplied by 10 to get the query offset.
     */
    private int pageSize;
    private int mPageSize = 8; //每页个数
    /**
     * 目标聊天id
     */
    private String id;
    /**
     * Path of the last recording, reused by onSendFileFailure when it rebuilds the failed voice
     * row.
     */
    private String speakPath;
    private String thisfileName;
    /**
     * Single progress dialog shared by all long operations; each opener replaces it, and
     * hideProgress closes and clears it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Whether the consultation app has an unread message of type 1; it picks the red dot and icons
     * and is passed back when leaving through back_btn.
     */
    private boolean showred;
    /**
     * Local path of the file being sent; also read by uploadFile, onSendFileFailure2 and the new
     * file row's speakPath.
     */
    private String upLoadFilePath;
    /**
     * Name of that file; the zip's display name is derived from it by dropping the last extension.
     */
    private String upLoadFileName;
    private GridView classesView;
    /**
     * Content URI handed to the camera as its output target.
     */
    private Uri imageUri;
    /**
     * Receives permission results forwarded from onRequestPermissionsResult.
     */
    private TakePictureManager takePictureManager;
    /**
     * Whether the feature panel is open; toggled by matchFeatureBtn and cleared by input focus,
     * list touches and the voice toggle.
     */
    private boolean isShowFeatureLayout = false;
    private Integer newIndex;
    /**
     * Registered in initData and unregistered in onDestroy, so the two calls stay paired.
     */
    private AudioModeManger audioModeManger;
    /**
     * Last downloaded file, whose name and length are sent with the pending upload.
     */
    private File downFile;
    /**
     * Chat text of the tapped image or file message; its third "##"-separated part is what the
     * downloader is given.
     */
    private String fileContent;
    /**
     * Maximum zip size in MB for file sends, default 50; compared with a zip's length as
     * fileLength * 1024 * 1024 bytes.
     */
    private Integer fileLength;
    /**
     * Group passed in the intent for chatType "1" or "2"; null for a person chat.
     */
    private GroupListEntity group;
    /**
     * True when the stored language setting is 1; picks the icon set for the floating buttons.
     */
    private boolean isEnglish;
    /**
     * Absolute path of the file the camera is asked to write; read back in onActivityResult.
     */
    private String mTempPhotoPath;
    /**
     * Message counter kept between 1 and 9999 after the first send; each send bumps it first and
     * uses the new value as the row's msgIndex and the request's d parameter.
     */
    private Integer msgIndex;
    /**
     * Next-part marker of the tapped message passed to the downloader; "-1" when the row has none.
     */
    private String nextFile;
    /**
     * Maximum text length in characters, default 300; used as the input filter length and in the
     * length warnings.
     */
    private Integer note;
    /**
     * File path field of the tapped message, passed on to the image and file downloaders.
     */
    private String onlyfilePath;
    /**
     * Contact passed in the intent for a person chat; also forwarded when opening user info and
     * chat details.
     */
    private PersonEntity person;
    /**
     * Maximum image size in MB, default 50; an image must be longer than 0 and shorter than
     * picture * 1024 * 1024 bytes.
     */
    private Integer picture;
    /**
     * List position of the received voice message being fetched, kept so ongetFileSuccess can call
     * playAudio again.
     */
    private int radioPosition;
    /**
     * Byte offset already downloaded for the tapped message, as text; "0" makes the download start
     * from the beginning.
     */
    private String range;
    private String realPathFromUri;
    /**
     * Path of the staged copy in the upload folder that is split into pieces and uploaded.
     */
    private String totalFile;
    /**
     * Special group type from the group entity; values 1 to 5 each select one web activity and app
     * name in initData.
     */
    private int type;
    /**
     * Maximum recording length in seconds, default 60; a recording of voice + 1 seconds or more is
     * refused.
     */
    private Integer voice;
    /**
     * Voice-call volume saved by openSpeaker and restored by closeSpeaker; 0 until openSpeaker has
     * run.
     */
    private int currVolume = 0;

    /**
     * Handles two message codes: 0 shows a toast and clears pending messages, 1 shows a toast and
     * reposts itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort("取消");
                    mHandler.removeCallbacksAndMessages(this);
                    break;
                case 1:
                    // 每秒重复发送一次
                    ToastUtils.showShort("成功");
                    // Reposting what=1 after 1000 ms makes it repeat once a second until the
                    // handler's messages are removed.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds views, sets up the pull-down history pager, builds the feature list and the shared
     * layout manager, and scrolls to the last row when the keyboard shrinks the list.
     */
    @Override
    protected void initView() {

        // 设置系统栏
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        // Page background drawn behind the list and the input bar.
        getWindow().getDecorView().setBackgroundColor(ColorUtils.string2Int("#EDEDED"));
        backBtn = findViewById(R.id.back_btn);
        nickNameTv = findViewById(R.id.nickName_tv);
        chatRecy = findViewById(R.id.chat_recy);
        chatEt = findViewById(R.id.chat_edit);
        matchFeatureBtn = findViewById(R.id.matchFrature_btn);
        chatViewPager = findViewById(R.id.chat_viewpager);
        chatFeatureLayout = findViewById(R.id.chat_feature_layout);
        sendMsgBtn = findViewById(R.id.senMsg_btn);
        chatLinear = findViewById(R.id.chat_linear);
        matchImg = findViewById(R.id.match_img);
        bottomRel = findViewById(R.id.bottom_rel);
        mAudioRecorderButton = findViewById(R.id.id_recorder_button);
        speakOrKetboard_btn = findViewById(R.id.speakOrKetboard_btn);
        chatContentLinear = findViewById(R.id.chatContent_linear);
        refreshLayout = findViewById(R.id.refresh_layout);
        closeChatImg = findViewById(R.id.chose_chat_img);
        actionb = findViewById(R.id.action_b);
        actiona = findViewById(R.id.action_a);
        multipleActions = findViewById(R.id.multiple_actions);
        redImg = findViewById(R.id.red_point);
        // Created here so permission results can be forwarded to it later.
        takePictureManager = new TakePictureManager(this);
        // initData loads page 0, offset 0; the first pull-down then reads page 1.
        pageSize = 0;
        // 下拉刷新，每次从本地数据库按时间倒序加载10条，偏移量为10*次数
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Incremented before the query, so the first pull reads rows 10 to 19 counted from
                // the newest, the second rows 20 to 29, and so on.
                pageSize++;
                // Without a conversationId nothing is queried or closed here; only the scroll
                // below runs.
                if (conversationId != null && conversationId.length() > 0) {
                    QueryBuilder<ChatEntity> chatEntityQueryBuilder = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder();
                    chatEntityQueryBuilder.where(ChatEntityDao.Properties.ConversationId.eq(conversationId)).offset(pageSize * 10).limit(10);
                    // Newest first, so offset and limit pick the next older block; loadChatData
                    // puts it back in time order by inserting each row at index 0.
                    chatEntityQueryBuilder.orderDesc(ChatEntityDao.Properties.ChatTime);
                    List<ChatEntity> chatEntityTmps = chatEntityQueryBuilder.list();
                    // An empty page means the stored history is used up.
                    if (chatEntityTmps.size() == 0) {
                        // 如果本地数据库中没有数据，现在应该去盒子里面去寻找数据
                        if (isSpecialGroup && isHistory) {
                            // The page number is sent as text with the token and conversationId;
                            // the answer is handled on the main thread.
                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getChatMsgFromBox(SPUtils.getInstance().getString("token"), pageSize + "", conversationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                                @Override
                                public void accept(ResponseEntity responseEntity) throws Exception {
                                    // Result code "0" means success, and field a carries a JSON
                                    // array of messages.
                                    if ("0".equals(responseEntity.r)) {

                                        if (!TextUtils.isEmpty(responseEntity.a)) {

                                            List<ChatEntity> chatEntityTmps = GsonUtils.fromJson(responseEntity.a, new TypeToken<List<ChatEntity>>() {
                                            }.getType());
                                            LogUtils.e("从盒子获取数据--->success");
                                            // flag false keeps the rows already shown and prepends
                                            // the older ones.
                                            loadChatData(chatEntityTmps, false);
                                        }
                                        // Closed even when a is empty, so the refresh header does
                                        // not stay open.
                                        refreshLayout.closeHeaderOrFooter();
                                    } else {
                                        // Only code "3" with pageSize 0 gets one more identical
                                        // request; any other code just closes the header.
                                        if (pageSize == 0 && "3".equals(responseEntity.r)) {
                                            // 返回码为3时再请求一次
                                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getChatMsgFromBox(SPUtils.getInstance().getString("token"), pageSize + "", conversationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                                                @Override
                                                public void accept(ResponseEntity responseEntity) throws Exception {
                                                    if ("0".equals(responseEntity.r)) {

                                                        if (!TextUtils.isEmpty(responseEntity.a)) {

                                                            List<ChatEntity> chatEntityTmps = GsonUtils.fromJson(responseEntity.a, new TypeToken<List<ChatEntity>>() {
                                                            }.getType());
                                                            LogUtils.e("从盒子获取数据--->success");
                                                            loadChatData(chatEntityTmps, false);
                                                        }
                                                    }
                                                    refreshLayout.closeHeaderOrFooter();
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // Network errors also close the header, then are
                                                    // logged.
                                                    refreshLayout.closeHeaderOrFooter();
                                                    LogUtils.e(throwable.toString());
                                                }
                                            });
                                        } else {
                                            refreshLayout.closeHeaderOrFooter();
                                        }
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                    refreshLayout.closeHeaderOrFooter();
                                    LogUtils.e(throwable.toString());

                                }
                            });
                        } else {
                            // Other chats have no remote history, so the pull ends here.
                            refreshLayout.closeHeaderOrFooter();
                        }

                    } else {
                        // Stored rows found: prepend them and end the pull.
                        loadChatData(chatEntityTmps, false);
                        refreshLayout.closeHeaderOrFooter();

                    }

                }
                // Brings the prepended older rows into view.
                chatRecy.smoothScrollToPosition(0);
            }
        });
        // 关闭item内容变化时的动画
        ((SimpleItemAnimator) chatRecy.getItemAnimator()).setSupportsChangeAnimations(false);
        // 初始化特征栏
        chatFeatureEntities = new ArrayList<>();

        // The ids 0 to 4 given here are the cases of doMatchFeature, and this order is the order
        // in the grid.
        chatFeatureEntities.add(new ChatFeatureEntity(0, R.drawable.chat_photo, getString(R.string.photo)));

        chatFeatureEntities.add(new ChatFeatureEntity(1, R.drawable.chat_pre, getString(R.string.shooting)));

        chatFeatureEntities.add(new ChatFeatureEntity(2, R.drawable.chat_mingpian, getString(R.string.file)));

        //文件中转站
        chatFeatureEntities.add(new ChatFeatureEntity(3, R.drawable.fileserver, getString(R.string.documenttransferstation)));
        //共享位置
        chatFeatureEntities.add(new ChatFeatureEntity(4, R.drawable.shareship, getString(R.string.positiontoshare)));

        // Vertical scrolling is always allowed.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Stacking from the end keeps the last rows at the bottom; it is applied only when ten or
        // more rows are already present at this point.
        if (chatEntities.size() >= 10) {
            linearLayoutManager.setStackFromEnd(true);
        }

        // 布局变矮（如弹出软键盘）时滚动到最后一条
        chatRecy.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom means the view shrank, as when the keyboard opens; posting
                // waits for the new layout before scrolling to the last row.
                if (bottom < oldBottom) {
                    chatRecy.post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against scrolling before any adapter or rows exist.
                            if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
                                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the user id, message counter and size limits, takes the chat partner or group from the
     * intent, resolves or creates the conversation, loads the first page, wires the input
     * controls, and registers on EventBus.
     */
    @Override
    protected void initData() {
        super.initData();
        // ownId is the preference stored under "ownId"; every counter, sent row and conversation
        // lookup uses it.
        ownId = (String) SPUtils.getInstance().getString("ownId");
        threadPool = ThreadPoolUtils.getInstance();
        msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
        groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        // All counter rows for this user; only the last one is used.
        indexList = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
        if (indexList.size() > 0) {
            // The last counter row holds the current msgIndex; above 9999 it is reset to 1 and
            // saved at once.
            msgIndex = indexList.get(indexList.size() - 1).msgIndex;
            if (msgIndex > 9999) {
                msgIndex = 1;
                indexList.get(indexList.size() - 1).msgIndex = 1;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
            }
        } else {
            // First visit for this user: insert a starter counter row and read its msgIndex back
            // from a fresh query.
            MsgIndexEntity msgIndexEntity = new MsgIndexEntity(null, ownId, null, -1, "-1");
            msgIndexEntityDao.insert(msgIndexEntity);
            indexList = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
            msgIndex = indexList.get(indexList.size() - 1).msgIndex;
        }

        //查询消息容量大小
        msgLimitEntityDao = MyApplication.getDaoInstant().getMsgLimitEntityDao();
        // Limits for text, images, voice and files, stored as text; the last row for ownId wins,
        // and any empty field keeps the default set below.
        List<MsgLimitEntity> msgLimitEntities = msgLimitEntityDao.queryBuilder().where(MsgLimitEntityDao.Properties.Uid.eq(ownId)).list();
        if (msgLimitEntities != null && msgLimitEntities.size() > 0) {
            MsgLimitEntity msgLimitEntity1 = msgLimitEntities.get(msgLimitEntities.size() - 1);
            if (!TextUtils.isEmpty(msgLimitEntity1.getN())) {
                // Integer.parseInt throws NumberFormatException if a stored value is not a decimal
                // number, which stops initData here.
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
        // Defaults apply when no limit row exists or a field was empty: 300 characters, 50 MB
        // images, 60 seconds, 50 MB files.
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
        // Stored value 0 means not English and 1 English; any other value leaves isEnglish false.
        int language= PreferenceManager.getDefaultSharedPreferences(ChatActivity.this).getInt("language", 0);
        if (language == 0) {
            isEnglish = false;
        } else  if(language == 1){
            isEnglish = true;
        }
        // chatFeatureEntities was filled in initView and is read here to build the grid pages, so
        // this must run after initView.
        getTotalPageView();
        Intent intent = getIntent();
        // The person extra decides a person chat together with chatType below.
        person = (PersonEntity) intent.getSerializableExtra("person");
        chatType = intent.getStringExtra("chatType");
        isHistory = intent.getBooleanExtra("isHistory", false);

        // Extra "showdialog" equal to "1" shows a one-off notice about the new group.
        String show=intent.getStringExtra("showdialog");
        if(!TextUtils.isEmpty(show)&&"1".equals(show)){
            CommonDialog1 dialog1=new CommonDialog1(this);
            dialog1.setContent(getString(R.string.createnewgroup));
            dialog1.show();
        }
        // A person chat needs a person and no chatType; the title shows the remark if set,
        // otherwise the name.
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
            // Groups take only their title and conversationId from the group extra; id stays null.
            if (chatType != null && (chatType.equals("1") || chatType.equals("2"))) {
                group = (GroupListEntity) intent.getSerializableExtra("group");
                if (group != null) {
                    nickNameTv.setText(group.groupChatName);
                    nickName = group.groupChatName;
                    conversationId = group.groupConversationId;
                }
            }
        }
        // Read from the same preference as ownId; mineId is used when matching conversation rows
        // here and in onPause.
        mineId = (String) SPUtils.getInstance().getString("ownId");
        backBtn.setOnClickListener(this);
        closeChatImg.setOnClickListener(this);
        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        if (chatType != null) {
            // chatType "2" needs the group extra, since group.getType() is read without a null
            // check.
            if ("2".equals(chatType)) {
                isSpecialGroup = true;
                Class<?> clazz = null;
                type = group.getType();
                String appName = "-1";
                // type 1 to 5 picks the web activity and its app name; any other type leaves clazz
                // null and appName "-1", so no app row matches below.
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
                // showred becomes true when any of this user's app rows with that name has a new
                // message whose type is 1.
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
                // Floating buttons are shown for special groups; history mode hides them again
                // below.
                multipleActions.setVisibility(View.VISIBLE);
                // The owner of the consultation may close it (closeGroup).
                closeChatImg.setVisibility(isQunzhu(conversationId) ? View.VISIBLE : View.GONE);
                // getDrawable(int) needs API 21; on older devices the default icons stay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Four icon sets: English or not, each with or without the red dot.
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
                // Effectively final copy for the listeners; both open the chosen web activity with
                // request 1001, actiona with type "2" and actionb with type "1".
                Class<?> finalClazz = clazz;
                actiona.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        // History views are read-only, so the details icon, input bar and floating buttons are
        // hidden.
        if (isHistory) {
            matchImg.setVisibility(View.GONE);
            bottomRel.setVisibility(View.GONE);
            multipleActions.setVisibility(View.GONE);
        }

        // No conversationId yet: look for a stored conversation between this user and id; if none
        // matches, ask the server to create one.
        if (TextUtils.isEmpty(conversationId)) {
            List<ConversationEntity> conversationEntities1 = conversationEntityDao.queryBuilder().list();
            if (conversationEntities1.size() > 0) {
                for (int i = 0; i < conversationEntities1.size(); i++) {
                    // Every row is checked, so the last matching row wins.
                    if (id != null && id.equals(conversationEntities1.get(i).getOtherId())) {
                        if (ownId.equals(conversationEntities1.get(i).getMineId())) {
                            conversationId = conversationEntities1.get(i).getConversationId();
                        }
                    }
                }
                // presenter.createChat sends the token as t and the contact id as i;
                // onCreateChatSuccess stores the new conversation.
                if (conversationId == null) {
                    // With conversationId still empty, showProgressBar picks the
                    // create-conversation text.
                    showProgressBar();
                    HashMap<String, String> stringHashMap = new HashMap<>();
                    stringHashMap.put("t", (String) SPUtils.getInstance().getString("token"));
                    stringHashMap.put("i", id);
                    presenter.createChat(stringHashMap);
                }
            } else {
                // Empty conversation table: create directly, same request as above.
                showProgressBar();
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("t", (String) SPUtils.getInstance().getString("token"));
                stringHashMap.put("i", id);
                presenter.createChat(stringHashMap);
            }
        } else {
            // Known conversationId: outside history mode, make sure this user has a conversation
            // row for it, so previews and unread counts have somewhere to go.
            if (!isHistory) {
                List<ConversationEntity> list = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId), ConversationEntityDao.Properties.MineId.eq(mineId)).list();
                // Only the missing case writes a row; an existing row is left as it is.
                if (list.size() <= 0) {
                    if (isSpecialGroup) {
                        // Special group row stores the type as text and "-1" in the head picture
                        // slot.
                        conversationEntityDao.insertOrReplace(new ConversationEntity(null, ownId, "" + type, id, "-1", nickName, "" + System.currentTimeMillis(), conversationId, false, 0, "", "1", false));
                    }
                    // Person chats and ordinary groups; a group has no id and gets "-1" in the
                    // head picture slot.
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
            // Loads page 0 just before this; chatAdapter stays null when nothing was loaded, so
            // the scroll is skipped in that case.
            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }
        // 设置软键盘中一组按钮的功能
        chatEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard's action key to its default handling.
                return false;
            }
        });
        // Caps typed or pasted text at note characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(note)};
        chatEt.setFilters(filters);

        // Any touch on the list closes the feature panel; returning false lets the list still
        // scroll.
        chatRecy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatFeatureLayout.setVisibility(View.GONE);
                isSend = false;
                isShowFeatureLayout = false;
                return false;
            }
        });
        //是否有自定高度固定
        chatRecy.setHasFixedSize(true);
        // The list does not pass scroll deltas to a nested-scrolling parent.
        chatRecy.setNestedScrollingEnabled(false);

        // Recording goes through AudioRecorder; recordEnd receives the file path and length in
        // seconds.
        mAudioRecorderButton.setAudioRecord(new AudioRecorder());
        mAudioRecorderButton.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String path, float time) {
                speakTime = time;
                speakPath = path;
                // With voice = 60, a clip of 61 seconds or more is refused with a toast and not
                // sent; 60.9 seconds still passes.
                if (time >= voice + 1) {
                        ToastUtils.showShort(getString(R.string.voicelimit) +
                                String.valueOf(voice) +
                                getString(R.string.secondsfailure));
                        return;
                }
                Integer primaryIndex = msgIndex;
                // The counter moves first so the new row gets the new value; 9999 becomes 10000
                // and is reset to 1.
                msgIndex++;
                if (msgIndex > 9999) {
                    msgIndex = 1;
                }
                // Form fields: i is conversationId with "@1" appended, j the length, d the new
                // msgIndex, t the token; the file follows as f.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("i", conversationId + "@1")
                        .addFormDataPart("j", String.valueOf(time))
                        .addFormDataPart("d", String.valueOf(msgIndex))
                        .addFormDataPart("t", (String) SPUtils.getInstance().getString("token"));

                File file = new File(path);
                // The recording is sent with the audio/amr media type.
                RequestBody filebody = RequestBody.create(MediaType.parse("audio/amr"), file);
                builder.addFormDataPart("f", file.getName(), filebody);
                MultipartBody body = builder.build();
                // chatMillis becomes this row's time and the conversation's later preview time.
                chatMillis = System.currentTimeMillis();
                // Saving the counter before the row goes out means a restart will not hand out
                // this index again.
                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                // Voice row with msgType "2", the length and recorded path, and status "0" until
                // the send result arrives.
                ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, chatMillis, "" + chatMillis,
                        "2", false, time, path, "0", msgIndex, null, null, null, 0L);
                chatEntities.add(chatEntity);
                // The same object is kept in chatEntities and given to the runnable, so status
                // changes made on it show after a refresh.
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);

                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));

                // SendAudioRunable posts a SendAudioEntity, handled by sendFileSuccess and
                // sendFileFailure.
                threadPool.execute(new SendAudioRunable(body, chatEntity));
                // An existing adapter only needs the new last item; otherwise the adapter is built
                // around chatEntities and given its listeners.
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
                // Scrolls to the new last row.
                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
        // Swaps the feature button for the send button while the input has text.
        chatEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the send button; empty text brings back the feature button
                // and lets touches close the keyboard.
                if (s.length() > 0) {
                    sendMsgBtn.setVisibility(View.VISIBLE);
                    matchFeatureBtn.setVisibility(View.GONE);
                    isSend = true;
                } else {
                    sendMsgBtn.setVisibility(View.GONE);
                    matchFeatureBtn.setVisibility(View.VISIBLE);
                    isSend = false;
                }
                // At note characters a toast warns of the limit and isSend stays true so the
                // keyboard is kept.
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
                // Focus on the input closes the feature panel, so the panel and the keyboard are
                // not both shown.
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
                // Open panel: close it and bring the keyboard back. Closed panel: hide the
                // keyboard, open it, and leave voice mode so the text input is visible again.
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
        // Sends the typed text as a new row and clears the input.
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatContent = chatEt.getText().toString();
                if (chatContent.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.cantbenull));
                } else {
                    isSend = true;
                    // The input is cleared before the length check, so text over note characters
                    // is dropped rather than left for editing.
                    chatEt.setText("");
                    if (chatContent.length() > note) {
                        ToastUtils.showShort(getString(R.string.textmorethan) + String.valueOf(note) + getString(R.string.deletetext));
                        return;
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    String token = (String) SPUtils.getInstance().getString("token");
                    Integer temporaryMsgIndex = msgIndex;
                    msgIndex++;
                    if (msgIndex > 9999) {
                        msgIndex = 1;
                    }
                    // Text send parameters: t token, i conversationId, b text, d the new msgIndex.
                    hashMap.put("t", token);// token
                    hashMap.put("i", conversationId);//id
                    hashMap.put("b", chatContent);//消息
                    hashMap.put("d", String.valueOf(msgIndex));//localid
                    chatMillis = System.currentTimeMillis();
                    boolean isSpecial = isSpecialGroup;
                    // Text row, msgType "0", with the user's own head picture from preferences and
                    // status "0" until the result.
                    ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, SPUtils.getInstance().getString("headPic"), nickName, chatMillis, "" + System.currentTimeMillis(),
                            "0", false, 0, null, "0", msgIndex, null, null, null, 0L);
                    //消息添加本地数据库
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                    // SendTextRunable posts a SendTextEntity, handled by sendTextSuccess and
                    // sendTextFailure.
                    threadPool.execute(new SendTextRunable(hashMap, chatEntity, chatType));
                    //更新会话列表
                    if (chatContent != null && chatContent.length() > 20) {
                        // A 25-character text becomes its first 20 characters plus "...", 23
                        // characters in all.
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
                    // Scrolls to the row just added.
                    chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });
        matchImg.setOnClickListener(this);
        // Toggles between typing and hold-to-talk; either way the feature panel closes and the
        // input takes focus.
        speakOrKetboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Created once and registered; onDestroy unregisters it.
        if (audioModeManger == null) {
            audioModeManger = new AudioModeManger();
        }
        audioModeManger.register();
        // Registration also delivers the latest sticky event of each subscribed type at once, such
        // as a pending send result or a new message.
        EventBus.getDefault().register(this);
    }

    /**
     * Sets a row's speakPath from a string event shaped as messageId##path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void refreshData(String path){
        // A payload without "##" leaves split with one element, and split[1] then throws.
        String[] split = path.split("##");
        if (chatEntities != null && chatEntities.size() > 0) {
            for (int i = 0; i < chatEntities.size(); i++) {
                // split[0] is compared with equals against each row's getMessageId(); only the
                // first match is changed.
                if (split[0].equals(chatEntities.get(i).getMessageId())) {
                    chatEntities.get(i).setSpeakPath(split[1]);
                    break;
                }
            }
        } else {
            return;
        }
        // Full redraw, since the changed row's position is not passed on.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one GridView per page of feature icons and hands the pages to the pager;
     * ClassGridAdapter gets the page number and page size to pick its slice.
     */
    private void getTotalPageView() {
        double allPage = chatFeatureEntities.size() * 1.0;
        double dPageSize = mPageSize;
        // Example: 5 features with mPageSize 8 give ceil(0.625) = 1 page; a ninth feature would
        // make 2.
        totalPage = (int) Math.ceil(allPage / dPageSize);
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            // Inflated against the pager's parent for layout parameters, without attaching it
            // there.
            classesView = (GridView) getLayoutInflater().inflate(
                    R.layout.classes_layout, (ViewGroup) chatViewPager.getParent(), false);
            // Each page gets its own adapter; the field keeps only the last one.
            classGridAdapter = new ClassGridAdapter(this, i, mPageSize,chatFeatureEntities);
            classesView.setAdapter(classGridAdapter);
            viewPagerList.add(classesView);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        chatViewPager.setAdapter(myViewPagerAdapter);
        // Only onPageSelected does anything; it records the visible page.
        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Returns one page of stored messages, newest first, for the current pageSize; an empty list
     * when there is no conversationId.
     */
    private List<ChatEntity> getchatList() {
        List<ChatEntity> chatEntities = new ArrayList<>();
        if (conversationId != null && conversationId.length() > 0) {
            QueryBuilder<ChatEntity> qb = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder();
            // Page pageSize of this conversation: offset pageSize * 10, at most 10 rows.
            qb
                    .where(ChatEntityDao.Properties.ConversationId.eq(conversationId))
                    .offset(pageSize * 10)
                    .limit(10);
            qb.orderDesc(ChatEntityDao.Properties.ChatTime);
            chatEntities = qb.list();
            // For a special group in history mode an empty page also asks BOX_URL; this method
            // still returns the empty list, and rows arrive later through loadChatData.
            if (chatEntities.size() == 0&&isSpecialGroup&&isHistory){
                requestMsg(pageSize);
            }
        }
        return chatEntities;
    }

    /**
     * Fetches page pageSize of this conversation from BOX_URL and prepends the parsed rows;
     * results are handled on the main thread.
     */
    private void requestMsg(int pageSize) {
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL,NetService.class)
                .getChatMsgFromBox(SPUtils.getInstance().getString("token"),pageSize+"",conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
            @Override
            public void accept(ResponseEntity responseEntity) {
                // Code "0" with a non-empty a is parsed into rows; an empty a does nothing.
                if ("0".equals(responseEntity.r)){
                    if (!TextUtils.isEmpty(responseEntity.a)){
                        List<ChatEntity> chatEntities = GsonUtils.fromJson(responseEntity.a, new TypeToken<List<ChatEntity>>() {}.getType());
                        LogUtils.e("从盒子获取数据--->success");
                        // flag false: prepend, keep what is shown.
                        loadChatData(chatEntities,false);
                    }
                }else if (pageSize==0&&"3".equals(responseEntity.r)){
                    // Code "3" for page 0 repeats the same request, with no retry count, for as
                    // long as the answer stays "3".
                    requestMsg(pageSize);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged; the list is left unchanged.
                LogUtils.e(throwable.toString());
            }
        });
    }

    /**
     * Merges a newest-first batch into the shown list by inserting each kept row at index 0.
     * Example: [t3, t2, t1] ahead of [t4] gives [t1, t2, t3, t4]. flag true first empties the list
     * and drops the adapter, so a new one is built.
     */
    private void loadChatData(List<ChatEntity> chatEntities_temp, boolean flag) {
        if (conversationId != null && conversationId.length() > 0) {
            // Used with true after returning from the details screen, so deleted rows disappear.
            if (chatEntities != null && flag) {
                chatEntities.clear();
                chatRecy.removeAllViews();
                chatAdapter = null;
            }
            if (chatEntities_temp != null && chatEntities_temp.size() > 0) {
                for (int i = 0; i < chatEntities_temp.size(); i++) {
                    // Rows of another conversation and rows with msgType "5" are not shown.
                    boolean isExit = chatEntities_temp.get(i).getConversationId().equals(conversationId) &&
                            !chatEntities_temp.get(i).getMsgType().equals("5");
                    if (isExit) {
                        // Insert at the front so older rows end up above newer ones.
                        chatEntities.add(0, chatEntities_temp.get(i));
                    }
                }
            }
        }
        // Nothing happens on an empty list; a non-empty one gets the layout manager and an
        // adapter.
        if (chatEntities!=null&&chatEntities.size()>0){
            chatRecy.setLayoutManager(linearLayoutManager);
            if (chatAdapter!=null){
                chatAdapter.notifyDataSetChanged();
            }else {
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,nickName,headPic,ChatActivity.this);
                chatRecy.setAdapter(chatAdapter);
            }
            // Listeners are attached again on every non-empty load, replacing the previous ones.
            setAdapterOnClick();
            setAdapterLongClick();
        }
    }

    /**
     * Long-press menus on message bubbles: text offers copy and delete, media and own files offer
     * delete, and received files offer archiving to BOX_URL and delete. The popup is placed at the
     * horizontal centre and top edge of the pressed view.
     */
    private void setAdapterLongClick() {
        chatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Kept in a field because the menu callback runs after this method returns.
                mPosition = i;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                float y = location[1];
                float x = location[0];
                switch (view.getId()){
                    case R.id.text_left:
                    case R.id.text_right:chatEntity = chatEntities.get(i);
                        if (chatEntity == null) {
                            return false;
                        }
                        // x plus half the view width centres the popup over the bubble; y is the
                        // bubble's top on screen.
                        new TipView.Builder(ChatActivity.this, (ViewGroup) getWindow().getDecorView(), (int) x+ view.getWidth()/2, (int) y)
                                .addItem(new TipItem(getString(R.string.copy)))
                                .addItem(new TipItem(getString(R.string.delete)))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String data, int position) {
                                        // Menu item 0 copies the pressed row's chat text.
                                        if (position == 0) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            cmb.setText(chatEntity.getChatText());
                                            ToastUtils.showLong(getString(R.string.contentalreadycopy));
                                        } else if (position == 1) {
                                            ChatEntity entity = chatEntities.get(mPosition);
                                            if (chatEntityDao == null) {
                                                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                            }
                                            // chatTime is the match key here, so two rows with
                                            // equal times can be confused.
                                            List<ChatEntity> entityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(entity.getChatTime())).list();
                                            if (entityList.size() > 0) {
                                                chatEntityDao.delete(entityList.get(entityList.size() - 1));
                                            }
                                            chatEntities.remove(mPosition);
                                            chatAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                }).create();
                        // Returning true consumes the long press, so no click follows.
                        return true;
                        // Images, own files, voice clips and ship shares only get delete.
                        case R.id.mineSendImg:
                        case R.id.mineSendImg2:
                        case R.id.sendFile_img:
                        case R.id.id_recorder_length2:
                        case R.id.id_recorder_length:
                        case R.id.shipShare_rela:
                        case R.id.shipShare1_rela:
                            chatEntity = chatEntities.get(i);
                            if (chatEntity == null) {
                                return false;
                            }
                            new TipView.Builder(ChatActivity.this, (ViewGroup) getWindow().getDecorView(), (int) x+view.getWidth()/2, (int) y)
                                    .addItem(new TipItem(getString(R.string.delete)))
                                    .setOnItemClickListener(new TipView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String data, int position) {
                                            if (position == 0) {
                                                ChatEntity entity = chatEntities.get(mPosition);
                                                if (chatEntityDao == null) {
                                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                                }
                                                List<ChatEntity> entityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(entity.getChatTime())).list();
                                                if (entityList.size() > 0) {
                                                    chatEntityDao.delete(entityList.get(entityList.size() - 1));
                                                }
                                                chatEntities.remove(mPosition);
                                                chatAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void dismiss() {

                                        }
                                    }).create();
                            return true;
                        // Received file: archive or delete.
                        case R.id.sendFile1_img:
                            chatEntity = chatEntities.get(mPosition);
                            if (chatEntity == null) {
                                return false;
                            }
                            new TipView.Builder(ChatActivity.this, (ViewGroup) getWindow().getDecorView(), (int) x+view.getWidth()/2, (int) y)
                                    .addItem(new TipItem(getString(R.string.archived)))
                                    .addItem(new TipItem(getString(R.string.delete)))
                                    .setOnItemClickListener(new TipView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String data, int position) {
                                            if (position == 0) {
                                                // Archiving needs the downloaded copy; without
                                                // speakPath the user is asked to wait.
                                                if (chatEntities.get(mPosition).getSpeakPath()==null){
                                                    ToastUtils.showLong(getString(R.string.pleasewait));
                                                    return;
                                                }
                                                commonDialog = new CommonDialog(ChatActivity.this);
                                                commonDialog.setTitle(getString(R.string.tips));
                                                commonDialog.setEnsure(getString(R.string.ensure));
                                                commonDialog.setContent(getString(R.string.isuploadfile));
                                                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                                    @SuppressLint("CheckResult")
                                                    @Override
                                                    public void onClick(View v) {
                                                        commonDialog.dismiss();
                                                        // The part is named "file", typed by getMIMEType,
                                                        // and uploaded with its name, length and type "2".
                                                        RequestBody body1 = RequestBody.create(MediaType.get(getMIMEType(FileUtils.getFileByPath(chatEntities.get(mPosition).getSpeakPath()))), FileUtils.getFileByPath(chatEntities.get(mPosition).getSpeakPath()));
                                                        downFile = FileUtils.getFileByPath(chatEntities.get(mPosition).getSpeakPath());
                                                        body = MultipartBody.Part.createFormData("file",FileUtils.getFileName(downFile), body1);
                                                        LogUtils.e(FileUtils.getFileName(downFile)+"====="+FileUtils.getSize(downFile));
                                                        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL,NetService.class)
                                                                .uploadFile(body,FileUtils.getFileName(downFile),String.valueOf(FileUtils.getLength(downFile)),"2")
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Consumer<ResponseEntity>() {
                                                            @Override
                                                            public void accept(ResponseEntity responseEntity) throws Exception {
                                                                // resultCode 0 is success; anything else shows the
                                                                // failure toast.
                                                                if (responseEntity.resultCode==0) {
                                                                    ToastUtils.showLong(getString(R.string.uploadsuccesscheck));
                                                                }else {
                                                                    ToastUtils.showLong(getString(R.string.uploadfailurestatus));
                                                                }
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                LogUtils.e(throwable.toString());
                                                                ToastUtils.showLong(getString(R.string.uploadfailureboxstatus));
                                                            }
                                                        });
                                                    }
                                                });
                                                commonDialog.show();
                                            }
                                            if (position == 1) {
                                                ChatEntity entity = chatEntities.get(mPosition);
                                                if (chatEntityDao == null) {
                                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                                }
                                                List<ChatEntity> entityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(entity.getChatTime())).list();
                                                if (entityList.size() > 0) {
                                                    chatEntityDao.delete(entityList.get(entityList.size() - 1));
                                                }
                                                chatEntities.remove(mPosition);
                                                chatAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void dismiss() {

                                        }
                                    }).create();
                            return true;
                }
                return false;
            }
        });
    }

    /**
     * Checks that every entry of the zip resolves inside destDir before it is unpacked; returns
     * false at the first entry that would land elsewhere. Entry names are resolved with
     * getCanonicalPath, so ".." parts and symbolic links are taken into account.
     */
    private static boolean entriesStayInside(String zipPath, String destDir) throws IOException {
        List<String> names = ZipUtils.getFilesPath(zipPath);
        // No entry list means there is nothing to check, so true.
        if (names == null) {
            return true;
        }
        // The trailing separator keeps a sibling folder whose name only starts the same, like
        // /data/out2 against /data/out, from passing.
        String base = new File(destDir).getCanonicalPath() + File.separator;
        for (String name : names) {
            // Example with destDir /data/out: entry a/b.txt resolves to /data/out/a/b.txt and
            // passes; ../x.txt resolves to /data/x.txt and makes the method return false.
            if (!new File(destDir, name).getCanonicalPath().startsWith(base)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Click handling for every clickable part of a message row, chosen by the clicked view's id:
     * avatars, templates, ship shares, images, voice, files, and the resend icons of failed rows.
     */
    private void setAdapterOnClick() {
        //设置适配器点击
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.left_head://头像点击
                        // Person chat: open the sender's info with the contact attached, request
                        // 8668.
                        if (person != null) {

                            startActivityForResult(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("userId", chatEntities.get(position).getSenderId()).putExtra("nickname", chatEntities.get(position).getNickName()).putExtra("headId", chatEntities.get(position).getHeadPic()).putExtra("person", person), 8668);

                        } else {
                            // Group: look up the sender's mobile in the group's member JSON.
                            String userId = chatEntities.get(position).getSenderId();
                            String phone = null;
                            if (group != null) {
                                String groupMember = group.getGroupMember();
                                if (groupMember != null) {
                                    LogUtils.e(groupMember);
                                    groupMemberEntities = GsonUtils.fromJson(groupMember, new TypeToken<List<GroupMemberEntity>>() {
                                    }.getType());
                                    // Every member is checked, so the last member with that id
                                    // wins.
                                    for (int i = 0; i < groupMemberEntities.size(); i++) {
                                        if (groupMemberEntities.get(i).id.equals(userId)) {
                                            phone = groupMemberEntities.get(i).mobile;
                                        }
                                    }
                                }
                            }
                            // With a mobile the phone extra is sent, otherwise the person extra,
                            // which is null in a group.
                            if (phone != null) {
                                startActivityForResult(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("userId", chatEntities.get(position).getSenderId()).putExtra("nickname", chatEntities.get(position).getNickName()).putExtra("headId", chatEntities.get(position).getHeadPic()).putExtra("phone", phone), 8668);
                            } else {
                                startActivityForResult(new Intent(ChatActivity.this, UserInfoActivity.class).putExtra("userId", chatEntities.get(position).getSenderId()).putExtra("nickname", chatEntities.get(position).getNickName()).putExtra("headId", chatEntities.get(position).getHeadPic()).putExtra("person", person), 8668);
                            }
                        }
                        break;
                    case R.id.notify_model1_layout://群通知1
                    case R.id.check_details_layout://查看详情
                        // Template messages carry JSON in chatText; serverType 1 to 5 open the
                        // consultation pages with type "1", 6 to 8 open news, email and sea map,
                        // anything else opens the url in TemplateMessageActivity.
                        if (chatEntities != null && chatEntities.get(position) != null && !TextUtils.isEmpty(chatEntities.get(position).getChatText())) {
                            try {
                                // A missing url is passed on as an empty string.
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
                                // Malformed JSON or a null parse result is caught here and only
                                // printed.
                                e.printStackTrace();
                            }

                        }
                        break;
                    case R.id.shipShare1_rela://船舶1
                        // Passes the shared ship text to the sea map screen.
                        startActivity(new Intent(ChatActivity.this, SeaMapWebViewActivity.class).putExtra("shipDetails", chatEntities.get(position).getChatText()));
                        break;
                    case R.id.shipShare_rela://船舶2
                        // The other ship share layout opens the sea map without details.
                        startActivity(SeaMapWebViewActivity.class);
                        break;
                    case R.id.mineSendImg://点击看图片
                        // msgType "4" rows are files and cannot be opened in the image viewer.
                        if (!TextUtils.isEmpty(chatEntities.get(position).getMsgType()) && !chatEntities.get(position).getMsgType().equals("4")) {
                            String imgPath = new String();
                            StringBuilder sb = new StringBuilder(imgPath);
                            int imgpos = 0;
                            int a = 0;
                            // Collects every image row (msgType "1") with a path into one
                            // "##"-joined string; imgpos is the clicked row's place among them.
                            // Example: images at positions 2, 5 and 7, click 5: "p2##p5##p7##" and
                            // pos 1.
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
                            // The joined string is passed as imgPath with its trailing "##".
                            startActivity(new Intent(ChatActivity.this, PhotoViewActiviy.class).putExtra("imgPath", path).putExtra("pos", imgpos).putExtra("messageId", chatEntities.get(position).getMessageId()));
                            overridePendingTransition(R.anim.activity_zoom_open, 0);
                        } else {
                            ToastUtils.showLong(R.string.hasnotsuchfile);
                        }
                        break;
                    case R.id.right_head://右头像点击
                        // Own avatar opens the user's profile.
                        startActivity(new Intent(ChatActivity.this, PersonalProActivity.class));
                        break;
                    case R.id.mineSendImg2: {//加载图片
                        // Received image: decide between viewing a complete local copy and
                        // offering a download.
                        imageMessageId = chatEntities.get(position).getMessageId();
                        fileContent = chatEntities.get(position).getChatText();
                        nextFile = chatEntities.get(position).getNextFile();
                        onlyfilePath = chatEntities.get(position).getFilePath();
                        range = chatEntities.get(position).getRange();
                        // A missing range starts the download from byte 0.
                        if (range == null) {
                            range = "0";
                        }
                        // unique() yields the counter row keyed by the sender id, if there is one.
                        MsgIndexEntity unique = MyApplication.getDaoInstant().getMsgIndexEntityDao().queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(chatEntities.get(position).getSenderId())).unique();
                        ImageDownloadDetailsEntity imageDownloadDetailsEntity = MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao().queryBuilder().where(ImageDownloadDetailsEntityDao.Properties.MessageId.eq(imageMessageId)).unique();
                        //在群没有查看触控的图信息
                        if (unique != null && !unique.userId.equals(ownId)) {
                            hasNoFile();
                            return;
                        }

                        //判断两张图大小，默认显示压缩图
                        boolean reduceisOk = false;
                        boolean trueisOk = false;
                        File file = null;
                        // file ends as the full-size path when one is recorded, else the
                        // compressed one; it tells a lost copy from one never downloaded. This
                        // branch expects a download-details row to exist for the message.
                        if (imageDownloadDetailsEntity.reduceImgPath != null) {
                            file = FileUtils.getFileByPath(imageDownloadDetailsEntity.reduceImgPath);
                        }
                        if (imageDownloadDetailsEntity.truelyImgPath != null) {
                            file = FileUtils.getFileByPath(imageDownloadDetailsEntity.truelyImgPath);
                        }
                        // A copy counts as complete only when its recorded size is non-zero and
                        // the file on disk has exactly that length.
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
                            // Without a complete full-size copy, and unless speakTime is 3, a
                            // complete compressed copy sets speakTime to 1 on the row and saves
                            // it.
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
                            // A recorded path whose file is gone gets the lost-image text and
                            // range reset to "0", so the download restarts from the beginning.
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
                                    // Any earlier progress dialog is closed before the new one
                                    // opens.
                                    if (loadingDialog != null) {
                                        loadingDialog.close();
                                        loadingDialog = null;
                                    }
                                    loadingDialog = new LoadingDialog(ChatActivity.this, getString(R.string.downloadingimg));
                                    loadingDialog.show();
                                    ToastUtils.showLong(R.string.startdownloadimg);
                                    // Defaults are applied again in case the fields changed while
                                    // the prompt was open.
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
                                        // The image reference is the third "##" part of the chat
                                        // text; with fewer parts no download starts. Progress
                                        // comes back as DownLoadImgProgress.
                                        String[] split = fileContent.split("##");
                                        if (split.length > 2) {
                                            // Long.valueOf(range) throws NumberFormatException for
                                            // non-numeric text.
                                            threadPool.execute(new DownloadImageRuanble(split[2], imageMessageId, Long.valueOf(range), nextFile, onlyfilePath));
                                        }
                                    }
                                }
                            });
                            commonDialog.show();
                        } else {
                            // At least one complete copy exists here. Own image messages
                            // contribute their own speakPath. The clicked message is represented
                            // by its downloaded path, with the full-size copy preferred over the
                            // compressed one. Other images contribute their stored path, if any.
                            String imgPath = new String();
                            StringBuilder sb = new StringBuilder(imgPath);
                            int imgpos = 0;
                            int a = 0;
                            // a counts image rows added so far; the clicked row's count becomes
                            // imgpos.
                            for (int i = 0; i < chatEntities.size(); i++) {
                                //选出图片类型
                                if (chatEntities.get(i).getMsgType().equals("1")) {
                                    if (chatEntities.get(i).getSenderId().equals(ownId) && chatEntities.get(i).getSpeakPath() != null) {
                                        sb.append(chatEntities.get(i).getSpeakPath() + "##");
                                    } else if (i != position) {
                                        if (chatEntities.get(i).getSpeakPath() == null) {
                                            continue;
                                        }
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
                            // Guards the trim against an empty string.
                            if (path.length() > 0) {
                                imgPath = path.substring(0, path.length() - 2);
                            }
                            // The viewer gets the joined paths, the clicked image's place, and its
                            // messageId.
                            startActivity(new Intent(ChatActivity.this, PhotoViewActiviy.class).putExtra("imgPath", path).putExtra("pos", imgpos).putExtra("messageId", chatEntities.get(position).getMessageId()));
                            overridePendingTransition(R.anim.activity_zoom_open, 0);
                        }
                        break;
                    }
                    case R.id.id_recorder_length://自己播放音频
                        // Own voice bubble: plays the stored recording.
                        playMyAudio(view, position);
                        break;
                    case R.id.id_recorder_length2://好友播放音频
                        // Received voice bubble: plays, or fetches first.
                        playAudio(view, position);
                        break;
                    case R.id.sendfailure_img://重新发送文本
                        // Text resend: confirm, then delete the failed row and send its text again
                        // as a new row.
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
                                // A resent text gets a fresh msgIndex so its result matches the
                                // new row.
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
                                // Removes the failed row from the database and the list; the new
                                // row is appended at the end with the current time.
                                chatEntityDao.delete(badChatEntity);//删除多余的
                                chatEntities.remove(badPosition);
                                chatMillis = System.currentTimeMillis();
                                final ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, SPUtils.getInstance().getString("headPic"), nickName, chatMillis, "" + System.currentTimeMillis(), "0", false, 0, null, "0", Integer.valueOf(msgIndex), null, null, null, 0l);
                                chatEntities.add(chatEntity);
                                //缓存聊天记录
                                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                                // Same runnable and result handling as a first send.
                                threadPool.execute(new SendTextRunable(param, chatEntity, chatType));
                                if (chatContent != null && chatContent.length() > 20) {
                                    String lastSpeak = chatContent.substring(0, 20) + "...";
                                    setLastSpeak(lastSpeak, "" + chatMillis);
                                } else {
                                    setLastSpeak(chatContent, "" + chatMillis);
                                }
                                // Redraws and scrolls to the resent row.
                                refreshAdapter();
                            }
                        });
                        commonDialog.show();
                        break;
                    case R.id.sendfailure_img1://重新发送录音
                        // Voice resend keeps the same row and its old msgIndex, only resetting its
                        // status to "0" in memory and in the stored row found by conversationId
                        // and chatTime.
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
                                // The last match is the stored row that gets status "0".
                                badList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(badChatEntity.getChatTime())).list();
                                if (badList != null && badList.size() > 0) {
                                    badList.get(badList.size() - 1).setIsSendSuccess("0");
                                    chatEntityDao.update(badList.get(badList.size() - 1));
                                }
                                int msgIndex = badChatEntity.getMsgIndex();
                                float speakTime = badChatEntity.getSpeakTime();
                                // The length limit is checked again, in case voice changed since
                                // recording.
                                if (speakTime >= voice + 1) {
                                    ToastUtils.showShort(getString(R.string.voicelimit) + String.valueOf(voice) + getString(R.string.secondsfailure));
                                    return;
                                }
                                MultipartBody.Builder builer = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                builer.addFormDataPart("i", conversationId + "@1")
                                        .addFormDataPart("j", String.valueOf(speakTime))
                                        .addFormDataPart("d", String.valueOf(msgIndex))
                                        .addFormDataPart("t", SPUtils.getInstance().getString("token"));
                                // The recording is read again from speakPath.
                                builer.addFormDataPart("f", new File(badChatEntity.getSpeakPath()).getName(), RequestBody.create(MediaType.parse("audio/amr"), new File(badChatEntity.getSpeakPath())));
                                MultipartBody body = builer.build();

                                // The row object itself is passed, so its status is updated in
                                // place when the result comes.
                                threadPool.execute(new SendAudioRunable(body, badChatEntity));
                                refreshAdapter();

                            }
                        });
                        commonDialog.show();
                        break;
                    case R.id.sendfilefailure_img://重新发送文件（压缩）
                        // File resend: re-upload the pieces already prepared under the row's
                        // msgIndex.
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
                                // speakPath holds path##name##length; part 0 is the source file.
                                // This expects at least one stored row with a speakPath.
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
                                        // Shows the zipping dialog while the size check runs on a
                                        // new thread.
                                        loadingDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Cuts the path at its first dot and appends .zip;
                                                    // /sdcard/docs/report.pdf gives
                                                    // /sdcard/docs/report.zip, while a dot in a folder
                                                    // name cuts earlier.
                                                    String substring = upLoadFilePath.split("\\.")[0];
                                                    long fileLength1 = FileUtils.getFileLength(substring + ".zip");
                                                    // With fileLength 50 the limit is 52,428,800 bytes;
                                                    // the product is int arithmetic, so it holds for
                                                    // limits up to 2047 MB.
                                                    if (fileLength1 > fileLength * 1024 * 1024) {
                                                        ToastUtils.showShort(getString(R.string.filelimit));
                                                        if (loadingDialog != null && loadingDialog.isShow()) {
                                                            loadingDialog.close();
                                                            loadingDialog = null;
                                                        }
                                                        return;
                                                    }
                                                    // Dialog and list changes have to run on the main
                                                    // thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideProgress();
                                                            refreshAdapter();

                                                        }
                                                    });
                                                    // UploadFileRunable is given only the msgIndex of
                                                    // the failed row.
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
                        // Image resend: reset status and re-upload the pieces stored under the
                        // row's msgIndex.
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
                                // UploadImgRunable is given only the msgIndex.
                                threadPool.execute(new UploadImgRunable(chatEntities.get(badPosition).getMsgIndex()));


                            }
                        });
                        commonDialog.show();

                        break;
                    case R.id.sendsharefailure_img://重新发送船舶分享
                        // Ship share resend: same parameters as the first send, with the row's own
                        // msgIndex.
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
                                int msgIndex = chatEntity.getMsgIndex();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("t", SPUtils.getInstance().getString("token"));
                                // cid is conversationId with "@1" appended, as for voice.
                                param.put("cid", conversationId + "@1");
                                param.put("shipId", SPUtils.getInstance().getString("shipId"));
                                param.put("d", String.valueOf(msgIndex));
                                // The row object is passed so its status can change in place.
                                threadPool.execute(new SendShipShareRunable(param, chatEntity));
                                refreshAdapter();
                            }
                        });
                        commonDialog.show();
                        break;
                    case R.id.sendFile1_img://点击消息文件

                        // Received file rows have msgType "4" or "3".
                        if (!TextUtils.isEmpty(chatEntities.get(position).getMsgType()) && (chatEntities.get(position).getMsgType().equals("4") || chatEntities.get(position).getMsgType().equals("3"))) {
                            File localfile = null;
                            if (chatEntities.get(position).getSpeakPath() != null) {
                                localfile = new File(chatEntities.get(position).getSpeakPath());
                            }
                            range = chatEntities.get(position).getRange();
                            MsgIndexEntity unique = MyApplication.getDaoInstant().getMsgIndexEntityDao().queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(chatEntities.get(position).getSenderId())).unique();

                            // A stored copy is used when it exists and getFileSize() equals the
                            // downloaded offset in range.
                            if (chatEntities.get(position).getSpeakPath() != null && localfile != null && localfile.exists()) {
                                //原来存有的文件存在、完整
                                if (chatEntities.get(position).getFileSize().equals(Long.valueOf(range))) {
                                    // The second "##" part of chatText is the file name; a name
                                    // containing "zip" is unpacked into the file folder instead of
                                    // opened.
                                    if (chatEntities.get(position).getChatText().split("##")[1].contains("zip")) {//压缩类型文件
                                        try {
                                            String unzipDir = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                                            // Refuses to unpack an archive whose entries would
                                            // land outside the target folder.
                                            if (!entriesStayInside(chatEntities.get(position).getSpeakPath(), unzipDir)) {
                                                // Thrown here and caught below, so nothing is
                                                // unpacked or opened.
                                                throw new IOException("Zip entry outside of " + unzipDir);
                                            }
                                            List<File> files = ZipUtils.unzipFile(chatEntities.get(position).getSpeakPath(), unzipDir);
                                            // Only an archive holding exactly one file is opened.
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
                                    // Leaves the switch; the download branch below handles missing
                                    // or partial copies.
                                    break;
                                }
                            }
                            // A sender other than this user who has a counter row on this device
                            // only gets the no-file toast.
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
                                // A recorded copy that is gone gets the lost-file text and its
                                // range reset to "0".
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
                                                // The file reference is the third "##" part of the
                                                // chat text; progress comes back as
                                                // DownloadProcessEntity.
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
                        // Own file rows (msgType "4") open the source path kept as the first "##"
                        // part of speakPath.
                        if (!TextUtils.isEmpty(chatEntities.get(position).getMsgType()) && chatEntities.get(position).getMsgType().equals("4")) {
                            if (chatEntities.get(position).getSpeakPath() != null) {
                                // A missing source file shows a toast instead.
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

    /**
     * Puts audio into call mode, saves the voice-call volume, and if the speaker is off turns it
     * on at maximum call volume.
     */
    private void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Call mode routes the later playback through the call stream.
            audioManager.setMode(AudioManager.MODE_IN_CALL);

            //获取当前通话音量
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Only when the speaker is off is it turned on and the call volume raised; currVolume
            // is saved either way.
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
                //将通话音量设置为MAX
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        } catch (Exception e) {
            // Audio errors are printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * Turns the speaker off and puts back the volume saved by openSpeaker; does nothing while the
     * speaker is already off.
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

    /**
     * Received voice message: plays a clip already on disk, or fetches it first through the
     * presenter.
     */
    private void playAudio(View radioView, int position) {
        if (chatEntities.get(position).getMsgType().equals("2")) {  //语音

            // View, id and position are saved so ongetFileSuccess can call this method again.
            this.radioView = radioView;
            radioMsgId = chatEntities.get(position).getMessageId();
            radioPosition = position;
            // Integer.parseInt limits this to message ids within int range.
            audioMessageId = NumberUtil.transIntTo62(Integer.parseInt("" + chatEntities.get(position).getMessageId()));
            // Without speakPath the clip is fetched, and ongetFileSuccess calls this method again.
            if (chatEntities.get(position).getSpeakPath() != null) {
                openSpeaker();
                // 播放动画
                if (mAnimView1 != null) {
                    // Resets whichever bubble was animating, so only one animates.
                    mAnimView1.setBackgroundResource(R.drawable.adj1);
                    mAnimView1 = null;
                }
                if (mAnimView != null) {
                    mAnimView.setBackgroundResource(R.drawable.adj);
                    mAnimView = null;
                }
                // Starts the frame animation on the tapped bubble.
                mAnimView1 = radioView.findViewById(R.id.id_recorder_anim2);
                mAnimView1.setBackgroundResource(R.drawable.play_anim1);
                AnimationDrawable animation = (AnimationDrawable) mAnimView1
                        .getBackground();
                animation.start();

                // MODE_IN_COMMUNICATION set here replaces the MODE_IN_CALL set by openSpeaker.
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);

                // On completion the animation stops and closeSpeaker restores the call volume.
                MediaManager.playSound(chatEntities.get(position).getSpeakPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 停止动画
                        mAnimView1.setBackgroundResource(R.drawable.adj1);
                        // closeSpeaker runs first, while the speaker is still on, so it restores
                        // the saved volume.
                        closeSpeaker();
                        audioManager.setSpeakerphoneOn(false);
                    }
                });

            }else {
                HashMap<String, String> params = new HashMap<>();
                params.put("a",audioMessageId);
                params.put("t",  SPUtils.getInstance().getString("token"));
                // presenter.getFile answers through ongetFileSuccess or ongetFileFailure.
                presenter.getFile(params);

            }

        }
    }

    /**
     * Own voice message: same playback as playAudio on the right-hand bubble, with no fetch
     * branch, so speakPath must already be set.
     */
    private void playMyAudio(View radioView, int position) {
        if (chatEntities.get(position).getMsgType().equals("2")) {  //语音

            // Saves the call volume and turns on the speaker.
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

            // Same mode and speaker setup as playAudio.
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(true);

            // The completion listener resets the right-hand bubble's animation.
            MediaManager.playSound(chatEntities.get(position).getSpeakPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 停止动画
                    mAnimView.setBackgroundResource(R.drawable.adj);
                    closeSpeaker();
                    audioManager.setSpeakerphoneOn(false);
                }
            });
        }
    }

    /**
     * Opens a file in whatever app the user picks from a chooser, with read access granted to it.
     */
    private void openFile(File file) {
        Intent newintent = new Intent();
        // NEW_TASK is set on the intent.
        newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newintent.setAction(Intent.ACTION_VIEW);
        String type =getMIMEType(file);
        newintent.setDataAndType(UriUtils.file2Uri(file), type);
        newintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser title is the selectopen text.
        startActivity(Intent.createChooser(newintent, getString(R.string.selectopen)));
    }

    /**
     * Shared no-such-file toast.
     */
    private void hasNoFile() {
        ToastUtils.showShort(getString(R.string.hasnotsuchfile));
    }

    /**
     * Progress of a file download: percent text while running, then on success the path is saved
     * and an upload is offered; any failure closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProcess(DownloadProcessEntity downloadProcessEntity) {
        // isSuccess with process other than -1 is progress in percent.
        if (downloadProcessEntity.isSuccess && downloadProcessEntity.process != -1) {
            //正在下载
            if (loadingDialog != null && loadingDialog.isShow()) {
                // Only shown while the dialog from the click is still up.
                loadingDialog.setText(getString(R.string.filealreadydownload)+" " + downloadProcessEntity.process + " %");
            }
        } else if (downloadProcessEntity.isSuccess && downloadProcessEntity.process == -1) {
            //下载成功
            if (loadingDialog != null) {
                // Success: the dialog is closed and cleared first.
                loadingDialog.close();
                loadingDialog=null;
            }
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            // The saved file is the event's fileName in the shared file folder under external
            // storage.
            String filePath = Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + downloadProcessEntity.fileName;
            // unique() expects exactly one row with that messageId.
            chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(downloadProcessEntity.mgsId)).unique();
            chatEntity.setSpeakPath(filePath);
            chatEntityDao.update(chatEntity);
            String fileType = getMIMEType(FileUtils.getFileByPath(filePath));
            // The request body is typed by getMIMEType and kept in body for the upload prompt.
            RequestBody fileBody = RequestBody.create(MediaType.get(fileType), FileUtils.getFileByPath(filePath));

             downFile = FileUtils.getFileByPath(filePath);
             body =
            MultipartBody.Part.createFormData("file", FileUtils.getFileName(downFile), fileBody);
            LogUtils.e(FileUtils.getFileName(downFile)+"====="+FileUtils.getSize(downFile));
            //询问是否上传文件

        commonDialog = new CommonDialog(this);
            // Asks whether to upload the downloaded file to BOX_URL.
            commonDialog.setTitle(getString(R.string.tips));
            commonDialog.setEnsure(getString(R.string.ensure));
            commonDialog.setContent(getString(R.string.filedownloadisupload));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {

                    commonDialog.dismiss();
                    // The upload sends the part prepared above with type "2".
                    RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                            .uploadFile(body,FileUtils.getFileName(downFile),String.valueOf(FileUtils.getLength(downFile)),"2")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity responseEntity) throws Exception {
                                // resultCode 0 means the upload succeeded.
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
                // Failure: the dialog is closed; the row is left unchanged.
                loadingDialog.close();
            }
        }
    }

    /**
     * Progress of an image download: percent text while running, then on success the path and
     * speakTime 1 are saved, the row redrawn and the viewer opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProcess(DownLoadImgProgress progressEntity) {
        if (progressEntity.isSuccess && progressEntity.process != -1) {
            //正在下载
            if (loadingDialog != null && loadingDialog.isShow()) {
                // Progress text in percent.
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
            // The saved image is the event's fileName in the shared file folder under external
            // storage.
            String filePath = Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + progressEntity.fileName;
            chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(progressEntity.mgsId)).unique();
            chatEntity.setSpeakPath(filePath);
            chatEntityDao.update(chatEntity);
            // speakTime 1 is written in a second update after the path.
            chatEntity.setSpeakTime(1);
            chatEntityDao.update(chatEntity);

            if (chatEntities != null && chatEntities.size() > 0) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    // Every row with this messageId is redrawn.
                    if (chatEntities.get(i).getMessageId() == progressEntity.mgsId.longValue()) {
                        chatAdapter.notifyItemChanged(i);
                    }
                }
            }
            // Opens the viewer on the new file with the last tapped imageMessageId.
            Intent intent = new Intent(this, PhotoViewActiviy.class);
            intent.putExtra("imgPath", filePath).putExtra("messageId", imageMessageId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_zoom_open, 0);
        } else {
            //下载出错

            if (loadingDialog != null) {
                // Failure: the dialog is closed; the row is left unchanged.
                loadingDialog.close();
            }
        }
    }

    /**
     * Upload progress for a msgIndex: each matching row is redrawn with payload 1000, so the
     * adapter receives a partial bind; change animations are turned off in initView so this does
     * not flash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProcess(UploadProcessEntity uploadProcessEntity){
        if (chatEntities != null && chatEntities.size() > 0) {
            for (int i = 0; i < chatEntities.size(); i++) {
                if (chatEntities.get(i).getMsgIndex()==(uploadProcessEntity.msgIndex)) {
                    // Requires chatAdapter, which exists once any row has been shown.
                    chatAdapter.notifyItemChanged(i,1000);
                }
            }
        }
    }

    /**
     * Maps a file name's extension to a wildcard MIME type: the text after the last dot is
     * lowercased and sorted into audio, image or anything.
     */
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
        // The subtype is always "*".
        type += "/*";
        return type;
    }

    /**
     * Saves a fetched image under a time-based name, records it on the tapped image row, and opens
     * the viewer; without a Content-Disposition header nothing is saved.
     */
    @Override
    public void ongetImgFileSuccess(Response<ResponseBody> response) {
        hideProgress();
        try {
            // The file name is taken from the Content-Disposition header.
            String header = response.headers().get("Content-Disposition");

            if (header != null && header.length() > 0) {
                // Example: attachment;filename=a.jpg gives a.jpg.
                String fileName = header.split(";")[1].split("=")[1];
                LogUtils.e(fileName);
                // The whole body is read into memory at once.
                byte[] data = response.body().bytes();
                LogUtils.e(data);
                String fileDir = Environment.getExternalStorageDirectory() + "/Hi-Fish_img";

                File file = new File(fileDir);
                // Creates the image folder on first use.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file is saved as <millis>.<ext>, where ext is the text after the last dot
                // of the name. So "a.b.jpg" gives "jpg", and a name without a dot is used whole.
                fileDir = fileDir + "/" + System.currentTimeMillis() + "." + fileName.substring(fileName.lastIndexOf(".") + 1);
                LogUtils.e(fileDir);
                file = new File(fileDir);
                // The stream is closed in finally even when the write fails.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(data, 0, data.length);
                    fos.flush();
                } finally {
                    fos.close();
                }

                // The row of the last tapped image (imageMessageId) gets the saved path and
                // speakTime 1, as after a chunked image download.
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                List<ChatEntity> chatListEntities = chatEntityDao.queryBuilder()
                        .where(ChatEntityDao.Properties.MessageId.eq(imageMessageId)).list();
                if (chatListEntities.size() > 0) {
                    ChatEntity chatEntity1 = chatListEntities.get(0);
                    chatEntity1.setSpeakPath(fileDir);
                    chatEntity1.setSpeakTime(1);
                    chatEntityDao.update(chatEntity1);
                }
                // Opens the viewer on the saved file.
                Intent intent = new Intent(this, PhotoViewActiviy.class);
                intent.putExtra("imgPath", fileDir).putExtra("messageId", imageMessageId);
                startActivity(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog and reports the failed image fetch.
     */
    @Override
    public void ongetImgFileFailure(String msg) {
        hideProgress();
        ToastUtils.showShort(getString(R.string.imgfailure));
    }

    /**
     * Closes the dialog and shows the server message.
     */
    @Override
    public void onCreateSpecialGroupFailure(String msg) {
        hideProgress();
        ToastUtils.showLong(msg);
        LogUtils.e("onCreateSpecialGroupFailure==================>>>>>>>" + msg);
    }

    /**
     * Only logs when r is "0".
     */
    @Override
    public void onchatToHXBSuccess(ResultEntity remark) {
        if ("0".equals(remark.r)) {
            LogUtils.e("success -----> chatToHxb ");


        }

    }

    /**
     * Receives a ChatFeatureEntity event and runs the chosen panel feature by its id.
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
                // Gallery pick; result as request 2.
                choosePhoto();
                break;
            case 1:
                // Camera; result as request 3.
                takePhoto();
                break;
            case 2:
                // Any file type; the picked file comes back as request 1.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,1);
                break;
            case 3:
                // Opens the transfer station; its picks come back as FileDetailsEntity events.
                startActivity(new Intent(this,FileTransferStationActivity.class));
                break;
            case 4:
                // Ship position: the counter is bumped with the same 9999 reset as other sends.
                msgIndex++;
                   if (msgIndex > 9999) {
                            msgIndex = 1;
                    }

                  chatMillis  = System.currentTimeMillis();
                // Chat text is shipId and shipName from preferences joined by a comma; msgType
                // "9".
                ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId,
                        (String)SPUtils.getInstance().getString("shipId") + "," + (String) SPUtils.getInstance().getString("shipName"),
                        headPic, nickName, (Long) chatMillis,
                        "" + System.currentTimeMillis(), "9", false, 0f,
                        null, "0",
                        msgIndex, null, null,null,0l);
                // Shown before it is sent; status "0".
                chatEntities.add(chatEntity);
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                refreshAdapter();
                // The counter is saved after the row is shown.
                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                HashMap<String,String> map= new HashMap<>();
                map.put("t",(String) SPUtils.getInstance().getString("token"));
                // cid is conversationId with "@1" appended; d carries the new msgIndex.
                map.put("cid",conversationId+"@1");
                map.put("shipId",(String) SPUtils.getInstance().getString("shipId"));
                map.put("d",String.valueOf(msgIndex));
                // SendShipShareRunable receives the parameters and the row.
                threadPool.execute(new SendShipShareRunable(map, chatEntity));

                // The preview uses a fixed label instead of the text.
                setLastSpeak("[船位信息]", chatMillis+"");


                break;
        }

    }

    /**
     * Opens the gallery for images; the pick comes back as request 2.
     */
    private void choosePhoto() {
        //打开本地相册
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        //设置文件类型
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, 2);
    }

    /**
     * Creates an empty jpeg under the photoTest folder and asks the camera to write into it; the
     * result comes back as request 3.
     */
    private void takePhoto() {

        //用来打开相机的Intent
        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The folder is created on first use.
        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "photoTest" + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpeg");
        //sdcard/photoTest/system.currentTimeMillis().jpeg
        mTempPhotoPath = file.getAbsolutePath();
        // The empty file is created first; the result branch then checks that its length is above
        // 0 to know the camera wrote an image.
        FileUtils.createOrExistsFile(file);
        imageUri = UriUtils.file2Uri(file);
        // EXTRA_OUTPUT makes the camera write to this URI instead of returning a thumbnail.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePhotoIntent, 3);
    }

    /**
     * Handles gallery, camera and file picks, returns from the details and consultation screens,
     * and the 3668 close code; any exception is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery: no result data means nothing was picked; resultCode is not checked.
            if (requestCode == 2) {//从图库选择图片
                if (data == null) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    String selectedPath=null;
                    try {
                        // UriUtils.uri2File is tried first and PathUtils.getPath is the fallback
                        // when it throws.
                        File file = UriUtils.uri2File(uri);
                        selectedPath = file.getAbsolutePath();
                    } catch (Exception e) {
                    e.printStackTrace();
                    selectedPath= PathUtils.getPath(this,uri);
                    }
                    if (!TextUtils.isEmpty(selectedPath)) {
                        File f = FileUtils.getFileByPath(selectedPath);
                        // Only a real, non-empty file opens PhotoSelectActivity.
                        if (f != null && f.exists() && f.length() > 0) {
                            startActivity(new Intent(this, PhotoSelectActivity.class).putExtra("filePath", selectedPath));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {//拍照
                // Camera: the pre-created file must have content.
                if (!TextUtils.isEmpty(mTempPhotoPath)) {
                    File f = FileUtils.getFileByPath(mTempPhotoPath);
                    // A length of 0 means the camera wrote nothing.
                    if (f != null && f.exists() && f.length() > 0) {
                        startActivity(new Intent(this, PhotoSelectActivity.class).putExtra("filePath", mTempPhotoPath));
                    }
                }
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                    // File pick: compress the file to a zip, check the size, stage and split it,
                    // then add a file row and start the upload.
                    if (chatEntityDao == null) {
                        chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                    }
                    // Marks this as a local pick, so a successful upload later offers the BOX_URL
                    // upload.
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
                                // The dialog stays until the row is added or the size check fails.
                                loadingDialog = new LoadingDialog(this, getString(R.string.zippingnow));
                                loadingDialog.show();
                                // Zipping and splitting run on a new thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // strip the extension from the path and the name
                                            String zipPath = "";
                                            // Example: /sdcard/Download/a.b.pdf gives
                                            // /sdcard/Download/a.b; a path with no dot is kept
                                            // whole.
                                            String[] splitUpPath=upLoadFilePath.split("\\.");
                                            if (splitUpPath != null && splitUpPath.length > 0) {
                                                for (int i = 0; i < splitUpPath.length; i++) {
                                                    if (i != splitUpPath.length - 1) {
                                                        zipPath = zipPath+ splitUpPath[i] + ".";
                                                    }
                                                }
                                                // Drops the trailing dot left by the loop.
                                                zipPath = zipPath.length() > 0 ? zipPath.substring(0,zipPath.length()-1) : upLoadFilePath;
                                            }

                                            String zipName = "";
                                             // Same trim on the name: a.b.pdf gives a.b, used as
                                             // the zip's display name.
                                             String[] splitUpName=upLoadFileName.split("\\.");
                                            if (splitUpName != null && splitUpName.length > 0) {
                                                for (int i = 0; i < splitUpName.length; i++) {
                                                    if (i != splitUpName.length - 1) {
                                                        zipName = zipName+ splitUpName[i] + ".";
                                                    }
                                                }
                                                zipName = zipName.length() > 0 ? zipName.substring(0,zipName.length()-1) : upLoadFileName;

                                            }
                                            // Zips next to the source file.
                                            ZipUtils.zipFile(upLoadFilePath,zipPath+".zip");
                                            // An oversized zip is deleted and nothing is sent.
                                            if(FileUtils.getFileLength(zipPath+".zip")>fileLength*1024*1024){
                                                ToastUtils.showShort(getString(R.string.filelimit));
                                                // The temporary zip is removed before returning.
                                                FileUtils.delete(zipPath+".zip");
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
                                            // The counter changes on this worker thread before the
                                            // row is built on the main thread.
                                            msgIndex = msgIndex + 1;
                                            if (msgIndex > 9999) {
                                                msgIndex = 1;
                                            }
                                            chatMillis = System.currentTimeMillis();
                                            // Each send gets its own staging folder named by the
                                            // current millis, holding f.zip.
                                            String target = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                                            File file = new File(target);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            // The zip is moved into the staging folder as f.zip.
                                            FileUtils.copy(zipPath+".zip", target + "/" + "f" + ".zip");
                                            FileUtils.delete(zipPath+".zip");
                                            totalFile = target + "/f.zip";
                                            // Splits f.zip into pieces of 50,000 bytes recorded
                                            // under msgIndex with the zip's display name.
                                            DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile), 50000L, target, msgIndex,zipName+".zip");
                                            List<FileUploadDetailsEntity> uploadDetailslist = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao()
                                                    .queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex), FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))).list();
                                            // The last upload record for this index and user is
                                            // only logged.
                                            if (uploadDetailslist != null && uploadDetailslist.size() > 0) {
                                                LogUtils.e(GsonUtils.toJson(uploadDetailslist.get(uploadDetailslist.size() - 1)));
                                            }
                                            // The row must be added and shown on the main thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // File row, msgType "4"; speakPath is
                                                    // path##name##length, for example
                                                    // /sdcard/a.pdf##a.pdf##2048; the last argument is
                                                    // the staged zip's size.
                                                    ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, System.currentTimeMillis(), System.currentTimeMillis() + "", "4",
                                                            false, 0f, upLoadFilePath+"##"+FileUtils.getFileName(upLoadFilePath)+"##"+FileUtils.getFileLength(upLoadFilePath), "0", msgIndex, null, null, null, FileUtils.getFileLength(totalFile));
                                                    // chatEntities is null after onDestroy; in that case
                                                    // the list is rebuilt from storage before the new
                                                    // row is added.
                                                    if (chatEntities == null) {
                                                        chatEntities = new ArrayList<>();
                                                        List<ChatEntity> list = getchatList();
                                                        loadChatData(list, false);
                                                    }
                                                    chatEntities.add(chatEntity);
                                                    chatEntityDao.insert(chatEntity);
                                                    // UploadFileRunable is given the msgIndex of the
                                                    // split pieces.
                                                    threadPool.execute(new UploadFileRunable(msgIndex));
                                                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                                                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                                                    if (chatAdapter != null) {
                                                        int pos = chatEntities.size() - 1;
                                                        // Redraws the last position.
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
                                                    // Closes the zipping dialog once the row is shown.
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
                // Back from the details screen: reload the current page, clearing the list first.
                List<ChatEntity> dataList = getchatList();

                // flag true empties the list and drops the adapter.
                loadChatData(dataList,true);
            }else if (resultCode == 3668) {
                // Result 3668: broadcast "conversation" for a group or "refresh" otherwise.
                Intent broadcast_intent = new Intent("android.intent.action.CART_BROADCAST");
                if (group != null) {
                    broadcast_intent.putExtra("data", "conversation");
                } else {
                    broadcast_intent.putExtra("data", "refresh");
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast_intent);
                // The same intent is sent both locally and system-wide before closing with the
                // same code.
                sendBroadcast(broadcast_intent);
                setResult(3668);
                finish();
            }else if(requestCode==1001&&resultCode==1002){
                // A consultation page returned 1002 with its new red-dot state; icons are chosen
                // as in initData.
                showred= data.getBooleanExtra("showred",false);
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
            // Any error in the branches above is logged and printed.
            LogUtils.e(e.toString());
            e.printStackTrace();

        }
    }

    /**
     * Permission results go to the base class and to TakePictureManager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TakePictureManager needs them for its own permission requests.
        takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Guesses a media type from a path, e.g. a.png gives image/png; an unknown name falls back to
     * application/octet-stream.
     */
    private static MediaType guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // "#" characters are removed before the lookup.
        String contentType = fileNameMap.getContentTypeFor(path.replace("#", ""));
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return MediaType.parse(contentType);
    }

    /**
     * Writes the preview text and time to this user's conversation row; returns true only for a
     * person chat whose row matches id.
     */
    private boolean setLastSpeak(String lastSpeak, String lastChatTime) {
        // Rows for this conversationId that belong to ownId; only the first is used.
        List<ConversationEntity> conversationEntities = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId), ConversationEntityDao.Properties.MineId.eq(ownId)).list();
        if (conversationEntities != null && conversationEntities.size() > 0) {
            // Person chat: a row whose otherId is id is updated and true returned.
            if (id != null && id.equals(conversationEntities.get(0).getOtherId()) && ownId.equals(conversationEntities.get(0).getMineId())) {
                // conversationId is set from the row, which has the same value the query used.
                conversationId = conversationEntities.get(0).getConversationId();
                conversationEntities.get(0).lastSpeak = lastSpeak;
                conversationEntities.get(0).lastChatTime = lastChatTime;
                conversationEntityDao.update(conversationEntities.get(0));
                return true;
            } else {
                // Groups update the first row but return false; a person chat whose row has
                // another otherId changes nothing.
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

    /**
     * Creates the presenter whose createChat, getFile and chatToHXB calls answer through the view
     * callbacks here.
     */
    @Override
    public BasePresenter initPresenter() {
        return new CreateChatPresenter();
    }

    /**
     * Opens a new loading dialog in loadingDialog.
     */
    @Override
    public void showProgressBar() {
        // An empty conversationId means a conversation is being created, which selects the
        // "create conversation" text for the dialog instead of the generic loading text.
        if (TextUtils.isEmpty(conversationId)) {
            loadingDialog = new LoadingDialog(this, getString(R.string.createconversation));
        } else {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading));
        }
        loadingDialog.show();
    }

    /**
     * Closes and clears the shared dialog; safe to call when none is showing.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * On each finger-down, hides the keyboard when the focused input is touched outside and isSend
     * is false; the event always goes on to the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isSend keeps the keyboard up while the user has text to send.
            if (isShouldHideKeyboard(v, ev) && !isSend) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        // The event is always passed on.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its bounds in
     * window coordinates.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates match the event's coordinates at the activity level.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // A touch inside the field never hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                if (isSend) {
                    return false;
                } else {
                    return false;
                }
            } else {
                // A touch outside the field asks for hiding.
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Hides the keyboard for the given window token; a null token does nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Header clicks: back, details and closing a consultation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                LogUtils.e(showred);
                // Tells the message list to refresh this conversation and passes the red-dot state
                // back.
                EventBus.getDefault().post(new NotifyMessageListEntity(conversationId,showred));
                finish();
                break;
            case R.id.match_img:
                // Groups open GroupDetailsActivity and person chats ChatDetailsActivity; both use
                // request 9991, which reloads the list on return.
                if(chatType!=null&&(chatType.equals("1")||chatType.equals("2"))){
                    //群聊
                    startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra("group", group).putExtra("chatType",chatType), 9991);
                }else{
                    startActivityForResult(new Intent(this, ChatDetailsActivity.class).putExtra("id", id).putExtra("headPic", headPic).putExtra("nickName", nickName).putExtra("conversationId", conversationId).putExtra("person", person), 9991);
                }
                break;
            case R.id.chose_chat_img:
                // Only visible for a special group owner.
                closeGroup();
                break;
        }
    }

    /**
     * Asks BASE_RELEASE_URL to close this conversation; on "0" marks stored rows closed, clears
     * group details and leaves the screen.
     */
    @SuppressLint("CheckResult")
    private void closeGroup(){
        showProgressBar();
       // The token follows the conversationId.
       RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).closeChat(conversationId, SPUtils.getInstance().getString("token"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<String>() {
                   @Override
                   public void accept(String s) throws Exception {
                       hideProgress();
                       // The answer is plain text; "0" is success.
                       if("0".equals(s)){
                          ToastUtils.showShort("会话关闭成功");
                          // Every stored conversation row with this id is marked closed, whatever
                          // its user.
                          List<ConversationEntity> list = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId)).list();
                          if(list.size()>0){
                              for(ConversationEntity oneConversation:list){
                                  oneConversation.setIsClose(true);
                                  conversationEntityDao.save(oneConversation);
                              }
                              // The first closed row is sent on as JSON through
                              // presenter.chatToHXB.
                              presenter.chatToHXB(GsonUtils.toJson(list.get(0)));
                          }

                           // Group detail rows for this conversation are deleted before the screen
                           // closes.
                           List<GroupDetailsEntity> deleteList=groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.Properties.I.eq(conversationId)).list();
                           if(deleteList.size()>0){
                               for(GroupDetailsEntity oneDetails:deleteList){
                                   groupDetailsEntityDao.delete(oneDetails);
                               }

                           }
                           // Only the success path leaves the screen.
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

    /**
     * The system back path posts a sticky NotifyMessageListEntity without the red-dot state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sticky, so it stays on the bus until removed and a later subscriber still receives it.
        EventBus.getDefault().postSticky(new NotifyMessageListEntity(conversationId));
    }

    /**
     * Stores the conversation created by createChat; on any other code shows a failure toast.
     */
    @Override
    public void onCreateChatSuccess(CreateChatEntity createChatEntity) {
        hideProgress();
        // r must not be null here.
        if(createChatEntity.r.equals("0")){
            //创建聊天会话成功
            conversationId=createChatEntity.d;
            // The id from d is stored with this contact's picture and name.
            ConversationEntity conversationEntity =new ConversationEntity(null,ownId,null,id,headPic
                    ,nickName,""+System.currentTimeMillis(),createChatEntity.d,false,0,"","1",false);
            MyApplication.getDaoInstant().getConversationEntityDao().save(conversationEntity);
        }else{
            // conversationId stays empty, so the next try goes through createChat again.
            ToastUtils.showLong(getString(R.string.createconversationfailure));
        }
    }

    /**
     * Sticky, so the last ConversationEntity posted before registration is delivered then too; any
     * posted conversation, not only this one, has its count zeroed and flag cleared.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void resetMsgNum(ConversationEntity conversationEntity){
        // Rows already at 0 are not written.
        if(conversationEntity.msgNum>0){
            conversationEntity.msgNum=0;
            conversationEntity.isHasNewMsg=false;
            conversationEntityDao.update(conversationEntity);
        }
    }

    /**
     * True when this is a special group and this user's entry in the first stored member list for
     * groupId has qz set.
     */
    private boolean isQunzhu(String groupId){
        // Outside special groups it is always false.
        if(isSpecialGroup){
            List<GroupDetailsEntity> list=groupDetailsEntityDao.queryBuilder().where(GroupDetailsEntityDao.
                    Properties.I.eq(groupId)).list();
            if(list.size()>0){
                // The member list is JSON kept on the group detail row.
                List<GroupMemberEntity> groupMemberEntities= GsonUtils.fromJson(list.get(0).getMember(),
                        new TypeToken<List<GroupMemberEntity>>(){}.getType());
                if(groupMemberEntities!=null){
                    for(int i=0;i<groupMemberEntities.size();i++){
                        if(ownId.equals(groupMemberEntities.get(i).id)){
                            if(groupMemberEntities.get(i).qz){
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Sticky handler for text send results, matched to rows by msgIndex n: "0" and "-80" mark
     * sent, "-63", "-8" and other codes mark failed, "-9" and "-11" add a notice row, "-1" forces
     * a new login.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void sendTextSuccess(SendTextEntity sendTextEntity){
        // chatMillis is the time used for preview updates below.
        chatMillis=System.currentTimeMillis();
        // r must not be null, since isEmpty is called on it first.
        if(!sendTextEntity.r.isEmpty()&&sendTextEntity.r.equals("0")) {
            //聊天信息发送成功
            //缓存发送消息


            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  success
            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {


                    for (int i = 0; i < chatEntities.size(); i++) {
                        // Rows are matched by msgIndex alone, so after the counter wraps an older
                        // row with the same index also matches.
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("1");

                            // The stored row is found by msgIndex and own senderId, and the last
                            // match is saved with its msgIndex set to n.
                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            // Redraws and scrolls to the last row.
            refreshAdapter();

        }else if("-1".equals(sendTextEntity.r)){
            //账号在其他地方登录
            final CommonDialog commonDialog=new CommonDialog(ChatActivity.this);
            // Code "-1": both dialog buttons leave the app and open login.
            commonDialog.setTitle(getString(R.string.prompt));
            commonDialog.setEnsure(getString(R.string.ensure));
            commonDialog.setContent(getString(R.string.relogin));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this,LoginActivity.class));
                }
            });
            commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this,LoginActivity.class));

                }
            });
            commonDialog.show();

        }else if("-63".equals(sendTextEntity.r)){
            //话费包余额不足
            ToastUtils.showLong(getString(R.string.hasnotpkgbalance));
            //缓存发送消息

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure


            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {
                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            // Code "-63": after the toast the matching row is marked failed,
                            // status "2".
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            // The preview still shows the text, cut to 20 characters plus "...", with the failure
            // time.
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }else if("-9".equals(sendTextEntity.r)||"-11".equals(sendTextEntity.r)){
            //群已解散 或 该用户已不在群内

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }

            // Codes "-9" and "-11": a notice row with msgType "-1" and status "1" is added to the
            // database and to the list as separate objects.
            if(isSpecialGroup) {
                chatEntityDao
                        .insert(new ChatEntity(null, conversationId, ownId,
                                getString(R.string.chat_is_close), null,
                                null, System.currentTimeMillis(),
                                ""+System.currentTimeMillis(), "-1", false,
                                0, null, "1", 0, null,
                                null, null, 0L));
                chatEntities.add(new ChatEntity(null, conversationId, ownId,
                        getString(R.string.chat_is_close), null,
                        null, System.currentTimeMillis(),
                        ""+System.currentTimeMillis(), "-1", false,
                        0, null, "1", 0, null,
                        null, null, 0L));
            }else {
                // Special group gets the closed notice, other groups the not-in-group notice,
                // person chats the not-friend notice.
                if (chatType != null && ("1".equals(chatType) || "2".equals(chatType))) {
                    chatEntityDao
                            .insert(new ChatEntity(null, conversationId, ownId,
                                    getString(R.string.dontatthisgroup), null,
                                    null, System.currentTimeMillis(),
                                    ""+System.currentTimeMillis(), "-1", false,
                                    0, null, "1", 0, null,
                                    null, null, 0L));
                    chatEntities.add(new ChatEntity(null, conversationId, ownId,
                            getString(R.string.dontatthisgroup), null,
                            null, System.currentTimeMillis(),
                            ""+System.currentTimeMillis(), "-1", false,
                            0, null, "1", 0, null,
                            null, null, 0L));


                } else {

                    // Person chat notice.
                    chatEntityDao
                            .insert(new ChatEntity(null, conversationId, ownId,
                                    getString(R.string.donthasthisfriend), null,
                                    null, System.currentTimeMillis(),
                                    ""+System.currentTimeMillis(), "-1", false,
                                    0, null, "1", 0, null,
                                    null, null, 0L));
                    chatEntities.add(new ChatEntity(null, conversationId, ownId,
                            getString(R.string.donthasthisfriend), null,
                            null, System.currentTimeMillis(),
                            ""+System.currentTimeMillis(), "-1", false,
                            0, null, "1", 0, null,
                            null, null, 0L));
                }
            }

            // The original row is marked failed only when d is not "-1".
            if(!"-1".equals(sendTextEntity.d)) {

                if (chatEntities != null && chatEntities.size() > 0) {
                    if (sendTextEntity.n != null) {
                        for (int i = 0; i < chatEntities.size(); i++) {
                            if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                                chatEntities.get(i).setIsSendSuccess("2");

                                List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                        .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                                ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                                if (chatEntitiesTemp.size() > 0) {
                                    //查询出该对象
                                    chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                            .parseInt(sendTextEntity.n));
                                    chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                                }
                            }
                        }

                    }
                }
            }
            // Redraws with the notice row at the end.
            refreshAdapter();
        }else if("-8".equals(sendTextEntity.r)){
            //-8对方屏蔽了你，信息无法接收

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure


            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {


                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            // Code "-8": the row is marked failed and a notice follows.
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }

            //本地数据缓存


            chatEntityDao
                    .insert(new ChatEntity(null,conversationId, ownId,
                            getString(R.string.frienddontreceive), null,
                            null,System.currentTimeMillis(),
                            ""+System.currentTimeMillis(), "-1", false,
                            0, null, "1", 0, null,
                            null, null, 0L));
            // Notice row that the other side will not receive the message.
            chatEntities.add(new ChatEntity(null,conversationId, ownId,
                    getString(R.string.frienddontreceive), null,
                    null,System.currentTimeMillis(),
                    ""+System.currentTimeMillis(), "-1", false,
                    0, null, "1", 0, null,
                    null, null, 0L));

            refreshAdapter();
        }else if("-80".equals(sendTextEntity.r)){
            // Code "-80" is handled like "0": the row is marked sent and the preview updated.
            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  success

            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {

                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            // Same status as a plain success.
                            chatEntities.get(i).setIsSendSuccess("1");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }else{
            //发送消息失败
            //缓存发送消息

            if(chatEntityDao ==null) {
                // Any other code, "23" included, marks the row failed and updates the preview.
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure

            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {


                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            // Failed status "2" shows the resend icon.
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }

                }
            }
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }
    }

    /**
     * Marks rows sent when a NotifyUserMsgRefresh with both msgId and msgIndex arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatList(NotifyUserMsgRefresh notifyUserMsgRefresh){
        // Both values must be present.
        if(notifyUserMsgRefresh.msgId!=null&&notifyUserMsgRefresh.msgIndex!=null){
            if(chatEntities!=null&&chatEntities.size()>0){
                for(int i=0;i<chatEntities.size();i++){
                    // msgIndex arrives as text and is parsed.
                    if(chatEntities.get(i).getMsgIndex()==Integer.parseInt(notifyUserMsgRefresh.msgIndex)){
                        chatEntities.get(i).setIsSendSuccess("1");
                        // Redraws once per matching row.
                        refreshAdapter();
                    }
                }
            }
        }
    }

    /**
     * Redraws the whole list, creating the adapter with its listeners if needed.
     */
    private void refreshAdapter(){
        if(chatAdapter!=null){

            chatAdapter.notifyDataSetChanged();

        }else {
            chatRecy.setLayoutManager(linearLayoutManager);

            chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,nickName,headPic,this);

            chatRecy.setAdapter(chatAdapter);
            setAdapterOnClick();
            setAdapterLongClick();
        }
        // Always scrolls to the last row, so callers see the newest message.
        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
    }

    /**
     * Receives the same SendTextEntity events as sendTextSuccess and acts only on "23": mark the
     * row failed and update the preview.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void sendTextFailure(SendTextEntity sendTextEntity){
        chatMillis=System.currentTimeMillis();
        // Every other code is left to sendTextSuccess.
        if("23".equals(sendTextEntity.r)) {
            //发送信息失败

            //缓存发送消息

            if(chatEntityDao ==null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            //将状态改为  failure


            if(chatEntities!=null&&chatEntities.size()>0) {
                if(sendTextEntity.n!=null) {
                    for (int i = 0; i < chatEntities.size(); i++) {
                        if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendTextEntity.n)) {
                            chatEntities.get(i).setIsSendSuccess("2");

                            List<ChatEntity> chatEntitiesTemp = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendTextEntity.n)),
                                            ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                            if (chatEntitiesTemp.size() > 0) {
                                //查询出该对象
                                chatEntitiesTemp.get(chatEntitiesTemp.size() - 1).setMsgIndex(Integer
                                        .parseInt(sendTextEntity.n));
                                chatEntityDao.update(chatEntitiesTemp.get(chatEntitiesTemp.size() - 1));
                            }
                        }
                    }
                }
            }
            if(chatContent!=null&&chatContent.length()>20) {
                setLastSpeak(chatContent.substring(0, 20) + "...", "" + chatMillis);
            }else{
                setLastSpeak(chatContent, "" + chatMillis);
            }
            refreshAdapter();
        }
    }

    /**
     * Presenter-side text failure: shows a network toast, stores a failed row and marks the last
     * shown row failed.
     */
    @Override
    public void onSendTextFailure(String msg) {
        // Socket errors get the unstable-connection text, connect errors the no-network text,
        // others no toast.
        if(msg.contains("Socket")){
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        }else if(msg.contains("Connect")){
            ToastUtils.showLong(getString(R.string.network_not_connected));
        }


        // Own head picture and nickname from preferences are used for the failed row.
        String ownHeadPic= SPUtils.getInstance().getString("headPic");
        String ownNickName=SPUtils.getInstance().getString("nickName");
        chatMillis=System.currentTimeMillis();
        // A new failed row (status "2") is stored with the last text and msgIndex.
        ChatEntity chatEntity=new ChatEntity(null,conversationId,ownId,chatContent,ownHeadPic
                ,ownNickName,chatMillis,""+chatMillis,"0",
                false,0, null,"2",msgIndex,null,null,
                null,0l);
        // Stored with insert, separate from the row already shown.
        MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
        if(chatEntities!=null&&chatEntities.size()>0){

            // The last shown row is taken to be the one sent.
            chatEntities.get(chatEntities.size()-1).setIsSendSuccess("2");//发送失败

            chatEntities.get(chatEntities.size()-1).setChatTime(""+chatMillis);
            setLastSpeak(chatContent,""+chatMillis);
            if(chatAdapter!=null){
                chatAdapter.notifyDataSetChanged();
            }else {
                chatRecy.setLayoutManager(linearLayoutManager);
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,ownNickName,ownHeadPic,this);
                chatRecy.setAdapter(chatAdapter);
                setAdapterOnClick();
                setAdapterLongClick();
            }

            // Scrolls only when the list had rows.
            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
        }
    }

    //yyyy-MM-dd HH:mm:ss 换算为毫秒时间戳
    public static String dateToStamp(String s) throws ParseException {
        // Parses a "yyyy-MM-dd HH:mm:ss" text in the device's default time zone and returns the
        // epoch milliseconds as a decimal string; text in another shape throws ParseException.
        String res;
        //设置时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //解析时间
        Date date = simpleDateFormat.parse(s);
        //获取时间戳(到毫秒)
        long ts = date.getTime();
        // Milliseconds, the same unit as chatTime.
        res = String.valueOf(ts);
        return res;
    }

    /**
     * Stores and shows received messages: x "-1" means none; r 0 saves x as MsgPos and appends
     * every message except type "5".
     */
    @Override
    public void onReceiveSuccess(ReceiveMsgEntity receiveMsgEntity) {
        // x "-1" only shows the no-message toast.
        if(receiveMsgEntity.getX().equals("-1")){
            //查询没有信息  nothing
            ToastUtils.showShort(getString(R.string.hasnotmessage));

        }else{
            if(receiveMsgEntity.getR()==0){
                //将指针记住
                SPUtils.getInstance().put("MsgPos",receiveMsgEntity.getX());
                // The list d holds the received messages.
                List<ReceiveMsgEntity.DBean> receiveMsg=receiveMsgEntity.getD();
                if (receiveMsg.size()>0){
                    //保存消息


                    Collections.reverse(receiveMsg);
                    // The list has already been reversed before this loop, so messages are
                    // appended in the new order.
                    for(int i=0;i<receiveMsg.size();i++){
                        // msgType "5" is skipped.
                        if(!receiveMsg.get(i).getT().equals("5")) {
                            // Received rows: conversation from c, sender from s, text from b, type
                            // from t, status "1", the current msgIndex; i and d are decoded with
                            // NumberUtil, and d scaled by 1000 to match the millisecond times of
                            // sent rows.
                            ChatEntity chatEntity = new ChatEntity(null
                                    , receiveMsg.get(i).getC(), receiveMsg.get(i).getS(),
                                    receiveMsg.get(i).getB(), "", "",
                                    NumberUtil.trans62ToInt(receiveMsg.get(i).getI()), "" + NumberUtil.trans62ToLong(receiveMsg.get(i).getD()) * 1000,
                                    receiveMsg.get(i).getT(), true, 0, null, "1"
                                    , msgIndex, null, null, null, 0l);
                            // Added to the shown list and stored.
                            chatEntities.add(chatEntity);
                            // insertOrReplace overwrites a stored row with the same key.
                            MyApplication.getDaoInstant().getChatEntityDao().insertOrReplace(chatEntity);
                            // Only the last kept message updates the preview.
                            if (i == receiveMsg.size() - 1) {

                                setLastSpeak(receiveMsg.get(i).getB(),
                                        "" + NumberUtil.trans62ToLong(receiveMsg.get(i).getD()) * 1000);
                            }
                        }
                    }
                    // An existing adapter is only notified, without a scroll.
                    if(chatAdapter!=null){
                        chatAdapter.notifyDataSetChanged();
                    }else {
                        chatRecy.setLayoutManager(linearLayoutManager);
                        chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,nickName,headPic,this);
                        chatRecy.setAdapter(chatAdapter);
                        setAdapterOnClick();
                        setAdapterLongClick();
                        // A new adapter scrolls to the last row.
                        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount()-1);
                    }


                }else{
                    // An empty list shows the receive-failed toast.
                    ToastUtils.showLong("接收失败");
                }

            }
        }
    }

    /**
     * 发送语音信息成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendFileSuccess(SendAudioEntity entity) {
        // Sticky handler for voice send results by msgIndex n: "0" also saves d as MsgPos; "0" and
        // "-80" mark sent; "-64", "-8", "-9", "-11" and other codes mark failed, some with notice
        // rows; "-1" forces a new login.
        hideProgress();
        chatMillis = System.currentTimeMillis();
        // r must not be null.
        if (!entity.r.isEmpty() && entity.r.equals("0")) {
            // On "0" the d field is stored as MsgPos.
            SPUtils.getInstance().put("MsgPos", entity.d);

            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }

            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    // Every row with this msgIndex is marked.
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("1");
                        // The stored row by msgIndex and own senderId; the last match is saved.
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }

                    }
                }

            }
            // Preview uses the fixed voice label.
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && entity.r.equals("-80")) {
            // Code "-80" counts as sent.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("1");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }
            }
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && "-64".equals(entity.r)) {
            // Code "-64": toast, then mark failed.
            ToastUtils.showLong(getString(R.string.hasnotvoicebalance));
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {

                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }

            }
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && "-8".equals(entity.r)) {
            // Code "-8": mark failed and add a notice.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {

                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }

            }
            // Notice row stored and shown as separate objects.
            chatEntityDao.insert(new ChatEntity(null, conversationId, ownId, getString(R.string.frienddontreceive), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                    0, null, "1", 0, null, null, null, 0L));
            chatEntities.add(new ChatEntity(null, conversationId, ownId, getString(R.string.frienddontreceive), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                    0, null, "1", 0, null, null, null, 0L));
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && ("-9".equals(entity.r) || "-11".equals(entity.r))) {
            // Codes "-9" and "-11": mark failed and add a notice row.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }

            }
            // History view gets the closed notice, groups the not-in-group notice, person chats
            // the not-friend notice.
            if (isHistory) {
                chatEntityDao.insert(new ChatEntity(null, conversationId, ownId, getString(R.string.chat_is_close), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                        0, null, "1", 0, null, null, null, 0L));
                chatEntities.add(new ChatEntity(null, conversationId, ownId, getString(R.string.chat_is_close), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                        0, null, "1", 0, null, null, null, 0L));
            } else if (chatType != null && ("1".equals(chatType) || "2".equals(chatType))) {
                chatEntityDao.insert(new ChatEntity(null, conversationId, ownId, getString(R.string.dontatthisgroup), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                        0, null, "1", 0, null, null, null, 0L));
                chatEntities.add(new ChatEntity(null, conversationId, ownId, getString(R.string.dontatthisgroup), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                        0, null, "1", 0, null, null, null, 0L));
            } else {
                chatEntityDao.insert(new ChatEntity(null, conversationId, ownId, getString(R.string.donthasthisfriend), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                        0, null, "1", 0, null, null, null, 0L));
                chatEntities.add(new ChatEntity(null, conversationId, ownId, getString(R.string.donthasthisfriend), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                        0, null, "1", 0, null, null, null, 0L));
            }
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if ("-1".equals(entity.r)) {
            // the account has been logged in elsewhere: leave and go back to login
            CommonDialog dialog = new CommonDialog(this);
            // Code "-1": both buttons leave the app and open login.
            dialog.setTitle("警告");
            dialog.setEnsure("确定");
            dialog.setContent("您的账号已在别处登录，请重新登录");
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            dialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            dialog.show();
        } else {
            // Any other code, "23" included, marks the row failed.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }
            }
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        }
    }

    /**
     * Same events as sendFileSuccess, acting only on "23": mark failed and update the preview.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendFileFailure(SendAudioEntity entity) {
        chatMillis = System.currentTimeMillis();
        // Other codes are left to sendFileSuccess.
        if ("23".equals(entity.r)) {
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }
            }
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        }
    }

    /**
     * Non-sticky handler for file send results: "0" saves d as MsgPos; "0" and "-80" mark sent;
     * "-65" and other codes mark failed; "-1" forces a new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendFileRunableSuccess(SendFileEntity entity) {
        chatMillis = System.currentTimeMillis();
        hideProgress();
        if (!entity.r.isEmpty() && entity.r.equals("0")) {
            // MsgPos is taken from d.
            SPUtils.getInstance().put("MsgPos", entity.d);
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("1");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));

                        }
                    }
                }
            }
            setLastSpeak("[文件消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && entity.r.equals("-80")) {

            // Code "-80" counts as sent.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("1");

                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }
            }
            setLastSpeak("[文件消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && "-65".equals(entity.r)) {
            // Code "-65": toast, then mark failed.
            ToastUtils.showLong(R.string.hasnotfilepkgbalance);

            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));
                        }
                    }
                }
            }
            setLastSpeak("[文件消息]", chatMillis + "");
            refreshAdapter();

        } else if ("-1".equals(entity.r)) {
            // the account has been logged in elsewhere: leave and go back to login
            CommonDialog dialog = new CommonDialog(this);
            // Code "-1": both buttons leave the app and open login.
            dialog.setTitle("警告");
            dialog.setEnsure("确定");
            dialog.setContent("您的账号已在别处登录，请重新登录");
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            dialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            dialog.show();
        } else {
            // Any other code marks the row failed.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }

            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {

                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {

                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntity = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(entity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntity.size() > 0) {
                            chatEntity.get(chatEntity.size() - 1).setMsgIndex(Integer.parseInt(entity.n));
                            chatEntityDao.update(chatEntity.get(chatEntity.size() - 1));

                        }
                    }
                }
            }
            // Preview uses the fixed file label.
            setLastSpeak("[文件消息]", chatMillis + "");
            refreshAdapter();
        }
    }

    /**
     * Presenter-side voice failure: stores a failed voice row rebuilt from the last recording and
     * marks the last shown row failed.
     */
    @Override
    public void onSendFileFailure(String error) {
        // Own head picture and nickname from preferences; they hide the fields for the rest of
        // this method, including a new adapter.
        String headPic = SPUtils.getInstance().getString("headPic");
        String nickName = SPUtils.getInstance().getString("nickName");
        ChatEntity chatEntity = null;
        chatMillis = System.currentTimeMillis();
        // Rebuilt from speakTime and speakPath with msgType "2" and status "2".
        chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, chatMillis, "" + chatMillis, "2", false, speakTime, speakPath, "2", msgIndex,null,null,null,0L);
        // The last shown row is taken to be the one sent; this requires a non-empty list.
        chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
        chatEntities.get(chatEntities.size() - 1).setChatTime(""+chatMillis);
        MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
        setLastSpeak("[语音消息]", ""+chatMillis);
        if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
        } else {
                chatRecy.setLayoutManager(linearLayoutManager);
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                        , ChatActivity.this);
                chatRecy.setAdapter(chatAdapter);
                setAdapterOnClick();
                setAdapterLongClick();
        }
        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Presenter-side file send result: non-"0" stores a failed row unless the code is "-65"; "0"
     * marks the last row sent and, for a local pick, offers the BOX_URL upload.
     */
    @Override
    public void onSendFileSuccess2(ResultEntity entity) {
        hideProgress();
        // r must not be null.
        if(entity.r.isEmpty() || !entity.r.equals("0")){
            // Code "-65" only shows the balance toast.
            if(!entity.r.isEmpty() && entity.r.equals("-65")){
                ToastUtils.showLong(getString(R.string.hasnotfilepkgbalance));
            }else{
                // Other failures store a failed file row and mark the last shown row.
                ToastUtils.showShort(getString(R.string.filefailureretest));
                String headPic = SPUtils.getInstance().getString("headPic");
                String nickName = SPUtils.getInstance().getString("nickName");
                ChatEntity chatEntity = null;
                chatMillis = System.currentTimeMillis();
                chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic,  nickName, 0L, "" + chatMillis, "4", false, 0, null, "2", msgIndex,null,null,null,0L);
                // The last shown row is taken to be the one sent.
                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                setLastSpeak("[文件消息]", ""+chatMillis);

                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                } else {
                    chatRecy.setLayoutManager(linearLayoutManager);
                    chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                            , ChatActivity.this);
                    chatRecy.setAdapter(chatAdapter);
                    setAdapterOnClick();
                    setAdapterLongClick();
                }
                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }else{
            String headPic = SPUtils.getInstance().getString("headPic");
            String nickName = SPUtils.getInstance().getString("nickName");
            chatMillis = System.currentTimeMillis();
            // Success marks the last shown row sent.
            chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("1");
            setLastSpeak("[文件消息]", ""+chatMillis);

            if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
            } else {
                    chatRecy.setLayoutManager(linearLayoutManager);
                    chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                            , ChatActivity.this);
                    chatRecy.setAdapter(chatAdapter);
                    setAdapterOnClick();
                    setAdapterLongClick();
            }
            chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            // Files that came from the transfer station are not offered for upload again.
            if(!isFileTranferStation){
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.filesuccessisupload));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        uploadFile();
                    }
                });
                commonDialog.show();
            }
        }
    }

    /**
     * Presenter-side file failure: marks the last shown row failed and updates the preview.
     */
    @Override
    public void onSendFileFailure2(String error) {
        String headPic = SPUtils.getInstance().getString("headPic");
        String nickName = SPUtils.getInstance().getString("nickName");
        ChatEntity chatEntity = null;
        chatMillis = System.currentTimeMillis();
        // The failed row keeps path##name##length as its speakPath.
        chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic,  nickName, chatMillis, "" + chatMillis, "4", false, 0, upLoadFilePath+"##"+FileUtils.getFileName(upLoadFilePath)+"##"+ FileUtils.getFileLength(upLoadFilePath), "2", msgIndex,null,null,null,0L);
        // Requires a non-empty list.
        chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
        setLastSpeak("[文件消息]", ""+chatMillis);

        if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
        } else {
                chatRecy.setLayoutManager(linearLayoutManager);
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id, nickName, headPic
                        , ChatActivity.this);
                chatRecy.setAdapter(chatAdapter);
                setAdapterOnClick();
                setAdapterLongClick();
        }
        chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

    }

    /**
     * Presenter-side image result: "-65" shows the balance toast, "0" updates the preview, other
     * codes do nothing.
     */
    @Override
    public void onSendImgFileSuccess(ResultEntity entity) {
        // r must not be null.
        if(entity.r.isEmpty() || !"0".equals(entity.r)){
            if(!entity.r.isEmpty() && "-65".equals(entity.r)){
                ToastUtils.showLong(getString(R.string.hasnotfilepkgbalance));
            }
        }else{
            SPUtils.getInstance().getString("headPic");
            SPUtils.getInstance().getString("nickName");
            // Preview uses the fixed image label.
            setLastSpeak("[图片消息]", ""+chatMillis);
        }
    }

    /**
     * Uploads the last picked file, upLoadFilePath, to BOX_URL with type "1".
     */
    private void uploadFile() {
        File file = new File(upLoadFilePath);
        RequestBody requestBody = RequestBody.create(MediaType.get(getMIMEType(file)), file);
        // The part is named "file" and typed by getMIMEType.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", FileUtils.getFileName(file), requestBody);
        LogUtils.e(FileUtils.getFileName(file)+"====="+FileUtils.getSize(file));
        // Name and length go along with the part.
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                .uploadFile(part,FileUtils.getFileName(file),String.valueOf(FileUtils.getLength(file)),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if (responseEntity.resultCode == 0){
                            ToastUtils.showLong(getString(R.string.uploadsuccesscheck));
                        }else {
                            ToastUtils.showLong(getString(R.string.uploadfailurestatus));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged.
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    /**
     * Sticky handler for image send results, matched by msgIndex n: "0" and "-80" mark sent;
     * "-65", "-8", "-9", "-11" and other codes mark failed, some with notice rows; "-1" forces a
     * new login.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendImgSuceess(SendImgEntity sendImgEntity) {
        //最新消息的时间
        chatMillis = System.currentTimeMillis();
        // r must not be null.
        if((!sendImgEntity.r.isEmpty()) && sendImgEntity.r.equals("0")){
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    // Rows are matched by msgIndex only.
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("1");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            // Preview uses the fixed image label.
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && sendImgEntity.r.equals("-80")){
            // Code "-80" counts as sent.
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("1");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && "-65".equals(sendImgEntity.r)){
            // Code "-65": toast, then mark failed.
            ToastUtils.showLong(getString(R.string.hasnotfilepkgbalance));
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && "-8".equals(sendImgEntity.r)){
            // Code "-8": mark failed and add a notice.
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            // Notice row stored and shown as separate objects.
            chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.frienddontreceive),null,null
                    ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
            chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.frienddontreceive),null,null
                    ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
            refreshAdapter();
        }else if((!sendImgEntity.r.isEmpty()) && ("-9".equals(sendImgEntity.r) || "-11".equals(sendImgEntity.r))){
            // Codes "-9" and "-11": mark failed and add a notice row.
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            // History view gets the closed notice, groups the not-in-group notice, person chats
            // the not-friend notice.
            if(isHistory){
                chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.chat_is_close),null,null
                        ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.chat_is_close),null,null
                        ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
            }else{
                if(chatType!= null && ("1".equals(chatType)||"2".equals(chatType))){
                    chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.dontatthisgroup),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                    chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.dontatthisgroup),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                }else{
                    chatEntityDao.insert(new ChatEntity(null,conversationId,ownId,getString(R.string.donthasthisfriend),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                    chatEntities.add(new ChatEntity(null,conversationId,ownId,getString(R.string.donthasthisfriend),null,null
                            ,System.currentTimeMillis(),""+System.currentTimeMillis(),"-1",false,0,null,"1",0,null,null,null,0L));
                }
            }
            refreshAdapter();
        }else if("-1".equals(sendImgEntity.r)){
            // Code "-1": both buttons leave the app and open login.
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("警告");
            commonDialog.setEnsure("确定");
            commonDialog.setContent("您的账号已在别处登录，请重新登录");
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(ChatActivity.this, LoginActivity.class));
                }
            });
            commonDialog.show();
        } else{
            // Any other code, "23" included, marks the row failed.
            if(chatEntityDao == null){
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if(chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null){
                for(int i = 0 ; i< chatEntities.size();i++){
                    if(chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n) ){
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> entities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)),ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if(entities.size() > 0){
                            entities.get(entities.size()-1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(entities.get(entities.size()-1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]",""+chatMillis);
            refreshAdapter();
        }
    }

    /**
     * Same events as sendImgSuceess, acting only on "23": mark failed and update the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void sendImgFailure(SendImgEntity sendImgEntity) {
        chatMillis = System.currentTimeMillis();
        // Other codes are left to sendImgSuceess.
        if ("23".equals(sendImgEntity.r)) {
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            if (chatEntities != null && chatEntities.size() > 0 && sendImgEntity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(sendImgEntity.n)) {
                        chatEntities.get(i).setIsSendSuccess("2");
                        List<ChatEntity> chatEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.valueOf(sendImgEntity.n)), ChatEntityDao.Properties.SenderId.eq(ownId)).list();
                        if (chatEntityList.size() > 0) {
                            chatEntityList.get(chatEntityList.size() - 1).setMsgIndex(Integer.parseInt(sendImgEntity.n));
                            chatEntityDao.update(chatEntityList.get(chatEntityList.size() - 1));
                        }
                    }
                }
            }
            setLastSpeak("[图片消息]", chatMillis + "");
            refreshAdapter();
        }
    }

    /**
     * Only a toast; the row is not changed here.
     */
    @Override
    public void onSendImgFileFailure(String message) {
        ToastUtils.showShort(R.string.imgsendfailure);
    }

    /**
     * Closes the dialog and shows the server message.
     */
    @Override
    public void onCreateChatFailure(String message) {
        hideProgress();
        ToastUtils.showLong(message);
        Log.d("onCreateChatFailure", "==================>>>>>>>" + message);
    }

    /**
     * Saves a fetched voice clip as a new .amr file, records its path on the row with radioMsgId,
     * then calls playAudio again for the saved view and position.
     */
    @Override
    public void ongetFileSuccess(ResponseBody responseBodyResponse) {
        try {
            // The whole body is read into memory.
            byte[] bytes = responseBodyResponse.bytes();
            LogUtils.e(bytes);
            // Clips go to a recordings folder under external storage, created on first use.
            String fileLocatePath = Environment.getExternalStorageDirectory() + "/recorder_audios";
            File fle = new File(fileLocatePath);
            if (!fle.exists()) {
                fle.mkdirs();
            }
            // Named by the current millis.
            fileLocatePath = fileLocatePath + "/" + System.currentTimeMillis() + ".amr";
            File file = new File(fileLocatePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bytes);

                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            //存入数据库
            ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            // The first row with this messageId gets the path.
            List<ChatEntity> chatEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(radioMsgId)).list();
            if (chatEntityList.size() > 0) {
                chatEntityList.get(0).setSpeakPath(fileLocatePath);
                chatEntityDao.update(chatEntityList.get(0));
            }
            // playAudio reads speakPath from the shown row at radioPosition.
            playAudio(radioView, radioPosition);
            if (isSpecialGroup) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a picked image: isTrue sends the file as picked after a size check; otherwise it is
     * compressed with Luban first. Both paths stage a copy, add a row, split the copy and start
     * UploadImgRunable.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendImageFile(ImageEntity filePathList) {
        chatMillis = System.currentTimeMillis();
        // isTrue sends the picked file as is.
        if (filePathList.isTrue) {
            long fileLength = FileUtils.getFileLength(filePathList.filePath);
            LogUtils.e("图片大小=====>" + fileLength);
            File fileByPath = FileUtils.getFileByPath(filePathList.filePath);
            // Example with picture 50: an image of 52,428,800 bytes or more, or of 0 bytes, is
            // refused.
            if (fileLength > 0 && fileLength < picture * 1024 * 1024) {
                // Each image gets its own staging folder named by the current millis.
                String totalFileName = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                File file = new File(totalFileName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String regEx = ".";
                // Example: IMG.1.jpg gives base IMG.1 and suffix .jpg; a name with no dot, like
                // photo, gives base "" and suffix .photo.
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
                FileUtils.copy(filePathList.filePath, totalFileName + "/f" + suffix);
                // The staged copy is named f plus the suffix.
                totalFile = totalFileName + "/f" + suffix;
                // The counter is bumped with the same 9999 reset as other sends.
                msgIndex = msgIndex + 1;
                if (msgIndex > 9999) {
                    msgIndex = 1;
                }
                ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName
                        , chatMillis, System.currentTimeMillis() + "", "1", false, 2f, filePathList.filePath, "0", msgIndex, null, null, null, FileUtils.getFileLength(totalFile));
                // Image row, msgType "1", speakTime 2, speakPath the picked file, status "0", last
                // argument the staged copy's size.
                chatEntities.add(chatEntity);
                MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                //设置标志，索引加1
                indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                // Shown before the upload starts.
                refreshAdapter();

                // Splits the staged copy into 50,000-byte pieces under msgIndex.
                DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile), 50000L, totalFileName, msgIndex, fileByPath.getName());
                // Upload records for this index and user.
                List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex),
                        FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")))
                        .list();
                if (list != null && list.size() > 0) {
                    FileUploadDetailsEntity fileUploadDetailsEntity = list.get(list.size() - 1);
                    // The last upload record is marked isTrue before the upload starts; with no
                    // record there is no upload.
                    fileUploadDetailsEntity.isTrue = true;
                    LogUtils.e(GsonUtils.toJson(fileUploadDetailsEntity));
                    MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().update(fileUploadDetailsEntity);
                    // UploadImgRunable is given only the msgIndex.
                    threadPool.execute(new UploadImgRunable(msgIndex));
                }
            } else {
                // Too large or empty: only a toast.
                ToastUtils.showShort(getString(R.string.photolimit));
            }

        } else {
            // Compressed path: the file is compressed off the main thread first.
            ArrayList<File> pickList = new ArrayList<>();
            pickList.add(FileUtils.getFileByPath(filePathList.filePath));
            // map runs on an io thread; the result is handled on the main thread.
            Flowable.just(pickList).observeOn(Schedulers.io()).map(new Function<ArrayList<File>, List<File>>() {
                @Override
                public List<File> apply(ArrayList<File> files) throws Exception {
                    // Luban compresses the one file and returns the compressed files.
                    return Luban.with(ChatActivity.this).load(files.get(0)).get();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                @Override
                public void accept(List<File> files) throws Exception {
                    // Staging and row building as in the branch above, using the compressed file.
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
                    FileUtils.copy(files.get(0).getAbsolutePath(), totalFileName + "/f" + suffix);
                    // The staged copy is named f plus the compressed file's suffix.
                    totalFile = totalFileName + "/f" + suffix;
                    msgIndex = msgIndex + 1;
                    if (msgIndex > 9999) {
                        msgIndex = 1;
                    }
                    ChatEntity chatEntity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName
                            , chatMillis, System.currentTimeMillis() + "", "1", false, 2f, filePathList.filePath, "0", msgIndex, null, null, null, FileUtils.getFileLength(totalFile));
                    // The row still records the picked file's path.
                    chatEntities.add(chatEntity);
                    MyApplication.getDaoInstant().getChatEntityDao().insert(chatEntity);
                    //设置标志，索引加1
                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                    refreshAdapter();

                    // Split uses the compressed file's name.
                    DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile), 50000L, totalFileName, msgIndex, files.get(0).getName());
                    List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex),
                            FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")))
                            .list();
                    if (list != null && list.size() > 0) {
                        LogUtils.e(GsonUtils.toJson(list.get(list.size() - 1)));
                        long fileLength = FileUtils.getLength(files.get(0));
                        LogUtils.e("图片大小=====>" + fileLength);
                        // The limit is checked on the compressed file, and only the upload depends
                        // on it.
                        if (fileLength > 0 && fileLength < picture * 1024 * 1024) {
                            threadPool.execute(new UploadImgRunable(msgIndex));
                        } else {
                            ToastUtils.showShort(getString(R.string.photolimit));
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Compression errors show the send-failure toast.
                    LogUtils.e(throwable.toString());
                    ToastUtils.showShort(R.string.imgsendfailure);
                }
            });
        }
    }

    /**
     * Saves a fetched file into the shared file folder under the name from the row's chat text,
     * records the path, and offers to upload it to BOX_URL.
     */
    @Override
    public void ongetFileSuccess2(ResponseBody responseBodyResponse) {
        hideProgress();
        try {
            // The whole body is read into memory.
            byte[] bytes = responseBodyResponse.bytes();

            //存入数据库
            ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            // The row is the last tapped file, fileMsgId.
            List<ChatEntity> chatEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(fileMsgId)).list();
            if (chatEntityList.size() > 0) {
                String fileLocatePath = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                File fle = new File(fileLocatePath);
                if (!fle.exists()) {
                    fle.mkdirs();
                }
                // The file name is the third "##" part of the row's chat text, e.g.
                // x##y##report.pdf gives report.pdf.
                fileLocatePath = fileLocatePath + "/" + chatEntityList.get(0).getChatText().split("##")[2];
                downFile = new File(fileLocatePath);
                // A name that resolves outside the folder, such as ../a.pdf, is refused with a
                // toast and nothing is written.
                if (!downFile.getCanonicalPath().startsWith(fle.getCanonicalPath() + File.separator)) {
                    ToastUtils.showLong(getString(R.string.filefailurecheck));
                    return;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(downFile);
                try {
                    fileOutputStream.write(bytes);

                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                // The row now points at the saved file.
                chatEntityList.get(0).setSpeakPath(fileLocatePath);
                chatEntityDao.update(chatEntityList.get(0));
                RequestBody requestBody = RequestBody.create(MediaType.get(getMIMEType(FileUtils.getFileByPath(fileLocatePath))),
                        FileUtils.getFileByPath(fileLocatePath));
                // Prepared for the upload prompt below.
                body = MultipartBody.Part.createFormData("file", FileUtils.getFileName(downFile), requestBody);
                LogUtils.e(FileUtils.getFileName(downFile) + "=====" + FileUtils.getSize(downFile));
                //提示是否上传文件
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.isuploadfile));
                // Uploading sends the part with type "2".
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                        // resultCode 0 means the upload succeeded.
                        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).uploadFile(body,
                                FileUtils.getFileName(downFile),
                                String.valueOf(FileUtils.getLength(downFile)),
                                "2")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ResponseEntity>() {
                                               @Override
                                               public void accept(ResponseEntity responseEntity) throws Exception {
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

    /**
     * Shows the file-failure toast and closes the dialog.
     */
    @Override
    public void ongetFileFailure(String message) {
        ToastUtils.showLong(getString(R.string.filefailurecheck));
        hideProgress();
    }

    /**
     * Plays a clip with the frame animation on the received-bubble view of radioView, which must
     * already be set.
     */
    private void playRadio(String filePath) {
        if (mAnimView != null) {
            mAnimView.setBackgroundResource(R.drawable.adj);
            mAnimView = null;
        }
        //播放动画
        mAnimView = radioView.findViewById(R.id.id_recorder_anim2);
        // Uses mAnimView for the animation.
        mAnimView.setBackgroundResource(R.drawable.play_anim);
        AnimationDrawable animation = (AnimationDrawable) mAnimView.getBackground();
        animation.start();

        //播放音频
        MediaManager.playSound(filePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mAnimView.setBackgroundResource(R.drawable.adj);
            }
        });
    }

    /**
     * Leaving the screen hides the keyboard and restores the call volume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(this);
        // Restores the volume saved by openSpeaker.
        closeSpeaker();
    }

    /**
     * Returns a new list keeping the first of each set of equal rows; finding any duplicate also
     * drops the adapter, so the next redraw builds a new one.
     */
    public ArrayList<ChatEntity> removeDuplicate(ArrayList<ChatEntity> list) {
        ArrayList<ChatEntity> resultList = new ArrayList<ChatEntity>();
        for (int i = 0; i < list.size(); i++) {
            // contains uses ChatEntity.equals, so this takes time proportional to the square of
            // the list size.
            if (!resultList.contains(list.get(i))) { //不包含时才加入
                resultList.add(list.get(i));
            } else {
                // Drops the adapter.
                chatAdapter = null;
            }
        }
        return resultList;
    }

    /**
     * Appends a new message for this conversation; sticky, so the last ChatEntity posted before
     * registration is delivered during initData too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifyNewMsg(ChatEntity chatEntity) {
        // Messages of other conversations are ignored.
        if (chatEntity.getConversationId() == null || conversationId == null || !conversationId.equals(chatEntity.getConversationId()))
            return;
        // A non-empty list appends; an empty one starts a fresh list and adapter.
        if (chatEntities != null && chatEntities.size() != 0) {
            // Skipped when it repeats the last row's messageId or equals a row already shown.
            if (chatEntities != null && chatEntities.size() > 0 && chatEntity.getMessageId() != chatEntities.get(chatEntities.size() - 1).getMessageId() &&
                    !conversationId.isEmpty() && conversationId.equals(chatEntity.getConversationId()) && !chatEntities.contains(chatEntity)) {
                    chatEntities.add(chatEntity);
                chatAdapter.notifyDataSetChanged();
                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } else {
            // Empty list: start a new list and adapter with this message.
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

    /**
     * Transfer station pick: runs on an EventBus background thread, downloads the named file from
     * BOX_URL_ALT, zips, stages and splits it, then adds a file row and uploads it, without the
     * later BOX_URL upload prompt.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void getAndSendFile(FileDetailsEntity fileDetailsEntity){
        if (chatEntityDao == null){
            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        }
        // Dialogs have to be created on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new LoadingDialog(ChatActivity.this,getString(R.string.downloadfromtran));
                loadingDialog.show();
            }
        });

        // Blocks the BOX_URL upload prompt after this send succeeds.
        isFileTranferStation = true;
        upLoadFileName = fileDetailsEntity.fileName;
        HashMap<String,String> params = new HashMap<>();
        params.put("fileName",upLoadFileName);
        // The body is read and written on the main thread, where results are observed.
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL_ALT, NetService.class)
                .downloadFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // The whole file is read into memory.
                        byte[] bytes = body.bytes();
                        String path = Environment.getExternalStorageDirectory() + "/ShipsCome_file";
                        File targetFolder = new File(path);
                        if (!targetFolder.exists()){
                            targetFolder.mkdirs();
                        }
                        // The name comes from the event.
                        path = path + "/" + upLoadFileName;
                        File file = new File(path);
                        // A name that resolves outside the folder, such as ../a.txt, throws, and
                        // the error handler shows the failure toast.
                        if (!file.getCanonicalPath().startsWith(targetFolder.getCanonicalPath() + File.separator)){
                            throw new IOException("Invalid file name: " + upLoadFileName);
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(bytes);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        File sendFile = FileUtils.getFileByPath(path);
                        // Continues only when the written file exists.
                        if (sendFile.exists()){
                            upLoadFilePath = sendFile.toString();
                            upLoadFileName = sendFile.getName();
                            // Replaces the download dialog with the zipping dialog.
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
                            // Zipping and splitting run on a new thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Drops the last extension from the full path, so
                                        // "/sdcard/ShipsCome_file/a.b.txt" becomes
                                        // "/sdcard/ShipsCome_file/a.b". A dot in a folder name is
                                        // also treated as a split point. A path with no dot leaves
                                        // filePath empty, and the whole path is then used as is.
                                        String[] split = upLoadFilePath.split("\\.");
                                        String filePathSrcNotZip = "";
                                        if (split != null && split.length > 0){
                                            String filePath = "";
                                            for(int i = 0; i < split.length; i++){
                                                if (i != split.length - 1){
                                                    filePath = filePath + split[i] + ".";
                                                }
                                            }
                                            filePathSrcNotZip = filePath.length() > 0 ? filePath.substring(0,filePath.length() - 1) : upLoadFilePath;
                                        }
                                        // Same trim on the name: a.b.txt gives a.b, used as the
                                        // zip's display name.
                                        String[] splitFileName = upLoadFileName.split("\\.");

                                        String filePathZip = "";
                                        if (splitFileName != null && splitFileName.length > 0){
                                            String filePath = "";
                                            for(int i = 0; i < splitFileName.length; i++){
                                                if (i != splitFileName.length - 1){
                                                    filePath = filePath + splitFileName[i] + ".";
                                                }
                                            }
                                            filePathZip = filePath.length() > 0 ? filePath.substring(0,filePath.length() - 1) : upLoadFileName;
                                        }
                                        // Zips next to the downloaded file.
                                        ZipUtils.zipFile(upLoadFilePath, filePathSrcNotZip + ".zip");
                                        // Over the limit a toast shows, and the zip is deleted
                                        // when the progress dialog is still showing.
                                        if (FileUtils.getFileLength(filePathSrcNotZip + ".zip") > fileLength * 1024 * 1024){
                                            ToastUtils.showShort(getString(R.string.filelimit));
                                            if (loadingDialog != null && loadingDialog.isShow()){
                                                loadingDialog.close();
                                                loadingDialog = null;
                                                FileUtils.delete(filePathSrcNotZip + ".zip");
                                            }
                                        }else{
                                            // The counter is bumped with the same 9999 reset as
                                            // other sends.
                                            msgIndex++;
                                            if(msgIndex > 9999){
                                                msgIndex = 1;
                                            }
                                            chatMillis = System.currentTimeMillis();
                                            // Each send gets its own staging folder holding f.zip.
                                            String cachePath = Environment.getExternalStorageDirectory() + "/ShipsCome_upload/" + System.currentTimeMillis();
                                            File cacheFile = new File(cachePath);
                                            if (!cacheFile.exists()){
                                                cacheFile.mkdirs();
                                            }
                                            // The zip is moved into the staging folder.
                                            FileUtils.copy(filePathSrcNotZip + ".zip", cachePath + "/f.zip");
                                            FileUtils.delete(filePathSrcNotZip + ".zip");
                                            // The staged zip is split into 50 * 1000 = 50,000-byte
                                            // pieces, the same size as the other senders.
                                            totalFile = cachePath + "/f.zip";
                                            //拆分到50k
                                            DocumentManagement.getSplitFile(FileUtils.getFileByPath(totalFile),50 * 1000L,cachePath,msgIndex,filePathZip + ".zip");
                                            List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder()
                                                    .where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(msgIndex), FileUploadDetailsEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId")))
                                                    .list();
                                            // The last upload record is only logged.
                                            if (list != null && list.size() > 0){
                                                LogUtils.e(GsonUtils.toJson(list.get(list.size() - 1)));
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // File row like a picked file: msgType "4",
                                                    // speakPath path##name##length, staged zip size
                                                    // last.
                                                    ChatEntity entity = new ChatEntity(null, conversationId, ownId, chatContent, headPic, nickName, System.currentTimeMillis(), System.currentTimeMillis() + "", "4", false, 0.0F, upLoadFilePath + "##" + FileUtils.getFileName(upLoadFilePath) + "##" + FileUtils.getFileLength(upLoadFilePath), "0", msgIndex.intValue(), null, null,null, Long.valueOf(FileUtils.getFileLength(totalFile)));
                                                    // chatEntities is null after onDestroy; the list is
                                                    // then rebuilt from storage.
                                                    if (chatEntities == null){
                                                        chatEntities = new ArrayList<>();
                                                        List<ChatEntity> list = getchatList();
                                                        loadChatData(list,false);
                                                    }
                                                    chatEntities.add(entity);
                                                    chatEntityDao.insert(entity);
                                                    // UploadFileRunable is given the msgIndex of the
                                                    // split pieces.
                                                    threadPool.execute(new UploadFileRunable(msgIndex));
                                                    indexList.get(indexList.size() - 1).msgIndex = msgIndex;
                                                    msgIndexEntityDao.update(indexList.get(indexList.size() - 1));
                                                    // Redraws the last position, or builds the adapter.
                                                    if (chatAdapter != null){
                                                        int position = chatEntities.size() - 1;
                                                        chatAdapter.notifyItemChanged(position);
                                                    }else{
                                                        //注册RecyclerView到LinearLayoutManager中
                                                        chatRecy.setLayoutManager(linearLayoutManager);
                                                        chatAdapter = new ChatAdapter(R.layout.chatadapter_layout, chatEntities, id ,nickName, headPic,ChatActivity.this);
                                                        chatRecy.setAdapter(chatAdapter);
                                                        setAdapterOnClick();
                                                        setAdapterLongClick();
                                                    }
                                                    if (chatAdapter != null){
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
                        LogUtils.e(throwable.toString());
                        // Download errors close the dialog and show the failure toast.
                        if (loadingDialog != null) {
                            loadingDialog.close();
                            loadingDialog = null;
                        }
                        ToastUtils.showLong(getString(R.string.filefailurecheck));
                    }
                });
    }

    /**
     * Pauses playback and clears this conversation's unread count and new-message flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen is left.
        MediaManager.pause();
        // Only this user's first row for the conversation is changed.
        if (conversationId != null){
            List<ConversationEntity> entities = conversationEntityDao.queryBuilder()
                    .where(ConversationEntityDao.Properties.ConversationId.eq(conversationId), ConversationEntityDao.Properties.MineId.eq(mineId)).list();
            // 离开会话时清零未读数并取消新消息标记
            if (entities.size() > 0){
                // Leaving the chat counts its messages as read.
                entities.get(0).msgNum = 0;
                entities.get(0).isHasNewMsg = false;
                conversationEntityDao.update(entities.get(0));
            }
        }
    }

    /**
     * Resumes playback paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whatever MediaManager paused.
        MediaManager.resume();
    }

    /**
     * Releases playback, drops list state, removes sticky events, unregisters from EventBus and
     * audio mode, and closes any dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the media player.
        MediaManager.release();
        // Clearing the list also empties the adapter's data.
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
        // Removes every sticky event from the default bus, not only those for this screen, so none
        // is replayed to a later subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        // No further events reach this screen.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }

        if (commonDialog != null){
            commonDialog.dismiss();
            commonDialog = null;
        }

        // Pairs with the register call in initData.
        if (audioModeManger != null){
            audioModeManger.unregister();
        }
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int bindLayoutId() {

        return R.layout.activity_chat;

    }

    /**
     * The status bar stays visible.
     */
    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    /**
     * Receive failures are ignored.
     */
    @Override
    public void onReceiveFailure(String msg) {
    }

    /**
     * Text results arrive as SendTextEntity events instead.
     */
    @Override
    public void onSendTextSuccess(CreateChatEntity chatEntity) {
    }

    /**
     * chatToHXB failures are ignored.
     */
    @Override
    public void onchatToHXBFailure(String failure) {
    }

    /**
     * File results are handled in onSendFileSuccess2 and the EventBus handlers.
     */
    @Override
    public void onSendFileSuccess(ResultEntity resultEntity) {
    }

    /**
     * Special group creation success needs no action here.
     */
    @Override
    public void onCreateSpecialGroupSuccess(CreateChatEntity chatEntity) {

    }

}
