/*
 * Binds ChatListEntity items to rows of the given layout through BaseQuickAdapter; convert has an
 * empty body, so rows show only what the layout itself defines.
 */
package com.norrofen.hifish.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.chat.entity.ChatListEntity;

import java.util.List;

/**
 * 聊天列别以及聊天关联的通讯录
 */
public class ChatListAdapter extends BaseQuickAdapter<ChatListEntity, BaseViewHolder> {

    public ChatListAdapter(int layoutResId, @Nullable List<ChatListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatListEntity item) {

    }
}
