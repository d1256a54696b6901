/*
 * Fetches the thumbnail for one message id and writes it as a timestamp-named .jpg under the
 * Hi-Fish_img folder on external storage. It then stores that path in the matching ChatEntity row.
 * The request and its handling both run on RxJava's single scheduler, and failures are only logged
 * with the message id.
 */
package com.norrofen.hifish.chat.thread;

import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadFileThread implements Runnable {

    private String msgId;
    private String Tag = "DownloadImgThread";

    public DownloadFileThread(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void run() {
        downloadImg();
    }

    /**
     * 下载缩略图
     */
    public void downloadImg() {
        LogUtils.e("开始下载缩略图");
        String token = SPUtils.getInstance().getString("token");
        RetrofitUtils.getInstanse()
                .createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getThumbnail(token, msgId)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) throws Exception {
                        // The whole body is read into memory before writing; an empty body yields
                        // an empty file.
                        byte[] bytes = response.body().bytes();
                        LogUtils.e(bytes);
                        FileOutputStream fos = null;
                        String path = Environment.getExternalStorageDirectory() + "/Hi-Fish_img";
                        File temp = new File(path);
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }
                        // The file is named after the current time in milliseconds, and the full
                        // path is kept for the database update below.
                        path += "/" + System.currentTimeMillis() + ".jpg";
                        temp = new File(path);
                        try {
                            fos = new FileOutputStream(temp);
                            fos.write(bytes, 0, bytes.length);
                            fos.flush(); //将流中的数据压到文件夹中
                        } finally {
                            if (null != fos) {
                                fos.close();
                            }
                        }
                        ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                        // The row is looked up by converting the string id with
                        // NumberUtil.trans62ToInt. Only the first match is updated; with no match,
                        // the written file is not recorded anywhere.
                        List<ChatEntity> messageIdEntityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(NumberUtil.trans62ToInt(msgId))).list();
                        if (messageIdEntityList.size() > 0) {
                            ChatEntity messageIdEntity = messageIdEntityList.get(0);
                            // The thumbnail path is stored in the speakPath field.
                            messageIdEntity.setSpeakPath(path);
                            chatEntityDao.update(messageIdEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("=====>消息id为：" + msgId + "的图片加载缩略图失败，=====>错误信息为:" + throwable.toString());
                    }
                });
    }
}
