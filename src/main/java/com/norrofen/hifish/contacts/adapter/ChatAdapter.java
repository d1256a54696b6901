/*
 * Binds each chat message to one row of a list by showing the views for its message type and side
 * and hiding the rest. convert reads the message type string and the sender id. Messages from the
 * stored own id go on the right and every other sender on the left. A send status of "0", "1" or
 * "2" chooses between a spinner, nothing and a failure icon. The view fields and the last seen
 * avatar name are state that each convert call overwrites, so they only hold for one bind. After
 * the type switch, convert loads avatars from assets, picks a nickname, decides whether to show a
 * time label from the gap to the previous message, and registers child click targets; static
 * helpers turn timestamps into relative labels and byte counts into B/KB/MB/GB text.
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.TemplateMessage;
import com.norrofen.hifish.chat.widget.CirclePgBar;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each row inflates one layout that holds the views for every message kind, so binding a row means
 * showing one set of views and hiding all the others.
 */
public class ChatAdapter extends BaseQuickAdapter<ChatEntity, BaseViewHolder> {


    /**
     * These view fields are reassigned from the holder at the start of each convert call, so they
     * point at the row bound most recently and only hold for the duration of that call.
     */
    private TextView text_right, text_left, problemTv;

    private LinearLayout notifyModel1Layout;

    /**
     * Containers for the refusal notice, the two voice bubbles, the two image frames and the two
     * file cards; the side each one belongs to follows from which sender branch makes it visible.
     */
    private RelativeLayout rightLinear, leftLinear, refuseLinear, //收到拒绝接收文件
            recoderLength, recoderLength2, //录音
    mineSendImgRela, mineSendImg2Rela,//发送图片的位置
            sendFileImg, sendFile1Img, check_details_layout; //发送文件View

    /**
     * Spinners shown while an own message of each kind is still being sent.
     */
    private ProgressBar sendingBar, sendingBar1, sendimgBar, sendFileImgBar, sendShareImgBar; //发送中的旋转轮
    private TextView chatTimeTv, recoderTime, recoderTime2, cFileNameTv, cFileSizeTv, stencilTitleTv, stencilHeadTv, stencilContentTv,
            cFileName1Tv, cFileSize1Tv, leftNickTv, leftShareTv, rightShareTv;

    private RoundAngleImageView leftHead, rightHead;
    private SimpleDraweeView mineSendImg, mineSendImg2; //发送图片
    /**
     * Failure icons for own messages of each kind, plus the tick shown after a file upload
     * succeeds; each failure icon has its own click id further down.
     */
    private ImageView upSuccessImg, sendFailureImg, sendFailureImg1, sendimgFailureImg, sendFileFailureImg, sendShareFailureImg; //发送失败

    private LinearLayout shipshareRela, shipshare1Rela;

    /**
     * Id of the other party; together with ownId it decides which side of the row a message is
     * drawn on.
     */
    private String otherId;
    /**
     * Read once from shared preferences while the adapter is constructed, so a value stored later
     * is not seen by this adapter.
     */
    private String ownId = SPUtils.getInstance().getString("ownId");
    /**
     * Asset base name of the own avatar, opened as headPic + ".png"; the local variable of the
     * same name in convert shadows it, which is why convert writes this.headPic.
     */
    private String headPic = SPUtils.getInstance().getString("headPic");
    private String nickName = SPUtils.getInstance().getString("nickName");
    private String otherNickname;
    /**
     * Asset base name for the left-side avatar. It starts as the constructor argument, is replaced
     * by any message that carries a non-empty head picture, and that value then carries over to
     * later rows until another message replaces it.
     */
    private String otherPic;

    /**
     * The same list passed to the base class; convert indexes it by layout position to read the
     * previous message's time.
     */
    private List<ChatEntity> data;
    private Context mContext;
    /**
     * Voice bubble width bounds in pixels, 20% and 12% of the screen width, measured once in the
     * constructor.
     */
    private int mMaxIItemWidth;
    private int mMinItemWidth;
    /**
     * Circular progress for outgoing file uploads, driven from stored upload records.
     */
    private CirclePgBar upFileProgress;

    /**
     * Stores the other party's details and measures the screen once to size voice bubbles. A null
     * otherPic leaves the field null until convert substitutes "0".
     */
    public ChatAdapter(int layoutResId, @Nullable List<ChatEntity> data, String otherId,
                       String otherNickName, String otherPic, Context mContext) {
        super(layoutResId, data);

        this.otherId = otherId;
        this.otherNickname = otherNickName;
        this.data = data;
        if (otherPic != null) {
            this.otherPic = otherPic;
        }

        this.mContext = mContext;
        //根据屏幕计算录音文件的布局长度
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // On a screen 1080 px wide this gives 216 px for the maximum and 129 px for the minimum,
        // since 129.6 is truncated by the int cast.
        mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.20f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.12f);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {
        // Marks the holder as not recyclable, so RecyclerView keeps it for this row instead of
        // giving it, with this row's visibility settings still applied, to another position.
        helper.setIsRecyclable(false);

        // Look up every view this row might use; all message kinds share the one layout.
        text_right = helper.getView(R.id.text_right);
        text_left = helper.getView(R.id.text_left);

        rightLinear = helper.getView(R.id.right);
        leftLinear = helper.getView(R.id.left);

        leftHead = helper.getView(R.id.left_head);
        rightHead = helper.getView(R.id.right_head);

        // Time label above the bubble; whether it shows is decided at the end of convert.
        chatTimeTv = helper.getView(R.id.chatTime_tv); //当前聊天的时间

        recoderLength = helper.getView(R.id.id_recorder_length); //录音
        recoderTime = helper.getView(R.id.id_recorder_time);

        recoderLength2 = helper.getView(R.id.id_recorder_length2); //录音
        recoderTime2 = helper.getView(R.id.id_recorder_time2);

        mineSendImg = helper.getView(R.id.mineSendImg); //发送图片
        mineSendImg2 = helper.getView(R.id.mineSendImg2);

        sendingBar = helper.getView(R.id.sendfailure_bar); //发送中、发送失败
        sendFailureImg = helper.getView(R.id.sendfailure_img);
        sendingBar1 = helper.getView(R.id.sendfailure_bar1);
        sendFailureImg1 = helper.getView(R.id.sendfailure_img1);
        sendimgBar = helper.getView(R.id.sendimg_bar);
        sendimgFailureImg = helper.getView(R.id.sendimgfailure_img);

        sendFileImg = helper.getView(R.id.sendFile_img); //发送文件
        sendFile1Img = helper.getView(R.id.sendFile1_img); //接收文件
        mineSendImgRela = helper.getView(R.id.mineSendImg_rela); //发送图片
        mineSendImg2Rela = helper.getView(R.id.mineSendImg2_rela); //接收图片

        cFileNameTv = helper.getView(R.id.cfileName_tv); //发送文件名称
        cFileSizeTv = helper.getView(R.id.cfileSize_tv); //发送文件大小
        cFileName1Tv = helper.getView(R.id.cfileName1_tv); //接收文件名称
        cFileSize1Tv = helper.getView(R.id.cfileSize1_tv); //接收文件大小
        leftNickTv = helper.getView(R.id.left_nick_tv); //昵称

        shipshareRela = helper.getView(R.id.shipShare_rela); //发送船舶共享
        shipshare1Rela = helper.getView(R.id.shipShare1_rela); //接收船舶共享

        sendFileImgBar = helper.getView(R.id.sendfileimg_bar); //文件发送中、文件发送失败
        sendFileFailureImg = helper.getView(R.id.sendfilefailure_img);

        sendShareImgBar = helper.getView(R.id.sendshareimg_bar); //船舶(数据)共享发送中、数据共享发送失败
        sendShareFailureImg = helper.getView(R.id.sendsharefailure_img);

        leftShareTv = helper.getView(R.id.leftShare_tv);
        rightShareTv = helper.getView(R.id.rightShare_tv);

        refuseLinear = helper.getView(R.id.refuseReceive_layout);
        problemTv = helper.getView(R.id.problem_tv);

        // Upload progress and success tick are only touched by the own-file branch.
        upFileProgress = helper.getView(R.id.upfile__pg);

        upSuccessImg = helper.getView(R.id.up_success_img);

        notifyModel1Layout = helper.getView(R.id.notify_model1_layout);
        stencilTitleTv = helper.getView(R.id.stencil_title_tv);
        stencilHeadTv = helper.getView(R.id.stencil_head_tv);
        stencilContentTv = helper.getView(R.id.stencil_content_tv);
        check_details_layout = helper.getView(R.id.check_details_layout);

        //消息状态
        //消息类型：0:文本、1:图片、2:语音、3:文件、4:文件选择图片、9:船舶共享、11:模板消息、-1:拒绝接收
        String isSendSuccess = item.getIsSendSuccess();
        String chatText = item.getChatText();
        String headPic = item.getHeadPic();
        // A non-empty head picture on the message overrides otherPic for this row and for later
        // rows. If nothing ever set it, "0" is used, so the asset lookup below opens 0.png.
        if (headPic != null && headPic.length() > 0) {
            otherPic = headPic;
        }
        if (otherPic == null) {
            otherPic = "0";
        }
        // Dispatch on the message type string. Each branch shows its own views for the sender's
        // side and hides the views of the other kinds. Type "4" shares the file branch with "3",
        // and unknown types fall to default, which draws them as text.
        switch (item.getMsgType()) {
            case "0":
                //自己发送的消息
                if (item.getSenderId().equals(ownId)) {
                    // Own text goes on the right; the left column is set INVISIBLE rather than
                    // GONE, so it still takes up space in the row.
                    text_right.setText(chatText);
                    text_right.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.INVISIBLE);
                    // A null or empty status leaves the spinner and failure icon as the layout or
                    // an earlier bind left them. Otherwise "0" means sending, "1" sent, "2"
                    // failed, and any other value hides both.
                    if (!TextUtils.isEmpty(isSendSuccess)) {
                        if (isSendSuccess.equals("0")) {//发送中
                            sendingBar.setVisibility(View.VISIBLE);
                            sendFailureImg.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("1")) {//发送成功
                            sendingBar.setVisibility(View.GONE);
                            sendFailureImg.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("2")) {//发送失败
                            sendingBar.setVisibility(View.GONE);
                            sendFailureImg.setVisibility(View.VISIBLE);
                        } else {//默认，可能显示错误
                            sendingBar.setVisibility(View.GONE);
                            sendFailureImg.setVisibility(View.GONE);
                        }
                    }

                } else if (item.getSenderId().equals(otherId)) {
                    // Text from the other party goes on the left with the right column kept
                    // INVISIBLE.
                    text_left.setText(chatText);
                    text_left.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.INVISIBLE);
                } else if (!item.getSenderId().equals(otherId)) {
                    // A sender that is neither own nor the other party reaches this final else-if,
                    // whose condition then always holds, and is drawn on the left like the other
                    // party.
                    text_left.setText(chatText);
                    text_left.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.INVISIBLE);
                }

                // Hide the views of every other message kind so that none of them show through in
                // a text row.
                recoderLength.setVisibility(View.GONE);
                recoderLength2.setVisibility(View.GONE);
                recoderTime.setVisibility(View.GONE);
                recoderTime2.setVisibility(View.GONE);
                mineSendImg.setVisibility(View.GONE);
                mineSendImg2.setVisibility(View.GONE);
                sendFileImg.setVisibility(View.GONE);
                sendFile1Img.setVisibility(View.GONE);
                mineSendImgRela.setVisibility(View.GONE);
                mineSendImg2Rela.setVisibility(View.GONE);
                shipshareRela.setVisibility(View.GONE);
                shipshare1Rela.setVisibility(View.GONE);
                sendingBar1.setVisibility(View.GONE);
                sendFailureImg1.setVisibility(View.GONE);
                sendimgBar.setVisibility(View.GONE);
                sendimgFailureImg.setVisibility(View.GONE);
                sendFileImgBar.setVisibility(View.GONE);
                sendFileFailureImg.setVisibility(View.GONE);
                sendShareImgBar.setVisibility(View.GONE);
                sendShareFailureImg.setVisibility(View.GONE);

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
            // Voice message: own recordings use the right bubble and the second spinner and
            // failure pair; other senders use the left bubble.
            case "2"://语音录制
                if (item.getSenderId().equals(ownId)) {
                    rightLinear.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.GONE);
                    recoderTime.setVisibility(View.VISIBLE);
                    recoderTime2.setVisibility(View.GONE);
                    recoderLength.setVisibility(View.VISIBLE);
                    recoderLength2.setVisibility(View.GONE);
                    // Duration is shown rounded to whole seconds followed by a double quote, so a
                    // clip of 4.6 s shows 5".
                    recoderTime.setText(Math.round(item.getSpeakTime()) + "\"");
                    // The layout params object is changed in place, and the width grows linearly
                    // with duration starting from mMinItemWidth.
                    ViewGroup.LayoutParams lp = recoderLength.getLayoutParams();
                    // Worked on a 1080 px screen: 129 + (216 / 60) × 30 s = 129 + 108 = 237 px. At
                    // 60 s the added part equals the full 216 px, and longer clips keep growing by
                    // 3.6 px per second.
                    lp.width = (int) (mMinItemWidth + (mMaxIItemWidth / 60f)
                            * item.getSpeakTime());
                    if (!TextUtils.isEmpty(isSendSuccess)) {
                        if (isSendSuccess.equals("0")) {//发送中
                            sendingBar1.setVisibility(View.VISIBLE);
                            sendFailureImg1.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("1")) {//发送成功
                            sendingBar1.setVisibility(View.GONE);
                            sendFailureImg1.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("2")) {//发送失败
                            sendingBar1.setVisibility(View.GONE);
                            sendFailureImg1.setVisibility(View.VISIBLE);
                        } else {//默认，可能显示错误
                            sendingBar1.setVisibility(View.GONE);
                            sendFailureImg1.setVisibility(View.GONE);
                        }
                    }
                } else if (item.getSenderId().equals(otherId)) {
                    recoderLength.setVisibility(View.GONE);
                    recoderLength2.setVisibility(View.VISIBLE);
                    recoderTime.setVisibility(View.GONE);
                    recoderTime2.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.GONE);
                    recoderTime2.setText(Math.round(item.getSpeakTime()) + "\"");
                    ViewGroup.LayoutParams lp2 = recoderLength2.getLayoutParams();
                    // Left bubbles get 10 extra pixels over the right-hand formula, so the same 30
                    // s clip on that screen is 247 px wide.
                    lp2.width = (int) (mMinItemWidth + 10 + (mMaxIItemWidth / 60f)
                            * item.getSpeakTime());
                } else if (!item.getSenderId().equals(otherId)) {
                    recoderLength.setVisibility(View.GONE);
                    recoderLength2.setVisibility(View.VISIBLE);
                    recoderTime.setVisibility(View.GONE);
                    recoderTime2.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.GONE);
                    recoderTime2.setText(Math.round(item.getSpeakTime()) + "\"");
                    ViewGroup.LayoutParams lp2 = recoderLength2.getLayoutParams();
                    lp2.width = (int) (mMinItemWidth + 10 + (mMaxIItemWidth / 60f)
                            * item.getSpeakTime());
                }

                // Hide the text, image, file, share and template views, plus the spinners and
                // icons of the other kinds.
                text_left.setVisibility(View.GONE);
                text_right.setVisibility(View.GONE);
                mineSendImg.setVisibility(View.GONE);
                mineSendImg2.setVisibility(View.GONE);
                sendFileImg.setVisibility(View.GONE);
                sendFile1Img.setVisibility(View.GONE);
                mineSendImgRela.setVisibility(View.GONE);
                mineSendImg2Rela.setVisibility(View.GONE);
                shipshareRela.setVisibility(View.GONE);
                shipshare1Rela.setVisibility(View.GONE);
                sendimgBar.setVisibility(View.GONE);
                sendimgFailureImg.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                sendFailureImg.setVisibility(View.GONE);
                sendFileImgBar.setVisibility(View.GONE);
                sendFileFailureImg.setVisibility(View.GONE);
                sendShareImgBar.setVisibility(View.GONE);
                sendShareFailureImg.setVisibility(View.GONE);

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
            case "1"://图片
                // Image message: the picture is loaded from the local path kept in speakPath,
                // turned into a file Uri for the drawee view; own images go right, others left.
                if (item.getSenderId().equals(ownId)) {
                    mineSendImg.setVisibility(View.VISIBLE);
                    mineSendImg2.setVisibility(View.GONE);
                    leftLinear.setVisibility(View.GONE);
                    rightLinear.setVisibility(View.VISIBLE);
                    mineSendImgRela.setVisibility(View.VISIBLE);
                    mineSendImg2Rela.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(isSendSuccess)) {
                        if (isSendSuccess.equals("0")) {//发送中
                            sendimgBar.setVisibility(View.VISIBLE);
                            sendimgFailureImg.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("1")) {//发送成功
                            sendimgBar.setVisibility(View.GONE);
                            sendimgFailureImg.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("2")) {//发送失败
                            sendimgBar.setVisibility(View.GONE);
                            sendimgFailureImg.setVisibility(View.VISIBLE);
                        } else {//默认，可能显示错误
                            sendimgBar.setVisibility(View.GONE);
                            sendimgFailureImg.setVisibility(View.GONE);
                        }
                    }
                    // A path of zero or one characters is treated as absent and leaves the image
                    // view as it was.
                    if (item.getSpeakPath() != null && item.getSpeakPath().length() > 1) {
                        mineSendImg.setImageURI(UriUtils.file2Uri(FileUtils.getFileByPath(item.getSpeakPath())));
                    }

                } else if (item.getSenderId().equals(otherId)) {
                    mineSendImg.setVisibility(View.GONE);
                    mineSendImg2.setVisibility(View.VISIBLE);
                    mineSendImg2Rela.setVisibility(View.VISIBLE);
                    mineSendImgRela.setVisibility(View.GONE);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.GONE);
                    if (item.getSpeakPath() != null && item.getSpeakPath().length() > 1) {
                        mineSendImg2.setImageURI(UriUtils.file2Uri(FileUtils.getFileByPath(item.getSpeakPath())));
                    }
                } else if (!item.getSenderId().equals(otherId)) {
                    mineSendImg.setVisibility(View.GONE);
                    mineSendImg2.setVisibility(View.VISIBLE);
                    mineSendImg2Rela.setVisibility(View.VISIBLE);
                    mineSendImgRela.setVisibility(View.GONE);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.GONE);
                    if (item.getSpeakPath() != null && item.getSpeakPath().length() > 1) {
                        mineSendImg2.setImageURI(UriUtils.file2Uri(FileUtils.getFileByPath(item.getSpeakPath())));
                    }
                }

                recoderLength.setVisibility(View.GONE);
                recoderLength2.setVisibility(View.GONE);
                recoderTime.setVisibility(View.GONE);
                recoderTime2.setVisibility(View.GONE);
                text_left.setVisibility(View.GONE);
                text_right.setVisibility(View.GONE);
                sendFileImg.setVisibility(View.GONE);
                sendFile1Img.setVisibility(View.GONE);
                shipshareRela.setVisibility(View.GONE);
                shipshare1Rela.setVisibility(View.GONE);
                sendingBar1.setVisibility(View.GONE);
                sendFailureImg1.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                sendFailureImg.setVisibility(View.GONE);
                sendFileImgBar.setVisibility(View.GONE);
                sendFileFailureImg.setVisibility(View.GONE);
                sendShareImgBar.setVisibility(View.GONE);
                sendShareFailureImg.setVisibility(View.GONE);

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
            // File messages carry their name and size in "##"-separated strings. In speakPath the
            // name is field 1 and the byte size field 2; in chatText they are fields 2 and 3.
            case "3"://发送文件
            case "4"://发送文件选择图片
                if (item.getSenderId().equals(ownId)) {
                    rightLinear.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.GONE);
                    sendFileImg.setVisibility(View.VISIBLE);
                    sendFile1Img.setVisibility(View.GONE);
                    // Outgoing files try speakPath first and fall back to chatText. For a
                    // speakPath of "p##report.pdf##2048" the labels show report.pdf and 2.0 KB. A
                    // missing field or a non-numeric size throws, is caught and printed, and
                    // leaves the labels with whatever text they held.
                    if (item.getSpeakPath() != null) {
                        try {
                            cFileNameTv.setText(item.getSpeakPath().split("##")[1]); //文件名
                            cFileSizeTv.setText(getPrintSize(Long.valueOf(item.getSpeakPath().split("##")[2]))); //文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                cFileNameTv.setText(item.getChatText().split("##")[2]); //文件名
                                cFileSizeTv.setText(getPrintSize(Long.valueOf(item.getChatText().split("##")[3]))); //文件大小
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (item.getChatText() != null) {
                        try {
                            cFileNameTv.setText(item.getChatText().split("##")[2]); //文件名
                            cFileSizeTv.setText(getPrintSize(Long.valueOf(item.getChatText().split("##")[3]))); //文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //自己发送的文件消息

                    if (!TextUtils.isEmpty(isSendSuccess)) {
                        // While sending, the circular progress takes the place of the spinner, and
                        // its value comes from stored upload records.
                        if (isSendSuccess.equals("0")) {//发送中
                            sendFileImgBar.setVisibility(View.GONE);
                            sendFileFailureImg.setVisibility(View.GONE);
                            upFileProgress.setVisibility(View.VISIBLE);
                            upSuccessImg.setVisibility(View.GONE);

                            //查询上传文件的进度
                            List<FileUploadDetailsEntity> list = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao().queryBuilder()
                                    .where(FileUploadDetailsEntityDao.Properties.UserId.eq(ownId), FileUploadDetailsEntityDao.Properties.MsgIndex.eq(item.getMsgIndex()))
                                    .list();
                            // The records are queried on every bind, filtered by own user id and
                            // the message index, and only the last row returned is used; an empty
                            // result leaves the progress unchanged.
                            if (list != null && list.size() > 0) {
                                FileUploadDetailsEntity fileUp = list.get(list.size() - 1);
                                // A single-chunk upload shows 50; lastIndex -1 with status false
                                // shows 0. Otherwise, while lastIndex is at most splitCount and
                                // status is false, progress is lastIndex × 100 / splitCount in
                                // integer math, so 3 of 8 chunks gives 300 / 8 = 37. A record with
                                // status true and more than one chunk leaves the progress
                                // untouched.
                                if (fileUp.splitCount == 1) {
                                    upFileProgress.setmProgress(50);
                                } else if (fileUp.lastIndex == -1 && !fileUp.status) {
                                    upFileProgress.setmProgress(0);
                                } else if (fileUp.lastIndex <= fileUp.splitCount && !fileUp.status) {
                                    upFileProgress.setmProgress(fileUp.lastIndex * 100 / fileUp.splitCount);
                                }
                            }


                        } else if (isSendSuccess.equals("1")) {//发送成功
                            // Once sent, the progress ring is replaced by the success tick.
                            sendFileImgBar.setVisibility(View.GONE);
                            sendFileFailureImg.setVisibility(View.GONE);
                            upFileProgress.setVisibility(View.GONE);
                            upSuccessImg.setVisibility(View.VISIBLE);
                        } else if (isSendSuccess.equals("2")) {//发送失败
                            sendFileImgBar.setVisibility(View.GONE);
                            sendFileFailureImg.setVisibility(View.VISIBLE);
                            upFileProgress.setVisibility(View.GONE);
                            upSuccessImg.setVisibility(View.GONE);
                        } else {//默认，可能显示错误
                            sendFileImgBar.setVisibility(View.GONE);
                            sendFileFailureImg.setVisibility(View.GONE);
                            upFileProgress.setVisibility(View.GONE);
                            upSuccessImg.setVisibility(View.GONE);
                        }
                        // The text-message failure icon is hidden as well, for any non-empty
                        // status.
                        sendFailureImg.setVisibility(View.GONE);
                    }
                } else if (item.getSenderId().equals(otherId)) {
                    // Incoming file card on the left; it has no progress or status views.
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.GONE);
                    sendFile1Img.setVisibility(View.VISIBLE);
                    sendFileImg.setVisibility(View.GONE);
                    // Incoming files read chatText first and fall back to speakPath, the reverse
                    // of the order used for outgoing files.
                    if (item.getChatText() != null) {
                        try {
                            cFileName1Tv.setText(item.getChatText().split("##")[2]); //文件名
                            cFileSize1Tv.setText(getPrintSize(Long.valueOf(item.getChatText().split("##")[3])));//文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                cFileName1Tv.setText(item.getSpeakPath().split("##")[1]);
                                cFileSize1Tv.setText(getPrintSize(Long.valueOf(item.getSpeakPath().split("##")[2])));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (item.getSpeakPath() != null) {
                        try {
                            cFileName1Tv.setText(item.getSpeakPath().split("##")[1]);
                            cFileSize1Tv.setText(getPrintSize(Long.valueOf(item.getSpeakPath().split("##")[2])));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (!item.getSenderId().equals(otherId)) {
                    // Senders other than the two known ids get the same incoming file card and
                    // field order.
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.GONE);
                    sendFile1Img.setVisibility(View.VISIBLE);
                    sendFileImg.setVisibility(View.GONE);
                    if (item.getChatText() != null) {
                        try {
                            cFileName1Tv.setText(item.getChatText().split("##")[2]); //文件名
                            cFileSize1Tv.setText(getPrintSize(Long.valueOf(item.getChatText().split("##")[3]))); //文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                cFileName1Tv.setText(item.getSpeakPath().split("##")[1]);
                                cFileSize1Tv.setText(getPrintSize(Long.valueOf(item.getSpeakPath().split("##")[2])));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (item.getSpeakPath() != null) {
                        try {
                            cFileName1Tv.setText(item.getSpeakPath().split("##")[1]);
                            cFileSize1Tv.setText(getPrintSize(Long.valueOf(item.getSpeakPath().split("##")[2]))); //文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Hide the image, voice, text, share and template views, plus the text, voice and
                // share spinners and failure icons.
                mineSendImg.setVisibility(View.GONE);
                mineSendImg2.setVisibility(View.GONE);
                recoderLength.setVisibility(View.GONE);
                recoderTime.setVisibility(View.GONE);
                recoderTime2.setVisibility(View.GONE);
                text_left.setVisibility(View.GONE);
                text_right.setVisibility(View.GONE);
                recoderLength.setVisibility(View.GONE);
                recoderLength2.setVisibility(View.GONE);
                mineSendImgRela.setVisibility(View.GONE);
                mineSendImg2Rela.setVisibility(View.GONE);
                sendingBar1.setVisibility(View.GONE);
                sendFailureImg1.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                sendFailureImg.setVisibility(View.GONE);
                shipshareRela.setVisibility(View.GONE);
                shipshare1Rela.setVisibility(View.GONE);
                sendShareImgBar.setVisibility(View.GONE);
                sendShareFailureImg.setVisibility(View.GONE);

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
            case "9": //船舶共享
                // Ship share: chatText is comma-separated and only its second field is shown, so
                // "a,b,c" shows b. With fewer than two fields the label keeps its previous text.
                if (item.getSenderId().equals(ownId)) {
                    rightLinear.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.INVISIBLE);
                    shipshareRela.setVisibility(View.VISIBLE);
                    shipshare1Rela.setVisibility(View.GONE);
                    if (item.getChatText() != null && item.getChatText().split(",").length > 1) {
                        rightShareTv.setText(item.getChatText().split(",")[1]);
                    }
                    // Same status mapping as the other kinds, but on the share spinner and failure
                    // icon.
                    if (!TextUtils.isEmpty(isSendSuccess)) {
                        if (isSendSuccess.equals("0")) {//发送中
                            sendShareImgBar.setVisibility(View.VISIBLE);
                            sendShareFailureImg.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("1")) {//发送成功
                            sendShareImgBar.setVisibility(View.GONE);
                            sendShareFailureImg.setVisibility(View.GONE);
                        } else if (isSendSuccess.equals("2")) {//发送失败
                            sendShareImgBar.setVisibility(View.GONE);
                            sendShareFailureImg.setVisibility(View.VISIBLE);
                        } else {//默认，可能显示错误
                            sendShareImgBar.setVisibility(View.GONE);
                            sendShareFailureImg.setVisibility(View.GONE);
                        }
                    }
                } else if (item.getSenderId().equals(otherId)) {
                    // Incoming share card on the left, with the right column kept INVISIBLE.
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.INVISIBLE);
                    shipshareRela.setVisibility(View.GONE);
                    shipshare1Rela.setVisibility(View.VISIBLE);
                    if (item.getChatText() != null && item.getChatText().split(",").length > 1) {
                        leftShareTv.setText(item.getChatText().split(",")[1]);
                    }
                } else if (!item.getSenderId().equals(otherId)) {
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.INVISIBLE);
                    shipshareRela.setVisibility(View.GONE);
                    shipshare1Rela.setVisibility(View.VISIBLE);
                    if (item.getChatText() != null && item.getChatText().split(",").length > 1) {
                        leftShareTv.setText(item.getChatText().split(",")[1]);
                    }
                }
                text_left.setVisibility(View.GONE);
                text_right.setVisibility(View.GONE);
                recoderLength.setVisibility(View.GONE);
                recoderTime.setVisibility(View.GONE);
                recoderLength2.setVisibility(View.GONE);
                recoderTime2.setVisibility(View.GONE);
                sendFileImg.setVisibility(View.GONE);
                sendFile1Img.setVisibility(View.GONE);
                mineSendImgRela.setVisibility(View.GONE);
                mineSendImg2Rela.setVisibility(View.GONE);
                sendingBar1.setVisibility(View.GONE);
                sendFailureImg1.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                sendFailureImg.setVisibility(View.GONE);
                sendFileImgBar.setVisibility(View.GONE);
                sendFileFailureImg.setVisibility(View.GONE);

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
            case "-1"://拒绝接收
                // Refusal notice: both chat columns are hidden, and the notice layout shows
                // chatText as its message.
                leftLinear.setVisibility(View.GONE);
                rightLinear.setVisibility(View.GONE);
                refuseLinear.setVisibility(View.VISIBLE);
                problemTv.setText(item.getChatText());

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
            case "11":
                // Template message: always drawn on the left, whoever the sender is, with all four
                // template views shown.
                rightLinear.setVisibility(View.GONE);
                leftLinear.setVisibility(View.VISIBLE);
                notifyModel1Layout.setVisibility(View.VISIBLE);
                stencilTitleTv.setVisibility(View.VISIBLE);
                stencilHeadTv.setVisibility(View.VISIBLE);
                stencilContentTv.setVisibility(View.VISIBLE);
                check_details_layout.setVisibility(View.VISIBLE);

                // chatText must be JSON for TemplateMessage; its title, summarize and context
                // values fill the three labels.
                TemplateMessage message = GsonUtils.fromJson(item.getChatText(), TemplateMessage.class);
                stencilTitleTv.setText(message.getTitle());
                stencilHeadTv.setText(message.getSummarize());
                stencilContentTv.setText(message.getContext());

                text_left.setVisibility(View.GONE);
                text_right.setVisibility(View.GONE);
                recoderLength.setVisibility(View.GONE);
                recoderLength2.setVisibility(View.GONE);
                recoderTime.setVisibility(View.GONE);
                recoderTime2.setVisibility(View.GONE);
                mineSendImg.setVisibility(View.GONE);
                mineSendImg2.setVisibility(View.GONE);
                sendFileImg.setVisibility(View.GONE);
                sendFile1Img.setVisibility(View.GONE);
                mineSendImgRela.setVisibility(View.GONE);
                mineSendImg2Rela.setVisibility(View.GONE);
                shipshareRela.setVisibility(View.GONE);
                shipshare1Rela.setVisibility(View.GONE);
                sendingBar1.setVisibility(View.GONE);
                sendFailureImg1.setVisibility(View.GONE);
                sendimgBar.setVisibility(View.GONE);
                sendimgFailureImg.setVisibility(View.GONE);
                sendFileImgBar.setVisibility(View.GONE);
                sendFileFailureImg.setVisibility(View.GONE);
                sendShareImgBar.setVisibility(View.GONE);
                sendShareFailureImg.setVisibility(View.GONE);
                break;
            default:
                // Unknown types are drawn as plain text on the sender's side; unlike case "0",
                // only the voice and template views are hidden here.
                if (item.getSenderId().equals(ownId)) {
                    text_right.setText(chatText);
                    rightLinear.setVisibility(View.VISIBLE);
                    leftLinear.setVisibility(View.INVISIBLE);

                } else if (item.getSenderId().equals(otherId)) {
                    text_left.setText(chatText);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.INVISIBLE);
                } else if (!item.getSenderId().equals(otherId)) {
                    text_left.setText(chatText);
                    leftLinear.setVisibility(View.VISIBLE);
                    rightLinear.setVisibility(View.INVISIBLE);
                }

                recoderLength.setVisibility(View.GONE);
                recoderTime.setVisibility(View.GONE);
                recoderLength2.setVisibility(View.GONE);
                recoderTime2.setVisibility(View.GONE);

                notifyModel1Layout.setVisibility(View.GONE);
                stencilTitleTv.setVisibility(View.GONE);
                stencilHeadTv.setVisibility(View.GONE);
                stencilContentTv.setVisibility(View.GONE);
                check_details_layout.setVisibility(View.GONE);
                break;
        }

        //头像从assets中读取，找不到时使用默认头像0.png
        Drawable assetsImgFont;
        InputStream ims;
        AssetManager am = getAssetMg();
        // The own avatar is set on the right head only for own messages. The asset name is the
        // stored headPic plus ".png", and when that cannot be opened, 0.png from assets is used
        // instead.
        if (item.getSenderId().equals(ownId)) {
            try {
                ims = am.open(this.headPic + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    ims = am.open("0.png");
                } catch (IOException e1) {
                    e1.printStackTrace();
                    ims = null;
                }
            }
            // The stream is closed only after the drawable has been decoded from it.
            assetsImgFont = Drawable.createFromStream(ims, null);
            rightHead.setBackgroundDrawable(assetsImgFont);
            CloseUtils.closeIO(ims);

        }
        // The left head is set on every row, own messages included, from otherPic with the same
        // 0.png fallback.
        try {
            ims = am.open(otherPic + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                ims = am.open("0.png");
            } catch (IOException e1) {
                e1.printStackTrace();
                ims = null;
            }
        }
        assetsImgFont = Drawable.createFromStream(ims, null);
        leftHead.setBackgroundDrawable(assetsImgFont);
        CloseUtils.closeIO(ims);
        // A nickname carried on the message wins; otherwise the nickname given to the constructor
        // is shown.
        if (item.getNickName() != null && item.getNickName().length() > 0) {
            leftNickTv.setText(item.getNickName());
        } else {
            leftNickTv.setText(otherNickname);
        }

        //显示聊天时间

        if (item.getChatTime() != null && item.getChatTime().length() > 6) {
            // chatTime holds epoch milliseconds as text; a null value, or one of six characters or
            // fewer, hides the time label.
            int position = helper.getLayoutPosition();
            if (position >= 0) {
                // The first row always shows its time. A later row shows it only when it is more
                // than three minutes (180000 ms) after the previous message: 1000000 then 1200000
                // is a 200000 ms gap and shows it, while 1000000 then 1100000 does not.
                if (position == 0) {
                    long timeTruth = Long.parseLong(item.getChatTime());
                    chatTimeTv.setText("" + getNewChatTime(timeTruth));
                } else if (position > 0 && (Long.parseLong(item.getChatTime()) - Long.parseLong(data.get(position - 1).getChatTime())) > 1000 * 60 * 3) {
                    long timeTruth = Long.parseLong(item.getChatTime());
                    chatTimeTv.setText("" + getNewChatTime(timeTruth));
                } else {
                    chatTimeTv.setVisibility(android.view.View.GONE);
                }
            } else {
                chatTimeTv.setVisibility(android.view.View.GONE);
            }

        } else {
            chatTimeTv.setVisibility(android.view.View.GONE);
        }
        //注册控件id
        helper.addOnClickListener(R.id.id_recorder_length).addOnClickListener(R.id.id_recorder_length2).addOnClickListener(R.id.left_head).
                addOnClickListener(R.id.right_head).addOnLongClickListener(R.id.text_right).addOnLongClickListener(R.id.text_left)
                .addOnLongClickListener(R.id.mineSendImg).addOnLongClickListener(R.id.mineSendImg2).addOnLongClickListener(R.id.sendFile_img).addOnLongClickListener(R.id.sendFile1_img)
                .addOnLongClickListener(R.id.id_recorder_length).addOnLongClickListener(R.id.shipShare1_rela).addOnLongClickListener(R.id.shipShare_rela).addOnLongClickListener(R.id.id_recorder_length2);
        // These ids, together with the chained calls above, are reported through
        // BaseQuickAdapter's item-child click listener. The chain also registers long clicks on
        // the bubbles for the item-child long-click listener, and views not listed produce no
        // callback.
        helper.addOnClickListener(R.id.mineSendImg);
        helper.addOnClickListener(R.id.mineSendImg2);
        helper.addOnClickListener(R.id.sendFile_img);
        helper.addOnClickListener(R.id.sendFile1_img);

        // Each kind of failure icon has its own id, so the click handler can tell which kind of
        // message to send again.
        helper.addOnClickListener(R.id.sendfailure_img); //手动重新发送
        helper.addOnClickListener(R.id.shipShare_rela); //发送的船舶共享
        helper.addOnClickListener(R.id.shipShare1_rela); //接收的船舶共享
        helper.addOnClickListener(R.id.sendimgfailure_img); //手动重新发送图片消息
        helper.addOnClickListener(R.id.sendfilefailure_img); //手动重新发送文件消息
        helper.addOnClickListener(R.id.sendsharefailure_img); //手动重新发送船舶消息
        helper.addOnClickListener(R.id.sendfailure_img1); //手动重新发送语音消息

        // Both the template card and its details row are registered, so a tap on either part of
        // the card is reported.
        helper.addOnClickListener(R.id.check_details_layout); //点击查看模板消息详情
        helper.addOnClickListener(R.id.notify_model1_layout); //点击查看模板消息详情

    }

    /**
     * 获取assets资源管理器
     */
    public static AssetManager getAssetMg() {
        // Uses the application context held by Utils rather than the adapter's context, which lets
        // static code call it.
        AssetManager am = Utils.getApp().getApplicationContext().getAssets();
        return am;
    }

    /**
     * 时间处理
     *
     * @param time 时间戳（毫秒单位）
     */
    public static String getNewChatTime(long time) {
        // Picks a label by comparing the message time with the device's current time. The same day
        // gives HH:mm, and the day before gives the yesterday string plus HH:mm. Two to six days
        // back in the same week of the month gives the weekday name plus HH:mm. Anything else in
        // this year uses the timeformat resource, and other years use yeartimeformat.
        String timeStr = null;

        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(time);

        // Both resources are SimpleDateFormat patterns; "  HH:mm" is appended to each of them
        // below.
        String timeFormat = StringUtils.getString(R.string.timeformat);
        String yearTimeFormat = StringUtils.getString(R.string.yeartimeformat);


        int addHourString = otherCalendar.get(Calendar.HOUR_OF_DAY);
        if (addHourString >= 0 && addHourString < 6) {//凌晨
            StringUtils.getString(R.string.am1);
        } else if (addHourString >= 6 && addHourString < 12) {//早上
            StringUtils.getString(R.string.am2);
        } else if (addHourString == 12) { //中午12 的
            StringUtils.getString(R.string.am3);
        } else if (addHourString > 12 && addHourString < 18) {//下午
            StringUtils.getString(R.string.pm1);
        } else if (addHourString >= 18) {//晚上
            StringUtils.getString(R.string.pm2);
        }
        timeFormat += "  HH:mm";
        yearTimeFormat += "  HH:mm";


        // The day difference is only worked out inside the same year and month, so the 1st of a
        // month never counts as yesterday against the last day of the month before; it gets the
        // dated format.
        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
        if (yearTemp) {//消息时间--是否是今年内
            int todayMonth = todayCalendar.get(Calendar.MONTH);//本机当前月
            int otherMonth = otherCalendar.get(Calendar.MONTH);//消息月
            if (todayMonth == otherMonth) {//表示是同一个月
                // A negative difference, meaning a later date in this month, falls to the default
                // case and gets the dated format.
                int temp = todayCalendar.get(Calendar.DATE) - otherCalendar.get(Calendar.DATE);

                switch (temp) {
                    case 0://今天
                        timeStr = getHourAndMin(time);

                        break;
                    case 1://昨天
                        timeStr = StringUtils.getString(R.string.yesterday) + " " + getHourAndMin(time);

                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6://一周内
                        // Example: today is Thursday the 10th and the message is from Monday the
                        // 7th in the same WEEK_OF_MONTH. temp is 3 and DAY_OF_WEEK is 2, so
                        // dayNames[1], the monday string, is shown followed by the time.
                        int dayOfWeek = otherCalendar.get(Calendar.DAY_OF_WEEK);
                        int week = otherCalendar.get(Calendar.WEEK_OF_MONTH);
                        // WEEK_OF_MONTH depends on the default locale's first day of the week, so
                        // which messages count as the same week can differ between locales.
                        int todayWeek = todayCalendar.get(Calendar.WEEK_OF_MONTH);
                        if (week != todayWeek) {//如果不是同一周
                            timeStr = getTime(time, timeFormat);
                        } else {//同一周内
                            // Calendar.SUNDAY is 1, so a Sunday message gets the dated format
                            // rather than a weekday name.
                            if (dayOfWeek != 1) {

                                timeStr = dayNames[otherCalendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + getHourAndMin(time);
                            } else {//周日

                                timeStr = getTime(time, timeFormat);
                            }
                        }
                        break;
                    default://其它日期
                        timeStr = getTime(time, timeFormat);
                        break;
                }
            } else {
                timeStr = getTime(time, timeFormat);
            }
        } else {
            // Messages from another year, past or future, use the year pattern.
            timeStr = getYearTime(time, yearTimeFormat);
        }
        return timeStr;
    }


    /**
     * 星期名称，下标0为周日
     */
    static String[] dayNames = {
            StringUtils.getString(R.string.sunday),
            StringUtils.getString(R.string.monday),
            StringUtils.getString(R.string.tuesday),
            StringUtils.getString(R.string.wednesday),
            StringUtils.getString(R.string.thursday),
            StringUtils.getString(R.string.friday),
            StringUtils.getString(R.string.saturday)
    };

    /**
     * Formats the time as 24-hour hour and minute in the device's default time zone, building a
     * new formatter on each call.
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 按指定格式格式化时间
     */
    public static String getTime(long time, String fromat) {
        // The pattern comes from the caller; a malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(fromat);
        return format.format(new Date(time));
    }

    /**
     * 今年以外的时间
     */
    public static String getYearTime(long time, String fromat) {
        // Formats the same way as getTime; the separate method only marks the other-year case.
        SimpleDateFormat format = new SimpleDateFormat(fromat);
        return format.format(new Date(time));
    }

    /**
     * 格式化文件大小
     */
    public String getPrintSize(long size) {
        // Sizes of zero or below match no branch and return the empty string.
        double value = 0;
        String value2 = "";
        // DecimalFormat "0.0" always prints one decimal place, so 500 bytes gives 500.0 B, 1536
        // gives 1.5 KB and 5242880 gives 5.0 MB.
        DecimalFormat df = new DecimalFormat("0.0");
        // 如果文件小于1024字节
        if (size < 1024 && size > 0) {
            value = (size * 1.0 / 1);
            value2 = df.format(value) + " B";
            // 如果文件大于1024字节并且小于1024的次方(单位 K)
        } else if (size >= 1024 && size < 1024 * 1024) {
            value = (size * 1.0 / 1024);
            value2 = df.format(value) + " KB";
            // 如果文件大于1024的次方并且小于1024的三次方(单位 M)
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 is 1073741824, still within int range, so the bounds are computed
            // without overflow before being compared with the long size.
            value = (size * 1.0 / (1024 * 1024));
            value2 = df.format(value) + " MB";
            // 如果文件大于1024的三次方(单位 G)
        } else if (size >= 1024 * 1024 * 1024) {
            // Everything from 1 GB upward stays in GB, so 3221225472 bytes gives 3.0 GB.
            value = (size * 1.0 / (1024 * 1024 * 1024));
            value2 = df.format(value) + " GB";
        }
        return value2;
    }

}
