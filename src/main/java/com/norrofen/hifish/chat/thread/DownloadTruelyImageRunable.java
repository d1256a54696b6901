/*
 * Downloads the full-size image for a chat message in one request and saves it under a timestamped
 * name in the Hi-Fish_img folder. The chat row is looked up before the request so the error
 * handler can mark it failed. On success the response is read fully into memory and written to
 * disk. The row is then looked up again, given the new path and the loaded status 2, and a
 * "msgId##path" event is posted. Both the request and its result are handled on RxJava's single
 * scheduler.
 */
package com.norrofen.hifish.chat.thread;

import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DownloadTruelyImageRunable implements Runnable {
    private List<ChatEntity> list;
    /**
     * Loaded before the request so the error consumer can set the failed status on it.
     */
    private ChatEntity chatEntity;
    private ChatEntityDao chatEntityDao;
    private String Tag = "DownloadImgThread";
    private String fileName;
    private long msgId;

    public DownloadTruelyImageRunable(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public void run() {
        downloadImg();
    }

    public void downloadImg() {
        LogUtils.e("开始下载原图");
        HashMap<String, String> map = new HashMap<>();
        // The message id must fit in an int: Integer.parseInt throws for larger values before any
        // request is made.
        map.put("a", NumberUtil.transIntTo62(Integer.parseInt(msgId + "")));
        map.put("t", SPUtils.getInstance().getString("token"));
        map.put("g", "a");
        if (chatEntityDao == null) {
            chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
        }
        list = chatEntityDao.queryBuilder()
                .where(ChatEntityDao.Properties.MessageId.eq(msgId))
                .list();
        if (list != null && list.size() > 0) {
            chatEntity = list.get(0);
        }
        // Subscribing on Schedulers.single means the callbacks run on that shared thread and not
        // on the thread that called run().
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getImgFile(map).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) throws Exception {
                        String contentDesposition = response.headers().get("Content-Disposition");
                        // Without a Content-Disposition header the response is ignored: no file is
                        // written and the chat status is not changed.
                        if (contentDesposition != null && contentDesposition.length() > 0) {

                            // Takes the text after the first '=' in the second ';' part;
                            // "attachment; filename=abc.jpg" gives "abc.jpg".
                            fileName = contentDesposition.split(";")[1].split("=")[1];
                            LogUtils.e(fileName);
                            //获取下载好的文件
                            byte[] bytes = response.body().bytes();
                            LogUtils.e(bytes);
                            //保存图片
                            String destFileDir = Environment.getExternalStorageDirectory() + "/Hi-Fish_img";
                            File file = new File(destFileDir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Only the extension of the server name is kept: "abc.jpg" becomes
                            // "<millis>.jpg". A name without a dot is used whole as the extension,
                            // since lastIndexOf returns -1.
                            String callPath = destFileDir + "/" + System.currentTimeMillis() + "." + fileName.substring(fileName.lastIndexOf('.') + 1);
                            LogUtils.e(callPath);
                            file = new File(callPath);
                            // The whole body is already in memory, so it is written in one call
                            // and the stream is closed in finally even if the write fails.
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(bytes, 0, bytes.length);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                            // Queries the row again rather than using the field, so the update
                            // works on a fresh copy of the row.
                            List<ChatEntity> list = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(msgId)).list();
                            if (list.size() > 0) {
                                ChatEntity chatEntity = list.get(0);
                                chatEntity.setSpeakPath(callPath);//对于图片来说是图片路径
                                chatEntity.setSpeakTime((float) 2.0);//0.正在发送或失败，1.加载失败 2.加载完成
                                chatEntityDao.update(chatEntity);
                            }
                            // The event carries the message id and the new local path joined by
                            // "##".
                            EventBus.getDefault().post(msgId + "##" + callPath);//需要替换的图片
                            ToastUtils.showLong(StringUtils.getString(R.string.originalimage));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors from the request or from the success handler both end here; the
                        // status is set to 1 only if the row was found before the request.
                        if (chatEntity != null) {
                            chatEntity.setSpeakTime((float) 1.0);//0.正在发送或失败，1.加载失败 2.加载完成
                            chatEntityDao.update(chatEntity);
                            ToastUtils.showLong(StringUtils.getString(R.string.originalimagefailure));
                        }
                        LogUtils.e("=====>消息id为：" + msgId + "的图片加载原图图失败，" + "=====>错误信息为:" + e.toString());
                    }
                });
    }
}
