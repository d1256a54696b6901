/*
 * Searches the chat texts of one conversation as the user types and lists the matches. initView
 * binds the views and the back button. initData, which uses those views, reads the conversation id
 * from the Intent and attaches a TextWatcher to the search field. Each text change runs a greenDAO
 * query on ChatEntity, filtered by conversation id and a substring LIKE on the chat text. It then
 * shows either a new SelectChatContentAdapter over the results or the empty-result layout.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.adapter.SelectChatContentAdapter;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.hao.base.base.BaseActivity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搜索聊天记录activity
 *
 */

public class SelectChatActivity extends BaseActivity {

    private EditText selectChatEdit;
    private RecyclerView chatContentRecy;
    private String conversationId;
    private ChatEntityDao chatEntityDao;
    private SelectChatContentAdapter chatContentAdapter;
    private RelativeLayout noReceiveLayout;
    private View backBtn;
    private View selectChatLinear;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_select_chat;
    }

    @Override
    protected void initData() {
        // Every query is scoped to this id. If it is missing, the watcher never queries.
        conversationId = getIntent().getStringExtra("conversationId");
        chatContentRecy.setLayoutManager(new LinearLayoutManager(this));
        chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        selectChatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Without a conversation id no query runs, and the toast repeats on every text
                // change.
                if (!TextUtils.isEmpty(conversationId)) {
                    if (charSequence.length() > 0) {
                        try {
                            // The watcher pauses the calling thread for 100 ms before querying. An
                            // interrupt skips the query and leaves the views as they were.
                            Thread.sleep(100);
                            QueryBuilder<ChatEntity> chatEntityQueryBuilder = chatEntityDao.queryBuilder();
                            chatEntityQueryBuilder.where(ChatEntityDao.Properties.ConversationId.eq(conversationId));
                            // The pattern wraps the field's current text in % on both sides, so
                            // typing "hi" matches a chat text "oh hi there". Both where clauses
                            // must hold.
                            chatEntityQueryBuilder.where(ChatEntityDao.Properties.ChatText.like("%" + selectChatEdit
                                    .getText().toString() + "%"));
                            List<ChatEntity> list = chatEntityQueryBuilder.list();

                            if (list.size() > 0) {
                                noReceiveLayout.setVisibility(View.GONE);
                                chatContentRecy.setVisibility(View.VISIBLE);
                                // A new adapter is built for every change and replaces the
                                // previous results.
                                chatContentAdapter = new SelectChatContentAdapter(R.layout.select_chatcontent_layout, list);
                                chatContentRecy.setAdapter(chatContentAdapter);
                            } else {
                                noReceiveLayout.setVisibility(View.VISIBLE);
                                chatContentRecy.setVisibility(View.GONE);

                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Clearing the field hides both the results and the empty-result layout.
                        noReceiveLayout.setVisibility(View.GONE);
                        chatContentRecy.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showLong(getString(R.string.hasnoconversation));
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initView() {
        selectChatLinear = findViewById(R.id.selectChat_linear);
        // The status bar is coloured, and the top layout is pushed down by the status bar's height
        // so it isn't covered.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(selectChatLinear);
        selectChatEdit = (EditText) findViewById(R.id.selectChat_edit);
        chatContentRecy = (RecyclerView) findViewById(R.id.chatContent_recy);
        noReceiveLayout = (RelativeLayout) findViewById(R.id.noReceive_rela);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
