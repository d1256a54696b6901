package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.view.View;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.SendAudioEntity;
import com.norrofen.hifish.chat.entity.SendFileEntity;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.ui.LoginActivity;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen that applies audio and file send results from the event bus to the message list, the
 * local database and the last-message preview.
 */
public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel, CreateChatContract.CreateChatPresenter>
        implements CreateChatContract.ICreateChatView, View.OnClickListener {

    /**
     * The in-memory copy of the shown messages. Status changes are made on these entries and on
     * the matching database rows separately.
     */
    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    private ChatEntityDao chatEntityDao;

    private String conversationId;

    private String chatType;

    private boolean isHistory;
    private String ownId;

    /**
     * Holds the time of the latest send result. It is stored as a decimal string in the
     * last-message entry, for example 1700000000000 becomes "1700000000000".
     */
    private long chatMillis;

    /**
     * 发送语音信息成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendFileSuccess(SendAudioEntity entity) {
        // Sticky delivery hands this method the last posted audio result as soon as the activity
        // registers, even if it was posted earlier. The result field r must not be null, since the
        // first check calls isEmpty() on it. An empty r skips every status branch and goes to the
        // final else.
        hideProgress();
        chatMillis = System.currentTimeMillis();
        // Status "1" marks a list entry as sent and "2" as failed. Only this "0" branch saves d
        // under "MsgPos"; "-80" marks the message sent but leaves "MsgPos" unchanged.
        if (!entity.r.isEmpty() && entity.r.equals("0")) {
            SPUtils.getInstance().put("MsgPos", entity.d);

            // The DAO is fetched lazily in each branch, so a handler that runs while the field is
            // still null can still query and update.
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }

            if (chatEntities != null && chatEntities.size() > 0 && entity.n != null) {
                for (int i = 0; i < chatEntities.size(); i++) {
                    // n must be a decimal integer or parseInt throws. It is parsed again on each
                    // pass, and there is no break, so every list entry sharing that index is
                    // marked.
                    if (chatEntities.get(i).getMsgIndex() == Integer.parseInt(entity.n)) {
                        chatEntities.get(i).setIsSendSuccess("1");
                        // The query matches both the index and ownId, so a row from another sender
                        // with the same index is left alone. When several rows match, only the
                        // last one returned is written back.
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
        } else if (!entity.r.isEmpty() && entity.r.equals("-80")) {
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
            // The balance warning is shown before the message is marked failed. Like the other
            // branches, this one still updates the last-message text and redraws.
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
            // The notice goes both to the database and, as a second object built from the same
            // arguments, to the list. greenDAO sets the generated key only on the inserted
            // instance. The list copy keeps a null id, and its timestamps come from separate clock
            // reads.
            chatEntityDao.insert(new ChatEntity(null, conversationId, ownId, getString(R.string.frienddontreceive), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                    0, null, "1", 0, null, null, null, 0L));
            chatEntities.add(new ChatEntity(null, conversationId, ownId, getString(R.string.frienddontreceive), null, null, System.currentTimeMillis(), System.currentTimeMillis() + "", "-1", false,
                    0, null, "1", 0, null, null, null, 0L));
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if (!entity.r.isEmpty() && ("-9".equals(entity.r) || "-11".equals(entity.r))) {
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
            // The history flag wins over chat type. Only when it is false does chatType "1" or "2"
            // pick the group notice; anything else, including null, gets the friend notice.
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
            // Every branch except "-1" updates the last-message text with this handler's
            // chatMillis, not the notice row's time. The list is then redrawn on the main thread,
            // as the subscription requires.
            setLastSpeak("[语音消息]", chatMillis + "");
            refreshAdapter();
        } else if ("-1".equals(entity.r)) {
            // the account has been logged in elsewhere: leave and go back to login
            CommonDialog dialog = new CommonDialog(this);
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
     * Every SendAudioEntity also reaches sendFileSuccess, because both methods subscribe to the
     * same type. A "23" result therefore also falls into that method's final else branch, so the
     * message is marked failed and the adapter refreshed there too. No other code is handled here,
     * and the progress indicator is not hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendFileFailure(SendAudioEntity entity) {
        chatMillis = System.currentTimeMillis();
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
     * This handler is not sticky, so it only gets file results posted while the activity is
     * registered. It hides the progress indicator for every result code, including "-1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendFileRunableSuccess(SendFileEntity entity) {
        chatMillis = System.currentTimeMillis();
        hideProgress();
        // Status codes follow the audio handler: "0" saves "MsgPos" and marks the message sent,
        // "-80" marks it sent, and "-65" warns about file balance and marks it failed. Any other
        // code except "-1" marks it failed, and no notice row is ever added for files.
        if (!entity.r.isEmpty() && entity.r.equals("0")) {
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
        }
    }
}
