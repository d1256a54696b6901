package com.norrofen.hifish.contacts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.contacts.adapter.SearchContactsAdapter;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the contacts cached as JSON for the current ownId. There is no presenter and no
 * progress dialog, so initPresenter returns null and the progress methods do nothing.
 */
public class SearchContactsActivity extends BaseMvpActivity implements
        View.OnClickListener {

    private LinearLayout contactsLinear;
    //返回键
    private View backBtn;
    //选择联系人的搜索框
    private EditText selectContactsEt;
    //没有联系人的布局
    private View hasNotRela;
    //联系人列表
    private RecyclerView contactsRecy;
    //实体
    private ContactsEntity contactsEntity;

    private ArrayList<PersonEntity> contactsList;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_search_contacts;
    }

    @Override
    protected void initView() {
        contactsLinear = findViewById(R.id.contacts_linear);
        //沉浸式状态栏以及后续处理
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(contactsLinear);
        //获取对象
        backBtn = findViewById(R.id.back_btn);
        selectContactsEt = findViewById(R.id.select_contacts_et);
        hasNotRela = findViewById(R.id.contacts_hasNot_rela);
        contactsRecy = findViewById(R.id.contacts_recy);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        contactsList = new ArrayList<>();
        //首先获取到当前用户所有联系人信息
        String ownId = SPUtils.getInstance().getString("ownId");
        List<ContactsListEntity> contactsArray = MyApplication.getDaoInstant().getContactsListEntityDao().queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(ownId)).list();

        // Only the first cached row is read. With none, the empty view shows and contactsEntity
        // stays null, so every search finds nothing.
        if (contactsArray.size() > 0) {
            //获取json字符串
            String contactMsg = contactsArray.get(0).getS();
            Gson gson = new Gson();
            //封装成实体对象
            contactsEntity = gson.fromJson(contactMsg, ContactsEntity.class);
        } else {
            hasNotRela.setVisibility(View.VISIBLE);
        }
        selectContactsEt.clearFocus();
        selectContactsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String inputKeyword = selectContactsEt.getText().toString();
                    // Spaces are removed before matching, so typing "li ming" searches for
                    // "liming".
                    inputKeyword = inputKeyword.replace(" ", "");
                    getContacts(inputKeyword);
                } else {
                    // Clearing the box runs the filter with "", which yields no results and shows
                    // the empty view.
                    getContacts("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 根据关键字筛选联系人
     */
    private void getContacts(String selectStr) {

        // contactsList is reused between keystrokes and emptied before each filter.
        if (contactsList != null && contactsList.size() > 0) {
            contactsList.clear();
        }
        // Matching is a case-sensitive substring test against m or the name. An entry with an
        // empty m or an empty name is skipped, even when the other field would match.
        if (!selectStr.equals("") && contactsEntity != null && contactsEntity.d != null && contactsEntity.d.size() > 0) {
            for (int i = 0; i < contactsEntity.d.size(); i++) {
                if (contactsEntity != null && contactsEntity.d != null &&
                        !TextUtils.isEmpty(contactsEntity.d.get(i).m) && !TextUtils.isEmpty(contactsEntity.d.get(i).getName())) {
                    if (contactsEntity.d.get(i).m.contains(selectStr) || contactsEntity.d.get(i).getName().contains(selectStr)) {
                        contactsList.add(contactsEntity.d.get(i));
                    }
                }

            }
        }

        if (contactsList.size() > 0) {
            //设置RecyclerView
            contactsRecy.setLayoutManager(new LinearLayoutManager(this));
            SearchContactsAdapter searchContactsAdapter = new SearchContactsAdapter(R.layout.search_contacts_list_item, contactsList);
            contactsRecy.setAdapter(searchContactsAdapter);
            contactsRecy.setVisibility(View.VISIBLE);
            hasNotRela.setVisibility(View.GONE);
            //点击进入聊天
            searchContactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //跳入聊天
                    PersonEntity person = contactsList.get(position);
                    // This page finishes so that going back from the chat does not return here.
                    startActivity(new Intent(SearchContactsActivity.this, ChatActivity.class).putExtra("person", person));
                    finish();
                }
            });
        } else {
            hasNotRela.setVisibility(View.VISIBLE);
            contactsRecy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击输入框以外区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and super always runs, so the touch still reaches its
        // target after the keyboard hides. The bounds test is strict: with the field at (20, 100)
        // and size 300 x 48, a touch at x 20 or y 148 counts as outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前焦点View
            View v = getCurrentFocus();
            //判断是否隐藏键盘
            if (isShouldHideKeyboard(v, ev)) {
                //获取并处理键盘隐藏
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        //只有点击在editText外时允许隐藏
        if (v != null && v instanceof EditText) {
            //创建一个长度为2的数组
            int[] l = {0, 0};
            //把编辑框的左上角坐标赋值到数组
            v.getLocationInWindow(l);
            //因为长度为2的数组有0与1,不是X就是Y
            int left = l[0],
                    top = l[1],
                    //把焦点view的高度与左上角坐标的高度，加起来就是bottom
                    bottom = top + v.getHeight(),
                    //把焦点view的宽度与左上角坐标的宽度，加起来就是right
                    right = left + v.getWidth();
            //判断当前x，y坐标是否在焦点view的范围之外,在范围外就隐藏键盘
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // The token can be null for a view not attached to a window. In that case nothing is
        // hidden.
        if (token != null) {
            //管理键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
