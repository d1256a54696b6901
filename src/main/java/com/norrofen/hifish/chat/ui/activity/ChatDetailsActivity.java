/*
 * Shows the settings screen for one conversation, built from the PersonEntity passed in the
 * launching intent. The screen reads the stored conversation row and the cached contacts JSON to
 * set its two toggles: pinned and do-not-disturb. Each toggle writes the change back to the local
 * database and broadcasts a "refresh" intent; the do-not-disturb toggle also sends a request to
 * the server. Other buttons clear the stored chat history, open the user profile, search the
 * history or start a group chat. The screen reports a clear to its caller as RESULT_OK when the
 * user leaves.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.ui.activity.SendGroupChatActivity;
import com.norrofen.hifish.contacts.ui.activity.UserInfoActivity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @Descrip 聊天详情页面
 */
public class ChatDetailsActivity extends BaseMvpActivity implements View.OnClickListener {

    private RoundAngleImageView otherHeadImg;
    private TextView otherNick;
    private ImageView isNoMsgNotifyImg;
    private ImageView isZhiDingImg;
    /**
     * True when the conversation is muted; mirrors the person's "isNoNotify" value, where "1"
     * means muted.
     */
    private boolean isNoMsgNotify;
    /**
     * True when the conversation is pinned; derived from the stored row, where isFixTop "0" means
     * pinned.
     */
    private boolean isZhiDing;
    private ImageView sendGroupChatBtn;
    private PersonEntity person;
    private String id;
    private String headPic;
    private String nickName;
    /**
     * Key that links this screen's person to rows in the conversation and chat tables and to the
     * contact entry in the cached contact list.
     */
    private String conversationId;
    private View clearMsgContentBtn;
    private View selectChatContentBtn;
    private CommonDialog commonDialog;
    private ConversationEntityDao conversationEntityDao;
    /**
     * Conversation rows matching conversationId; only the first element is read or written.
     */
    private List<ConversationEntity> list;
    /**
     * Set once any chat rows were deleted, so the back button and back key can report RESULT_OK to
     * the caller.
     */
    private boolean isClear;
    private View backBtn;
    private ContactsListEntityDao contactsListEntityDao;
    /**
     * Cached contact-list rows for the logged-in user; element 0 holds the serialized
     * ContactsEntity in its "s" field.
     */
    private List<ContactsListEntity> contactsListEntities;
    private ContactsEntity contactsEntity;
    /**
     * Person list parsed from that cached JSON and edited in place when the mute toggle changes.
     */
    private List<PersonEntity> personEntities;
    private String ownId;


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_chat_details;
    }


    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter: this screen calls the DAOs and the network service directly.
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        otherHeadImg = (RoundAngleImageView) findViewById(R.id.other_head);
        otherNick = (TextView) findViewById(R.id.other_nick);
        sendGroupChatBtn = (ImageView) findViewById(R.id.sendQunChat_img);
        isNoMsgNotifyImg = (ImageView) findViewById(R.id.isNoMsgNotify_img);
        isZhiDingImg = (ImageView) findViewById(R.id.isZhiDing_img);
        selectChatContentBtn = findViewById(R.id.selectChatContent_btn);
        clearMsgContentBtn = findViewById(R.id.clearMessageContent_btn);
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every later step reads the fields copied here, and the isNoNotify lookup below
        // dereferences person without a null check.
        person = (PersonEntity) getIntent().getSerializableExtra("person");
        if (person != null) {
            id = person.getId();
            headPic = person.getHeadPic();
            nickName = person.getName();
            conversationId = person.getConversationId();
        }

        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();
        // Loaded once here and reused by the pin toggle, so the pin click updates this same entity
        // object.
        list = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId)).list();
        ownId = SPUtils.getInstance().getString("ownId");
        contactsListEntities = contactsListEntityDao.queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(ownId)).list();
        if (contactsListEntities != null && contactsListEntities.size() > 0) {
            // Only the first cached row is parsed; personEntities stays null when the user has no
            // cached contact list, and the mute handlers check for that.
            contactsEntity = GsonUtils.fromJson(contactsListEntities.get(0).getS(), ContactsEntity.class);
            personEntities = contactsEntity.d;
        }
        if (list != null && list.size() > 0) {
            // Any value other than "0", including "1", leaves the conversation unpinned; with no
            // row, isZhiDing keeps its default of false.
            if (list.get(0).isFixTop.equals("0")) {
                isZhiDing = true;
            } else {
                isZhiDing = false;
            }
        }

        //isNoNotify,	0表示开启通知，１表示关闭通知
        String isNoNotify = person.getIsNoNotify();
        // Values other than "0" or "1" leave isNoMsgNotify at its default false, the same as an
        // empty value.
        if (!TextUtils.isEmpty(isNoNotify)) {
            if (isNoNotify.equals("0")) {
                isNoMsgNotify = false;
            } else if (isNoNotify.equals("1")) {
                isNoMsgNotify = true;
            }
        } else {
            //接口没有返回信息，设置默认不开启消息免打扰
            isNoMsgNotify = false;
        }
        // headPic is used as an asset file name: a value of "12" opens "12.png" from the adapter's
        // AssetManager.
        AssetManager am = ChatAdapter.getAssetMg();
        InputStream inputStream = null;
        try {
            inputStream = am.open(headPic + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // If no asset matches headPic, the screen falls back to the asset "0.png".
                inputStream = am.open("0" + ".png");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }


        // The stream is closed right after the Drawable is decoded, because the drawable no longer
        // needs it.
        Drawable image = Drawable.createFromStream(inputStream, null);
        CloseUtils.closeIO(inputStream);
        otherHeadImg.setImageDrawable(image);
        if (nickName != null) {
            otherNick.setText(nickName);
        }
        if (isNoMsgNotify) {
            isNoMsgNotifyImg.setImageResource(R.drawable.open_img);
        } else {
            isNoMsgNotifyImg.setImageResource(R.drawable.close_img);
        }
        isNoMsgNotifyImg.setOnClickListener(this);

        if (isZhiDing) {
            isZhiDingImg.setImageResource(R.drawable.open_img);
        } else {
            isZhiDingImg.setImageResource(R.drawable.close_img);
        }
        isNoMsgNotifyImg.setOnClickListener(this);

        isZhiDingImg.setOnClickListener(this);
        selectChatContentBtn.setOnClickListener(this);
        clearMsgContentBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        sendGroupChatBtn.setOnClickListener(this);
        otherHeadImg.setOnClickListener(this);

    }


    /**
     * Reports the new mute state for this conversation to the server, using the stored token as
     * "t" and conversationId as "c". Callers invoke this before flipping isNoMsgNotify, so "i" is
     * built from the old state.
     */
    private void sendNotifyRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", SPUtils.getInstance().getString("token"));
        map.put("c", conversationId);
        // Currently muted means the tap turns notifications on, so "i" is "0" (on). An unmuted
        // conversation sends "1" (off), matching the isNoNotify convention.
        if (isNoMsgNotify) {
            map.put("i", "0");
        } else {
            map.put("i", "1");
        }

        // The request and both callbacks run on the io scheduler. The local toggle does not wait
        // for the reply and is not rolled back if the request fails; a failure only shows a toast.
        RetrofitUtils.getInstanse()
                .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .setIsNotify(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // A response code "r" of "0" counts as success; any other code shows the
                        // failure message.
                        if (responseEntity.r.equals("0")) {
                            ToastUtils.showLong(getString(R.string.setsuccess));
                        } else {
                            ToastUtils.showLong(getString(R.string.setfailure));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showLong(getString(R.string.setfailure));

                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back_btn:
                // RESULT_OK is set only after history was actually deleted, so the caller
                // refreshes only when something changed.
                if (isClear) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            //清除会话内容
            case R.id.clearMessageContent_btn:
                // Deletion runs only when the user confirms; the dialog is rebuilt on every tap.
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.prompt));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.clearchatrecord));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除数据库中的聊天记录
                        ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        // Chat rows are deleted one at a time from the query result. An empty
                        // result shows a "no more" toast and leaves isClear unchanged.
                        List<ChatEntity> list = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId)).list();
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                chatEntityDao.delete(list.get(i));
                            }
                            isClear = true;
                        } else {
                            ToastUtils.showLong(getString(R.string.hasnomore));
                        }
                        //更改会话列表最后一条说话内容
                        ConversationEntityDao conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
                        // Blanking lastSpeak runs even when no chat rows were found, so the
                        // conversation list preview is cleared either way.
                        List<ConversationEntity> conversationEntities = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId)).list();
                        if (conversationEntities.size() > 0) {
                            for (int i = 0; i < conversationEntities.size(); i++) {
                                conversationEntities.get(i).lastSpeak = "";
                                conversationEntityDao.update(conversationEntities.get(i));
                            }
                        }
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();

                break;
            //是否消息免打扰
            case R.id.isNoMsgNotify_img:
                //开启通知
                if (isNoMsgNotify) {
                    // Turning notifications back on: the request goes out first, then the flag,
                    // the icon and the cached contact entry are switched to "0".
                    sendNotifyRequest();
                    isNoMsgNotify = false;
                    isNoMsgNotifyImg.setImageResource(R.drawable.close_img);
                    //更改persons里面此人的属性
                    for (int i = 0; personEntities != null && i < personEntities.size(); i++) {
                        // Finds the contact whose conversationId matches, sets its "h" field,
                        // re-serializes the whole ContactsEntity into cached row 0 and saves it.
                        // The break stops after the first match.
                        if (personEntities.get(i).getConversationId().equals(person.getConversationId())) {
                            personEntities.get(i).h = "0";
                            GsonUtils.toJson(personEntities);
                            contactsEntity.d = personEntities;
                            contactsListEntities.get(0).setS(GsonUtils.toJson(contactsEntity));
                            contactsListEntityDao.update(contactsListEntities.get(0));

                            // The same "refresh" intent goes out twice: once through
                            // LocalBroadcastManager for in-process receivers and once as a system
                            // broadcast.
                            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                            intent.putExtra("data", "refresh");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                            sendBroadcast(intent);
                            break;
                        }
                    }
                } else {
                    //请求网络设置通知
                    sendNotifyRequest();
                    // Muting: mirror of the branch above, with "h" set to "1" and the icon
                    // switched to open_img.
                    isNoMsgNotify = true;
                    isNoMsgNotifyImg.setImageResource(R.drawable.open_img);
                    //更改persons里面此人的属性
                    for (int i = 0; personEntities != null && i < personEntities.size(); i++) {
                        if (personEntities.get(i).getConversationId().equals(person.getConversationId())) {
                            personEntities.get(i).h = "1";
                            GsonUtils.toJson(personEntities);
                            contactsEntity.d = personEntities;
                            contactsListEntities.get(0).setS(GsonUtils.toJson(contactsEntity));
                            contactsListEntityDao.update(contactsListEntities.get(0));

                            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                            intent.putExtra("data", "refresh");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                            sendBroadcast(intent);
                            break;
                        }
                    }
                }
                break;
            //是否置顶
            case R.id.isZhiDing_img:
                //更改会话列表中此项的值并通知刷新
                if (list == null || list.isEmpty()) {
                    break;
                }
                // Pinning needs a stored conversation row; with none, the tap does nothing, not
                // even change the icon.
                ConversationEntity conversationEntity = list.get(0);
                if (isZhiDing) {
                    isZhiDing = false;
                    isZhiDingImg.setImageResource(R.drawable.close_img);
                    // Unpinning writes "1". For example, tapping while pinned sets isZhiDing false
                    // and isFixTop "1", then broadcasts so the list can reorder.
                    conversationEntity.isFixTop = "1";
                    conversationEntityDao.update(conversationEntity);
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", "refresh");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    sendBroadcast(intent);
                } else {
                    isZhiDing = true;
                    isZhiDingImg.setImageResource(R.drawable.open_img);
                    // Pinning writes "0", the value initData reads back as pinned.
                    conversationEntity.isFixTop = "0";
                    conversationEntityDao.update(conversationEntity);
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", "refresh");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    sendBroadcast(intent);

                }

                break;
            //查看对方详情
            case R.id.other_head:
                // Request code 8668 ties the profile screen's result to onActivityResult below.
                Intent intent = new Intent(this, UserInfoActivity.class)
                        .putExtra("person", person)
                        .putExtra("userId", person.getId());
                startActivityForResult(intent, 8668);
                break;
            //查看聊天内容
            case R.id.selectChatContent_btn:
                // Opens the history search scoped to this conversationId.
                startActivity(new Intent(this, SelectChatActivity.class).putExtra("conversationId", conversationId));
                break;
            //发起会话
            case R.id.sendQunChat_img:
                // Starts the group-chat screen through the base class helper, with no extras and
                // no result expected.
                startActivity(SendGroupChatActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3668 from the profile screen is passed on unchanged to this screen's caller
        // before closing, so the signal reaches the caller.
        if (requestCode == 8668 && resultCode == 3668) {
            setResult(3668);
            finish();
        }
        // RESULT_OK from the profile screen closes this screen without setting a result, so
        // isClear is not reported on this path.
        if (resultCode == RESULT_OK && requestCode == 8668) {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles back on key release, with the same result rule as the back button. super.onKeyUp
        // still runs afterwards and its value is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (isClear) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Empty because this screen shows no progress indicator; the base class requires the method.
     */
    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Parses a fixed timestamp string with the device's default locale into epoch milliseconds and
     * asks AlarmManager to set the system clock to it. ParseException is passed to the caller.
     */
    public void setAndroidSystemTime(Context con) throws ParseException {
        String timeDate="2019-01-17 17:30:54";
//		设置时间字符串的解析格式

        SimpleDateFormat formateDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date=null;
        //将时间字符串转化为Date类型
        date= formateDate.parse(timeDate);
        //获取Calendar实例
        Calendar cal= Calendar.getInstance();
//		将date对象转为Calendar对象
        cal.setTime(date);

        // Calendar.getInstance uses the default time zone, so the resulting milliseconds depend on
        // the device's zone setting.
        long mTime = cal.getTimeInMillis();
        //获取系统的服务对象，取名为manager
        AlarmManager manager = (AlarmManager) con.getSystemService(ALARM_SERVICE);
        //设置系统时间
        manager.setTime(mTime);
    }

}
