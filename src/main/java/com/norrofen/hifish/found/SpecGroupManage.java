/*
 * Opens group chats for the current user through a lazily created singleton that links server
 * calls, local DAOs and the chat screen. createChat asks the server to create a special group for
 * the user and one other id, saves a conversation locally and opens ChatActivity. It then
 * refreshes the group list with member details and pushes the conversation to the box server. The
 * result is reported as an OpenGroupEntity EventBus event. openChat fetches a stored conversation
 * from the box server and opens it. The token, shipId and ownId come from SharedPreferences, and
 * all replies are handled on the main thread.
 */
package com.norrofen.hifish.found;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.found.entity.OpenGroupEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SpecGroupManage {

    /**
     * volatile makes sure the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private volatile static SpecGroupManage mInstance;
    /**
     * Set by createChat before any request is sent, because the nested group-list and member
     * callbacks use it without checking for null.
     */
    private GroupDetailsEntityDao groupDetailsEntityDao;
    private ConversationEntityDao conversationEntityDao;

    private SpecGroupManage() {

    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SpecGroupManage getInstance() {
        if (mInstance == null) {
            synchronized (SpecGroupManage.class) {
                if (mInstance == null) {
                    mInstance = new SpecGroupManage();
                }
            }
        }
        return mInstance;
    }

    public String getLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored value of 1 gives "en"; any other value, including the default 0 when the key is
        // missing, gives "zh".
        return sp.getInt("language", 0) == 1 ? "en" : "zh";
    }

    @SuppressLint("CheckResult")
    public void createChat(String otherId, Integer chatType, Context mContext) {
        if (groupDetailsEntityDao == null) {
            groupDetailsEntityDao = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("t", SPUtils.getInstance().getString("token"));
        map.put("shipid", SPUtils.getInstance().getString("shipId"));
        map.put("dutys", "1");
        // The two user ids are joined with "-", for example other "42" and own "7" give "42-7".
        map.put("uids", otherId + "-" + SPUtils.getInstance().getString("ownId"));
        // -1 + "" gives the string "-1".
        map.put("b", -1 + "");
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).createSpecialGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        LogUtils.e("创建群聊成功，获取的会话信息====" + s);
                        // The reply is expected as "groupId#groupName", for example "g1#Crew"
                        // gives id "g1" and name "Crew". Without a "#" nothing follows: no
                        // conversation is saved, no screen opens and no event is posted.
                        if (s.split("#").length > 1) {
                            String groupId = s.split("#")[0];
                            String groupName = s.split("#")[1];
                            // The row carries ownId, the chat type as a string, the group name and
                            // id, and the current time in milliseconds. insertOrReplace below
                            // overwrites any row that has the same key.
                            ConversationEntity conversationEntity = new ConversationEntity(null,
                                    SPUtils.getInstance().getString("ownId"), "" + String.valueOf(chatType), null,
                                    "-1", groupName, "" + System.currentTimeMillis(), groupId,
                                    false, 0, "", "1", false);
                            MyApplication.getDaoInstant().getConversationEntityDao().insertOrReplace(conversationEntity);
                            // The chat screen opens right away, before the group list and member
                            // refreshes below finish. The "chatType" extra is always "2", while
                            // the caller's type travels inside the GroupListEntity.
                            mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatType", "2").putExtra("group",
                                    new GroupListEntity(groupName, groupId, null, "0", chatType.intValue())));

                            // This request and the box-server push further down start
                            // independently, so their replies can arrive in either order.
                            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getGroupChat(SPUtils.getInstance().getString("token"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<GroupResponseEntity>() {
                                        @Override
                                        public void accept(GroupResponseEntity responseEntity) {
                                            // An "r" of "0" means success. Each returned group is
                                            // tagged with the current ownId before it is stored,
                                            // so one database can hold groups for more than one
                                            // user.
                                            if (responseEntity.r.equals("0")) {
                                                if (responseEntity.m.size() > 0) {
                                                    List<GroupDetailsEntity> mList = responseEntity.m;
                                                    ToastUtils.showLong(StringUtils.getString(R.string.getgrouplistsuccess));
                                                    for (int i = 0; i < mList.size(); i++) {
                                                        mList.get(i).ownId = SPUtils.getInstance().getString("ownId");
                                                        groupDetailsEntityDao.insertOrReplace(mList.get(i));
                                                    }
                                                }
                                            }
                                            // Member details are requested even if the group list
                                            // failed. Because the request is made inside the
                                            // group-list callback, groups that were returned are
                                            // already stored when the member string arrives.
                                            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                                    .getMemberDetails(SPUtils.getInstance().getString("token"), groupId)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Consumer<String>() {
                                                        @Override
                                                        public void accept(String member) throws Exception {
                                                            List<GroupDetailsEntity> groupDetailsEntityList = groupDetailsEntityDao.queryBuilder()
                                                                    .where(GroupDetailsEntityDao.Properties.I.eq(groupId))
                                                                    .list();
                                                            if (groupDetailsEntityList.size() > 0) {
                                                                GroupDetailsEntity groupDetailsEntity = groupDetailsEntityList.get(0);
                                                                groupDetailsEntity.member = member;
                                                                groupDetailsEntityDao.update(groupDetailsEntityList.get(0));
                                                            }
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {

                                                        }
                                                    });
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {

                                        }
                                    });

                            // The saved conversation is sent as Gson JSON. An "r" of "0" posts a
                            // true OpenGroupEntity, any other code posts nothing, and a request
                            // error posts false.
                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).chatToHXB(GsonUtils.toJson(conversationEntity))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ResultEntity>() {
                                        @Override
                                        public void accept(ResultEntity resultEntity) {
                                            if ("0".equals(resultEntity.r)) {
                                                ToastUtils.showShort(R.string.chatTobox);
                                                EventBus.getDefault().post(new OpenGroupEntity(true));
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            EventBus.getDefault().post(new OpenGroupEntity(false));
                                        }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e(throwable.toString());
                        // When group creation fails, the error is logged, a toast is shown and a
                        // false OpenGroupEntity tells listeners that no chat was opened.
                        ToastUtils.showLong(R.string.cteateGroup_fail);
                        EventBus.getDefault().post(new OpenGroupEntity(false));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void openChat(String conversationId, boolean isHistory, Context mContext, String chatType) {
        // Unlike createChat, this reads nothing from the local database and writes nothing to it;
        // the conversation comes entirely from the box server.
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getChatFromBox(conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) {
                        if ("0".equals(responseEntity.r)) {
                            // Field "a" holds the conversation as JSON, which Gson maps back onto
                            // ConversationEntity.
                            ConversationEntity conversationEntity = GsonUtils.fromJson(responseEntity.a, ConversationEntity.class);
                            // Both branches open the same chat with the same extras, except that
                            // the history branch also passes isHistory=true. Integer.parseInt
                            // throws for a non-numeric chatType, and that error reaches the
                            // logging consumer below.
                            if (isHistory) {
                                mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                        .putExtra("chatType", "2")
                                        .putExtra("isHistory", true)
                                        .putExtra("group", new GroupListEntity(conversationEntity.getOtherNickName(), conversationEntity.ConversationId, null, "0", Integer.parseInt(chatType))));
                            } else {
                                mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                        .putExtra("chatType", "2")
                                        .putExtra("group", new GroupListEntity(conversationEntity.getOtherNickName(), conversationEntity.ConversationId, null, "0", Integer.parseInt(chatType))));
                            }
                        } else if ("1".equals(responseEntity.r)) {
                            // An "r" of "1" means the box server has no such conversation; any
                            // other code is ignored with no feedback.
                            ToastUtils.showShort("暂无此会话信息");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parsing errors are only logged, and no screen is opened.
                        LogUtils.e(throwable.toString());
                    }
                });
    }
}
