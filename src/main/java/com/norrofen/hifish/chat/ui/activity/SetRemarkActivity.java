/*
 * Lets the user edit the remark shown for a contact, or for their own id, and save it to the
 * server. initData reads the target id and either a plain remark extra or a serialized
 * PersonEntity. It preloads the matching conversation rows and the owner's cached contact list,
 * then fills the edit field. Typing sets isHasContent, which gates the finish button. A reply with
 * r equal to "0" writes the new remark into the loaded conversation row and the matching cached
 * person, posts a sticky EventBus event, sends a local and a global broadcast, and closes. The
 * lists loaded in initData are reused by the save callback.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.entity.SetRemarkSuccessEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.hao.base.base.BaseActivity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetRemarkActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;

    private LinearLayout setNickNameLinear;
    private EditText setNickNameEt;
    private TextView finishUpdNickTv;
    /**
     * Target user id, sent as "f" and compared with ownId to pick the own-remark or contact
     * branch; initData dereferences it, so the "id" extra must be supplied.
     */
    private String id;
    private String ownId;
    private ConversationEntityDao conversationEntityDao;
    private ContactsListEntityDao contactsListEntityDao;
    private String oldNickName;
    private String conversationId;
    /**
     * Conversation rows whose ConversationId matches conversationId; left empty when there is no
     * conversationId, so saving then skips the conversation update.
     */
    private List<ConversationEntity> list;
    /**
     * Cached contact rows for ownId; only the first row is read, and its s field holds the JSON of
     * contactsEntity.
     */
    private List<ContactsListEntity> contactsListEntities;
    /**
     * The d list of contactsEntity, edited in place and written back into that first row's JSON on
     * save.
     */
    private List<PersonEntity> personEntities;
    private PersonEntity person;
    private ContactsEntity contactsEntity;
    /**
     * Mirrors whether the edit text is non-empty; the finish click sends nothing while it is
     * false.
     */
    private boolean isHasContent;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_set_remark;
    }

    @Override
    protected void initView() {

        setNickNameLinear = findViewById(R.id.setNickName_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        // Pushes the layout down by the status bar height so it is not drawn under the recolored
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(setNickNameLinear);
        setNickNameEt = findViewById(R.id.setNickName_Et);
        finishUpdNickTv = findViewById(R.id.finishUpdNick_tv);
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        ownId = (String) SPUtils.getInstance().getString("ownId");

        // For the user's own id, no PersonEntity is read and conversationId stays null, so no
        // cached person matches and only the server is updated.
        if (id.equals(ownId)){
            oldNickName = intent.getStringExtra("remark");
        }else{
            person = (PersonEntity) intent.getSerializableExtra("person");
            if(person != null){
                oldNickName = person.getRemark();
                conversationId = person.getConversationId();
            }
        }

        conversationEntityDao = MyApplication.getDaoInstant().getConversationEntityDao();
        contactsListEntityDao = MyApplication.getDaoInstant().getContactsListEntityDao();

        // Without a conversationId there is nothing to query, so an empty list is used instead of
        // null.
        if (conversationId != null) {
            list = conversationEntityDao.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conversationId)).list();
        } else {
            list = new ArrayList<>();
        }
        // 需要修改通讯录的数据
        contactsListEntities = contactsListEntityDao.queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(ownId)).list();

        if (!contactsListEntities.isEmpty()) {
            // The stored string is parsed back into a ContactsEntity, which is the object
            // re-serialized on save.
            contactsEntity = GsonUtils.fromJson(contactsListEntities.get(0).getS(),ContactsEntity.class);

            personEntities = contactsEntity.d;
        } else {
            personEntities = new ArrayList<>();
        }
        // Because the watcher is attached after this setText, a prefilled remark leaves
        // isHasContent false until the user edits the text.
        setNickNameEt.setText(oldNickName);
        if(oldNickName != null){
            // Places the cursor after the existing remark; skipped when there is none.
            setNickNameEt.setSelection(oldNickName.length());
        }

        setNickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, including spaces; white marks the button active and
                // finishColor inactive.
                if (s.length() > 0){
                    isHasContent = true;
                    finishUpdNickTv.setTextColor(getResources().getColor(R.color.white));
                }else{
                    isHasContent = false;
                    finishUpdNickTv.setTextColor(getResources().getColor(R.color.finishColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        finishUpdNickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isHasContent){
                    HashMap<String, String> map = new HashMap<>();
                    // r carries the new remark, f the target id and t the saved session token.
                    map.put("r",setNickNameEt.getText().toString());
                    map.put("f",id);
                    map.put("t", SPUtils.getInstance().getString("token"));

                    // The request runs on the io scheduler and results arrive on the main thread,
                    // so the callbacks can touch views and call finish.
                    RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                            .setRemark(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ResponseEntity>() {
                                @Override
                                public void accept(ResponseEntity responseEntity) throws Exception {

                                    // Only the code "0" counts as success; any other code shows
                                    // nothing and keeps the screen open.
                                    if("0".equals(responseEntity.r)){

                                        ToastUtils.showLong(getString(R.string.remardaddsuccess));
                                        //更新数据库昵称
                                        if (!list.isEmpty()) {
                                            // Only the first matching conversation row gets the
                                            // new otherNickName.
                                            list.get(0).otherNickName = setNickNameEt.getText().toString();

                                            conversationEntityDao.update(list.get(0));
                                        }

                                        // Stops at the first person whose conversationId matches,
                                        // then rewrites the whole contactsEntity JSON into the
                                        // first cached row.
                                        for (int i = 0; i < personEntities.size(); i++) {
                                            if(personEntities.get(i).getConversationId().equals(conversationId)){
                                                personEntities.get(i).setRemark(setNickNameEt.getText().toString());

                                                GsonUtils.toJson(personEntities);

                                                contactsEntity.d = personEntities;
                                                contactsListEntities.get(0).setS(GsonUtils.toJson(contactsEntity));
                                                contactsListEntityDao.update(contactsListEntities.get(0));
                                                break;
                                            }

                                        }

                                        // Sticky so a subscriber that registers after this screen
                                        // closes still receives the new remark.
                                        EventBus.getDefault().postSticky(new SetRemarkSuccessEntity(setNickNameEt.getText().toString()));
                                        // The same intent goes both to in-process local receivers
                                        // and as a system-wide broadcast.
                                        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                                        intent.putExtra("data", "refresh");
                                        LocalBroadcastManager.getInstance(SetRemarkActivity.this).
                                                sendBroadcast(intent);
                                        sendBroadcast(intent);

                                        finish();
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On a network or parse error the screen stays open so the
                                    // user can retry.
                                    ToastUtils.showLong(getString(R.string.updatefailure));
                                }
                            });
                }
            }
        });


        backBtn.setOnClickListener(this);
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
