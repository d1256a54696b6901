/*
 * Sends a ship-share request built from the caller's map and records the outcome on the matching
 * locally stored chat message. The request runs on RxJava's io scheduler, and both callbacks run
 * on the Android main thread. On success the row is found by the index the server echoes back as
 * n; on failure it is found by the index of the ChatEntity given to the constructor. Both paths
 * end by posting a sticky SendTextEntity on the default EventBus so a listener can refresh that
 * message's send state.
 */
package com.norrofen.hifish.chat.thread;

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

public class SendShipShareRunable implements Runnable {


    /**
     * Request parameters, passed unchanged to sendShipShare.
     */
    public HashMap<String, String> shipMap;
    /**
     * Local message this send belongs to; its msgIndex tags every posted event, and on failure its
     * messageId and chatTime are reused.
     */
    public ChatEntity chatEntity;
    /**
     * Fetched lazily from the application's DAO session on first use, then shared by both
     * callbacks.
     */
    private ChatEntityDao chatEntityDao;

    public SendShipShareRunable(HashMap<String, String> shipMap, ChatEntity chatEntity) {
        this.shipMap = shipMap;
        this.chatEntity = chatEntity;
    }

    @Override
    public void run() {

        // run returns as soon as the subscription is made, so running it on a pool thread does not
        // wait for the network reply.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .sendShipShare(shipMap)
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

                        // Integer.parseInt throws on a null or non-numeric n, and RxJava then
                        // hands that exception to the error consumer below.
                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(n))).list();

                        // Any non-null r other than "0" takes this branch and marks the row "2"; a
                        // null r or "0" marks it "1". For example r="0" gives "1", while r="-80"
                        // or r="5" gives "2".
                        if (createChatEntity.r != null && (!"0".equals(createChatEntity.r) || "-80".equals(createChatEntity.r))) {
                            if (chatEntities.size() > 0) {
                                // If several rows share the index, only the last one returned is
                                // changed.
                                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                                if (d != null) {
                                    // The server id d is converted with trans62ToLong before it is
                                    // stored as the message id.
                                    chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(d));
                                }
                                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                            }
                        } else {
                            if (chatEntities.size() > 0) {
                                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("1");
                                if (d != null) {
                                    chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(d));
                                }
                                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                            }
                        }
                        // Passes the server's raw r and d, and the constructor entity's index
                        // rather than the echoed n.
                        EventBus.getDefault().postSticky(new SendTextEntity(createChatEntity.r, createChatEntity.d, String.valueOf(chatEntity.getMsgIndex())));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Socket is tested first, so a message that contains both Socket and
                        // Connect shows checknetstatue.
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
                        // No server reply exists on this path, so the row is looked up by the
                        // constructor entity's own index.
                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(index))).list();
                        if (chatEntities.size() > 0) {
                            // The row is marked "2" and given the constructor entity's messageId,
                            // and then a sticky event with code "23" and the chat time in the id
                            // slot is posted.
                            chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                            if (cid != null) {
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
