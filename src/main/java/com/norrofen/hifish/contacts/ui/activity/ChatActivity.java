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

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter> implements CreateChatContract.ICreateChatView, View.OnClickListener {
    private static final int DELETE_FRIEND = 3668;
    /**
     * Request codes for activity results. They must stay distinct from each other and from
     * DELETE_FRIEND so that results can be told apart.
     */
    public static final int RC_CHOOSE_PHOTO = 2;
    public static final int RC_TAKE_PHOTO = 3;
    private long imageMessageId, radioMsgId, fileMsgId;
    private View backBtn, matchFeatureBtn, mAnimView, mAnimView1, radioView;
    private TextView nickNameTv;
    private boolean isSend;
    private RecyclerView chatRecy;
    private EditText chatEt;
    private float speakTime;
    private RecordButton mAudioRecorderButton;
    private AudioManager audioManager;
    private String audioMessageId;
    private ViewPager chatViewPager;
    private RelativeLayout chatFeatureLayout, bottomRel;
    private ArrayList<ChatFeatureEntity> chatFeatureEntities;
    private Button sendMsgBtn;
    private LinearLayout chatLinear, chatContentLinear;
    private ImageView matchImg, speakOrKetboard_btn;
    private ChatAdapter chatAdapter;
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private boolean isSpecialGroup, isNewMsg = false, isFileTranferStation, isSpeak = false;
    private List<GroupMemberEntity> groupMemberEntities;
    private int badIndex;
    private List<ChatEntity> badList;
    private int badPosition;
    private MultipartBody.Part body;
    private String chatContent;
    private ChatEntity chatEntity;
    private long chatMillis;
    private String chatType;

    private MsgLimitEntityDao msgLimitEntityDao;
    private MsgIndexEntityDao msgIndexEntityDao;
    private ChatEntityDao chatEntityDao;
    private SmartRefreshLayout refreshLayout;
    private ImageView closeChatImg;
    private String conversationId, ownId, nickName, headPic, mineId;
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ConversationEntityDao conversationEntityDao;
    private ClassGridAdapter classGridAdapter;
    private ArrayList<View> viewPagerList;
    private MyViewPagerAdapter myViewPagerAdapter;
    private CommonDialog commonDialog;
    private int mPosition;
    private List<MsgIndexEntity> indexList;
    private FloatingActionButton actionb, actiona;
    private FloatingActionsMenu multipleActions;
    private ExecutorService threadPool;
    private ImageView redImg;
    private boolean isHistory;
    private int currentPage;
    private int dataSize;
    private int totalPage;
    private int pageSize;
    private int mPageSize = 8;
    private String id;
    private String speakPath;
    private String thisfileName;
    private LoadingDialog loadingDialog;
    private boolean showred;
    private String upLoadFilePath;
    private String upLoadFileName;
    private GridView classesView;
    private Uri imageUri;
    private TakePictureManager takePictureManager;
    private boolean isShowFeatureLayout = false;
    private Integer newIndex;
    private AudioModeManger audioModeManger;
    private File downFile;
    private String fileContent;
    private Integer fileLength;
    private GroupListEntity group;
    private boolean isEnglish;
    private String mTempPhotoPath;
    private Integer msgIndex;
    private String nextFile;
    private Integer note;
    private String onlyfilePath;
    private PersonEntity person;
    private Integer picture;
    private int radioPosition;
    private String range;
    private String realPathFromUri;
    private String totalFile;
    private int type;
    private Integer voice;
    private int currVolume = 0;

    /**
     * Created on the thread that builds the activity, so messages are handled on the main looper.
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
                    // Once a message with what 1 arrives, it reposts itself every second. Each
                    // such chain shows a toast once per second until its messages are removed.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {

        // 设置系统栏
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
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
        // Paging restarts here. The refresh listener relies on 0 meaning only the newest block of
        // 10 is on screen.
        pageSize = 0;
        // 下拉刷新，每次从本地数据库按时间倒序加载10条，偏移量为10*次数
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The counter grows before the query, so the first pull skips the 10 newest rows
                // already shown. Pull 1 reads rows 10 to 19 and pull 3 reads rows 30 to 39. It
                // also grows when nothing is found, so the next pull moves on to a later block.
                pageSize++;
                if (conversationId != null && conversationId.length() > 0) {
                    QueryBuilder<ChatEntity> chatEntityQueryBuilder = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder();
                    // Offset and limit count rows of this conversation only. Descending ChatTime
                    // puts the newest row of each block first.
                    chatEntityQueryBuilder.where(ChatEntityDao.Properties.ConversationId.eq(conversationId)).offset(pageSize * 10).limit(10);
                    chatEntityQueryBuilder.orderDesc(ChatEntityDao.Properties.ChatTime);
                    List<ChatEntity> chatEntityTmps = chatEntityQueryBuilder.list();
                    // Only an empty local block goes on to ask the box. A partial block of fewer
                    // than 10 rows is shown as it is.
                    if (chatEntityTmps.size() == 0) {
                        // 如果本地数据库中没有数据，现在应该去盒子里面去寻找数据
                        if (isSpecialGroup && isHistory) {
                            // The box is asked for the same page counter, sent as a string. The
                            // reply is observed on the main thread, so it can touch the adapter
                            // and the refresh header directly.
                            RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/", NetService.class).getChatMsgFromBox(SPUtils.getInstance().getString("token"), pageSize + "", conversationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                                @Override
                                public void accept(ResponseEntity responseEntity) throws Exception {
                                    if ("0".equals(responseEntity.r)) {

                                        if (!TextUtils.isEmpty(responseEntity.a)) {

                                            // A TypeToken keeps the element type of the list,
                                            // which a plain List class would lose to erasure.
                                            List<ChatEntity> chatEntityTmps = GsonUtils.fromJson(responseEntity.a, new TypeToken<List<ChatEntity>>() {
                                            }.getType());
                                            LogUtils.e("从盒子获取数据--->success");
                                            loadChatData(chatEntityTmps, false);
                                            refreshLayout.closeHeaderOrFooter();
                                        }
                                    } else {
                                        if (pageSize == 0 && "3".equals(responseEntity.r)) {
                                            // 返回码为3时再请求一次
                                            RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/", NetService.class).getChatMsgFromBox(SPUtils.getInstance().getString("token"), pageSize + "", conversationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                                                @Override
                                                public void accept(ResponseEntity responseEntity) throws Exception {
                                                    if ("0".equals(responseEntity.r)) {

                                                        if (!TextUtils.isEmpty(responseEntity.a)) {

                                                            List<ChatEntity> chatEntityTmps = GsonUtils.fromJson(responseEntity.a, new TypeToken<List<ChatEntity>>() {
                                                            }.getType());
                                                            LogUtils.e("从盒子获取数据--->success");
                                                            loadChatData(chatEntityTmps, false);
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
                                            refreshLayout.closeHeaderOrFooter();
                                        }
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                    LogUtils.e(throwable.toString());

                                }
                            });
                        } else {
                            refreshLayout.closeHeaderOrFooter();
                        }

                    } else {
                        loadChatData(chatEntityTmps, false);
                        refreshLayout.closeHeaderOrFooter();

                    }

                }
                // This runs straight after the local query, before any box reply arrives. It
                // scrolls to the top of what is on screen at that moment.
                chatRecy.smoothScrollToPosition(0);
            }
        });
        // 关闭item内容变化时的动画
        ((SimpleItemAnimator) chatRecy.getItemAnimator()).setSupportsChangeAnimations(false);
        // 初始化特征栏
        chatFeatureEntities = new ArrayList<>();

        // Feature ids run 0 to 4 in the order they are added, so each id equals its position in
        // the list.
        chatFeatureEntities.add(new ChatFeatureEntity(0, R.drawable.chat_photo, getString(R.string.photo)));

        chatFeatureEntities.add(new ChatFeatureEntity(1, R.drawable.chat_pre, getString(R.string.shooting)));

        chatFeatureEntities.add(new ChatFeatureEntity(2, R.drawable.chat_mingpian, getString(R.string.file)));

        //文件中转站
        chatFeatureEntities.add(new ChatFeatureEntity(3, R.drawable.fileserver, getString(R.string.documenttransferstation)));
        //共享位置
        chatFeatureEntities.add(new ChatFeatureEntity(4, R.drawable.shareship, getString(R.string.positiontoshare)));

        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is always allowed, whatever the content height.
                return true;
            }
        };
        // Stacking from the end starts only at 10 entries, which keeps a short chat pinned to the
        // top instead of the bottom.
        if (chatEntities.size() >= 10) {
            linearLayoutManager.setStackFromEnd(true);
        }

        // 布局变矮（如弹出软键盘）时滚动到最后一条
        chatRecy.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a shrinking bottom edge counts, such as the soft keyboard opening. A
                // growing layout keeps its scroll position.
                if (bottom < oldBottom) {
                    // Posting waits for the current layout pass to finish, so the scroll uses the
                    // new height.
                    chatRecy.post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against a missing adapter or an empty chat, where the target
                            // position would be -1.
                            if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
                                chatRecy.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
    }

}
