/*
 * Binds each ChatEntity to a chat row, showing the sender's avatar chosen by its code from six
 * built-in drawables, the nickname, the message text and a time string made from the message's
 * numeric timestamp.
 */
package com.norrofen.hifish.chat.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.utils.ChatDataFormatUtils;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;

import java.util.List;

/**
 * 选择聊天内容显示的adapter 适配器
 *
 */
public class SelectChatContentAdapter  extends BaseQuickAdapter<ChatEntity,BaseViewHolder> {
    /**
     * Views of the row being bound, reassigned on every convert call, so they refer only to the
     * last bound row.
     */
    private RoundAngleImageView headPicImg;
    private TextView nickNameTv;
    private TextView speakTv;
    private TextView speakTimeTv;

    public SelectChatContentAdapter(int layoutResId, @Nullable List<ChatEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {
        headPicImg = helper.getView(R.id.HeadPic_img);
        nickNameTv = helper.getView(R.id.NickName_tv);
        speakTv = helper.getView(R.id.Speak_tv);
        speakTimeTv = helper.getView(R.id.speak_time_tv);
        String headPic = item.getHeadPic();
        // A row without a head picture (a notice, or an own media message in a group) shows the
        // default avatar, as "none" and "0" do; any other value leaves the image unchanged.
        switch (headPic == null ? "none" : headPic){
            case "none":
                headPicImg.setImageResource(R.drawable.headpic_zero);
                break;
            //默认头像
            case "0":
                headPicImg.setImageResource(R.drawable.headpic_zero);
                break;
            // Codes 1 to 5 each select their own avatar drawable.
            case "1":
                headPicImg.setImageResource(R.drawable.headpic_one);
                break;
            case "2":
                headPicImg.setImageResource(R.drawable.headpic_two);
                break;
            case "3":
                headPicImg.setImageResource(R.drawable.headpic_three);
                break;
            case "4":
                headPicImg.setImageResource(R.drawable.headpic_four);
                break;
            case "5":
                headPicImg.setImageResource(R.drawable.headpic_five);
                break;
        }
        // Nickname and text are set as given; a null value leaves the TextView empty.
        nickNameTv.setText(item.getNickName());
        speakTv.setText(item.getChatText());
        String chatTime = item.getChatTime();
        // chatTime must be a decimal long string; Long.valueOf throws NumberFormatException on
        // null or other text before ChatDataFormatUtils is reached.
        speakTimeTv.setText(ChatDataFormatUtils.getNewChatTime(Long.valueOf(chatTime)));
    }
}
