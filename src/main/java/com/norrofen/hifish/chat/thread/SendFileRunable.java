/*
 * Uploads a file message, marks the matching stored ChatEntity according to the server's reply
 * code, and posts a sticky SendFileEntity with the outcome. When isSpecQunZhu is true, the success
 * callback then sends the same request body to the BOX_URL service and only logs that result. The
 * upload runs on an io scheduler. All callbacks run on the Android main thread and share a lazily
 * fetched ChatEntityDao.
 */
package com.norrofen.hifish.chat.thread;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.SendFileEntity;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SendFileRunable implements Runnable {
    public RequestBody requestBody;
    public ChatEntity chatEntity;
    private ChatEntityDao chatEntityDao;
    private String chatType;
    /**
     * Chooses whether each successful upload reply is followed by a second upload to BOX_URL.
     */
    private boolean isSpecQunZhu;

    public SendFileRunable(RequestBody requestBody, ChatEntity chatEntity, String chatType, boolean isSpecQunZhu) {
        this.chatType = chatType;
        this.chatEntity = chatEntity;
        this.requestBody = requestBody;
        this.isSpecQunZhu = isSpecQunZhu;
    }

    @Override
    public void run() {

        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .sendFile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(final ResultEntity resultEntity) throws Exception {

                        // d is the server message id and n the message index from the reply. A
                        // null or non-numeric n makes Integer.parseInt below throw inside this
                        // callback.
                        String messageId = resultEntity.d;
                        String MsgIndex = resultEntity.n;
                        if (chatEntityDao == null) {
                            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        }

                        // Only the last of the rows sharing this MsgIndex is updated.
                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(MsgIndex)))
                                .list();

                        // Example: r "0" or "-80", or a missing r, sets status "1". A code such as
                        // "5" sets "2". In both cases a non-null d is stored after conversion by
                        // NumberUtil.trans62ToLong.
                        if (resultEntity.r == null || "0".equals(resultEntity.r) || "-80".equals(resultEntity.r)) {
                            if (chatEntities.size() > 0) {
                                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("1");
                                if (messageId != null)
                                    chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(messageId));
                                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                            }
                        } else {
                            if (chatEntities.size() > 0) {
                                chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                                if (messageId != null)
                                    chatEntities.get(chatEntities.size() - 1).setMessageId(NumberUtil.trans62ToLong(messageId));
                                chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                            }
                        }


                        // Uses chatEntity's own MsgIndex, not the n returned by the server, so
                        // listeners match the event to the message this runnable was built for.
                        SendFileEntity receiveNewMsgEntity = new SendFileEntity(resultEntity.r, resultEntity.d, String.valueOf(chatEntity.getMsgIndex()));
                        EventBus.getDefault().postSticky(receiveNewMsgEntity);

                        // Runs after the event is posted and for every reply code, not just the
                        // accepted ones. The box reply is logged only when its r is "0", and box
                        // errors are logged without touching the stored row.
                        if (isSpecQunZhu) {
                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                            .sendFileToBox(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ResultEntity>() {
                                @Override
                                public void accept(final ResultEntity resultEntity) throws Exception {
                                    if ("0".equals(resultEntity.r)) {
                                        LogUtils.e("文件消息同步至盒子--->success");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e(throwable.toString());
                                }
                            });
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast depends only on the error text. "Socket" wins over "Connect",
                        // and unmatched text falls back to checknetstatue.
                        if (throwable.toString().contains("Socket")) {
                            ToastUtils.showLong(StringUtils.getString(R.string.checknetstatue));
                        } else if (throwable.toString().contains("Connect")) {
                            ToastUtils.showLong(StringUtils.getString(R.string.reconnectnet));
                        } else {
                            ToastUtils.showLong(StringUtils.getString(R.string.checknetstatue));
                        }

                        // String concatenation makes messageId a non-null string ("null" when the
                        // id is absent). The check below therefore always passes, and the row
                        // receives chatEntity's id, which may itself be null.
                        String messageId = chatEntity.getMessageId() + "";
                        String MsgIndex = String.valueOf(chatEntity.getMsgIndex());
                        if (chatEntityDao == null) {
                            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        }

                        List<ChatEntity> chatEntities = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MsgIndex.eq(Integer.parseInt(MsgIndex)))
                                .list();

                        if (chatEntities.size() > 0) {
                            chatEntities.get(chatEntities.size() - 1).setIsSendSuccess("2");
                            if (messageId != null)
                                chatEntities.get(chatEntities.size() - 1).setMessageId(chatEntity.getMessageId());
                            chatEntityDao.update(chatEntities.get(chatEntities.size() - 1));
                        }

                        // On failure the event carries code "23" and the chat time in place of a
                        // server message id.
                        SendFileEntity receiveNewMsgEntity = new SendFileEntity("23", chatEntity.getChatTime(), String.valueOf(chatEntity.getMsgIndex()));
                        EventBus.getDefault().postSticky(receiveNewMsgEntity);

                    }
                });
    }
}
