package com.norrofen.hifish.chat.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.chat.utils.ChatDataFormatUtils;
import com.norrofen.hifish.chat.widget.DragBubbleView;
import com.norrofen.hifish.chat.widget.MyDrawable;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.entity.ConversationEntity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 会话列表Adapter
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversationEntity, BaseViewHolder> implements DragBubbleView.OnBubbleStateListener {
    /**
     * These fields are reassigned on every convert call, so they always point at the views of the
     * row bound last.
     */
    private SimpleDraweeView otherHeadPicImg;
    private TextView otherNickNameTv;
    private TextView lastSpeakTv;
    private DragBubbleView dragBubbleView;
    private TextView lastSpeakTimeTv;
    private View conversationRela;
    private View deleteConversationBtn;
    private TextView topConversationBtn;
    private int position;

    public ConversationAdapter(int layoutResId, @Nullable List<ConversationEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationEntity item) {
        otherHeadPicImg = helper.getView(R.id.otherHeadPic_img);
        otherNickNameTv = helper.getView(R.id.otherNickName_tv);
        lastSpeakTv = helper.getView(R.id.lastSpeak_tv);
        dragBubbleView = helper.getView(R.id.dragBubbleView);
        lastSpeakTimeTv = helper.getView(R.id.lastSpeakTime_tv);
        conversationRela = helper.getView(R.id.conversation_rela);
        deleteConversationBtn = helper.getView(R.id.deleteConversation_btn);
        topConversationBtn = helper.getView(R.id.topConversation_btn);
        String otherNickName = item.otherNickName;
        otherNickNameTv.setText(otherNickName);
        String lastSpeak = item.lastSpeak;
        if(null == lastSpeak){
            lastSpeakTv.setText("");
        }else {
            lastSpeakTv.setText(lastSpeak);
        }
        String lastChatTime = item.getLastChatTime();
        // Only values longer than six characters are parsed, as epoch milliseconds. For a null or
        // shorter value the time text is not set here. parseLong throws on non-digit input.
        if (lastChatTime != null && lastChatTime.length() > 6) {
            long aLong = Long.parseLong(lastChatTime);
            String newChatTime = ChatDataFormatUtils.getNewChatTime(aLong);
            lastSpeakTimeTv.setText("" + newChatTime);
        }

        //固定在前面的聊天设置独立的背景
        if (item.isFixTop.equals("0")) {
            // isFixTop must be non-null because equals is called on it. A value other than "0" or
            // "1" leaves the background and the top button as they were.
            conversationRela.setBackground(Utils.getApp().getResources().getDrawable(R.drawable.linear_selector1));
            topConversationBtn.setBackgroundColor(Utils.getApp().getResources().getColor(R.color.orange));
            topConversationBtn.setText(StringUtils.getString(R.string.canclethetop));
        }else if (item.isFixTop.equals("1")){
            conversationRela.setBackground(Utils.getApp().getResources().getDrawable(R.drawable.linear_selector));
            topConversationBtn.setBackgroundColor(Utils.getApp().getResources().getColor(R.color.d3));
            topConversationBtn.setText(StringUtils.getString(R.string.stickyontop));
        }
        if(item.isHasNewMsg){
            dragBubbleView.reCreate();
            dragBubbleView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, e.g. 150 shows "99+" and 42 shows "42".
            if (item.getMsgNum() > 99) {
                dragBubbleView.setText("99+");
            } else {
                dragBubbleView.setText("" + item.getMsgNum());
            }
        }else {
            dragBubbleView.setVisibility(View.GONE);
        }
        // The adapter is its own bubble listener, and its callbacks only log.
        dragBubbleView.setOnBubbleStateListener(this);
        String otherHeadPic = item.otherHeadPic;
        // A null otherHeadPic leaves the avatar image unchanged.
        if (otherHeadPic != null) {
            switch (otherHeadPic) {
                //海狮群
                case "-1":
                    otherHeadPicImg.setImageResource(R.drawable.grouphead);
                    break;
                default:
                    //聊天列表头像
                    AssetManager assetMg= ChatAdapter.getAssetMg();
                    InputStream inputStream=null;
                    try {
                        inputStream = assetMg.open(otherHeadPic + ".png");
                    }catch (IOException e) {
                        e.printStackTrace();
                        //默认头像
                        try {
                            inputStream = assetMg.open( "0.png");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    Bitmap bitmapAvatar= BitmapFactory.decodeStream(inputStream);
                    CloseUtils.closeIO(inputStream);
                    otherHeadPicImg.setImageDrawable(new MyDrawable(bitmapAvatar));
                    break;
            }
        }
        // Registers these three views so that child-click callbacks fire for them.
        helper.addOnClickListener(R.id.conversation_rela).addOnClickListener(R.id.deleteConversation_btn)
                .addOnClickListener(R.id.topConversation_btn);
    }

    /**
     * Resolved once, at class load. Index 0 is Sunday, matching Calendar.DAY_OF_WEEK - 1, where
     * SUNDAY is 1.
     */
    static String[] dayNames = {StringUtils.getString(R.string.sunday), StringUtils.getString(R.string.monday), StringUtils.getString(R.string.tuesday), StringUtils.getString(R.string.wednesday),
            StringUtils.getString(R.string.thursday), StringUtils.getString(R.string.friday), StringUtils.getString(R.string.saturday)};
    /**
     * 把时间转换成微信的聊天时间
     */
    public static String getNewChatTime(long longTime) {
        Calendar cal = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        cal.setTimeInMillis(longTime);
        String content = "";
        String period = "";
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6) {
            period = "凌晨";
        }
        if (hour >= 6 && hour < 12) {
            period = "早上";
        }
        if (hour == 12) {
            period = "中午";
        }
        if (hour > 12 && hour < 18) {
            period = "下午";
        }
        if (hour >= 18) {
            period = "晚上";
        }
        String yearformat = "M月d日 " + period + "HH:mm";
        String currentform = "yyyy年M月d日 " + period + "HH:mm";
        // A different year gives the full date with the year.
        if (currentDate.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
            content = getYearTime(longTime, currentform);
        } else {
            // Within the same year but a different month, the result is month and day without the
            // year, even for the previous day across a month boundary.
            if (currentDate.get(Calendar.MONTH) != cal.get(Calendar.MONTH)) {
                content = getTime(longTime, yearformat);
            } else if (currentDate.get(Calendar.DAY_OF_MONTH) != cal.get(Calendar.DAY_OF_MONTH)) {
                int currentDayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // This is the day-of-month difference within one month. A difference of 1 gives
                // "昨天 HH:mm". Differences of 2 to 6 give the weekday name only when both dates
                // share WEEK_OF_MONTH and the day is not Sunday; otherwise month and day. A
                // negative difference falls to default.
                switch (currentDayOfMonth - day) {
                    case 0:
                        content = getHourAndMin(longTime);
                        break;
                    case 1:
                        content = "昨天 " + getHourAndMin(longTime);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (cal.get(Calendar.WEEK_OF_MONTH) == currentDate.get(Calendar.WEEK_OF_MONTH)) {
                            if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                // The weekday name is joined to the time with no space between
                                // them.
                                content = dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(longTime);
                            } else {
                                content = getTime(longTime, yearformat);
                            }
                        } else {
                            content = getTime(longTime, yearformat);
                        }
                        break;
                    default:
                        content = getTime(longTime, yearformat);
                        break;
                }
            } else {
                // On the same day, only hours and minutes are shown.
                content = getHourAndMin(longTime);
            }
        }
        return content;
    }

    public static String getHourAndMin(long time) {


        // A fresh formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }

    /**
     * None of the bubble callbacks changes any state; they only log.
     */
    @Override
    public void onDrag() {
        Log.e("---> ", "拖拽气泡");
    }


    @Override
    public void onMove() {
        Log.e("---> ", "移动气泡");
    }

    @Override
    public void onRestore() {
        Log.e("---> ", "气泡恢复原来位置");
    }

    @Override
    public void onDismiss() {
        Log.e("---> ", "气泡消失");
    }
}
