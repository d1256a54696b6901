/*
 * Binds GroupMemberEntity items to member tiles through BaseQuickAdapter. A logo of "-1" marks an
 * invite tile, shown with the sen_qun_chat image and the invite string. Any other logo names an
 * asset image, which is decoded to a Bitmap, wrapped in MyDrawable and shown with the member's
 * nickname.
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.widget.MyDrawable;
import com.norrofen.hifish.contacts.entity.GroupMemberEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberEntity,BaseViewHolder> {

    private SimpleDraweeView memberHead;
    private TextView memberNick;


    public GroupMemberAdapter(int layoutResId, @Nullable List<GroupMemberEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberEntity item) {

        memberHead = helper.getView(R.id.member_head);
        memberNick = helper.getView(R.id.member_nick);

        // logo must not be null, since hashCode and equals are called on it.
        String memId = item.logo;
        byte res = -1;
        // res becomes 0 only when logo equals "-1". 1444 is that string's hash code (45 * 31 +
        // 49), and the equals check rules out other strings with the same hash.
        switch(memId.hashCode()) {
            case 1444:
                if(memId.equals("-1")) {
                    res = 0;
                }
                break;
            default:
                break;
        }


        switch(res) {
            case 0:
                memberHead.setImageResource(R.drawable.sen_qun_chat);
                memberNick.setText(StringUtils.getString(R.string.invite));
                break;
            default:
                // Logo "5" opens "5.png", and if that throws, "0.png" is tried.
                AssetManager assetMg = ChatAdapter.getAssetMg();
                InputStream inputStream = null;
                try {
                    inputStream = assetMg.open(item.logo + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        inputStream = assetMg.open("0.png");
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                CloseUtils.closeIO(inputStream);
                memberHead.setImageDrawable(new MyDrawable(bitmap));
                break;
        }

        // Skipped for the invite tile, so the invite text set above stays.
        if(!item.logo.equals("-1"))
            memberNick.setText(item.nickname);

    }

}
