/*
 * Sends a text chat message and marks the matching local chat row as sent or failed once the
 * server replies. run first tags the caller's map, then subscribes: the request runs on RxJava's
 * io scheduler and the callbacks run on the Android main thread. The success callback finds the
 * row by the server's echoed index n, and the failure callback finds it by the constructor
 * entity's index. Each path updates the last matching row through a lazily fetched ChatEntityDao
 * and then posts a sticky SendTextEntity on the default EventBus.
 */
package com.norrofen.hifish.chat.thread;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.SendTextEntity;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendTextRunable implements Runnable {

    /**
     * Request parameters; run changes this map in place, so the caller sees the change.
     */
    public HashMap<String, String> textMap;
    public ChatEntity chatEntity;
    /**
     * Fetched from the application's DAO session on first use and shared by both callbacks.
     */
    private ChatEntityDao chatEntityDao;
    private String chatType;


    public SendTextRunable(HashMap<String, String> textMap, ChatEntity chatEntity, String chatType) {
        this.textMap = textMap;
        this.chatEntity = chatEntity;
        this.chatType = chatType;
    }

    @SuppressLint("CheckResult")
    @Override
    public void run() {
        // Appends "#1" to the i entry. A second run on the same map gives "abc#1#1", and if i is
        // missing the value sent is "null#1".
        String i = textMap.get("i") + "#1";
        textMap.put("i", i);

        // run returns once subscribed; the network call happens later on an io thread.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .sendTextMessage(textMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateChatEntity>() {
                    @Override
                    public void accept(CreateChatEntity createChatEntity) throws Exception {

                        String d = createChatEntity.d;
                        String n = createChatEntity.n;

                        if (chatEntityDao == null) {
                            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        }

                        // A null or non-numeric n makes parseInt throw, and RxJava routes that
                        // exception to the error consumer below.
                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(n))).list();

                        // Any non-null r other than "0" marks the row "2"; a null r or "0" marks
                        // it "1". For example, r="0" gives "1" and r="-80" gives "2".
                        if (createChatEntity.r != null && (!"0".equals(createChatEntity.r) || "-80".equals(createChatEntity.r))) {
                            if (chatEntities.size() > 0) {
                                // This local shadows the field only inside this block; the event
                                // below still reads the field's index.
                                ChatEntity chatEntity = chatEntities.get(chatEntities.size() - 1);
                                chatEntity.setIsSendSuccess("2");
                                // A d of "-1" or null leaves the stored message id unchanged;
                                // otherwise d is converted with trans62ToLong.
                                if (!"-1".equals(d) && d != null) {
                                    chatEntity.setMessageId(NumberUtil.trans62ToLong(d));
                                }
                                chatEntityDao.update(chatEntity);
                            }

                        } else {
                            if (chatEntities.size() > 0) {
                                // Only the last returned row is updated when several share the
                                // index.
                                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("1");
                                if (!"-1".equals(d) && d != null) {
                                    chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(d));
                                }

                                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                            }
                        }
                        // Carries the raw r and d together with the constructor entity's index.
                        EventBus.getDefault().postSticky(new SendTextEntity(createChatEntity.r, createChatEntity.d, String.valueOf(chatEntity.getMsgIndex())));
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Socket is checked before Connect, so a message containing both shows
                        // checknetstatue.
                        if (throwable.toString().contains("Socket")) {
                            ToastUtils.showLong(StringUtils.getString(R.string.checknetstatue));
                        } else if (throwable.toString().contains("Connect")) {
                            ToastUtils.showLong(StringUtils.getString(R.string.reconnectnet));
                        } else {
                            ToastUtils.showLong(StringUtils.getString(R.string.checknetstatue));
                        }

                        String cid = "" + chatEntity.getMessageId();
                        String index = String.valueOf(chatEntity.getMsgIndex());
                        if (chatEntityDao == null) {
                            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        }
                        // With no server reply, the lookup uses the constructor entity's own
                        // index.
                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(index))).list();
                        if (chatEntities.size() > 0) {
                            chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                            // The id copy is skipped when the entity's messageId prints as "-1";
                            // either way, the row is marked "2" and a sticky "23" event with the
                            // chat time follows.
                            if (!"-1".equals(cid) && cid != null) {
                                chatEntities.get(chatEntities.size() - 1).setMessageId(chatEntity.getMessageId());
                            }
                            chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                        }
                        //通知发送失败
                        EventBus.getDefault().postSticky(new SendTextEntity("23", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex())));
                    }
                });
    }
}
