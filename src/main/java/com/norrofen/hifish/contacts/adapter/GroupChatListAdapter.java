/*
 * Binds GroupListEntity items to RecyclerView rows through BaseQuickAdapter, giving every row the
 * same bundled grouphead image and the item's groupChatName as its label.
 */
package com.norrofen.hifish.contacts.adapter;

import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.entity.GroupListEntity;

import java.util.List;

public class GroupChatListAdapter extends BaseQuickAdapter<GroupListEntity,BaseViewHolder> {

    /**
     * The three fields are overwritten on each convert call and only refer to the views of the row
     * bound last.
     */
    private RelativeLayout groupChatRela;
    private SimpleDraweeView groupChatHeadPic;
    private TextView groupChatNickName;

    public GroupChatListAdapter(int layoutResId, @Nullable List<GroupListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListEntity item) {
        groupChatRela = helper.getView(R.id.groupchat_rela);
        groupChatHeadPic = helper.getView(R.id.groupHeadPic_img);
        groupChatNickName = helper.getView(R.id.groupNickName_tv);

        // The image does not depend on the item, so all groups look alike apart from their names.
        groupChatHeadPic.setImageResource(R.drawable.grouphead);
        groupChatNickName.setText(item.groupChatName);
    }

}
