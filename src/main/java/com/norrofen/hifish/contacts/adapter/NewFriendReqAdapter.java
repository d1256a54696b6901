/*
 * Binds AddNewFriendsEntity items to friend-request rows through BaseQuickAdapter. Each bind picks
 * which of the status views are visible from the item's states string, and loads the head picture
 * from assets when an id is present. It then sets the nickname and message text. Finally it
 * registers the two buttons as child-click targets, so the item-child click listener set by the
 * caller receives their taps.
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NewFriendReqAdapter extends BaseQuickAdapter<AddNewFriendsEntity,BaseViewHolder> {
    /**
     * All eight fields are reassigned on every convert and refer only to the last bound row's
     * views.
     */
    private RoundAngleImageView newFriendReqHeadImg;
    private TextView newFriendReqNickTv;
    private TextView newFriendReqMsgTv;
    private Button newFriendReqBtn;
    private Button newFriendRefBtn;
    private TextView rejectedTv;
    private TextView acceptTv;
    private View waitFriendTv;

    public NewFriendReqAdapter(int layoutResId, @Nullable List<AddNewFriendsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddNewFriendsEntity item) {
        newFriendReqHeadImg = helper.getView(R.id.newFriendReqHead_img);
        newFriendReqNickTv = helper.getView(R.id.newFriendReqNick_tv);
        newFriendReqMsgTv = helper.getView(R.id.newFriendReqMsg_tv);
        newFriendReqBtn = helper.getView(R.id.newFriendReq_btn);
        newFriendRefBtn = helper.getView(R.id.newFriendRefuse_btn);
        rejectedTv = helper.getView(R.id.newFriendRef_tv);
        acceptTv = helper.getView(R.id.newFriendReq_tv);
        waitFriendTv = helper.getView(R.id.waitFriend_tv);


        // "0" shows the newFriendReq_btn and newFriendRefuse_btn buttons and hides every status
        // text. The literal comes first, so a null states matches nothing instead of throwing.
        if ("0".equals(item.states)){
            rejectedTv.setVisibility(View.GONE);
            acceptTv.setVisibility(View.GONE);

            newFriendRefBtn.setVisibility(View.VISIBLE);
            newFriendReqBtn.setVisibility(View.VISIBLE);
            waitFriendTv.setVisibility(View.GONE);
        }else if ("1".equals(item.states)){
            rejectedTv.setVisibility(View.GONE);
            acceptTv.setVisibility(View.VISIBLE);

            newFriendRefBtn.setVisibility(View.GONE);
            newFriendReqBtn.setVisibility(View.GONE);
            waitFriendTv.setVisibility(View.GONE);
        }else if ("2".equals(item.states)){
            rejectedTv.setVisibility(View.VISIBLE);
            rejectedTv.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.colorAgree));
            acceptTv.setVisibility(View.GONE);

            newFriendRefBtn.setVisibility(View.GONE);
            newFriendReqBtn.setVisibility(View.GONE);
            waitFriendTv.setVisibility(View.GONE);
        }else if ("3".equals(item.states)) {
            rejectedTv.setVisibility(View.GONE);
            acceptTv.setVisibility(View.GONE);

            newFriendRefBtn.setVisibility(View.GONE);
            newFriendReqBtn.setVisibility(View.GONE);
            waitFriendTv.setVisibility(View.VISIBLE);
        }

        // With an empty or null headPicId the image is left untouched. Otherwise id "3" opens
        // "3.png", then "0.png" if that throws.
        if (!TextUtils.isEmpty(item.headPicId)){
            AssetManager assetMg = ChatAdapter.getAssetMg();
            InputStream inputStream = null;
            try {
                inputStream = assetMg.open(item.headPicId + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    inputStream = assetMg.open("0.png");
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            CloseUtils.closeIO(inputStream);
            newFriendReqHeadImg.setImageDrawable(drawable);
        }

        newFriendReqNickTv.setText(item.nickName);
        newFriendReqMsgTv.setText(item.msg);

        // Both ids are handed to BaseQuickAdapter, which forwards their clicks to the item-child
        // click listener along with this row's position.
        helper.addOnClickListener(R.id.newFriendReq_btn)
                .addOnClickListener(R.id.newFriendRefuse_btn);
    }

}
